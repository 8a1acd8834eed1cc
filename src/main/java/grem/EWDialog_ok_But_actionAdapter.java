/*
 * Forwards OK button clicks to the owning EWDialog's ok_But_actionPerformed, which disposes that
 * dialog.
 */
package grem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EWDialog_ok_But_actionAdapter implements ActionListener {
  EWDialog adaptee;

  EWDialog_ok_But_actionAdapter(EWDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.ok_But_actionPerformed(e);
  }
}
