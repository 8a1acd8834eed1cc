/*
 * Replacement for JBuilder's GroupBox (JBuilder component library, not served by any
 * registry): a Swing panel with an etched frame. Only the members the Event Monitor calls.
 */
package com.borland.jbcl.control;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class GroupBox extends JPanel {
  public GroupBox() {
    setBorder(BorderFactory.createEtchedBorder());
  }
}
