/*
 * Manages up to five host connections for an event-watching frame, keeping each host in slot i of
 * the parallel arrays ip, port, isConnect, ec, hostHash and agent, with a slot counted as used
 * while ip[i] is non-null. addConnection picks a target host and drops any slot already holding
 * it. It then shows a modal "connecting" dialog whose opening starts a SetupConnection thread,
 * which tries up to three agent connections, reads the agent's device list and passes it to
 * getConTreeHashtable to fill slots and rebuild ef.ctlrHash and the controller tree. delConnection
 * and delAllConnect empty slots, and the remaining methods find a controller by serial number
 * across the ec slots to show its log, merge and sort events into ef.data, or read device status.
 * The UI thread and the worker share ipTemp, portTemp, newAgent, connResult and index.
 */
package grem;

import com.infortrend.raidclass.Agent3;
import com.infortrend.raidclass.Agent4;
import com.infortrend.raidclass.Device;
import com.infortrend.raidclass.event.DateTime;
import com.infortrend.raidclass.event.RaidEvent;
import com.infortrend.raidclass.method.Method;

import grm.GrmApplet;
import grm.GrmResource;

import java.awt.Cursor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class EWHost {
    /**
     * Bounds the host slots, and the loops over ec[i].ctlrNo, ctlr and isConnect also use it as
     * the per-host controller slot count.
     */
    public static final int MAX_CONNECT_NO = 5;
    GrmResource res=EvtWatch.messages;
    public static final int MAX_SORT_SIZE=300;
    EWFrame ef;
    EWSearchCtlr sc;
    /**
     * Slot arrays indexed together; getFreeIndex treats a null ip[i] as a free slot, so every
     * clearing path nulls ip[i] along with the rest of the slot.
     */
    String ip[];
    int port[];
    boolean isConnect[];
    EWCtlr ec[];
    Hashtable hostHash[];
    Agent3 agent[];
    /**
     * Agent being connected; getConTreeHashtable moves it into agent[index] when it opens a new
     * host slot and then sets this field to null.
     */
    Agent3 newAgent;
    /**
     * Slot picked by the latest getFreeIndex call; addConnection reads agent[index] afterwards to
     * choose the success text.
     */
    int index;
    DefaultListModel listModel;

    String myIp;
    /**
     * Host and port of the connection under way, set by addConnection before the worker thread
     * reads them.
     */
    String ipTemp;
    int portTemp;
    /**
     * Cleared when the user cancels the connecting dialog; only the loop in setupCtlrTree reads
     * it.
     */
    boolean tryAgain=true;
    /**
     * Outcome written by setupCtlrTree or the worker thread and read by addConnection once the
     * connecting dialog has closed.
     */
    boolean connResult;
    JDialog jdIsConnect=null;


    /**
     * Allocates every slot array before jbInit runs, so the lookups never meet null arrays;
     * exceptions from jbInit are only printed.
     */
    public EWHost(EWFrame f) {
        ip=new String[MAX_CONNECT_NO];
        port=new int[MAX_CONNECT_NO];
        ec=new EWCtlr[MAX_CONNECT_NO];
        isConnect=new boolean[MAX_CONNECT_NO];
        hostHash=new Hashtable[MAX_CONNECT_NO];
        agent=new Agent3[MAX_CONNECT_NO];
        listModel=new DefaultListModel();

        try {
            ef=f;
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Finds the local address that Agent3 is given as myIp, falling back to loopback when the
     * local host cannot be resolved, and marks all five slots as not connected.
     */
    private void jbInit() throws Exception {
        try {
            myIp = InetAddress.getLocalHost().getHostAddress();
          }
        catch (UnknownHostException ne)
        {
          myIp = "127.0.0.1";
       }
       for(int i=0;i<MAX_CONNECT_NO;i++)
        {
            isConnect[i]=false;
        }
    }

    /**
     * Runs the same connection sequence as SetupConnection.run, but on the calling thread, and on
     * the third failure it may call addConnection again itself.
     */
    private void setupCtlrTree() {
        Vector ctlrVect=new Vector();
        int trytime=0;      //connect to agent 3 times
        int rc = -1;

          // At most three attempts; the loop ends early on rc 0 or once a cancel has cleared
          // tryAgain.
          while ((rc != 0) && (trytime < 3) &&
                 tryAgain) {
            trytime++;                                                          //connect time ++
            // Attempts 1 and 2 build an Agent4 with the search dialog's SSL choice, and attempt 3
            // falls back to Agent3.
            switch (trytime) {                                          //first 2time used by agent4, finally using agent3
             case 3:
                 newAgent = new Agent3(ipTemp, portTemp, myIp);                                //failed to connect agent4, using agent3
                 break;
            default:
                newAgent = new Agent4(ipTemp, portTemp, sc.useSSL);
                break;
            }

            if(newAgent==null){
               connResult=false;
                return;
            }

            if (newAgent instanceof Agent3) {
                // Only an Agent3 is told to send the local address at logon.
                newAgent.enableSendMyIpWhenLogon(true);
            }
            try {
                rc = newAgent.connect();
            } catch (Exception e) {
                // Any exception from connect counts as rc 4, so it takes the failure branch and
                // the message looks up key "rc_4".
                rc = 4;
            }

              switch (rc) {
              case 0: //如果agent new成功，再判断版本是否正确
                  if (newAgent instanceof Agent4) {
                      Agent4 tempagent = (Agent4) newAgent;
                      // An Agent4 with major protocol version below 3 is disconnected and treated
                      // as rc 1, so the next attempt runs; after a too-old agent on attempt 2,
                      // attempt 3 uses Agent3.
                      if (tempagent.getpversionmajor() < 3) {
                          newAgent.disconnect();
                          System.out.println("agent too old");
                          newAgent = null;
                          rc = 1;
                          continue;
                      }
                  }
                  //如果版本是对的：
                  trytime = 3;
                  // Setting trytime to 3 and rc to 0 ends the loop on the next check, with
                  // ctlrVect holding the agent's devices.
                  ctlrVect=newAgent.getAllComm();
                  continue;
               default:
                   // Failures on attempts 1 and 2 pass silently to the next attempt; only the
                   // third shows the warning.
                   if (trytime > 2) {
                       if (jdIsConnect != null) {
                           jdIsConnect.dispose();
                       }
                       String msg = res.getString("Connect to agent failed !") +
                                    "\n" +
                                    res.getString("rc_" + rc) +
                                    "\nIP=" + ipTemp +
                                    "\nPort=" + portTemp;
                       int response = JOptionPane.showConfirmDialog(ef, msg,
                           res.getString("Warning"),
                           JOptionPane.OK_CANCEL_OPTION,
                           JOptionPane.WARNING_MESSAGE);
                       // JOptionPane.YES_OPTION and OK_OPTION are both 0, so pressing OK starts a
                       // whole new addConnection.
                       if (response == JOptionPane.YES_OPTION) {
                           try {
                               if (addConnection() != 0) {
                                   connResult = false;
                                   return;
                               }
                               connResult = true;
                               return;
                           } catch (Exception e) {
                               e.printStackTrace();
                           }

                       }
                       else {
                           connResult = false;
                           return;
                       }

                   }
            }

        }//end while
        //try3 times, drawup the tree ....................
        if (getConTreeHashtable(ctlrVect, ef.ctlrHash) != 0) {
            connResult = false;
            return;
        }

        ef.ctlrTreeRebuild();
        ef.ctlrTree.setModel(new JTree(ef.ctlrHash).getModel());

        // Expanding a row inserts its children below it and shifts later rows, so the scan
        // restarts near the top after each expansion until every row whose object is a Device or
        // whose text starts with "IP" is open; the same loop recurs in the delete, status-tree and
        // worker paths.
        for (int i = 1; i < ef.ctlrTree.getRowCount(); i++) {
          Object obj = ( (DefaultMutableTreeNode)
                         ef.ctlrTree.getPathForRow(i).getLastPathComponent()).
              getUserObject();
          if ( (obj.toString().regionMatches(0, "IP", 0, 2) ||
                obj instanceof Device) &&
              !ef.ctlrTree.isExpanded(i)) {
              ef.ctlrTree.expandRow(i);
              i = 1;
          }
      }

      ef.ctlrTree.setSelectionRow(0);
      ef.ctlrTree.grabFocus();
      connResult = true;
    }

    //设置控制器树
//из Vector c Device в Hashtable и строк описания//
    private int getConTreeHashtable(Vector cv,Hashtable ctlrHash){
        // One entry per device in cv; j advances for every device, including skipped ones, so
        // index n in these arrays is a device position, not a host number.
        Vector ctlrCon[] = new Vector[cv.size()];
        Hashtable ctlrConHash[] = new Hashtable[cv.size()];
        String iplist[] = new String[cv.size()];
        int n,j=0;
        Enumeration e = cv.elements();
        while (e.hasMoreElements()) {   //e выступает элементом cv
            ctlrCon[j] = new Vector();
            ctlrConHash[j] = new Hashtable();

            Device ctlr = (Device) e.nextElement();
            iplist[j] = new String();

            if (ctlr.getControllerClass() != 0) {
              Method conMethod[] = ctlr.getMethod();
              for (int i = 0; i < conMethod.length; i++) {
                if (!conMethod[i].toString().equals("RS-232")) {
                  ctlrCon[j].addElement(conMethod[i]);
                }
              }

              if (ctlrCon[j].size() != 0)  {
                Method firstMethod = (Method) ctlrCon[j].firstElement(); //the first one kept, not RS-232
                // Fills the device's descriptive fields through its first kept method before the
                // tree shows it.
                initControllerDescriptionString(ctlr, firstMethod);
                String ip = firstMethod.getIp();
                for (n = 0; n < j; n++) {
                  if (ip.equals(iplist[n])) {
                    ctlrConHash[n].put(ctlr, ctlrCon[j]);

                    // The slot for this address was opened by an earlier device in this same call,
                    // so getHostIndex finds it.
                    ec[getHostIndex(ip)].addCtlr(ctlr);
                    break;
                  }
                }

                if (n == j) {
                  iplist[n] = ip;
                  ctlrConHash[n].put(ctlr, ctlrCon[j]);
                  if (!getFreeIndex()) {
                      // Returning here leaves any slots opened earlier in this call in place and
                      // skips the rebuild of ef.ctlrHash.
                      return 1; //too many ctrl
                  }
                  this.ip[index] = ip;
                  port[index] = portTemp;
                  isConnect[index] = true;
                  ec[index] = new EWCtlr(this, ip);
                  ec[index].addCtlr(ctlr);

                  // Only the first new host slot in a call gets the connected agent; newAgent is
                  // null for any later one.
                  agent[index] = newAgent;
                  newAgent = null;


                  if (ipTemp.equals("127.0.0.1") && !ec[index].isLocal) {
                    ec[index].isLocal = true;
                    //connected via localhost: hand the real address to the search dialog
                    if (sc != null) //there is no search dialog in the applet's primary mode
                      sc.setIp(ip);
                  }

                }

              }
            }
            j++;
          }  //while
          int i;
          // Copies each device group's table into the hostHash of every slot with the same
          // address.
          for (i = 0; i < cv.size(); i++) {
            //store each host's Hashtable of controller methods
            if (iplist[i] != null) {
              updateHashtable(iplist[i], ctlrConHash[i]);
            }

          }
          // Keys are "IP : " plus the address; "IP : " is five characters, which is why
          // delConnection takes substring(5) to get the address back.
          ef.ctlrHash = new Hashtable();
          for (i = 0; i < MAX_CONNECT_NO; i++) {
            if (ip[i] != null) {
              ef.ctlrHash.put("IP : " + ip[i], hostHash[i]);
            }
          }

          return 0;
     }//end getConTreeHashtable(Vector cv,Hashtable ctlrHash)

    //fill important Device fields
     void initControllerDescriptionString(Device ctlr, Method md) {
         try {
           int rc = ctlr.getControllerCfg(md);
           if (rc == 0) {
             ctlr.getSetLogo();
             ctlr.getSetModel();
             ctlr.getSetVender();
             ctlr.getSetName();
             ctlr.getSetFwVersion();
           }
       }
       catch (Exception e) {
         e.printStackTrace();
       }
     }

    private void setupEWFrameAfterSearching() {

    	
    }

    /**
     * Returns true and stores the first slot with a null ip in index, or returns false when all
     * five slots are in use, leaving index unchanged.
     */
    private boolean getFreeIndex() {
        for(int i=0;i<MAX_CONNECT_NO;i++){
              if(ip[i]==null){
                  index=i;
                  return true;

              }
          }
        return false;
    }

    /**
     * Takes a tree node whose text is "IP : " plus an address. Returns 1 for any other node, 2
     * when no slot has that address, and 0 after the slot is cleared and the tree and log view are
     * refreshed.
     */
    public int delConnection(Object selNode){
        String ipToDel;
        int i;

        if(selNode.toString().regionMatches(0,"IP",0,2))
            ipToDel=selNode.toString().substring(5);
        else return 1;
        for(i=0;i<MAX_CONNECT_NO;i++)
        {
            if(ip[i]!=null&&ip[i].equals(ipToDel))
            {

                break;
            }
        }
        if(i==MAX_CONNECT_NO ) return 2;


        isConnect[i]=false;
        ec[i].disconnect();
        ec[i]=null;
        ip[i]=null;
        hostHash[i]=null;
        port[i]=0;
        // Repeats disconnect until the agent reports 0 before the slot releases it.
        while (agent[i] != null && agent[i].disconnect() != 0) {
        }
        agent[i]=null;
        ef.ctlrHash.remove("IP : "+ipToDel);
        ef.ctlrTree.setEnabled(false);
        ef.ctlrTree.setModel(new JTree(ef.ctlrHash).getModel());
        for(int ii=1;ii<ef.ctlrTree.getRowCount();ii++)
          {
                Object obj=((DefaultMutableTreeNode)ef.ctlrTree.getPathForRow(ii).getLastPathComponent()).getUserObject();
                if((obj.toString().regionMatches(0,"IP",0,2)||obj instanceof Device)&& !ef.ctlrTree.isExpanded(ii))
                {
                    ef.ctlrTree.expandRow(ii);

                    ii=1;
                }
            }
            ef.ctlrTree.setSelectionRow(0);
            ef.ctlrTree.setEnabled(true);
            ef.ctlrTree.grabFocus();
        //更新EventLogView的event

       for(int j=0;j<MAX_CONNECT_NO;j++){
               if(ip[j]!=null){
                   for(int k=0;k<MAX_CONNECT_NO;k++){
                       if(ec[j].isConnect[k]){
                       displayCtlrLog(ec[j].ctlrNo[k]);
                       return 0;
                   }
                }
             }
        }
       // With no host left, displayCtlrLog finds no controller, so it stores -2 as displayCtlrNo
       // and shows an empty table before the menus and time selectors are switched off.
       displayCtlrLog(-2);
         ef.menuItemClose.setEnabled(false);
       ef.menuItemCtlr.setEnabled(false);
      ef.categorySelectBox.setEnabled(false);
      ef.intervalSelectBox.setEnabled(false);
      ef.categorySelectBox.setSelectedIndex(0);
      ef.intervalSelectBox.setSelectedIndex(0);

    /*打勾按鈕*/
      ef.startSecSelectBox.setEnabled(false);
      ef.startMinSelectBox.setEnabled(false);
      ef.startHourSelectBox.setEnabled(false);
      ef.startDaySelectBox.setEnabled(false);
      ef.startMonthSelectBox.setEnabled(false);
      ef.startYearSelectBox.setEnabled(false);
      ef.stopSecSelectBox.setEnabled(false);
      ef.stopMinSelectBox.setEnabled(false);
      ef.stopHourSelectBox.setEnabled(false);
      ef.stopDaySelectBox.setEnabled(false);
      ef.stopMonthSelectBox.setEnabled(false);
      ef.stopYearSelectBox.setEnabled(false);

     return 0;

    }
    /**
     * Same clearing and refresh as the node version, but takes the address directly; addConnection
     * uses it to drop a duplicate host. Returns 2 when no slot has that address, otherwise 0.
     */
    public int delConnection(String ip1){
        String ipToDel;
        int i;

        ipToDel=ip1;
        for(i=0;i<MAX_CONNECT_NO;i++)
        {
                if(ip[i]!=null&&ip[i].equals(ipToDel))
                {

                    break;
                }
        }
        if(i==MAX_CONNECT_NO ) return 2;


        isConnect[i]=false;
        ec[i].disconnect();
        ec[i]=null;
        ip[i]=null;
        hostHash[i]=null;
        port[i]=0;
        // Prints a line for every disconnect attempt that returns non-zero.
        while (agent[i] != null && agent[i].disconnect() != 0) {
            System.out.println("Disconnect Host ...... wait!!");
        }

        agent[i]=null;
        ef.ctlrHash.remove("IP : "+ipToDel);
        ef.ctlrTree.setEnabled(false);
        ef.ctlrTree.setModel(new JTree(ef.ctlrHash).getModel());
        for(int ii=1;ii<ef.ctlrTree.getRowCount();ii++)
          {
                Object obj=((DefaultMutableTreeNode)ef.ctlrTree.getPathForRow(ii).getLastPathComponent()).getUserObject();
                if((obj.toString().regionMatches(0,"IP",0,2)||obj instanceof Device)&& !ef.ctlrTree.isExpanded(ii))
                {
                    ef.ctlrTree.expandRow(ii);

                    ii=1;
                }
            }
        ef.ctlrTree.setSelectionRow(0);
        ef.ctlrTree.setEnabled(true);
        ef.ctlrTree.grabFocus();
        //更新EventLogView的event

       for(int j=0;j<MAX_CONNECT_NO;j++){
               if(ip[j]!=null){
                   for(int k=0;k<MAX_CONNECT_NO;k++){
                       if(ec[j].isConnect[k]){
                       displayCtlrLog(ec[j].ctlrNo[k]);
                       return 0;
                   }
                }
             }
        }
       displayCtlrLog(-2);
         ef.menuItemClose.setEnabled(false);
       ef.menuItemCtlr.setEnabled(false);
      ef.categorySelectBox.setEnabled(false);
      ef.intervalSelectBox.setEnabled(false);
      ef.categorySelectBox.setSelectedIndex(0);
      ef.intervalSelectBox.setSelectedIndex(0);

    /*打勾按鈕*/
      ef.startSecSelectBox.setEnabled(false);
      ef.startMinSelectBox.setEnabled(false);
      ef.startHourSelectBox.setEnabled(false);
      ef.startDaySelectBox.setEnabled(false);
      ef.startMonthSelectBox.setEnabled(false);
      ef.startYearSelectBox.setEnabled(false);
      ef.stopSecSelectBox.setEnabled(false);
      ef.stopMinSelectBox.setEnabled(false);
      ef.stopHourSelectBox.setEnabled(false);
      ef.stopDaySelectBox.setEnabled(false);
      ef.stopMonthSelectBox.setEnabled(false);
      ef.stopYearSelectBox.setEnabled(false);
     return 0;

    }

      /**
       * Returns 2 when the search dialog is exited, 1 when the connection fails and 0 on success.
       * When the agent cannot be reached and the user chooses OK, it calls itself again, search
       * dialog included.
       */
      public int addConnection(){
          connResult = false;
          ef.setCursor(new Cursor(Cursor.WAIT_CURSOR));
          // The search dialog is used when standalone or not the primary in a server; otherwise
          // the host comes from the EvtWatch settings.
          if (EvtWatch.isStandalone || !EvtWatch.isPrimaryInServer) {
            sc = new EWSearchCtlr(ef, res.getString("Search_RAID"), true);
            // The address history is saved right after the search dialog is built, before its
            // response is checked.
            saveIpPort();
            if (sc.getResponse() == EWSearchCtlr.EXIT_OPTION) { //user cancelled the search dialog
              ef.statusBar1.setText(res.getString("User_CANCEL"));
              ef.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
              return 2;
            }
            ipTemp = sc.getIp();
            portTemp = sc.getPort();
          }
          else {
            //primary mode in server: use the host given to EvtWatch
            ipTemp = EvtWatch.ip;
            portTemp = EvtWatch.port;
          }
          int i;
          // Reconnecting to a host already in a slot, or to loopback when a slot is flagged local,
          // first clears that slot so the host is not held twice.
          for (i = 0; i < MAX_CONNECT_NO; i++) {
            if (ip[i] != null) {
              if (ip[i].equals(ipTemp) ||
                  (ec[i].isLocal && ipTemp.equals("127.0.0.1"))) {
                delConnection(ip[i]); //删除重复连接
                break;
              }
            }
          }

          //显示跳出窗口
          JOptionPane pane = new JOptionPane("  Is Connecting Now...");
          final Object[] option = {"Cancel"};
          pane.setOptions(option);
          final JDialog dialog = pane.createDialog(ef, "Controller");
          //kept so the connecting thread can close the dialog
          jdIsConnect = dialog;

          // The worker starts only in windowOpened, so the dialog already exists when the worker
          // disposes it; show then blocks until the worker disposes it or Cancel is pressed.
          final SetupConnection setup = new SetupConnection(this, dialog);
          dialog.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
              setup.start(); //really start connecting, once the dialog can be closed
            }
          });
          dialog.show(); //blocks until the dialog is closed
          Object selectedValue = pane.getValue();
          // getValue returns the option object only when Cancel was pressed; the stop flag is read
          // by the worker's loop and again after it.
          if (selectedValue == option[0]) { //if cancel button is clicked
            tryAgain = false;
            setup.stop = true;
          }
          dialog.dispose();
          if (setup.retry) //the user chose another try when the agent could not be reached
            return addConnection();

          if (!connResult) {
            ef.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            ef.statusBar1.setText(res.getString("connection_FAIL_"));
            return 1;
          }

          ef.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
          // A Agent4 with connect type 2 gets the SSL success text; any other agent in the last
          // filled slot gets the plain text.
          if(agent[index] instanceof Agent4) {
          	Agent4 tempAgent=(Agent4)agent[index];
          	if(tempAgent.getconnecttype()==2)
          		ef.statusBar1.setText(res.getString("connection_SUCCESSFUL_SSL"));
          	else
          		ef.statusBar1.setText(res.getString("connection_SUCCESSFUL"));
          }
          else
          	ef.statusBar1.setText(res.getString("connection_SUCCESSFUL"));
          ef.categorySelectBox.setEnabled(true);
          ef.intervalSelectBox.setEnabled(true);
          return 0;
      }
      
    //判斷是否連接
    public boolean isConnect(String ip1){

        for(int i=0;i<MAX_CONNECT_NO;i++){
            if(ip[i]!=null&&ip[i].equals(ip1))
                return isConnect[i];
        }
        return false;

    }

    /**
     * Tells whether a controller with the given serial number is connected.
     * @param serlNo int
     * @return boolean
     */
    public boolean isCtlrConnect(int serlNo){
       // Scans every used host's controller slots, skipping -1 entries, for the serial number.
       for(int i=0;i<MAX_CONNECT_NO;i++)
          if(ip[i]!=null)
           for(int j=0;j<MAX_CONNECT_NO;j++)
              if(ec[i].ctlrNo[j]!=-1){
                  if(ec[i].ctlrNo[j]==serlNo)
                      return true;
              }
       return false;

    }


    /**
     * Stores hash1 in every slot whose address equals ip1; a null ip[i] never matches.
     */
    private void updateHashtable(String ip1,Hashtable hash1){
       for(int i=0;i<MAX_CONNECT_NO;i++){
           if(ip1.equals(ip[i])){
               hostHash[i]=hash1;
           }
       }
    }


    /**
     * For a known serial it marks the controller's events as seen, resets the selection length and
     * refreshes that log. For an unknown serial it still stores the number in ef.displayCtlrNo and
     * shows an empty five-column table.
     */
    void displayCtlrLog(int serlNo ){
       for(int i=0;i<MAX_CONNECT_NO;i++) {
    	  if(ec[i]==null) continue;
    	  {
          for(int j=0;j<MAX_CONNECT_NO;j++){
              if(ec[i].ctlr[j]==null)  continue;
              else{
                 if(serlNo==ec[i].ctlrNo[j]){
                     ef.displayCtlrNo = serlNo;
                     ef.selLength=0;
                     ec[i].hasNewEvent[j]=false;
                     ec[i].evtLog[j].updateData();
                     return;

                 }
              }
           }
       }
     }
     ef.displayCtlrNo=serlNo;
     //for jtable it's zero, because no any element present
     ef.data=new Object[0][5];
     ef.displayTable();
     return;


    }

    /**
     * Returns the new-event flag of the first controller slot with this serial, or false when none
     * has it.
     */
    boolean hasNewEvent(int serlNo){
         for(int i=0;i<MAX_CONNECT_NO;i++){
            if(ec[i]==null) continue;
            for(int j=0;j<MAX_CONNECT_NO;j++){
                if(ec[i].ctlr[j]==null) continue;
                if(serlNo==ec[i].ctlrNo[j])
                return ec[i].hasNewEvent[j];
            }
         }
         return false;
    }



    /**
     * The selected node must hold a Method and have a Device parent. Controllers are matched by
     * their toString text, and the first match not yet connected is connected through that method.
     * Returns false when there is no match or every match is already connected.
     */
    public boolean connectCtlr(Object selNode){

        Method conMethod=(Method)((DefaultMutableTreeNode)selNode).getUserObject();
        Device ctlr=(Device)((DefaultMutableTreeNode)((DefaultMutableTreeNode)selNode).getParent()).getUserObject();
        for(int i=0;i<MAX_CONNECT_NO;i++){
          if(ec[i]==null) continue;
          for(int j=0;j<MAX_CONNECT_NO;j++){
              if(ec[i].ctlr[j]==null)
                  continue;
              else{
                  if(!ctlr.toString().equals(ec[i].ctlr[j].toString()))
                      continue;
                  else if(ec[i].isConnect[j]==false)
                      return ec[i].connect(conMethod,ctlr,j);
              }
          }

      }
      return false;
    }

    /**
     * Rebuilds the status subtree for one controller of the host with address ip1, then
     * regenerates ef.ctlrHash from all slots and re-expands the tree; an unknown address changes
     * nothing.
     */
    void buildStatusTree(String ip1,int ctlrNo){
        for(int i=0;i<MAX_CONNECT_NO;i++){
          if(ip[i]==null) continue;
          if(ip[i].equals(ip1)){
                  ec[i].buildStatusTree(i,ctlrNo);//build this host's channel, peripheral tree

                  ef.ctlrHash=new Hashtable();

                  for(int j=0;j<MAX_CONNECT_NO;j++){
                      if(ip[j]!=null)
                         ef.ctlrHash.put("IP : "+ip[j],hostHash[j]);
                  }
                  ef.ctlrTreeRebuild();
                  ef.ctlrTree.setModel(new JTree(ef.ctlrHash).getModel());

                 for(int ii=1;ii<ef.ctlrTree.getRowCount();ii++)
                 {
                         Object obj=((DefaultMutableTreeNode)ef.ctlrTree.getPathForRow(ii).getLastPathComponent()).getUserObject();
                         if((obj.toString().regionMatches(0,"IP",0,2)||obj instanceof Device)&& !ef.ctlrTree.isExpanded(ii))
                         {
                             ef.ctlrTree.expandRow(ii);

                             ii=1;
                         }
                 }
                 ef.ctlrTree.setSelectionRow(0);
                 ef.ctlrTree.grabFocus();
                 return;
          }
        }
    }
    /**
     * Returns the color table of the controller with this serial, or null when none matches.
     */
    Hashtable getCtlrLdColorHash(int serlNo){
       for(int i=0;i<MAX_CONNECT_NO;i++)
          {
              if(ip[i]!=null)
                   for(int j=0;j<MAX_CONNECT_NO;j++)
                  {
                      if(ec[i].ctlrNo[j]==-1)  continue;
                      else if(ec[i].ctlrNo[j]==serlNo)
                          return (ec[i].ldColorHash[j]);
                  }
          }
    return null;
    }

    /**
     * Refreshes the device status, then reduces (status & flag) / flag to 0 or 1 for a single-bit
     * flag. Example: flag 4 with status 6 gives 1, so false; with status 3 it gives 0, so true.
     * flag must be non-zero, and false is also returned when no controller matches.
     */
    boolean isFbDevOk(int serlNo,int flag)
    { int status;
      for(int i=0;i<MAX_CONNECT_NO;i++)
      {
          if(ip[i]!=null)
             for(int j=0;j<MAX_CONNECT_NO;j++)
             {
                 if(ec[i].ctlrNo[j]==-1)  continue;
                 else if(ec[i].ctlrNo[j]==serlNo)
                 {
                     ec[i].ctlr[j].refreshSafteDeviceStatus();
                     status=ec[i].ctlr[j].getPeripheralDeviceStatus();
                     status=(status&flag)/flag;
                     if(status==0)
                         return true;
                     return false;
                 }
             }
       }
     return false;
    }
    /**
     * Clears every used slot and drops the search dialog reference, trying each agent's disconnect
     * only once, then turns off the close and controller menu items.
     */
    void delAllConnect()
    {

    	int i;
       for( i=0;i<MAX_CONNECT_NO;i++){
          if(ip[i]!=null){
                isConnect[i]=false;
                ip[i]=null;
                port[i]=0;
                hostHash[i]=null;

                sc=null;
                ec[i].disconnect();
                ec[i]=null;
                if(agent[i]!=null){
                    agent[i].disconnect();
                }
                agent[i]=null;
          }

      }
      ef.menuItemClose.setEnabled(false);
      ef.menuItemCtlr.setEnabled(false);
    }

    /**
     * Collects the events of every controller whose serial is among the first length entries of
     * selVect, sorts them and shows them in the table.
     */
    void multiCtlrEvtList(int [] selVect,int length)
    { Vector resultEvtVect=new Vector(100,10);
    int i,j,k;
    for( i=0;i<MAX_CONNECT_NO;i++){
         if(ip[i]==null)  continue;
         else{
             for( j=0;j<MAX_CONNECT_NO;j++){
                  if(ec[i].ctlrNo[j]==-1)  continue;
                  else{
                      for(k=0;k<length;k++){
                         if(ec[i].ctlrNo[j]==selVect[k])
                             ec[i].evtLog[j].putVectTo(resultEvtVect);

                      }

                  }

             }

         }
   }
   System.out.println("VL: "+resultEvtVect.size());
   // compareEvent(a, b) is true when a is later, so the comparator orders events oldest first and
   // returns 0 when neither is later.
   Collections.sort(resultEvtVect, new Comparator() {
       public int compare(Object evt1, Object evt2) {
           if (compareEvent((RaidEvent) evt1, (RaidEvent) evt2)) return 1;
           return compareEvent((RaidEvent) evt2, (RaidEvent) evt1) ? -1 : 0;
       }
   });
   showVect(resultEvtVect);
   }
   /**
    *
    * @param evt1 RaidEvent
    * @param evt2 RaidEvent
    * @return boolean if(evt1>evt2) return true  else return false;
    */
   boolean compareEvent(RaidEvent evt1,RaidEvent evt2)
   { DateTime dateTime1;
     DateTime dateTime2;
     dateTime1=evt1.getDateTime();
     dateTime2=evt2.getDateTime();
     //compare year
     if(dateTime1.getYear()>dateTime2.getYear())  return true;
     else if(dateTime1.getYear()<dateTime2.getYear())  return false;
     //compare month
     if(dateTime1.getMonth()>dateTime2.getMonth())  return true;
     else if(dateTime1.getMonth()<dateTime2.getMonth())  return false;
     //compare day
     if(dateTime1.getDay()>dateTime2.getDay())  return true;
     else if(dateTime1.getDay()<dateTime2.getDay())  return false;
     //compare hour
     if(dateTime1.getHour()>dateTime2.getHour())  return true;
     else if(dateTime1.getHour()<dateTime2.getHour())  return false;
     //compare minute
     if(dateTime1.getMinute()>dateTime2.getMinute())  return true;
     else if(dateTime1.getMinute()<dateTime2.getMinute())  return false;
     //compare second
     if(dateTime1.getSecond()>dateTime2.getSecond())  return true;
     else if(dateTime1.getSecond()<dateTime2.getSecond())  return false;
     //compare serNo
     int  serlNo1=( (Integer)evt1.getDeviceInfo(1) ).intValue();
     int  serlNo2=( (Integer)evt2.getDeviceInfo(1) ).intValue();
     if(serlNo1>serlNo2) return true;
     else if(serlNo1<serlNo2) return false;
     return false;
   }
   /**
    * Builds one seven-column row per event: severity icon, date, time, controller number, text,
    * severity and agent event index.
    */
   void showVect(Vector vect)
    {
        ef.data=new Object[ vect.size()][7];
        int evtCount=0;
        for(Enumeration e=vect.elements();e.hasMoreElements();)
        {
            RaidEvent evt=(RaidEvent)e.nextElement();
            DateTime dt=evt.getDateTime();
            int mon=dt.getMonth(),d=dt.getDay(),y=dt.getYear();
            int hh=dt.getHour(),mm=dt.getMinute(),ss=dt.getSecond();
            String month,day,date,time,h,m,s;
            int catg=evt.getSeverity();
            // One-digit fields are zero-padded, so hour 9, minute 5, second 30 gives "09:05:30",
            // which is then followed by four spaces.
            if(mon<10) month="0"+mon;
            else      month=""+mon;
            if(d<10)  day="0"+d;
            else      day=""+d;
            if(hh<10) h="0"+hh;  else h=""+hh;
            if(mm<10) m="0"+mm;  else m=""+mm;
            if(ss<10) s="0"+ss;  else s=""+ss;


            date=y+"/"+month+"/"+day+"    ";
            time=h+":"+m+":"+s+"    ";
            int ctlrNo=((Integer)evt.getDeviceInfo(1)).intValue();
            // Only severities 1, 2 and 3 get an icon; any other value leaves column 0 null.
            switch (catg){
            case 1: //info
                ef.data[evtCount][0]=new ImageIcon(GrmApplet.class.getResource("gif/evtInfoNewNb.gif"));
                break;

            case 2: //warning
                ef.data[evtCount][0]=new ImageIcon(GrmApplet.class.getResource("gif/evtWarnNew1Nb.gif"));
                break;

            case 3: //stop
                ef.data[evtCount][0]=new ImageIcon(GrmApplet.class.getResource("gif/evtStopNewNb.gif"));
                break;
             }
             ef.data[evtCount][1]=date;
             ef.data[evtCount][2]=time;
             ef.data[evtCount][3]=Integer.toString(ctlrNo);
             ef.data[evtCount][4]=evt.toString();
             ef.data[evtCount][5]=new Integer(catg);
             ef.data[evtCount][6]=new Integer(evt.getAgentEventIndex());
             evtCount++;
         }
         ef.displayTable();

     }
    /**
     * Moves the current address to the front of the history, first removing an older copy together
     * with the port at the same position, and writes "address:port;" entries to the file "ipport"
     * in the working directory.
     */
    void saveIpPort() {
        try {

            FileWriter out = new FileWriter("ipport");
            if(sc.ips.contains(sc.ip)){
                sc.ports.removeElementAt(sc.ips.indexOf(sc.ip));
                sc.ips.removeElement(sc.ip);
            }
            sc.ips.add(0,sc.ip);
            sc.ports.add(0,sc.port1);

            for(int i=0;i<sc.ips.size();i++){
                if(!sc.ips.elementAt(i).toString().equals("")){
                    out.write(sc.ips.elementAt(i).toString()+":"+sc.ports.elementAt(i).toString()+";");
                    // The stop test uses the list position, so only positions 0 to 9 can be
                    // written, and empty ones are skipped.
                    if(i==9) break;
                }
           }
          out.flush();
          out.close();
        }catch(IOException e){
            System.err.println(e);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Worker that makes the connection while addConnection waits on the modal dialog; stop is set
     * by the UI thread on Cancel, and retry is set here and read by addConnection after the dialog
     * closes.
     */
    class SetupConnection extends Thread {

        JDialog dialog;
        EWHost ew;
        public volatile boolean stop;
        volatile boolean retry;

        public SetupConnection(EWHost ew, JDialog p) {
            stop = false;
            dialog = p;
            this.ew = ew;
        }

        /**
         * Follows the same three-attempt sequence as setupCtlrTree, but without a search dialog
         * the first attempt builds Agent4 with the attempt number, and a second attempt shows a
         * warning, destroys a new EvtWatch and exits the process.
         */
        public void run() {
          Vector ctlrVect=new Vector();

          int trytime=0;      //connect to agent 3 times
          int rc = -1;

          while ((rc != 0) && (trytime < 3) && !stop) {

           trytime++;                                                          //connect time ++
           if (trytime == 3) {
               newAgent = new Agent3(ipTemp, portTemp, myIp);
           } //failed to connect agent4, using agent3
           else if(sc!=null) {
		    newAgent = new Agent4(ipTemp, portTemp, sc.useSSL);
           }
           else {
                if(trytime==1){
        		  newAgent = new Agent4(ipTemp, portTemp, trytime);//for connection type:tls
                }
                else{
//關閉視窗
                	  JOptionPane.showMessageDialog(GrmApplet.f,
                                                    "The applet-mode is not support SSL connection currently.\n" +
                                                    "It will terminate the Event Monitor now." +
                                                    "\nPlease disable SSL in Configure then restart the controller.",
                                                    "Warning",
                                                    JOptionPane.WARNING_MESSAGE);
                          (new EvtWatch()).destroy();

                	System.exit(0);
                }
           }

           if(newAgent==null){
               ew.connResult=false;
               return;
           }

           if (newAgent instanceof Agent3) {
               newAgent.enableSendMyIpWhenLogon(true);
           }
           try {
               rc = newAgent.connect();
           } catch (Exception e) {
               rc = 4;
           }
           switch (rc) {
             case 0:
                 if (newAgent instanceof Agent4) {
                     Agent4 tempagent = (Agent4) newAgent;
                     if (tempagent.getpversionmajor() < 3) {
                         newAgent.disconnect();
                         System.out.println("agent too old");
                         newAgent = null;
                         rc = 1;
                         continue;
                     }
                 }
                 // connResult is set as soon as the version check passes, and is set again below
                 // if building the tree fails.
                 ew.connResult=true;//如果agent new成功，并且通过版本检查
                 trytime = 3;
                 ctlrVect=newAgent.getAllComm();
                 continue;
              default:
                  if (trytime > 2) {
                      String msg = res.getString("Connect to agent failed !") +
                                   "\n" +
                                   res.getString("rc_" + rc) +
                                   "\nIP=" + ipTemp +
                                   "\nPort=" + portTemp;
                      int response = JOptionPane.showConfirmDialog(ef, msg,
                          res.getString("Warning"), JOptionPane.OK_CANCEL_OPTION,
                          JOptionPane.WARNING_MESSAGE);
                      //нет выхода из ситуации, только пытаемся произвести соединение заново:
                      //addConnection waits on its dialog till the user has answered, then tries again
                      retry = response == JOptionPane.YES_OPTION;
                      if (ew.jdIsConnect != null) {
                          ew.jdIsConnect.dispose();
                      }
                      ew.connResult = false;
                      return;

                  }
            }

        }//end while
        // A cancelled run returns before any slot or the tree is touched.
        if (stop) return; //cancelled

        //try3 times, drawup the tree ....................
        if(ew.getConTreeHashtable(ctlrVect,ew.ef.ctlrHash)!=0)
        {
            // When the tree cannot be built, an agent that no slot took is disconnected and the
            // dialog is closed so addConnection resumes with a failed result.
            if (newAgent != null) newAgent.disconnect(); //no host keeps it
            ew.connResult=false;
            dialog.dispose();
            return;
        }


        ew.ef.ctlrTreeRebuild();
        ew.ef.ctlrTree.setModel(new JTree(ew.ef.ctlrHash).getModel());

       for(int i=1;i<ew.ef.ctlrTree.getRowCount();i++)
       {
           Object obj=((DefaultMutableTreeNode)ew.ef.ctlrTree.getPathForRow(i).getLastPathComponent()).getUserObject();
           if((obj.toString().regionMatches(0,"IP",0,2)||obj instanceof Device)&& !ew.ef.ctlrTree.isExpanded(i))
           {
               ew.ef.ctlrTree.expandRow(i);

               i=1;
           }
       }

       ew.ef.ctlrTree.setSelectionRow(0);
       ew.ef.ctlrTree.grabFocus();
       if (newAgent != null) newAgent.disconnect(); //no host keeps it: no network method

       ew.connResult=true;
       dialog.dispose(); // the tree is drawn: addConnection may say so

        }
    }


    /**
     * Returns the first slot whose address equals ip_addr, or -1 when none does.
     */
    public int getHostIndex(String ip_addr){
       for(int i = 0;i < MAX_CONNECT_NO;i++){
           if(ip[i] != null && ip[i].equals(ip_addr))
               return i;
       }
       return -1;
    }
}
