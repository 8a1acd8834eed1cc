/*
 * Shows HTML help pages in a read-only editor pane inside a centred 640x480 window, with Contents,
 * Previous and Next buttons that walk a browser-style history. The constructor calls initHelpVect
 * before jbInit because jbInit loads the home page that initHelpVect puts into helpVect. Link
 * clicks and the Contents button push a page after the current position and drop any forward
 * entries. Previous and Next only move idx along helpVect. Closing the window re-enables the owner
 * frame's help menu item and disposes the frame.
 */
package grem;

import com.borland.jbcl.control.BevelPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class EWHelp2 extends JFrame {
    JScrollPane jScrollPane1 = new JScrollPane();
    /**
     * Labels and warnings are looked up in the shared EvtWatch bundle, using their English text as
     * the keys.
     */
    ResourceBundle res = EvtWatch.messages;
    BorderLayout borderLayout1 = new BorderLayout();
    JEditorPane helpPane = new JEditorPane();
    EWFrame f;
    BevelPanel bevelPanel1 = new BevelPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton contents = new JButton();
    JButton previous = new JButton();
    JButton next = new JButton();

    /**
     * URL last asked for display; each navigation handler sets it before loading.
     */
    URL current;
    /**
     * Navigation history: element 0 is the home page built by initHelpVect, and later elements are
     * pages reached through links or Contents.
     */
    Vector<URL> helpVect = new Vector<URL>();
    /**
     * Position in helpVect of the page on screen; the button states are worked out from it after
     * every move.
     */
    int idx = 0;

    public EWHelp2(EWFrame f) {
        this.f = f;

        // Failures while building the history or the controls are swallowed, so the window still
        // opens, possibly with an empty pane.
        try {
            initHelpVect();
            jbInit();
        } catch (Exception e) {
        }

        // Centres the fixed-size window; on a 1024x768 screen, x = (1024 - 640) / 2 = 192 and y =
        // (768 - 480) / 2 = 144.
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        int x = (screen.width - 640) / 2;
        int y = (screen.height - 480) / 2;
        setBounds(x, y, 640, 480);
        setVisible(true);
    }

    private void jbInit() throws Exception {
        try {
            helpPane.setPage(helpVect.elementAt(idx));
        } catch (IOException | ArrayIndexOutOfBoundsException io) { // no page, or none found
            JOptionPane.showMessageDialog(this,
                    res.getString("Help files are missing !"),
                    res.getString("Warning"),
                    JOptionPane.WARNING_MESSAGE);
        }
        this.setTitle(res.getString("Help Contents"));
        // Class.getResource resolves this relative path against grm.GrmApplet's package, not this
        // class's package.
        this.setIconImage(new ImageIcon(grm.GrmApplet.class.getResource(
                                                                        "gif/about-S.GIF")).getImage());

        this.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        this_windowClosing(e);
                    }
                });
        this.getContentPane().setLayout(borderLayout1);
        helpPane.addHyperlinkListener(new HyperlinkListener() {
                    public void hyperlinkUpdate(HyperlinkEvent e) {
                        helpPane_hyperlinkUpdate(e);
                    }
                });
        helpPane.setContentType("text/html");
        helpPane.setEditable(false);
        bevelPanel1.setLayout(flowLayout1);
        bevelPanel1.setBevelInner(0);
        contents.setText(res.getString("Contents"));
        contents.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        contents_actionPerformed(e);
                    }
                });
        previous.setText(res.getString("Previous"));
        previous.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        previous_actionPerformed(e);
                    }
                });
        next.setText(res.getString("Next"));
        next.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        next_actionPerformed(e);
                    }
                });
        flowLayout1.setAlignment(FlowLayout.LEFT);
        this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        this.getContentPane().add(bevelPanel1, BorderLayout.NORTH);
        bevelPanel1.add(contents, null);
        bevelPanel1.add(previous, null);
        bevelPanel1.add(next, null);
        // At this point the history holds only the home page, so there is nothing to move back or
        // forward to.
        previous.setEnabled(false);
        next.setEnabled(false);

        jScrollPane1.getViewport().add(helpPane, null);
    }

    void initHelpVect() {
        try {
            // getString throws MissingResourceException for an absent key; the catch at the end
            // swallows it and leaves helpVect empty, and jbInit then reports missing help files.
            String helpZipName = res.getString("Event Monitor help");
            String helpIdx = res.getString("Event Monitor help index page");
            String ret;
            String helpHome;

            // Bundle values that are placeholders or empty fall back to built-in defaults, and so
            // does an archive name without a dot.
            if (helpZipName.compareTo("null") == 0 ||
                    helpZipName.compareTo("error!") == 0 ||
                    helpZipName.compareTo("") == 0 ||
                    helpZipName.indexOf('.') == -1)
                helpZipName = "em_help.zip";
            if (helpIdx.compareTo("null") == 0 ||
                    helpIdx.compareTo("error!") == 0 ||
                    helpIdx.compareTo("") == 0)
                helpIdx = "toc.htm";

            // The search directory is the archive name up to its first dot, so "em_help.zip" gives
            // "em_help", resolved against the working directory.
            int pos = helpZipName.indexOf('.');
            String helpDir = helpZipName.substring(0, pos);
            ret = isFileExist(helpDir, helpIdx);
            // If the index page is found nowhere under that directory, a fixed relative path is
            // used without checking that it exists.
            if (ret.compareTo("") == 0)
                helpHome = "em_help/contents/toc.htm";
            else
                helpHome = ret;

            // When all three EvtWatch location fields are set, helpHome is appended straight onto
            // EvtWatch.file with no separator added; otherwise the page is a file URL with an
            // empty host and the relative helpHome.
            if (EvtWatch.protocol != null && EvtWatch.host != null &&
                EvtWatch.file != null)
                helpVect.addElement(new URL(EvtWatch.protocol, EvtWatch.host,
                                            EvtWatch.file + helpHome));
            else
                helpVect.addElement(new URL("file", "", helpHome));
        } catch (Exception e) {}
    }

    /**
     * Disposing releases the frame, so opening help again needs a new EWHelp2.
     */
    void this_windowClosing(WindowEvent e) {
        f.menuItemHelp.setEnabled(true);
        this.dispose();
    }

    void helpPane_hyperlinkUpdate(HyperlinkEvent e) {
        try {
            // ACTIVATED is a click on a link; ENTERED and EXITED only change the cursor while the
            // pointer is over a link.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                current = e.getURL();
                helpPane.setPage(current); // first: a page that can't be loaded leaves the history
                // Drops the forward history beyond idx before appending: with [home, A, B] and idx
                // 1, B is removed and the new page becomes index 2.
                for (int i = helpVect.size() - 1; i > idx; i--)
                    helpVect.remove(i);
                helpVect.add(current);
                idx++;
                previous.setEnabled(true);
                next.setEnabled(true);
                // After the push idx is always the last index, so Next ends up disabled and
                // Previous stays enabled.
                if (idx == 0)
                    previous.setEnabled(false);
                else if (idx == helpVect.size() - 1)
                    next.setEnabled(false);
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            } else if (e.getEventType() == HyperlinkEvent.EventType.ENTERED)
                setCursor(new Cursor(Cursor.HAND_CURSOR));
            else if (e.getEventType() == HyperlinkEvent.EventType.EXITED)
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        } catch (IOException io) {
            // The wait cursor set above is still showing here, because the exception skipped the
            // reset after the push.
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            JOptionPane.showMessageDialog(this,
                                          res.getString("Help files are missing !"),
                                          res.getString("Warning"),
                                          JOptionPane.WARNING_MESSAGE);
        } catch (Exception exp) {}
    }

    void contents_actionPerformed(ActionEvent e) {
        // Goes back to the home page by pushing it as a new entry rather than jumping to index 0,
        // so Previous can return to the page just left; [home, A] with idx 1 becomes [home, A,
        // home] with idx 2.
        current = helpVect.elementAt(0);
        try {
            for (int i = helpVect.size() - 1; i > idx; i--)
                helpVect.remove(i);
            helpVect.add(current);
            helpPane.setPage(current);
            idx++;
            previous.setEnabled(true);
            next.setEnabled(true);
            if (idx == 0)
                previous.setEnabled(false);
            else if (idx == helpVect.size() - 1)
                next.setEnabled(false);
        } catch (IOException io) {
            JOptionPane.showMessageDialog(this,
                                          res.getString("Help files are missing !"),
                                          res.getString("Warning"),
                                          JOptionPane.WARNING_MESSAGE);
        } catch (Exception exp) {}
    }

    void previous_actionPerformed(ActionEvent e) {
        if (idx == 0)
            return;
        // Moves back one step without changing helpVect; with three entries, idx 2 becomes 1 and
        // both buttons are enabled, while idx 1 becomes 0 and Previous is disabled.
        current = helpVect.elementAt(--idx);
        previous.setEnabled(true);
        next.setEnabled(true);
        if (idx == 0)
            previous.setEnabled(false);
        else if (idx == helpVect.size() - 1)
            next.setEnabled(false);
        try {
            helpPane.setPage(current);
        } catch (IOException io) {
            JOptionPane.showMessageDialog(this,
                                          res.getString("Help files are missing !"),
                                          res.getString("Warning"),
                                          JOptionPane.WARNING_MESSAGE);
        } catch (Exception exp) {}
    }

    void next_actionPerformed(ActionEvent e) {
        if (idx == helpVect.size() - 1)
            return;
        // Works like Previous in the other direction: idx moves forward over the unchanged
        // history, and reaching the last entry disables Next.
        current = helpVect.elementAt(++idx);
        previous.setEnabled(true);
        next.setEnabled(true);
        if (idx == 0)
            previous.setEnabled(false);
        else if (idx == helpVect.size() - 1)
            next.setEnabled(false);
        try {
            helpPane.setPage(current);
        } catch (IOException io) {
            JOptionPane.showMessageDialog(this,
                                          res.getString("Help files are missing !"),
                                          res.getString("Warning"),
                                          JOptionPane.WARNING_MESSAGE);
        } catch (Exception exp) {}
    }

    // Searches dirName and its subdirectories for fileName;
    // returns the path found or an empty string
    public String isFileExist(String dirName, String fileName) {
        // A start path that is missing or not a directory ends this branch of the search with no
        // match.
        if (!new File(dirName).isDirectory())
            return "";
        // The directory itself is checked before any subdirectory, so a copy of the file nearer
        // the top wins over deeper copies.
        if (new File(dirName + "/" + fileName).isFile())
            return dirName + "/" + fileName;
        // Subdirectories are searched depth first in whatever order File.list gives, which is not
        // guaranteed, and the first hit ends the search; plain files in the listing are skipped.
        String[] subList = (new File(dirName)).list();
        for (int i = 0; i < subList.length; i++) {
            if ((new File(dirName + "/" + subList[i])).isDirectory()) {
                String found = isFileExist(dirName + "/" + subList[i], fileName);
                if (found.compareTo("") != 0)
                    return found;
            }
        }
        return "";
    }

}
