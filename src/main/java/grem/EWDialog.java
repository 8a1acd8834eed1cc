package grem;

import com.borland.jbcl.control.GroupBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class EWDialog extends JDialog {
  /**
   * version is written into the default about text, and version plus sub_ver is shown together in
   * the hidden version message.
   */
  static String version = "Version 1.12";
  static String sub_ver = ".12";
  String copyright = "Copyright (c) 1999-2000";
  JPanel panel1 = new JPanel();
  ResourceBundle res = EvtWatch.messages;
  JPanel panel2 = new JPanel();
  JPanel insetsPanel1 = new JPanel();
  JPanel insetsPanel2 = new JPanel();
  JPanel insetsPanel3 = new JPanel();
  JButton ok_But = new JButton();
  JLabel imageControl1 = new JLabel();
  ImageIcon imageIcon;
  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  GroupBox groupBox1 = new GroupBox();
  TitledBorder titledBorder1;
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  JTextArea jtextArea1 = new JTextArea();
  GridLayout gridLayout1 = new GridLayout();
  /**
   * Key-handler state: step records the last of the A, D, C or B keys pressed, and ctrlPressed
   * records the Control key.
   */
  boolean ctrlPressed = false;
  int step = 0;
  boolean onlyoem = true;
  JScrollPane jScrollPane1 = new JScrollPane();

  public EWDialog(Frame frame, String title) {
    this(frame, title, false);
  }

  public EWDialog(Frame frame) {
    this(frame, "", false);
  }

  /**
   * The other two constructors end up here, so every dialog is laid out, centred and made visible
   * during construction; with modal true the call returns only after the dialog is closed.
   */
  public EWDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // Centres the window using panel1's preferred size of 450 by 200; for example, on a 1024 by
    // 768 screen x = (1024 - 450) / 2 = 287 and y = (768 - 200) / 2 = 284.
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    int w = (int) panel1.getPreferredSize().getWidth();
    int h = (int) panel1.getPreferredSize().getHeight();
    int x = (screen.width - w) / 2;
    int y = (screen.height - h) / 2;
    setBounds(x, y, w, h);
    setSize(new Dimension(w, h));
    setResizable(false);
    // pack replaces the size set above with the layout's preferred size, but the centred location
    // is kept.
    pack();

    show();

  }

  private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder("");
    panel1.setLayout(borderLayout1);
    panel2.setLayout(borderLayout3);
    insetsPanel1.setLayout(flowLayout1);
    insetsPanel2.setLayout(flowLayout1);
    insetsPanel2.setBorder(new EmptyBorder(10, 10, 10, 10));
    insetsPanel2.setPreferredSize(new Dimension(80, 24));
    insetsPanel3.setLayout(gridLayout1);
    insetsPanel3.setBorder(new EmptyBorder(10, 60, 10, 10));
    insetsPanel3.setPreferredSize(new Dimension(280, 50));
    ok_But.setMnemonic('O');
    ok_But.setText(res.getString("OK1"));
    ok_But.addActionListener(new EWDialog_ok_But_actionAdapter(this));
    insetsPanel1.setPreferredSize(new Dimension(400, 37));
    groupBox1.setLayout(borderLayout2);
    panel1.setBorder(titledBorder1);
    panel1.setPreferredSize(new Dimension(450, 200));
    flowLayout1.setVgap(2);
    panel2.setPreferredSize(new Dimension(360, 116));
    // The key listener sits on the text area because the area is what holds focus inside the
    // dialog.
    jtextArea1.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        jtextArea1_keyPressed(e);
      }
    });
    // Line wrapping on the default text makes a horizontal scrollbar unneeded, so only vertical
    // scrolling remains.
    jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.
                                              HORIZONTAL_SCROLLBAR_NEVER);
    panel1.add(groupBox1, BorderLayout.CENTER);
    groupBox1.add(panel2, BorderLayout.CENTER);
    panel2.add(insetsPanel2, BorderLayout.WEST);
    imageControl1.setIcon(new ImageIcon(grm.GrmApplet.class.getResource(
        "gif/about-Nb.gif")));
    jtextArea1.setEditable(false);
    insetsPanel2.add(imageControl1, null);
    panel2.add(insetsPanel3, BorderLayout.CENTER);
    insetsPanel3.add(jScrollPane1, null);
    jScrollPane1.getViewport().add(jtextArea1, null);
    insetsPanel1.add(ok_But, null);
    panel1.add(insetsPanel1, BorderLayout.SOUTH);
    getContentPane().add(panel1);

    String tempstr = "";

    String licensestr = "";

    int numrows = 0;

    // an OEM text in the resources replaces the default about text
    if ( (res.getString("OEM About Box").compareTo("null") != 0) &&
        (res.getString("OEM About Box").compareTo("error!") != 0) &&
        (res.getString("OEM About Box").compareTo("") != 0)) {

      // The OEM entry is used unless it is empty or equals the literal text null or error!, and in
      // that case it also sets the window title.
      jtextArea1.setText(res.getString("OEM About Box"));
      setTitle(res.getString("Event Monitor"));
    }
    else {

      jtextArea1.append("Product: Event Monitor (TM)");
      jtextArea1.append("\n");
      jtextArea1.append("Version: ");
      jtextArea1.append(version);
      jtextArea1.append("\n");
      jtextArea1.append(copyright);
      jtextArea1.append("\n");
      jtextArea1.append("Company: Example Storage Corp.");

      // Wrapping and the bold font apply only to the default text, so an OEM text keeps the area's
      // default settings.
      jtextArea1.setLineWrap(true);
      jtextArea1.setAutoscrolls(true);
      jtextArea1.setFont(new Font("Dialog", Font.BOLD, 12));
      setTitle("Event Monitor");

    }

    pack();
  }

  /**
   * Closing the dialog releases its window resources; a modal constructor call returns at this
   * point.
   */
  void ok_But_actionPerformed(ActionEvent e) {
    dispose();

  }

  // pressing B after the key sequence shows the full version
  void jtextArea1_keyPressed(KeyEvent e) {
    // Only pressing B shows the message: A, D and C merely overwrite step, and ctrlPressed is set
    // but never checked, so a single B press is enough.
    if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
      ctrlPressed = true;
    }
    if (e.getKeyCode() == KeyEvent.VK_A) {
      step = 1;
    }
    if (e.getKeyCode() == KeyEvent.VK_D) {
      step = 2;
    }
    if (e.getKeyCode() == KeyEvent.VK_C) {
      step = 3;
    }
    if (e.getKeyCode() == KeyEvent.VK_B) {
      step = 4;
    }
    // step and ctrlPressed are reset before the message appears, so the next reveal needs another
    // B press.
    if (step == 4) {
      ctrlPressed = false;
      step = 0;
      JOptionPane.showMessageDialog(this, version + sub_ver,
                                    res.getString("Information"),
                                    JOptionPane.INFORMATION_MESSAGE);
    }
  }
}
