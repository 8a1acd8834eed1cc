/*
 * Shows a window that lists the languages with messages and records which one the user picks. The
 * constructor builds and shows the window. OK, Cancel and closing the window all go through
 * choose, which stores the answer in langNo and hides the window. Callers read the answer through
 * getLangNo, and getLangType maps a chosen index to its character set type.
 */
package grm;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * The language window: lists the languages that have messages. OK chooses the selected
 * one; Cancel, or closing the window, answers -2. Until then getLangNo() answers -1.
 */
public class SelectLanguage extends JFrame {
  /** the languages that have messages (messages_<code>.properties) */
  static final String[] CODES = { "en" };
  /** their character set types: w western */
  static final char[] TYPES = { 'w' };

  JList list;
  JButton ok = new JButton("OK");
  JButton cancel = new JButton("Cancel");
  /**
   * Volatile so that a value written by choose on the event thread is seen by other threads that
   * call getLangNo.
   */
  volatile int langNo = -1;

  // oemname, protocol, host and file name the applet's code base
  public SelectLanguage(URL oemname, String protocol, String host, String file) {
    super("Event Monitor");
    String[] names = new String[CODES.length];
    for (int i = 0; i < CODES.length; i++)
      names[i] = new Locale(CODES[i]).getDisplayLanguage(Locale.ENGLISH);
    list = new JList(names);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Preselects the first language so that OK has an index to answer unless the user clears the
    // selection.
    list.setSelectedIndex(0);

    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        choose(list.getSelectedIndex());
      }
    });
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        choose(-2);
      }
    });
    // Closing the window then only calls the listener below, so the window always ends with an
    // answer of -2.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        choose(-2);
      }
    });

    JPanel panel = new JPanel(new BorderLayout(10, 10));
    panel.setBorder(new EmptyBorder(10, 10, 10, 10));
    panel.add(new JLabel("Select a language:"), BorderLayout.NORTH);
    panel.add(list, BorderLayout.CENTER);
    JPanel buttons = new JPanel(new FlowLayout());
    buttons.add(ok);
    buttons.add(cancel);
    panel.add(buttons, BorderLayout.SOUTH);
    getContentPane().add(panel);
    getRootPane().setDefaultButton(ok);
    pack();
    setLocationRelativeTo(null);
    setVisible(true);
  }

  void choose(int no) {
    // getSelectedIndex gives -1 when nothing is selected, so an OK click then leaves the window
    // open and langNo unchanged.
    if (no == -1)
      return;
    langNo = no;
    setVisible(false);
  }

  public int getLangNo() {
    return langNo;
  }

  public char getLangType() {
    // Valid only after a language was chosen; at -1 or -2 the lookup throws
    // ArrayIndexOutOfBoundsException.
    return TYPES[langNo];
  }
}
