/*
 * Starts the program against a one-agent file and checks the modal connect dialog, the window
 * title and the three menus. It then connects Alpha, confirms that its polling thread runs and
 * uses Connect > Exit, which must end with status 0, stop the polling and dispose the main window.
 */
package grem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JMenuBar;

import org.junit.Test;

/** Jobs 1 and 16: the start, and Connect > Exit. */
public class StartTest {
    @Test
    public void startShowsTheMainWindowAndTheConnectDialogAndExitEndsIt() throws Exception {
        Gui.agentFile("agent|127.0.0.1|58632|3", "ctlr|11|Alpha|Ethernet",
                "event|11|2025/03/01 10:00:00|1|alpha info");
        EWFrame frame = Gui.start();
        EWSearchCtlr dialog = Gui.window(EWSearchCtlr.class);
        assertTrue(dialog.isModal());
        assertEquals("Event Monitor", frame.getTitle());
        JMenuBar menus = frame.getJMenuBar();
        assertEquals("Connect", menus.getMenu(0).getText());
        assertEquals("Events Save", menus.getMenu(1).getText());
        assertEquals("About", menus.getMenu(2).getText());

        Gui.connectDefault(frame);
        Gui.connectCtlr(frame, "Alpha", 1);
        // The first host's first controller poller; it must be alive before Exit and stopped after
        // it.
        Thread polling = frame.eh.ec[0].ep[0].ewpThread;
        assertTrue(polling.isAlive());

        Gui.click(frame.menuItemExit);
        Gui.waitFor("the exit", () -> Gui.exitStatus != null);
        assertEquals(0, (int) Gui.exitStatus);
        assertFalse(polling.isAlive());
        assertFalse(frame.isDisplayable());
    }
}
