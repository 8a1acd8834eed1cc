/*
 * Tests connecting to agents through the connect dialog, sharing one frame started once in
 * startAndConnectWithDefault, so each test adds to the hosts earlier tests left. The setup writes
 * four agents to the agent file and a ten-address ipport history. It records what the dialog first
 * shows, then connects with Default. The helpers open the dialog from the Open menu, type an
 * address and press OK, and wait for a status-bar text looked up by its resource key.
 */
package grem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.infortrend.raidclass.Agent3;

import java.awt.event.KeyEvent;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 2: connecting to RAID agents. */
public class ConnectAgentTest {
    static EWFrame frame;
    static String shownIp, shownPort, ipport;

    @BeforeClass
    public static void startAndConnectWithDefault() throws Exception {
        Gui.agentFile("agent|127.0.0.1|58632|3", "ctlr|11|Alpha|Ethernet,RS-232",
                "ctlr|12|Serial|RS-232",
                "agent|127.0.0.2|58632|3", "ctlr|21|Beta|Ethernet",
                "agent|127.0.0.3|58700|2", "ctlr|31|Old|Ethernet",
                "agent|127.0.0.4|58632|3", "ctlr|41|Delta|Ethernet");
        try (FileWriter w = new FileWriter("ipport")) {
            for (int i = 10; i < 20; i++)
                w.write("127.0.0." + i + ":" + (1000 + i) + ";");
        }
        frame = Gui.start();
        EWSearchCtlr dialog = Gui.window(EWSearchCtlr.class);
        shownIp = dialog.txtIp.getText();
        shownPort = dialog.txtPort.getText();
        Gui.connectDefault(frame);
        // ipport is read only after the connection succeeds, so it holds the list as that
        // connection left it.
        waitForStatus("connection_SUCCESSFUL");
        ipport = new String(Files.readAllBytes(Paths.get("ipport")));
    }

    static String res(String key) {
        return frame.res.getString(key);
    }

    static void waitForStatus(String key) throws Exception {
        Gui.waitFor(key, () -> frame.statusBar1.getText().equals(res(key)));
    }

    static EWSearchCtlr open() throws Exception {
        Gui.onEdt(() -> {
            // The status bar is cleared first so that waitForStatus sees this connection's text,
            // not one left by an earlier test.
            frame.statusBar1.setText("");
            return null;
        });
        Gui.click(frame.menuItemOpen);
        return Gui.window(EWSearchCtlr.class);
    }

    static void type(EWSearchCtlr dialog, String ip, String port) throws Exception {
        Gui.onEdt(() -> {
            dialog.txtIp.setText(ip);
            dialog.txtPort.setText(port);
            return null;
        });
        // The OK click is posted, not awaited, because it may open a message the caller must then
        // answer.
        Gui.click(dialog.butOk);
    }

    @Test
    public void defaultConnectsAndTheLastAddressesAreRemembered() throws Exception {
        assertEquals("127.0.0.10", shownIp);
        assertEquals("1010", shownPort);
        DefaultMutableTreeNode alpha = Gui.node(frame, "IP : 127.0.0.1", "Alpha (ID: 11)");
        assertNotNull(alpha);
        assertEquals(1, alpha.getChildCount()); // RS-232 is left out
        assertEquals("Ethernet", alpha.getChildAt(0).toString());
        assertNull(Gui.node(frame, "Serial (ID: 12)"));

        assertTrue(ipport, ipport.startsWith("127.0.0.1:58632;127.0.0.10:1010;127.0.0.11:1011;"));
        assertEquals(10, ipport.split(";").length);
        assertTrue(ipport.endsWith("127.0.0.18:1018;"));
    }

