package grem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import grm.GrmApplet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 12 to 16: Close, RAIDWatch, Help, About, and closing the window. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // closing the window ends the program: last
public class MenuTest {
    static EWFrame frame;
    /**
     * The agent file; the close test rewrites it to drop the first agent.
     */
    static File agent;

    @BeforeClass
    public static void connect() throws Exception {
        agent = Gui.agentFile("agent|127.0.0.1|58632|3", "ctlr|11|Alpha|Ethernet",
                "event|11|2024/03/01 10:00:00|1|alpha info",
                "agent|127.0.0.2|58632|3", "ctlr|22|Beta|Ethernet",
                "event|22|2024/01/15 08:30:00|2|beta warning");
        frame = Gui.start();
        Gui.connectDefault(frame);
        // The count given matches the one event Alpha has in the file.
        Gui.connectCtlr(frame, "Alpha", 1);
        // The second host is added through Connect > Open by typing its address into the search
        // dialog.
        Gui.click(frame.menuItemOpen);
        EWSearchCtlr dialog = Gui.window(EWSearchCtlr.class);
        Gui.onEdt(() -> {
            dialog.txtIp.setText("127.0.0.2");
            return null;
        });
        Gui.click(dialog.butOk);
        // Goes on only once Beta's node is in the tree and the connecting dialog has gone, so Beta
        // can be connected next.
        Gui.waitFor("the second host", () -> Gui.node(frame, "Beta (ID: 22)") != null
                && !frame.eh.jdIsConnect.isShowing());
        Gui.connectCtlr(frame, "Beta", 1);
    }

    /**
     * Looks a text up in the frame's resource bundle, so the assertions follow the program's own
     * message texts.
     */
    static String res(String key) {
        return frame.res.getString(key);
    }

    @Test
    public void aboutShowsTheBoxAndTheKeySequenceShowsTheFullVersion() throws Exception {
        Gui.click(frame.menuItemAbout);
        EWDialog about = Gui.window(EWDialog.class);
        String text = about.jtextArea1.getText();
        assertTrue(text, text.startsWith("Product: Event Monitor (TM)\nVersion: Version 1.12\n"
                + "Copyright (c) 1999-2000"));
        // Queues the fixed key sequence on the event thread, each key pressed with Ctrl held; the
        // message box it brings up shows the full version.
        for (int key : new int[] { 17, 65, 68, 67, 66 })
            SwingUtilities.invokeLater(() -> about.jtextArea1.dispatchEvent(new KeyEvent(
                    about.jtextArea1, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                    KeyEvent.CTRL_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED)));
        assertEquals("Version 1.12.12", Gui.answer("OK"));
        Gui.click(about.ok_But);
        Gui.waitFor("the about box to close", () -> !about.isShowing());
    }

    @Test
    public void closeRemovesTheHostAndStopsItsPollingAndWarnsOnOtherNodes() throws Exception {
        // Taken before closing, because closing removes the host from frame.eh.ec.
        Thread polling = frame.eh.ec[frame.eh.getHostIndex("127.0.0.1")].ep[0].ewpThread;
        // the connection to the first agent is lost: its controller refuses the unlock
        Files.write(agent.toPath(), Files.readAllLines(agent.toPath()).subList(3, 6));
        Gui.select(frame, Gui.node(frame, "IP : 127.0.0.1"));
        assertTrue(frame.menuItemClose.isEnabled());
        Gui.click(frame.menuItemClose);
        Gui.waitFor("the host to go", () -> Gui.node(frame, "IP : 127.0.0.1") == null);
        // Closing stops the host's polling thread and drops it from the host list, so its index
        // becomes -1, while the other host's controller stays.
        assertFalse(polling.isAlive());
        assertEquals(-1, frame.eh.getHostIndex("127.0.0.1"));
        assertTrue(Gui.node(frame, "Beta (ID: 22)") != null);

        Gui.select(frame, Gui.node(frame, "Beta (ID: 22)"));
        // Close is disabled on a controller node; the action is called directly to reach the
        // warning it gives there, the disconnect text followed by rc_1.
        assertFalse(frame.menuItemClose.isEnabled());
        SwingUtilities.invokeLater(() -> frame.menuItemClose_actionPerformed(null));
        assertEquals(res("Host_disconnect") + "\n" + res("rc_1"), Gui.answer("OK"));
    }

