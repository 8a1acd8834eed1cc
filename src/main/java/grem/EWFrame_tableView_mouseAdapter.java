package grem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EWFrame_tableView_mouseAdapter extends MouseAdapter {

    EWFrame_tableView_mouseAdapter(EWFrame f){
    this.frame = f;
    }

    public void mouseClicked(MouseEvent e) {
        // a right click chooses the row under the pointer, as a left click does
        int row = frame.tableView.rowAtPoint(e.getPoint());
        // rowAtPoint gives -1 where no row is under the pointer; the selection then stays as it
        // was.
        if (e.getButton() == MouseEvent.BUTTON3 && row != -1)
            frame.tableView.setRowSelectionInterval(row, row);
        frame.generatehint_mouseClicked(e);
    }

    private final EWFrame frame;
}
