/*
 * Starts the program on its own thread, presses Cancel in the SelectLanguage window, and checks
 * that it exits with status 0 while EvtWatch.messages stays null.
 */
package grem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Job 1: Cancel in the language window ends the program. */
public class LanguageCancelTest {
    @Test
    public void cancelEndsTheProgram() throws Exception {
        new Thread(() -> EvtWatch.main(new String[0])).start();
        Gui.click(Gui.button(Gui.window(grm.SelectLanguage.class), "Cancel"));
        Gui.waitFor("the exit", () -> Gui.exitStatus != null);
        assertEquals(0, (int) Gui.exitStatus);
        assertNull(EvtWatch.messages);
    }
}