    @Test
    public void helpOpensTheContentsAndItsLinksAndButtonsMoveBetweenPages() throws Exception {
        Gui.click(frame.menuItemHelp);
        EWHelp2 help = Gui.window(EWHelp2.class);
        // Help stays disabled while its window is open and is enabled again once that window
        // closes.
        assertFalse(frame.menuItemHelp.isEnabled());
        Gui.waitFor("the contents page", () -> help.helpPane.getPage().toString().endsWith("em_help/contents/toc.htm"));
        // Resolved against the contents page, so it names using.htm in the same folder, at the
        // events anchor.
        URL using = new URL(help.helpPane.getPage(), "using.htm#events");
        Gui.onEdt(() -> {
            help.helpPane.fireHyperlinkUpdate(
                    new HyperlinkEvent(help.helpPane, HyperlinkEvent.EventType.ACTIVATED, using));
            return null;
        });
        Gui.waitFor("the linked page", () -> help.helpPane.getPage().equals(using));
        // After one link the history allows only Previous; going back allows only Next; Contents
        // returns to toc.htm.
        assertTrue(help.previous.isEnabled() && !help.next.isEnabled());
        Gui.onEdt(() -> {
            help.previous.doClick();
            return null;
        });
        Gui.waitFor("the contents", () -> help.helpPane.getPage().toString().endsWith("toc.htm"));
        assertTrue(!help.previous.isEnabled() && help.next.isEnabled());
        Gui.onEdt(() -> {
            help.next.doClick();
            return null;
        });
        Gui.waitFor("the linked page again", () -> help.helpPane.getPage().equals(using));
        Gui.onEdt(() -> {
            help.contents.doClick();
            return null;
        });
        Gui.waitFor("the contents again", () -> help.helpPane.getPage().toString().endsWith("toc.htm"));
        Gui.onEdt(() -> {
            help.dispatchEvent(new WindowEvent(help, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        assertFalse(help.isDisplayable());
        assertTrue(frame.menuItemHelp.isEnabled());
    }

    /**
     * The text of the first component in the manager window's content pane, which names what the
     * manager was opened for.
     */
    static String managerText() {
        return ((JLabel) GrmApplet.f.getContentPane().getComponent(0)).getText();
    }

    @Test
    public void raidWatchOpensTheManagerForAHostOrAController() throws Exception {
        Gui.select(frame, Gui.node(frame, "IP : 127.0.0.2"));
        Gui.click(frame.menuItemCtlr);
        Gui.waitFor("the manager", () -> GrmApplet.f != null && GrmApplet.f.isShowing());
        // A host node opens the manager for that host's address and port.
        assertTrue(managerText(), managerText().contains("host 127.0.0.2, port 58632"));
        javax.swing.JFrame first = GrmApplet.f;

        Gui.select(frame, Gui.node(frame, "Beta (ID: 22)"));
        Gui.click(frame.menuItemCtlr);
        Gui.waitFor("another manager", () -> GrmApplet.f != first && GrmApplet.f.isShowing());
        // Opening a second manager disposes the first.
        assertFalse(first.isDisplayable());
        assertTrue(managerText(), managerText().contains("controller Beta (ID: 22)"));

        Gui.select(frame, Gui.node(frame, "Beta (ID: 22)", res("Physical_View")));
        // On a Physical View node under a controller RAIDWatch is disabled; called directly, the
        // action only asks for a selection in the status bar.
        assertFalse(frame.menuItemCtlr.isEnabled());
        Gui.onEdt(() -> {
            frame.menuItemCtlr_actionPerformed(null);
            return null;
        });
        assertEquals(res("Please_select_an"), frame.statusBar1.getText());
        // Closes the manager so that no manager window stays open for the last test.
        GrmApplet.myExit();
    }

    @Test
    public void windowClosingDisconnectsEveryControllerAndEnds() throws Exception {
        // Taken before the window closes, because closing sets frame.eh to null.
        Thread polling = frame.eh.ec[frame.eh.getHostIndex("127.0.0.2")].ep[0].ewpThread;
        Gui.onEdt(() -> {
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        Gui.waitFor("the exit", () -> Gui.exitStatus != null);
        // Closing the main window disconnects the remaining controller, stops its polling and ends
        // with status 0.
        assertEquals(0, (int) Gui.exitStatus);
        assertFalse(polling.isAlive());
        assertNull(frame.eh);
    }
}
