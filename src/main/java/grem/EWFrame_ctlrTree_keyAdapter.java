/*
 * Passes every key press it receives to the frame's ctlrTree_keyPressed, leaving all handling
 * there.
 */
package grem;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EWFrame_ctlrTree_keyAdapter extends KeyAdapter {

    EWFrame_ctlrTree_keyAdapter(EWFrame f){
    this.frame = f;
    }

    public void keyPressed(KeyEvent e) {
        frame.ctlrTree_keyPressed(e);
    }

    private final EWFrame frame;
}
