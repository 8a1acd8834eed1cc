/*
 * Tests a connected controller's status tree and event table. They use an agent file written once
 * in connect, holding four controllers: Alpha with its drives, channels, enclosure, fault bus and
 * three past events; Beta with one event; Gamma with none; and Delta with nine logical drives and
 * one event. connect double clicks Delta, Beta and Alpha in turn, so Alpha's three events are
 * shown when the tests begin. The tests run by name on one shared frame, and those that change the
 * sort, filters or selection restore them in finally blocks.
 */
package grem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 3 to 8: a connected controller's status tree and event table. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // new events come in newEvents...
public class ControllerTest {
    /**
     * Dates are built from the current year, so Y-1 and Y-2 events stay past and Y events count as
     * new whenever the tests run.
     */
    static final int Y = Calendar.getInstance().get(Calendar.YEAR);
    static File agent;
    static EWFrame frame;

    @BeforeClass
    public static void connect() throws Exception {
        agent = Gui.agentFile("agent|127.0.0.1|58632|3",
                "ctlr|11|Alpha|Ethernet,RS-232",
                "ld|11|LD 0", "ld|11|LD 1", "lv|11|LV 0",
                "chl|11|1|0|ID 0 drive", "chl|11|1|2|ID 7", "chl|11|64|0|ID 9 drive",
                "saf|11|1|Encl|Slot 0", "saf|11|3|IIC|Sensor 0",
                "fault|11|5|4",
                "event|11|" + (Y - 1) + "/03/01 10:00:00|1|alpha info",
                "event|11|" + (Y - 2) + "/02/28 23:59:59|3|alpha critical",
                "event|11|" + (Y - 1) + "/01/15 08:30:00|2|alpha warning",
                "ctlr|22|Beta|Ethernet",
                "event|22|" + (Y - 1) + "/02/01 00:00:00|2|beta warning",
                "ctlr|33|Gamma|Ethernet",
                "ctlr|44|Delta|Ethernet", "ld|44|D0", "ld|44|D1", "ld|44|D2", "ld|44|D3", "ld|44|D4",
                "ld|44|D5", "ld|44|D6", "ld|44|D7", "ld|44|D8",
                "event|44|" + (Y - 1) + "/06/01 00:00:00|1|delta past");
        // Each connectCtlr waits for the table to hold that controller's event count, so Alpha,
        // connected last, is the one shown.
        frame = Gui.start();
        Gui.connectDefault(frame);
        Gui.connectCtlr(frame, "Delta", 1);
        Gui.connectCtlr(frame, "Beta", 1);
        Gui.connectCtlr(frame, "Alpha", 3);
    }

    static String res(String key) {
        return frame.res.getString(key);
    }

    static DefaultMutableTreeNode node(String under, String text) {
        DefaultMutableTreeNode n = Gui.node(frame, under, text);
        assertNotNull(text + " under " + under, n);
        return n;
    }

    static Component drawn(DefaultMutableTreeNode n) throws Exception {
        // Asks the tree's own renderer to draw the node unselected and expanded, and returns the
        // component whose text, foreground and icon the tests read.
        return Gui.onEdt(() -> frame.ctlrTree.getCellRenderer().getTreeCellRendererComponent(
                frame.ctlrTree, n, false, true, n.isLeaf(), 0, false));
    }

    @Test
    public void connectedControllerShowsStatusTreeAndPastEvents() throws Exception {
        // Unsorted rows keep the agent file's order, not date order: info (Y-1, March), critical
        // (Y-2), warning (Y-1, January).
        assertEquals("alpha info,alpha critical,alpha warning", Gui.column(frame, 4));
        assertEquals("11", Gui.column(frame, 3).split(",")[0]);
        // The date of the first row and the time of the second are checked together, giving the
        // info event's date and the critical event's time.
        assertEquals((Y - 1) + "/03/01,23:59:59", Gui.column(frame, 1).split(",")[0] + ","
                + Gui.column(frame, 2).split(",")[1]);

        node("Alpha", res("Physical_View"));
        node("Alpha", res("Logical_View"));
        node(res("Logical_Drive"), "LD 1");
        node(res("Logical_Volume"), "LV 0");
        node("Channel 0", "ID 0 drive");
        node("Channel 1", "ID 7");
        assertNull("channel type 64 is left out", Gui.node(frame, "Channel 2"));
        node("Encl", "Slot 0");
        node("IIC", "Sensor 0");
        node("Fault Bus", res("Power Supply "));
        assertNull("fan not enabled", Gui.node(frame, "Fault Bus", res("Fan ")));

        // fault bus devices: bit 4 (temperature) failed
        assertEquals(res("Power Supply ") + ": OK",
                ((JLabel) drawn(node("Fault Bus", res("Power Supply ")))).getText());
        // The renderer turns each device name into its status bit through faultFlag and asks
        // isFbDevOk, so Power Supply reads OK and Temperature reads Failed.
        assertEquals(res("Temperature ") + ": Failed",
                ((JLabel) drawn(node("Fault Bus", res("Temperature ")))).getText());
        // logical drives in their controller's colours: LD 0 yellow, LD 1 cyan
        assertEquals(Color.cyan.getRGB(), iconColour(node(res("Logical_Drive"), "LD 1")));
        assertEquals(Color.yellow.getRGB(), iconColour(node(res("Logical_Drive"), "LD 0")));
        // past the eight colours they start again
        assertEquals(Color.yellow.getRGB(), iconColour(node(res("Logical_Drive"), "D8")));
    }

