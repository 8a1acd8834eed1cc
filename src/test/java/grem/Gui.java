/*
 * Drives the program through Swing as a user would: it starts the program, answers its language
 * window, dialogs and messages, selects and double clicks tree nodes, and reads the table. Every
 * check on components runs on the event thread through onEdt. waitFor polls a check every 50 ms
 * for up to 20 seconds, so the finders of windows, buttons and messages wait for them to appear.
 * Clicks are posted without waiting, so a modal dialog they open cannot block the test thread.
 */
package grem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.Permission;
import java.util.Enumeration;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** Drives the Event Monitor as its user does: windows, buttons, the tree and the table. */
class Gui {
    /** The status of the last System.exit, which the tests stop. */
    static volatile Integer exitStatus;

    static {
        // Every permission is granted. Only exit is checked, and it is stopped only when an
        // EvtWatch frame is on the calling stack, with the status kept in exitStatus. Exits from
        // other code, such as the test runner's, go through.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
            }

            public void checkExit(int status) {
                for (StackTraceElement e : Thread.currentThread().getStackTrace())
                    if (e.getClassName().equals(EvtWatch.class.getName())) {
                        exitStatus = status;
                        throw new SecurityException("exit " + status);
                    }
            }
        });
    }

    /** Writes an agent file and makes it the one the agent stand-in serves. */
    static File agentFile(String... lines) throws IOException {
        // Each call makes a new temporary file, deleted when the JVM ends, and points the
        // raidagent property at it, replacing any file an earlier test named.
        File f = File.createTempFile("raidagent", ".txt");
        f.deleteOnExit();
        System.setProperty("raidagent", f.getPath());
        append(f, lines);
        return f;
    }

    static void append(File f, String... lines) throws IOException {
        // Append mode, so lines added during a test follow the ones already there, one per line.
        try (FileWriter w = new FileWriter(f, true)) {
            for (String line : lines)
                w.write(line + "\n");
        }
    }

    /** Starts the program by its main method, chooses English, and waits for its frame. */
    static EWFrame start() throws Exception {
        return start(() -> EvtWatch.main(new String[0]));
    }

    static EWFrame start(Runnable start) throws Exception {
        // The program runs on its own thread because it waits on the language window. OK accepts
        // the window's choice, and the frame counts as started once EvtWatch.frame is set.
        new Thread(start).start();
        click(button(window(grm.SelectLanguage.class), "OK"));
        waitFor("the main window", () -> EvtWatch.frame != null);
        return EvtWatch.frame;
    }

    static <T> T onEdt(Callable<T> c) throws Exception {
        // On the event thread the call runs directly, because invokeAndWait there would throw an
        // Error.
        if (SwingUtilities.isEventDispatchThread())
            return c.call();
        Object[] result = new Object[1];
        Exception[] error = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = c.call();
            } catch (Exception e) {
                error[0] = e;
            }
        });
        // A checked exception from the callable is rethrown on the test thread. An unchecked one
        // leaves invokeAndWait wrapped in an InvocationTargetException.
        if (error[0] != null)
            throw error[0];
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    static void waitFor(String what, Callable<Boolean> c) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // A RuntimeException from the check counts as not yet true, so a check may touch things
        // not there yet, such as a null frame or eh.
        while (!Boolean.TRUE.equals(onEdt(() -> {
            try {
                return c.call();
            } catch (RuntimeException e) {
                return false;
            }
        }))) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    /** The showing window of a type. */
    static <T extends Window> T window(Class<T> type) throws Exception {
        Window[] found = new Window[1];
        waitFor(type.getSimpleName(), () -> {
            // found keeps its value across polls, and the last matching showing window wins.
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    found[0] = w;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Answers the showing message that has the button, and says what it said. */
    static String answer(String buttonText) throws Exception {
        JOptionPane[] pane = new JOptionPane[1];
        waitFor("a message with " + buttonText, () -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && w != EvtWatch.frame.eh.jdIsConnect
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane
                        && find((JDialog) w, buttonText) != null)
                    pane[0] = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
            return pane[0] != null;
        });
        click(button(pane[0], buttonText));
        waitFor("the message to close", () -> !pane[0].isShowing());
        // The message is read after the pane closes, and getMessage still returns what it showed.
        return pane[0].getMessage().toString();
    }

    /** The button of a window or panel shown as text, once it is there. */
    static AbstractButton button(Container c, String text) throws Exception {
        AbstractButton[] found = new AbstractButton[1];
        waitFor("the button " + text, () -> (found[0] = find(c, text)) != null);
        return found[0];
    }

    /**
     * Depth first, returning the first button whose text matches exactly. Nested panels are
     * reached because every Swing component is a Container.
     */
    private static AbstractButton find(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                return (AbstractButton) child;
            if (child instanceof Container) {
                AbstractButton b = find((Container) child, text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    /** Clicks without waiting: the click may open a modal dialog. */
    static void click(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Connects to the agent of the agent file with the connect dialog's Default button. */
    static void connectDefault(EWFrame frame) throws Exception {
        click(button(window(EWSearchCtlr.class), frame.res.getString("Default")));
        // Waits for both the host node and the hidden jdIsConnect, so the next step does not
        // overlap the ongoing connection.
        waitFor("the host in the tree", () -> node(frame, "IP : 127.0.0.1") != null);
        waitFor("the connect dialog to close", () -> !frame.eh.jdIsConnect.isShowing());
    }

    /** The first node of the controller tree shown as text, under a parent shown as under. */
    static DefaultMutableTreeNode node(EWFrame frame, String under, String text) {
        // Breadth first, so the shallowest match wins. under is a prefix of the parent's text, so
        // "IP" matches any host node and "Alpha" matches "Alpha (ID: 11)".
        Enumeration<?> e = ((DefaultMutableTreeNode) frame.ctlrTree.getModel().getRoot())
                .breadthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            if (n.toString().equals(text) && (under == null
                    || (n.getParent() != null && n.getParent().toString().startsWith(under))))
                return n;
        }
        return null;
    }

    static DefaultMutableTreeNode node(EWFrame frame, String text) {
        return node(frame, null, text);
    }

    static void select(EWFrame frame, DefaultMutableTreeNode... nodes) throws Exception {
        onEdt(() -> {
            for (int i = 0; i < nodes.length; i++) {
                TreePath p = new TreePath(nodes[i].getPath());
                // The first path replaces the selection and each later one is added to it, giving
                // a multiple selection.
                if (i == 0)
                    frame.ctlrTree.setSelectionPath(p);
                else
                    frame.ctlrTree.addSelectionPath(p);
            }
            return null;
        });
    }

    /** Double clicks the Ethernet method of a controller, and waits for its events. */
    static void connectCtlr(EWFrame frame, String ctlr, int events) throws Exception {
        select(frame, node(frame, ctlr, "Ethernet"));
        onEdt(() -> {
            JTree tree = frame.ctlrTree;
            // The node was selected just before, and this event's click count of 2 is what the
            // tree's mouse adapter checks before forwarding a double click.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1));
            return null;
        });
        // Done when the table's row count equals the expected number of that controller's events.
        waitFor(ctlr + "'s events", () -> frame.tableView.getRowCount() == events);
    }

    /** The table's column as shown, top to bottom. */
    static String column(EWFrame frame, int col) throws Exception {
        return onEdt(() -> {
            JTable t = frame.tableView;
            StringBuilder sb = new StringBuilder();
            for (int r = 0; r < t.getRowCount(); r++)
                sb.append(r == 0 ? "" : ",").append(t.getValueAt(r, col).toString().trim());
            return sb.toString();
        });
    }
}
