package grem;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EWFrameClosure26 extends KeyAdapter {

    EWFrameClosure26(EWFrame f){
    this.frame = f;
    }

    public void keyPressed(KeyEvent e) {
        frame.ctlrTree_keyPressed(e);
    }

    private final EWFrame frame;
}
