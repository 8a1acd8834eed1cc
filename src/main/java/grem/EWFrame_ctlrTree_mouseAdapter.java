/*
 * Passes only double clicks, where getClickCount is 2, to the frame's
 * ctlrTree_DoubleClick_actionPerformed and ignores every other click.
 */
package grem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EWFrame_ctlrTree_mouseAdapter extends MouseAdapter {

    EWFrame_ctlrTree_mouseAdapter(EWFrame f){
    this.frame = f;
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2)
            frame.ctlrTree_DoubleClick_actionPerformed(e);
    }

    private final EWFrame frame;
}
