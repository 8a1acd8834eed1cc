/*
 * Replacement for JBuilder's BevelPanel (JBuilder component library, not served by any
 * registry): a Swing panel with a bevelled frame; setBevelInner(0) leaves it flat.
 * Only the members the Event Monitor calls.
 */
package com.borland.jbcl.control;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class BevelPanel extends JPanel {
  public void setBevelInner(int bevel) {
    setBorder(bevel == 0 ? null : BorderFactory.createLoweredBevelBorder());
  }
}
