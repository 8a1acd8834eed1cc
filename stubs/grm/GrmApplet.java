/*
 * Plain stand-in for the RAID manager program (GrmApplet: the configuration of arrays),
 * far larger than its callers: a window that names the host, port and controller it was
 * opened for. f is its frame; myExit() closes it. The images are loaded relative to this
 * class, from the resources' grm/gif folder.
 */
package grm;

import com.infortrend.raidclass.Device;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class GrmApplet {
  public static JFrame f;

  public GrmApplet(String ip, int port, int langNo, char langType, GrmResource messages,
                   boolean isStandalone) {
    this(ip, port, null, langNo, langType, messages, isStandalone);
  }

  public GrmApplet(String ip, int port, Device ctlr, int langNo, char langType,
                   GrmResource messages, boolean isStandalone) {
    f = new JFrame(messages.getString("RAIDWatch"));
    f.getContentPane().add(new JLabel("<html>RAID manager for<br>host " + ip + ", port " + port
        + (ctlr == null ? "" : "<br>controller " + ctlr) + "</html>", SwingConstants.CENTER));
    f.setSize(360, 160);
    f.setLocationRelativeTo(null);
    f.setVisible(true);
  }

  public static void myExit() {
    if (f != null) {
      f.dispose();
      f = null;
    }
  }
}