    static int iconColour(DefaultMutableTreeNode n) throws Exception {
        ImageIcon icon = (ImageIcon) ((JLabel) drawn(n)).getIcon();
        // Pixel (5,5) lies inside the 12 by 12 square the renderer fills with one colour, so it
        // gives that colour.
        return ((BufferedImage) icon.getImage()).getRGB(5, 5);
    }

    static void clickHeader(int col) throws Exception {
        Gui.onEdt(() -> {
            JTableHeader h = frame.tableView.getTableHeader();
            // Clicks at the centre of the column's header rectangle, which the sorter's header
            // listener converts back to a model column. y = 5 falls inside the header.
            h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    0, (int) h.getHeaderRect(col).getCenterX(), 5, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    @Test
    public void headerClicksSortAndReverseAndTheOrderStaysOnRedraw() throws Exception {
        try {
            // The first click on column 1 sets ascending, since the column differs from sortColumn
            // -1, which puts the Y-2 critical event first. The second click on the same column
            // flips ascending to false.
            clickHeader(1);
            assertEquals("alpha critical,alpha warning,alpha info", Gui.column(frame, 4));
            clickHeader(1);
            assertEquals("alpha info,alpha warning,alpha critical", Gui.column(frame, 4));
            Gui.onEdt(() -> {
                frame.categorySelectBox.setSelectedIndex(0); // redraws the table
                return null;
            });
            // The order survives the redraw because sortColumn and ascending are static and
            // reapplySort uses them on the new sorter.
            assertEquals("alpha info,alpha warning,alpha critical", Gui.column(frame, 4));
            clickHeader(0); // the category: by severity
            // A different column restarts at ascending, and ascending by severity gives info,
            // warning, critical.
            assertEquals("alpha info,alpha warning,alpha critical", Gui.column(frame, 4));
            clickHeader(0);
            assertEquals("alpha critical,alpha warning,alpha info", Gui.column(frame, 4));
        } finally {
            // The static sort column is reset in finally so that later tests see file order.
            // Reselecting category 0 then redraws the table unsorted.
            EWTableSorter.sortColumn = -1;
            Gui.onEdt(() -> {
                frame.categorySelectBox.setSelectedIndex(0);
                return null;
            });
        }
    }

    @Test
    public void clickingARowPutsItsDescriptionInTheTooltip() throws Exception {
        Gui.onEdt(() -> {
            // A press and then a click at y = rowHeight+5 hit the second row, the critical event.
            // JTable selects the row on the press, and the click reaches the table's mouse
            // listeners, after which the tooltip holds that row's description.
            frame.tableView.dispatchEvent(new MouseEvent(frame.tableView, MouseEvent.MOUSE_PRESSED,
                    System.currentTimeMillis(), 0, 50, frame.tableView.getRowHeight() + 5, 1,
                    false, MouseEvent.BUTTON1));
            frame.tableView.dispatchEvent(new MouseEvent(frame.tableView, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 50, frame.tableView.getRowHeight() + 5, 1,
                    false, MouseEvent.BUTTON1));
            return null;
        });
        assertEquals("alpha critical", frame.tableView.getToolTipText());
    }

    @Test
    public void moreThan1024NewEventsShowAloneAndMerged() throws Exception {
        // 1025 events, one past 1024, all dated in the current year so that they count as new.
        String[] events = new String[1025];
        for (int i = 0; i < events.length; i++)
            events[i] = "event|44|" + Y + "/01/02 00:00:00|1|delta new " + i;
        Gui.append(agent, events);
        DefaultMutableTreeNode delta = node("IP", "Delta (ID: 44)");
        DefaultMutableTreeNode alpha = node("IP", "Alpha (ID: 11)");
        Gui.select(frame, delta);
        // Delta alone shows exactly 1025 rows, ending with its last new event.
        Gui.waitFor("Delta's new events", () -> Gui.column(frame, 4).endsWith("delta new 1024")
                && frame.tableView.getRowCount() == 1025);
        // Selecting both controllers merges their rows: Delta's 1025 plus Alpha's 3.
        Gui.select(frame, delta, alpha);
        Gui.waitFor("the merged view", () -> frame.tableView.getRowCount() == 1025 + 3);
        // Alpha is reselected so that the next tests find its events shown.
        Gui.select(frame, alpha);
        Gui.waitFor("Alpha's events", () -> Gui.column(frame, 4).startsWith("alpha info"));
    }

    @Test
    public void newEventsShowForTheShownControllerAndMarkTheOthers() throws Exception {
        // The new event of the shown Alpha is appended to the table. Beta's event, not shown, only
        // turns Beta's node red, which the renderer does when hasNewEvent is true.
        Gui.append(agent, "event|11|" + Y + "/01/01 00:00:01|1|alpha new",
                "event|22|" + Y + "/01/01 00:00:02|3|beta new");
        Gui.waitFor("the new event", () -> Gui.column(frame, 4).endsWith("alpha new"));
        DefaultMutableTreeNode beta = node("IP", "Beta (ID: 22)");
        Gui.waitFor("Beta marked", () -> Color.red.equals(drawn(beta).getForeground()));
        assertFalse(Color.red.equals(drawn(node("IP", "Alpha (ID: 11)")).getForeground()));

        // Showing Beta lists its past and new events and clears its red mark.
        Gui.select(frame, beta);
        Gui.waitFor("Beta's events", () -> Gui.column(frame, 4).equals("beta warning,beta new"));
        assertFalse(Color.red.equals(drawn(beta).getForeground()));
        Gui.select(frame, node("IP", "Alpha (ID: 11)"));
        Gui.waitFor("Alpha's events", () -> Gui.column(frame, 4).startsWith("alpha info"));
    }

    @Test
    public void categoryFilterShowsOneSeverity() throws Exception {
        try {
            String[] shown = { "", "alpha info", "alpha warning", "alpha critical" };
            // Category index i leaves only the event in shown[i]: 3 critical, 2 warning, 1 info.
            for (int i = 3; i > 0; i--) {
                int c = i;
                Gui.onEdt(() -> {
                    frame.categorySelectBox.setSelectedIndex(c);
                    return null;
                });
                assertEquals(shown[i], Gui.column(frame, 4));
            }
        } finally {
            Gui.onEdt(() -> {
                frame.categorySelectBox.setSelectedIndex(0);
                return null;
            });
        }
        // Back at category 0, Alpha's three events return in file order.
        assertTrue(Gui.column(frame, 4).startsWith("alpha info,alpha critical,alpha warning"));
    }

    static void setTime(boolean start, int y, int mo, int d, int h, int mi, int s) throws Exception {
        // Selects each of the six date and time boxes of the start or stop bound by its text. The
        // callers pass plain numbers such as "1" for January.
        Gui.onEdt(() -> {
            (start ? frame.startYearSelectBox : frame.stopYearSelectBox).setSelectedItem("" + y);
            (start ? frame.startMonthSelectBox : frame.stopMonthSelectBox).setSelectedItem("" + mo);
            (start ? frame.startDaySelectBox : frame.stopDaySelectBox).setSelectedItem("" + d);
            (start ? frame.startHourSelectBox : frame.stopHourSelectBox).setSelectedItem("" + h);
            (start ? frame.startMinSelectBox : frame.stopMinSelectBox).setSelectedItem("" + mi);
            (start ? frame.startSecSelectBox : frame.stopSecSelectBox).setSelectedItem("" + s);
            return null;
        });
    }

    static void interval(int i) throws Exception {
        Gui.onEdt(() -> {
            frame.intervalSelectBox.setSelectedIndex(i);
            return null;
        });
    }

    @Test
    public void timeFilterShowsFromUntilAndInterval() throws Exception {
        try {
            // the bounds are inclusive to the second
            setTime(true, Y - 1, 1, 15, 8, 30, 0);
            // Start and stop both at Y-1/01/15 08:30:00, the exact second of the warning event.
            setTime(false, Y - 1, 1, 15, 8, 30, 0);
            // Interval 1 uses only the start bound, enabling the start boxes and disabling the
            // stop boxes. Info and warning are at or after it, and any alpha new row from an
            // earlier test is stripped before comparing.
            interval(1);
            assertTrue(frame.startDaySelectBox.isEnabled() && !frame.stopDaySelectBox.isEnabled());
            assertEquals("alpha info,alpha warning", Gui.column(frame, 4).replace(",alpha new", ""));
            // Interval 2 uses only the stop bound: critical (Y-2) is before it, and warning is
            // equal to it, so both stay.
            interval(2);
            assertEquals("alpha critical,alpha warning", Gui.column(frame, 4));
            // Interval 3 uses both bounds, and with start equal to stop only the warning at
            // exactly that second remains.
            interval(3);
            assertEquals("alpha warning", Gui.column(frame, 4));
            // Moving start back to the critical event's own second brings it in.
            setTime(true, Y - 2, 2, 28, 23, 59, 59);
            assertEquals("alpha critical,alpha warning", Gui.column(frame, 4));
            // Stop one second before the warning drops it, so the bounds are inclusive only to the
            // exact second.
            setTime(false, Y - 1, 1, 15, 8, 29, 59);
            assertEquals("alpha critical", Gui.column(frame, 4));
            interval(0);
            assertTrue(Gui.column(frame, 4).startsWith("alpha info,alpha critical,alpha warning"));
        } finally {
            // Interval 0 turns the time filter off for the tests that follow.
            interval(0);
        }
    }

    @Test
    public void theDayListFollowsTheMonthAndLeapYears() throws Exception {
        // Any five consecutive years hold both a year divisible by four and one that is not, so
        // both variables get set. The test relies on y % 4 alone.
        int leap = Y + 1, plain = Y + 1;
        for (int y = Y + 1; y > Y - 4; y--)
            if (y % 4 == 0)
                leap = y;
            else
                plain = y;
        int[] days = new int[4];
        int l = leap, p = plain;
        Gui.onEdt(() -> {
            // April must give 30 days. February must give 29 in the leap year and 28 in the plain
            // one, and the stop boxes must follow the same rule.
            frame.startMonthSelectBox.setSelectedItem("4");
            days[0] = frame.startDaySelectBox.getItemCount();
            frame.startMonthSelectBox.setSelectedItem("2");
            // The year is changed after February is chosen, so the day list must follow a year
            // change as well as a month change.
            frame.startYearSelectBox.setSelectedItem("" + l);
            days[1] = frame.startDaySelectBox.getItemCount();
            frame.startYearSelectBox.setSelectedItem("" + p);
            days[2] = frame.startDaySelectBox.getItemCount();
            frame.stopMonthSelectBox.setSelectedItem("2");
            frame.stopYearSelectBox.setSelectedItem("" + l);
            days[3] = frame.stopDaySelectBox.getItemCount();
            return null;
        });
        assertEquals(30, days[0]);
        assertEquals(29, days[1]);
        assertEquals(28, days[2]);
        assertEquals(29, days[3]);
    }

    @Test
    public void selectionShowsTheLogOrEmptiesTheTableAndExplains() throws Exception {
        try {
            // Gamma was never connected, so selecting it empties the table and the status bar
            // explains why. Its Ethernet node asks for a double click instead.
            Gui.select(frame, node("IP", "Gamma (ID: 33)"));
            assertEquals(0, frame.tableView.getRowCount());
            assertEquals(res("This_controller_is"), frame.statusBar1.getText());
            Gui.select(frame, node("Gamma", "Ethernet"));
            assertEquals(res("Double click this connection method to get connected."),
                    frame.statusBar1.getText());
            Gui.select(frame, node("Alpha", res("Physical_View")));
            assertEquals(res("Physical_status_view_"), frame.statusBar1.getText());
            Gui.select(frame, node("IP", "Alpha (ID: 11)"));
            assertEquals(res("This_controller_is_ON"), frame.statusBar1.getText());
            assertTrue(Gui.column(frame, 4).startsWith("alpha info"));
        } finally {
            // Alpha is reselected even on failure, so later tests still start from its events.
            Gui.select(frame, node("IP", "Alpha (ID: 11)"));
        }
    }
}
