/*
 * Checks how the event table shows, saves and clears events for three controllers of one agent,
 * all connected once in connect. selectCtlrs picks tree nodes, Gui.column reads a table column as
 * comma-joined text, and Gui.append adds events to the agent file so the live view picks them up.
 * save drives the file chooser that a save menu item opens and returns the file written, which the
 * tests then read back.
 */
package grem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFileChooser;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 9 to 11: merged views, saving events, clearing earlier events. */
public class MergeSaveClearTest {
    static File agent;
    static EWFrame frame;

    @BeforeClass
    public static void connect() throws Exception {
        // Severity 1, 2 and 3 are saved as Information, Warning and Stop; alpha info carries
        // markup to check escaping, and Gamma's events are not in date order, which the clear test
        // uses.
        agent = Gui.agentFile("agent|127.0.0.1|58632|3",
                "ctlr|11|Alpha|Ethernet",
                "event|11|2024/03/01 10:00:00|1|alpha info <b>",
                "event|11|2023/02/28 23:59:59|3|alpha critical",
                "ctlr|22|Beta|Ethernet",
                "event|22|2024/01/15 08:30:00|2|beta warning",
                "ctlr|33|Gamma|Ethernet",
                "event|33|2024/05/01 00:00:00|1|gamma first",
                "event|33|2023/05/01 00:00:00|2|gamma second",
                "event|33|2024/06/01 00:00:00|3|gamma third");
        frame = Gui.start();
        Gui.connectDefault(frame);
        // Each count given matches that controller's events in the file: Gamma 3, Beta 1, Alpha 2.
        Gui.connectCtlr(frame, "Gamma", 3);
        Gui.connectCtlr(frame, "Beta", 1);
        Gui.connectCtlr(frame, "Alpha", 2);
    }

    /**
     * Selects several controller nodes at once, each looked up under "IP" by its label.
     */
    static void selectCtlrs(String... names) throws Exception {
        javax.swing.tree.DefaultMutableTreeNode[] nodes =
                new javax.swing.tree.DefaultMutableTreeNode[names.length];
        for (int i = 0; i < names.length; i++)
            nodes[i] = Gui.node(frame, "IP", names[i]);
        Gui.select(frame, nodes);
    }

    @Test
    public void severalSelectedControllersShowTheirEventsMergedOldestFirst() throws Exception {
        selectCtlrs("Alpha (ID: 11)", "Beta (ID: 22)");
        // Merged rows sort by date and time: alpha critical (2023/02/28), beta warning
        // (2024/01/15), alpha info (2024/03/01); column 3 holds the controller ID.
        Gui.waitFor("the merged view", () -> frame.tableView.getRowCount() == 3);
        assertEquals("alpha critical,beta warning,alpha info <b>", Gui.column(frame, 4));
        assertEquals("11,22,11", Gui.column(frame, 3));

        // Dated 2023/01/01, the new event is the oldest, so it appears first in the merged view.
        Gui.append(agent, "event|22|2023/01/01 00:00:00|1|beta new");
        Gui.waitFor("the new event", () -> frame.tableView.getRowCount() == 4);
        assertEquals("beta new,alpha critical,beta warning,alpha info <b>", Gui.column(frame, 4));
    }

