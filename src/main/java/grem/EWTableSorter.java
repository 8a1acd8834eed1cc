package grem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * The event table's rows in the order chosen by a click on a column header; a second click
 * on the same header reverses it.
 */
class EWTableSorter extends AbstractTableModel {

    // the chosen column and direction outlive the sorter: every redraw makes a new one
    static int sortColumn = -1;
    static boolean ascending = true;

    EWTableSorter(TableModel m, EWFrame f) {
        this.model = m;
        this.frame = f;
        // rows[i] is the model row shown at view row i; it starts in model order.
        rows = new Integer[m.getRowCount()];
        for (int i = 0; i < rows.length; i++)
            rows[i] = i;
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public int getRowCount() {
        return rows.length;
    }

    public Object getValueAt(int row, int col) {
        // View row to model row; the underlying model is never reordered.
        return model.getValueAt(rows[row], col);
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class getColumnClass(int col) {
        return model.getColumnClass(col);
    }

    // the category icons sort by severity (column 5), the IDs as numbers
    private Comparable key(int row) {
        if (sortColumn == 0)
            return (Integer) frame.data[row][5];
        // An ID must parse as a decimal int, or the sort throws.
        if (sortColumn == 3)
            return Integer.valueOf((String) model.getValueAt(row, 3));
        // Other columns compare as text, so dates and times sort in time order only while their
        // fields keep a fixed width.
        return model.getValueAt(row, sortColumn).toString();
    }

    void sort() {
        Arrays.sort(rows, new Comparator<Integer>() {
            public int compare(Integer r1, Integer r2) {
                // Arrays.sort on objects is stable, so rows with equal keys keep their previous
                // order.
                int c = key(r1).compareTo(key(r2));
                return ascending ? c : -c;
            }
        });
        // Tells the table every row may have moved.
        fireTableDataChanged();
    }

    void addMouseListenerToHeaderInTable(final JTable table) {
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int col = table.columnAtPoint(e.getPoint());
                if (col == -1)
                    return;
                // Converted to the model index, so a moved column still sorts by its own data.
                col = table.convertColumnIndexToModel(col);
                // A new column starts ascending; a click on the same column flips the direction.
                ascending = col != sortColumn || !ascending;
                sortColumn = col;
                sort();
            }
        });
    }

    // applies the chosen order to the redrawn table
    void reapplySort() {
        if (sortColumn != -1)
            sort();
    }

    private final TableModel model;
    private final EWFrame frame;
    private Integer[] rows;
}
