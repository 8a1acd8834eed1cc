package grem;

import javax.swing.table.AbstractTableModel;

/**
 * Reads the frame's names and data arrays at each call, so a replaced array shows once the table
 * is told of it.
 */
class EWEvtTableModel extends AbstractTableModel {
	
    EWEvtTableModel(EWFrame f){
    this.frame = f;
    }

    public int getColumnCount() {
        return frame.names.length;
    }

    public int getRowCount() {
        return frame.data.length;
    }

    public Object getValueAt(int row, int col) {
        return frame.data[row][col];
    }

    /*
     * Don't need to implement this method unless your table's
     * editable.
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public String getColumnName(int column){
        return frame.names[column];
    }

    /*
     * Don't need to implement this method unless your table's
     * data can change.
     */
    public void setValueAt(Object aValue, int row, int column) {
        frame.data[row][column] = aValue;
    }
    
    public Class getColumnClass(int col){
      // Needs a row 0: each column's class is taken from its first value.
      return getValueAt(0, col).getClass();
    }

    private final EWFrame frame;
}
