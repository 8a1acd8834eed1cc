package grem;

import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EWSearchCtlr extends JDialog
{
   /**
    * Taken from EvtWatch.messages when the dialog is created, so the language resources must be
    * loaded first; if they are still null, the first lookup in jbInit throws and the constructor's
    * catch prints the trace without showing the dialog.
    */
   ResourceBundle res = EvtWatch.messages;

   public static final int OK_OPTION = 0;
   public static final int EXIT_OPTION = 1;	 // to Connecton View
   public static final int DEFAULT_OPTION = 2;		 // connect to local host
   /**
    * Set only by OK and Default; after Cancel it stays 0 even though the port field shows a value.
    */
   int port;
   /**
    * -1 until a button or a window close sets one of the three option constants.
    */
   int response = -1;

   /**
    * Starts empty so that initIpPort can append the first address from the file; OK replaces it
    * with the field text.
    */
   String ip = new String();
   String port1 = new String();
   // every "ip:port;" entry of the file "ipport", newest first
   Vector ips = new Vector();
   /**
    * Kept at the same index as the matching address in ips.
    */
   Vector ports = new Vector();
   // the dialog offers no SSL connection
   boolean useSSL = false;

   JPanel panel1 = new JPanel();
   BevelPanel bevelPanel1 = new BevelPanel();
   JLabel connect = new JLabel();
   JLabel jLabel3 = new JLabel();
   JLabel jLabel4 = new JLabel();
   JTextField txtIp = new JTextField();
   JTextField txtPort = new JTextField();
   JButton butOk = new JButton();
   JButton butDefault = new JButton();
   JButton butExit = new JButton();
   BevelPanel bevelPanel2 = new BevelPanel();
   VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
   GroupBox groupBox1 = new GroupBox();
   BevelPanel bevelPanel3 = new BevelPanel();
   BevelPanel bevelPanel4 = new BevelPanel();
   BevelPanel bevelPanel6 = new BevelPanel();
   BoxLayout2 boxLayout21 = new BoxLayout2();
   FlowLayout flowLayout1 = new FlowLayout();
   FlowLayout flowLayout3 = new FlowLayout();
   FlowLayout flowLayout4 = new FlowLayout();
   BorderLayout borderLayout1 = new BorderLayout();
   BorderLayout borderLayout2 = new BorderLayout();
   /**
    * Both adapters are kept in fields so that jbInit can remove an earlier listener before adding
    * a new one; on the first call the field is null and the removal does nothing.
    */
   KeyAdapter ka1;	 // ip adapter
   KeyAdapter ka2;	 // port adapter

   InputStream inStream;
   OutputStream outStream;

   URL ipURL;

   public EWSearchCtlr(Frame frame)
   {
      this(frame, "", false);
   }
   public EWSearchCtlr(Frame frame, String title)
   {
      this(frame, title, false);
   }

   /**
    * The position comes from panel1's preferred 420x160. For example, on a 1920x1080 screen x =
    * (1920-420)/2 = 750 and y = (1080-160)/2 = 460; pack then resizes the window to its content
    * and keeps that corner.
    */
   public EWSearchCtlr(Frame frame, String title, boolean modal)
   {
      super(frame, title, modal);
      try
      {
         jbInit();

		 // center frame in screen.
         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
         int w = (int)(panel1.getPreferredSize().getWidth());
         int h = (int)(panel1.getPreferredSize().getHeight());
         int x = (screenSize.width - w) / 2;
         int y = (screenSize.height - h) / 2;
         setBounds(x, y, w, h);
         this.setResizable(false);
         pack();
         // For a modal dialog this blocks until one of the handlers calls dispose.
         this.show();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   private void jbInit() throws Exception
   {
      butOk.setSelected(true);
      butOk.setText(res.getString("OK1"));
      butOk.setToolTipText(res.getString("Connect to specified IP address"));
      butOk.setMnemonic(KeyEvent.VK_O);
      butOk.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            butOk_actionPerformed(e);
         }
      });
      butDefault.setText(res.getString("Default"));
      butDefault.setToolTipText(res.getString("Connect to local host"));
      butDefault.setMnemonic(KeyEvent.VK_L);
      butDefault.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            butDefault_actionPerformed(e);
         }
      });
      butExit.setText(res.getString("Cancel"));
      butExit.setToolTipText("Exit to Connection View");
      butExit.setMnemonic(KeyEvent.VK_C);
      butExit.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            butExit_actionPerformed(e);
         }
      });

      // The icon is loaded relative to the grm.GrmApplet class, so the gif folder must sit in that
      // package's resource path.
      connect.setIcon(new ImageIcon(grm.GrmApplet.class.getResource("gif/connect.GIF")));
      connect.setIconTextGap(20);
      connect.setFont(new Font("Dialog", Font.BOLD, 14));
      connect.setForeground(Color.blue);
      connect.setText(res.getString("Connect to RAID agent"));
      jLabel3.setText(res.getString(" IP  address :"));
      jLabel4.setText(res.getString("Port number :"));
      txtIp.setPreferredSize(new Dimension(100, 21));
      txtIp.setToolTipText(res.getString("Input IP address format as : xxx.xxx.xxx.xxx"));
      txtIp.setText("");
      // The Alt handling of both fields depends on these adapters.
      txtIp.removeKeyListener(ka1);
      txtIp.addKeyListener(ka1 = new KeyAdapter()
      {
         public void keyPressed(KeyEvent e)
         {
            txtIp_keyPressed(e);
         }
      });
      txtIp.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            txtIp_actionPerformed(e);
         }
      });
      txtPort.setPreferredSize(new Dimension(100, 21));
      txtPort.setToolTipText(res.getString("Input port number for agent"));
      txtPort.removeKeyListener(ka2);
      txtPort.addKeyListener(ka2 = new KeyAdapter()
      {
         public void keyPressed(KeyEvent e)
         {
            txtPort_keyPressed(e);
         }
      });
      txtPort.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            txtPort_actionPerformed(e);
         }
      });

      this.addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            try
            {
               // Closing the window counts the same as Cancel.
               response = EXIT_OPTION;
               dispose();
            }
            catch (Exception exp)
            {}

         }
      });
      panel1.setLayout(borderLayout2);
      bevelPanel2.setLayout(verticalFlowLayout1);
      groupBox1.setLayout(boxLayout21);
      // The Y axis stacks the title row, the IP row and the port row.
      boxLayout21.setAxis(javax.swing.BoxLayout.Y_AXIS);
      bevelPanel6.setLayout(flowLayout1);
      bevelPanel4.setLayout(flowLayout3);
      flowLayout3.setHgap(20);
      bevelPanel3.setLayout(flowLayout4);
      flowLayout4.setHgap(20);
      bevelPanel2.setBevelInner(0);
      bevelPanel1.setLayout(borderLayout1);
      bevelPanel1.setBevelInner(0);
      bevelPanel6.setBevelInner(0);
      bevelPanel4.setBevelInner(0);
      bevelPanel3.setBevelInner(0);
      // This size is what the constructor centers on, because pack has not run yet at that point.
      panel1.setPreferredSize(new Dimension(420, 160));
      panel1.add(bevelPanel1, BorderLayout.CENTER);
      bevelPanel1.add(groupBox1, BorderLayout.CENTER);
      groupBox1.add(bevelPanel6, null);
      bevelPanel6.add(connect, null);
      groupBox1.add(bevelPanel4, null);
      bevelPanel4.add(jLabel3, null);
      bevelPanel4.add(txtIp, null);
      groupBox1.add(bevelPanel3, null);
      bevelPanel3.add(jLabel4, null);
      bevelPanel3.add(txtPort, null);
      // The buttons sit in a vertical column on the right, in the order OK, Cancel, Default.
      panel1.add(bevelPanel2, BorderLayout.EAST);
      bevelPanel2.add(butOk, null);
      bevelPanel2.add(butExit, null);
      bevelPanel2.add(butDefault, null);
      getContentPane().add(panel1);
      // Runs after the text fields are configured, because it writes the values read from the file
      // into them.
      initIpPort();
      pack();

   }

   /**
    * Only an empty address is rejected, and the text is not trimmed, so " " passes. The port must
    * parse as an int; "abc" or an empty field shows the warning and keeps the dialog open. No
    * range check follows, so a negative value is accepted.
    */
   void butOk_actionPerformed(ActionEvent e)
   {
      response = OK_OPTION;
      ip = txtIp.getText();

      if (ip.length() == 0)
      {
         JOptionPane.showMessageDialog(this,
		    res.getString("Please input IP address to connect !"), res.getString("Warning"),
		    JOptionPane.WARNING_MESSAGE);
         return;
      }
      try
      {
         port = Integer.parseInt(txtPort.getText());
      }
      catch (NumberFormatException nfe)
      {
         JOptionPane.showMessageDialog(this, res.getString("Input port number for agent"),
		    res.getString("Warning"), JOptionPane.WARNING_MESSAGE);
         return;
      }
      // Rebuilt from the parsed number, so an entry of "0058632" is stored as "58632".
      port1 = "" + port;

      dispose();
   }

   void butDefault_actionPerformed(ActionEvent e)
   {
      response = DEFAULT_OPTION;
      ip = "127.0.0.1";
      // The same default port is used by initIpPort and by EvtWatch.
      port = 58632;
      port1 = "" + port;
      dispose();
   }

   void butExit_actionPerformed(ActionEvent e)
   {
      response = EXIT_OPTION;
      dispose();
   }

   // reads "ip:port;" from the local file "ipport"
   void initIpPort()
   {
      int c;
      boolean readingIp = true;
      FileReader f = null;

      try
      {
         f = new FileReader("ipport");
         if (f != null)
         {
            // Reads the first entry one character at a time. It stops at ';', at end of file (read
            // returns -1) or at a NUL character. Characters before the first ':' go to ip and
            // those after it go to port1; every ':' only switches modes, so any further colons are
            // dropped.
            for (c = f.read(); c > 0 && (char)c != ';'; c = f.read())
            {
               if ((char)c != ':' && readingIp)
               {
                  ip += (char)c;
               }
               else if ((char)c != ':' && !readingIp)
               {
                  port1 += (char)c;
               }
               else
               {
                  readingIp = false;
               }
            }	// endfor
            ips.add(ip);
            ports.add(port1);
            String rest = "";
            for (c = f.read(); c > 0; c = f.read())
               rest += (char)c;
            for (String entry : rest.split(";"))
            {
               if (entry.indexOf(':') > 0)
               {
                  ips.add(entry.substring(0, entry.indexOf(':')));
                  ports.add(entry.substring(entry.indexOf(':') + 1));
               }
            }
            f.close();
         }	// endif (f != null)
      }
      catch (IOException ioe)
      {}

      txtIp.setText(ip);
      // Only the text is defaulted; the int port field stays 0 until OK or Default parses or sets
      // it.
      if (port1.length() == 0)
      {
         txtPort.setText("58632");
         port1 = "58632";
      }
      else
         txtPort.setText(port1);
   }

   /**
    * 0 for OK, 1 for exit, 2 for default, and -1 while no choice has been made.
    */
   public int getResponse()
   {
      return response;
   }

   /**
    * After Cancel this is still the address prefilled from the file, or whatever setIp stored.
    */
   public String getIp()
   {
      return ip;
   }

   public int getPort()
   {
      return port;
   }

   /**
    * Changes only the field and not the text box, so OK later overwrites it with the box's
    * contents.
    */
   public void setIp(String ip)
   {
      this.ip = ip;
   }

   /**
    * Enter in the IP box moves focus to the port box. Enter in the port box only focuses OK and
    * does not press it.
    */
   void txtIp_actionPerformed(ActionEvent e)
   {
      txtPort.requestFocus();
   }

   void txtPort_actionPerformed(ActionEvent e)
   {
      butOk.requestFocus();
   }

   void txtIp_keyPressed(KeyEvent e)
   {
      // Editing comes back on the next key press that is not Alt itself.
      txtIp.setEditable(e.getKeyCode() != KeyEvent.VK_ALT); // read-only for a mnemonic only
   }

   void txtPort_keyPressed(KeyEvent e)
   {
      // Same rule as in the IP box.
      txtPort.setEditable(e.getKeyCode() != KeyEvent.VK_ALT); // read-only for a mnemonic only
   }
}