    @Test
    public void anEmptyIpWarnsAndKeepsTheDialogAndCancelLeaves() throws Exception {
        EWSearchCtlr dialog = open();
        type(dialog, "", "58632");
        assertEquals(res("Please input IP address to connect !"), Gui.answer("OK"));
        assertTrue(dialog.isShowing());
        // Alt, as for a mnemonic, leaves the field editable for the next key
        for (int key : new int[] { KeyEvent.VK_ALT, KeyEvent.VK_1 })
            Gui.onEdt(() -> {
                dialog.txtIp.dispatchEvent(new KeyEvent(dialog.txtIp, KeyEvent.KEY_PRESSED,
                        System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
                return null;
            });
        assertTrue(dialog.txtIp.isEditable());
        Gui.click(dialog.butExit);
        waitForStatus("User_CANCEL");
    }

    @Test
    public void anAgentThatCannotBeReachedWarnsAndOffersAnotherTry() throws Exception {
        type(open(), "127.0.0.9", "1");
        String msg = Gui.answer("OK");
        // The failure message puts the failure text, the rc_3 text and the tried address and port
        // on separate lines.
        assertTrue(msg, msg.startsWith(res("Connect to agent failed !") + "\n" + res("rc_3")));
        assertTrue(msg, msg.endsWith("IP=127.0.0.9\nPort=1"));
        // Answering OK reopens the dialog for another try, and answering Cancel on the next
        // failure gives up with connection_FAIL_.
        type(Gui.window(EWSearchCtlr.class), "127.0.0.9", "2");
        assertTrue(Gui.answer("Cancel").endsWith("Port=2"));
        waitForStatus("connection_FAIL_");
        assertNull(Gui.node(frame, "IP : 127.0.0.9"));

        // another try that reaches an agent: the connecting call answers its success
        int[] rc = { -1 };
        SwingUtilities.invokeLater(() -> rc[0] = frame.eh.addConnection());
        type(Gui.window(EWSearchCtlr.class), "127.0.0.9", "3");
        Gui.answer("OK");
        type(Gui.window(EWSearchCtlr.class), "127.0.0.4", "58632");
        Gui.waitFor("the call to end", () -> rc[0] != -1);
        assertEquals(0, rc[0]);
        assertNotNull(Gui.node(frame, "IP : 127.0.0.4", "Delta (ID: 41)"));
    }

    @Test
    public void anAgentOfProtocol2IsReachedThroughAgent3() throws Exception {
        type(open(), "127.0.0.3", "58700");
        waitForStatus("connection_SUCCESSFUL");
        assertNotNull(Gui.node(frame, "IP : 127.0.0.3", "Old (ID: 31)"));
        // The host is looked up by its index: the agent object of this protocol-2 host is still of
        // class Agent3.
        assertEquals(Agent3.class, frame.eh.agent[frame.eh.getHostIndex("127.0.0.3")].getClass());
    }

    @Test
    public void twoAgentsStandInTheTreeAndTheSameAddressReplacesItsHost() throws Exception {
        type(open(), "127.0.0.2", "58632");
        waitForStatus("connection_SUCCESSFUL");
        assertNotNull(Gui.node(frame, "IP : 127.0.0.1"));
        DefaultMutableTreeNode beta = Gui.node(frame, "IP : 127.0.0.2");
        assertNotNull(beta);

        type(open(), "127.0.0.2", "58632");
        waitForStatus("connection_SUCCESSFUL");
        int hosts = 0;
        for (String ip : frame.eh.ip)
            hosts += "127.0.0.2".equals(ip) ? 1 : 0;
        assertEquals(1, hosts);
        assertNotNull(Gui.node(frame, "IP : 127.0.0.1"));
        assertTrue(beta != Gui.node(frame, "IP : 127.0.0.2"));
        // The reconnected address moves to the head of ipport, so the dialog offers it next.
        assertTrue(new String(Files.readAllBytes(Paths.get("ipport"))).startsWith("127.0.0.2:58632;"));
        assertEquals("127.0.0.2", open().txtIp.getText());
        Gui.click(Gui.window(EWSearchCtlr.class).butExit);
    }
}
