/*
 * An applet entry point and a standalone main that choose a user interface language, load the
 * message resources and then create the main EWFrame with its EWInit. The public static fields
 * hold state shared across the application, such as the agent address, the messages bundle read by
 * dialogs, and the frame. In applet mode start derives the agent address and the resource URLs
 * from the code base, polls SelectLanguage until a language is chosen, and reads the
 * PrimaryInServer parameter. The reload flag lets a repeated start leave the existing frame alive,
 * and myExit clears it so that destroy can tear everything down.
 */
package grem;

import grm.GrmResource;
import grm.SelectLanguage;

import java.applet.Applet;
import java.awt.Dimension;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class EvtWatch extends Applet
{

   /**
    * Prints the version banner, taken from EWDialog, when the class is first loaded.
    */
   static
   {
      try
      {
         System.out.println("RAIDMonitor: " + EWDialog.version);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Parts of the code base URL, filled in by start; in standalone mode they stay null and are
    * passed to SelectLanguage and GrmResource as null.
    */
   public static String protocol = null;
   public static String host = null;
   public static String file = null;
   public static URL oemname;
   public static URL rw_oemname;
   public static URL helpUrl;
   public static URL classPath;

   public static EWFrame frame;
   public static String ip;
   /**
    * The code base port, or 58632 when the URL carries no explicit port.
    */
   public static int port;
   public static boolean isStandalone = false;
   public static GrmResource messages;
   public static SelectLanguage sl = null;

   /**
    * True after a repeated start, so that destroy keeps the frame and the language selector;
    * myExit resets it.
    */
   public static boolean reload = false;

   /**
    * -1 means no choice has been made yet and -2 means the user left the language choice. Any
    * other value is passed to GrmResource.
    */
   public static int langNo = -1;

   public static char langType = 'w';

   public static boolean isPrimaryInServer = true;

//Construct the applet
   public EvtWatch()
   {
   }

//Initialize the applet

   public void init()
   {
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

//Component initialization
   private void jbInit() throws Exception
   {
      setSize(new Dimension(400, 300));
   }

//Start the applet
   public void start()
   {
      // an applet host may call start on the event thread, which the language window needs
      if (SwingUtilities.isEventDispatchThread())
      {
         // Runs the whole method again on a new thread, so the 100 ms polling below does not hold
         // the event thread.
         new Thread(this::start).start();
         return;
      }

      // A second start while a selector already exists only marks a reload and builds nothing new.
      if (sl != null)
      {
         reload = true;
         return;
      }

      try
      {
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      isStandalone = false;

      port = this.getCodeBase().getPort();
      if (port == -1)
         port = 58632;
      try
      {
         // Resolves the host name to a dotted address; if that fails, ip keeps its earlier value.
         ip = InetAddress.getByName(this.getCodeBase().getHost()).getHostAddress();
      }
      catch (UnknownHostException e)
      {
         e.printStackTrace();
      }

      System.out.print("ip=" + ip + "port=" + port + "\n");

      //select language
      try
      {
         protocol = this.getCodeBase().getProtocol();
         host = this.getCodeBase().getHost();
         file = this.getCodeBase().getFile();

         System.out.println("Protocol=" + protocol + ", host=" + host + ", filePath=" + file);

         // Each name is appended to the code base path, so "/raid/" gives "/raid/em_oemname".
         oemname = new URL(protocol, host, file + "em_oemname");
         rw_oemname = new URL(protocol, host, file + "oemname");
         helpUrl = new URL(protocol, host, file + "em_javahelp/guihelp.hs");
         sl = new SelectLanguage(oemname, protocol, host, file);
         // Blocks this thread and checks every 100 ms until the selector reports a value other
         // than -1.
         while (langNo == -1)
         {
            langNo = sl.getLangNo();
            Thread.sleep(100);
         }

         System.out.println("Language Number: " + langNo);
         if (langNo == -2)
         {
            // When the user leaves the language choice, the frame is never built.
            EvtWatch.myExit();
            return;
         }
         langType = sl.getLangType();
         messages = new GrmResource(langNo, protocol, host, file);

      }
      catch (MalformedURLException mfe)
      {
         mfe.printStackTrace();
      }
      catch (InterruptedException ie)
      {
         ie.printStackTrace();
      }

      try
      {
         // A missing parameter gives null, and the NullPointerException is swallowed below, so the
         // flag stays true. Only "no", in any letter case, clears it; "yes" or any other value
         // leaves it true.
         String ss = getParameter("PrimaryInServer");
         ss = ss.toLowerCase();
         System.out.println("PrimaryInServer = " + ss);
         if (!ss.equals("yes"))
         {
            if (ss.equals("no"))
               isPrimaryInServer = false;
         }
      }
      catch (Exception exp)
      {
      }

      frame = new EWFrame();
      frame.menuItemHelp.setEnabled(false);
      frame.ei = new EWInit(frame);
   }

//Stop the applet
   public void stop()
   {
   }

//Destroy the applet
   public void destroy()
   {
      // During a reload the frame and selector stay alive for the next start.
      if (frame != null && !reload)
      {
         if (frame.ewHelp2 != null)
         {
            frame.ewHelp2.dispose();
            frame.ewHelp2 = null;
         }
         frame.dispose();
         frame = null;
      }

      if (sl != null && !reload)
      {
         sl.dispose();
         sl = null;
      }
   }

//exit
   public static void myExit()
   {
      // Cleared so that destroy on the new instance really disposes the static frame and selector;
      // any instance works because those fields are static.
      reload = false;
      if (isStandalone)
      {
         System.out.println("stand alone");
         EvtWatch ew = new EvtWatch();
         ew.destroy();
         System.exit(0);
      }
      else
      {
         System.out.println("not stand alone");
         EvtWatch ew = new EvtWatch();
         ew.destroy();
      }
   }

//Main method
   public static void main(String[] args)
   {
      try
      {
         isStandalone = true;
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
         // Standalone mode passes null URL parts. This loop sleeps before its first check, unlike
         // the one in start.
         sl = new SelectLanguage(oemname, protocol, host, file);
         while (langNo == -1)
         {
            Thread.sleep(100);
            langNo = sl.getLangNo();
         }

         if (langNo == -2)
         {
            Thread.sleep(100);
            // isStandalone is true here, so myExit ends the JVM and the code below is not reached.
            EvtWatch.myExit();
         }

         langType = sl.getLangType();
         messages = new GrmResource(langNo, protocol, host, file);
      }
      catch (InterruptedException ie)
      {
         ie.printStackTrace();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      // Also reached after a failure in the language setup, because both catches only print the
      // trace.
      frame = new EWFrame();
      frame.ei = new EWInit(frame);
   }
}