    /**
     * Opens the chooser with the menu item, picks f and waits until the file the program writes is
     * non-empty; that file can differ from f, as alpha becomes alpha.txt while events.log is kept
     * as given.
     */
    static File save(javax.swing.JMenuItem item, File f, File saved) throws Exception {
        Gui.click(item);
        JFileChooser[] chooser = new JFileChooser[1];
        // The chooser is searched for in every showing window, since it can sit inside a dialog.
        Gui.waitFor("the file chooser", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && find(w) != null)
                    chooser[0] = find(w);
            return chooser[0] != null;
        });
        Gui.onEdt(() -> {
            chooser[0].setSelectedFile(f);
            chooser[0].approveSelection();
            return null;
        });
        Gui.waitFor("the saved file", () -> saved.length() > 0);
        // The wait ends at the first bytes written, so the pause leaves time for the rest before
        // the file is read.
        Thread.sleep(200);
        return saved;
    }

    /**
     * Depth-first search of the component tree; returns the first JFileChooser found, or null when
     * there is none.
     */
    static JFileChooser find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JFileChooser)
                return (JFileChooser) child;
            if (child instanceof Container && find((Container) child) != null)
                return find((Container) child);
        }
        return null;
    }

    @Test
    public void eventsSaveAsTextAndXmlFromSingleAndMergedViews() throws Exception {
        File dir = Files.createTempDirectory("my.saves").toFile();
        selectCtlrs("Alpha (ID: 11)");
        // A single controller's view keeps file order, so alpha info comes before the older alpha
        // critical in the text file.
        Gui.waitFor("Alpha's events", () -> Gui.column(frame, 3).equals("11,11"));
        List<String> txt = Files.readAllLines(save(frame.menuItemSaveTxt, new File(dir, "alpha"), new File(dir, "alpha.txt")).toPath());
        assertEquals("CATEGORY      DATE          TIME          ID        DESCRIPTION", txt.get(0));
        assertEquals("Information   2024/03/01    10:00:00      11        alpha info <b>", txt.get(2));
        assertEquals("Stop          2023/02/28    23:59:59      11        alpha critical", txt.get(3));
        // A header, one unchecked line and the two events; saving to events.log writes the same
        // lines.
        assertEquals(4, txt.size());
        assertEquals(txt, Files.readAllLines(save(frame.menuItemSaveTxt, new File(dir, "events.log"),
                new File(dir, "events.log")).toPath()));

        selectCtlrs("Alpha (ID: 11)", "Beta (ID: 22)");
        Gui.waitFor("the merged view", () -> Gui.column(frame, 3).contains("22"));
        // The XML escapes markup in descriptions, so <b> is written as &lt;b&gt;.
        String xml = new String(Files.readAllBytes(save(frame.menuItemSaveXml, new File(dir, "both"), new File(dir, "both.xml")).toPath()));
        assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Controller_Events_List>\n"));
        assertTrue(xml, xml.contains("<Event>\n<Category>Warning</Category>\n<Date>2024/01/15</Date>\n"
                + "<Time>08:30:00</Time>\n<ID>22</ID>\n<Description>beta warning</Description>\n</Event>\n"));
        assertTrue(xml, xml.contains("<Category>Information</Category>\n<Date>2024/03/01</Date>\n"
                + "<Time>10:00:00</Time>\n<ID>11</ID>\n<Description>alpha info &lt;b&gt;</Description>"));
        assertTrue(xml, xml.endsWith("</Controller_Events_List>\n"));
    }

    @Test
    public void clearingRemovesTheControllersEarlierEventsForGood() throws Exception {
        selectCtlrs("Gamma (ID: 33)");
        // The single view keeps file order: gamma second (2023) sits between two 2024 events.
        Gui.waitFor("Gamma's events", () -> Gui.column(frame, 4).equals("gamma first,gamma second,gamma third"));
        Gui.onEdt(() -> {
            // Right-clicks row 1, gamma second, to open the event popup; 5 pixels below the row's
            // top keeps the point inside it.
            int y = frame.tableView.getCellRect(1, 4, true).y + 5;
            frame.tableView.dispatchEvent(new MouseEvent(frame.tableView, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 50, y, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        Gui.waitFor("the popup", () -> frame.pmnuEvt.isShowing());
        Gui.click(frame.jmnuitmClearEvt);
        // Clearing removes the rows above the clicked one, here gamma first, leaving two.
        Gui.waitFor("the earlier events to go", () -> frame.tableView.getRowCount() == 2);
        assertEquals("gamma second,gamma third", Gui.column(frame, 4));

        // The file still lists gamma first and now also an older event; gamma first stays gone,
        // and gamma new is added at the end although it is dated 2022.
        Gui.append(agent, "event|33|2022/01/01 00:00:00|1|gamma new");
        Gui.waitFor("the new event", () -> frame.tableView.getRowCount() == 3);
        assertEquals("gamma second,gamma third,gamma new", Gui.column(frame, 4));
    }
}
