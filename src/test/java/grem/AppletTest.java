/*
 * Runs the program's applet entry under JUnit, giving it an AppletStub so that init and start run
 * without a browser. The first test checks two start-ups. With PrimaryInServer "yes" the applet
 * connects to its host by itself, and destroy then disposes the frame. With "no" it shows the
 * connect dialog instead. The second test checks that cancelling the language window ends start
 * without throwing and leaves no frame.
 */
package grem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;

import org.junit.Test;

/** Job 17: the applet start, with the applet host's part played by a stub. */
public class AppletTest {
    static EvtWatch startApplet(String primaryInServer) throws Exception {
        EvtWatch applet = applet(primaryInServer);
        Gui.start(applet::start);
        return applet;
    }

    static EvtWatch applet(String primaryInServer) {
        // Reset before each applet, because langNo is static and an earlier test may have set it.
        EvtWatch.langNo = -1;
        EvtWatch applet = new EvtWatch();
        applet.setStub(new AppletStub() {
            public boolean isActive() {
                return true;
            }

            public URL getDocumentBase() {
                return getCodeBase();
            }

            public URL getCodeBase() {
                try {
                    // Both bases resolve to the working directory, where the tests also write
                    // relative files such as ipport.
                    return new File("").getAbsoluteFile().toURI().toURL();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            public String getParameter(String name) {
                // Only PrimaryInServer has a value, and every other parameter reads as null, as an
                // absent applet parameter does.
                return name.equals("PrimaryInServer") ? primaryInServer : null;
            }

            public AppletContext getAppletContext() {
                return null;
            }

            public void appletResize(int width, int height) {
            }
        });
        applet.init();
        return applet;
    }

    @Test
    public void theAppletConnectsToItsHostOrShowsTheDialogAndDestroyClosesIt() throws Exception {
        Gui.agentFile("agent|127.0.0.1|58632|3", "ctlr|11|Alpha|Ethernet");
        EvtWatch applet = startApplet("yes");
        EWFrame frame = EvtWatch.frame;
        Gui.waitFor("the host in the tree", () -> Gui.node(frame, "Alpha (ID: 11)") != null);
        assertEquals("127.0.0.1", EvtWatch.ip);
        assertFalse(frame.menuItemHelp.isEnabled());
        // No connect dialog may show when the applet connects on its own.
        for (java.awt.Window w : java.awt.Window.getWindows())
            assertFalse(w instanceof EWSearchCtlr);
        applet.destroy();
        assertFalse(frame.isDisplayable());
        assertNull(EvtWatch.sl);

        applet = startApplet("no");
        EWSearchCtlr dialog = Gui.window(EWSearchCtlr.class);
        Gui.click(dialog.butExit);
        Gui.waitFor("the dialog to close", () -> !dialog.isShowing());
        applet.destroy();
        assertNull(EvtWatch.frame);
    }

    @Test
    public void cancelInTheLanguageWindowEndsTheAppletWithoutAnError() throws Exception {
        EvtWatch applet = applet("yes");
        Throwable[] thrown = new Throwable[1];
        // start runs on its own thread so that this thread can click Cancel while start waits on
        // the language window. Any Throwable it throws is kept and asserted after the join.
        Thread start = new Thread(() -> {
            try {
                applet.start();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        start.start();
        Gui.click(Gui.button(Gui.window(grm.SelectLanguage.class), "Cancel"));
        // The wait is bounded at twenty seconds, so a start still alive afterwards fails the test
        // instead of hanging it.
        start.join(20000);
        assertFalse(start.isAlive());
        assertNull(thrown[0]);
        assertNull(EvtWatch.sl);
        assertNull(EvtWatch.frame);
    }
}
