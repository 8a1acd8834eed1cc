package grem;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EWFrameClosure extends WindowAdapter {

    EWFrameClosure(EWFrame f){
    this.frame = f;
    }

    public void windowClosing(WindowEvent e) {
        frame.this_windowClosing(e);
    }

    private final EWFrame frame;
}
