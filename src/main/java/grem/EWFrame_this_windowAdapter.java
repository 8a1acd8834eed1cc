/*
 * Passes the window-closing event to the frame's this_windowClosing, which decides what closing
 * does.
 */
package grem;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EWFrame_this_windowAdapter extends WindowAdapter {

    EWFrame_this_windowAdapter(EWFrame f){
    this.frame = f;
    }

    public void windowClosing(WindowEvent e) {
        frame.this_windowClosing(e);
    }

    private final EWFrame frame;
}
