package grem;

import com.infortrend.raidclass.Channel;
import com.infortrend.raidclass.Device;
import com.infortrend.raidclass.Eventlog;
import com.infortrend.raidclass.SAFTEDevice;
import com.infortrend.raidclass.SAFTELogicalUnit;
import com.infortrend.raidclass.method.Method;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Tracks up to MAX_CONNECT_NO controllers reached through one host address. Every per-slot array
 * below is indexed by the same slot number.
 */
public class EWCtlr {
  public static final int MAX_CONNECT_NO = 5;
  ResourceBundle res = EvtWatch.messages;

  /**
   * Logical drives take colours in list order and wrap around, so the ninth drive (index 8, 8 % 8
   * = 0) gets "yellow" again.
   */
  public static String[] color = {
      "yellow", "cyan", "light green", "blue", "orange", "purple", "green", "magenta"};

  // owning host
  EWHost eh;

  // host address
  String ip;

  // controller ids, -1 when the slot is not connected
  int[] ctlrNo = new int[MAX_CONNECT_NO];

  // controller event logs
  Eventlog[] log = new Eventlog[MAX_CONNECT_NO];

  // polling threads
  EWPolling[] ep = new EWPolling[MAX_CONNECT_NO];
  // EventLog views
  EWEvtLog[] evtLog = new EWEvtLog[MAX_CONNECT_NO];

  // connection state of each controller slot
  boolean[] isConnect = new boolean[MAX_CONNECT_NO];

  boolean[] hasNewEvent = new boolean[MAX_CONNECT_NO];

  public boolean[] isSafteControllerExist = new boolean[MAX_CONNECT_NO];
  public boolean[] isIicBusControllerExist = new boolean[MAX_CONNECT_NO];
  public boolean[] isRaidBoardSensorExist = new boolean[MAX_CONNECT_NO];

  public SAFTELogicalUnit[] iic = new SAFTELogicalUnit[MAX_CONNECT_NO];
  SAFTELogicalUnit[] board = new SAFTELogicalUnit[MAX_CONNECT_NO];

  SAFTELogicalUnit[] lu;

  public Hashtable[] ldColorHash = new Hashtable[MAX_CONNECT_NO];

  Device[] ctlr = new Device[MAX_CONNECT_NO];

  boolean isLocal = false;
  int index;

  EWCtlr(EWHost ehost, String ipAddress) {
    try {
      eh = ehost;
      ip = ipAddress;
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Marks every slot unused. A ctlrNo of -1 is the marker that disconnect and buildStatusTree
   * test.
   */
  private void jbInit() {
    try {
      for (int i = 0; i < MAX_CONNECT_NO; i++) {
        ctlrNo[i] = -1;
        log[i] = null;
        evtLog[i] = null;
        ctlr[i] = null;
        isConnect[i] = false;
      }

    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * connect
   *
   * @param method Method
   * @param controller Device
   * @return boolean
   */
  public boolean connect(Method method, Device controller, int idx) {
    // Overwrites the shared index field, which getFreeIndex also writes. The slot must already
    // hold this device through addCtlr, because disconnect unlocks through ctlr[idx] rather than
    // the device passed in here.
    index = idx;
    Method conMethod = method;
    Device ctlr = controller;

    int cnt = 0;
    int rc;

    // wait until the read-only lock is obtained
    while ( (rc = ctlr.readOnlyLock(conMethod)) != 0) {
      // wait 0.1 second
      try {
        Thread.sleep(100);
      }
      catch (Exception ee) {
        ee.printStackTrace();
      }

      // after about 6 seconds ask the user whether to keep waiting
      if (cnt++ > 60) {
        // The bundle needs an "rc_" key for every nonzero rc, or getString throws
        // MissingResourceException.
        int response = JOptionPane.showConfirmDialog(
            eh.ef, res.getString("Connet_to_controller") + "\n" +
            res.getString("rc_" + rc),
            res.getString("Warning"),
            JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.WARNING_MESSAGE);
        if (response == JOptionPane.CANCEL_OPTION) {
          return false;
        }
        cnt = 0;
      }
    }

    ctlrNo[index] = ctlr.getMyId();

    // The frame switches its displayed controller to the one just connected.
    eh.ef.displayCtlrNo = ctlrNo[index];

    evtLog[index] = new EWEvtLog(eh.ef, this, index);
    isConnect[index] = true;

    // start polling the device
    ep[index] = new EWPolling(this, index);

    return true;
  }

  /**
   * disconnect
   *
   * @return int
   */
  public int disconnect() {

    for (int i = 0; i < MAX_CONNECT_NO; i++) {

      // A slot with ctlrNo set was filled by connect, so ep[i] is present here.
      if (ctlrNo[i] != -1) {
        isConnect[i] = false;
        ctlrNo[i] = -1;

        // stop polling
        ep[i].stop();
        ep[i] = null;

        evtLog[i] = null;

        // release the read-only lock on the controller
        int rc, cnt = 0;
        // give up after about 6 seconds: the controller may be gone
        while ( (rc = ctlr[i].readOnlyUnlock()) != 0 && cnt++ < 60) {
          try {
            Thread.sleep(100);
          }
          catch (Exception ee) {
            ee.printStackTrace();
          }
        }

        // A null device frees the slot for addCtlr. Slots that were added but never connected keep
        // their device.
        ctlr[i] = null;
        log[i] = null;

      }
    }
    // Always 0, even when an unlock gave up.
    return 0;
  }

  /**
   * is it connect to remote controller
   *
   * @return boolean
   */
  public boolean isHostConnect() {
    return (eh.isConnect(ip));
  }

  /**
   * Picks the first empty slot and leaves its number in the index field as a side effect.
   */
  private boolean getFreeIndex() {
    for (int i = 0; i < MAX_CONNECT_NO; i++) {
      if (ctlr[i] == null) {
        index = i;
        return true;
      }
    }
    return false;
  }

  /**
   * addCtlr
   *
   * @param ctlr Device
   * @return int
   */
  public int addCtlr(Device ctlr) {

    // Returns 1 when all slots are taken. Adding the same device twice is not detected.
    if (getFreeIndex() == false) {
      return 1;
    }

    this.ctlr[index] = ctlr;
    return 0;

  }

  void buildStatusTree(int hostIndex, int serlNo) {
    int i;

    // Only the first connected slot whose id equals serlNo is built, because of the return below.
    // If no slot matches, hostHash is left unchanged.
    for (i = 0; i < MAX_CONNECT_NO; i++) {

      // skip unconnected or non-matching controllers
      if (ctlrNo[i] == -1 || ctlrNo[i] != serlNo) {
        continue;

      }

      Hashtable ctlrHash = new Hashtable();

      // enabled fault bus devices
      Vector ftVect = new Vector();

      if (isFbDevEnabled(ctlr[i], 1)) {
        ftVect.addElement(res.getString("Power Supply "));
      }
      if (isFbDevEnabled(ctlr[i], 2)) {
        ftVect.addElement(res.getString("Fan "));
      }
      if (isFbDevEnabled(ctlr[i], 4)) {
        ftVect.addElement(res.getString("Temperature "));
      }
      if (isFbDevEnabled(ctlr[i], 8)) {
        ftVect.addElement("UPS ");
      }

      // logical drives of this controller
      Vector ldVect = ctlr[i].getLogicalDriveList();

      // assign color to each ld
      ldColorHash[i] = new Hashtable();

      int j = 0;
      for (Enumeration ee = ldVect.elements(); ee.hasMoreElements(); ) {
        ldColorHash[i].put(ee.nextElement(), color[j % color.length]);
        j++;
      }

      // get vector of SCSI channels
      Vector phyVect = ctlr[i].getScsiChannelList();

      // Hash of SCSI Physical Drive
      Hashtable phyHash = getPhysicHash(phyVect);

      // logical volume
      Vector lvVect = ctlr[i].getLogicalVolumeList();

      // Saf-Te
      Hashtable safteHash = getSafteHash(i);
      if (!safteHash.isEmpty()) {
        phyHash.put("SAF-TE Controllers", safteHash);
      }

      // IIC bus device
      if (isIicBusControllerExist[i]) {
        Hashtable iicHash = getIicHash(i);
        phyHash.put("IIC Bus", iicHash);
      }

      // fault bus devices
      if (!ftVect.isEmpty()) {
        phyHash.put("Fault Bus", ftVect);
      }

      Hashtable control = new Hashtable();
      control.put(res.getString("Physical_View"), phyHash);
      Hashtable logical = new Hashtable();
      logical.put(res.getString("Logical_Drive"), ldVect);
      logical.put(res.getString("Logical_Volume"), lvVect);
      control.put(res.getString("Logical_View"), logical);

      // put tree into HostHash in EWHost
      eh.hostHash[hostIndex].put(ctlr[i], control);

      return;
    }
  }

  /**
   * Keys are Channel objects. Values may hold placeholder Strings instead of drives or IDs, so
   * readers must handle both.
   */
  private Hashtable getPhysicHash(Vector phyVect) {
    Hashtable phyHash = new Hashtable();

    for (int i = 0; i < phyVect.size(); i++) {

      Channel chl = (Channel) phyVect.elementAt(i);

      // channel type 64 is skipped
      if (chl.getChannelType() == 64) {
        continue;
      }

      // mode 0 lists the drives, other modes list the channel IDs
      if (chl.getMode() == 0) {
        Vector dskVect;

        // keep drive objects as a Vector
        if ( (dskVect = chl.getScsiDiskList()).isEmpty()) {
          dskVect.addElement(res.getString("No Drive"));
        }

        // key = chl, value = dskVect
        phyHash.put(chl, dskVect);
      }

      // get all IDs of the channel
      else {
        Vector idVect = new Vector();
        Vector pidVect =
            chl.getAllIdString(true); //primary controller
        Vector sidVect =
            chl.getAllIdString(false); //secondary controller

        // if 2 IDs are empty
        if (pidVect.isEmpty() && sidVect.isEmpty()) {
          idVect.addElement("No ID");
        }
        else {

          // add primary id
          if (!pidVect.isEmpty()) {
            for (Enumeration e = pidVect.elements(); e.hasMoreElements(); ) {
              idVect.addElement(e.nextElement());
            }
          }

          // add secondary id
          if (!sidVect.isEmpty()) {
            for (Enumeration ee = sidVect.elements(); ee.hasMoreElements(); ) {
              idVect.addElement(ee.nextElement());
            }
          }
        }
        phyHash.put(chl, idVect);
      }

    }
    return phyHash;
  }

  /**
   * Returns an empty table when the device reports no units. The exist flags are only ever set
   * here, never cleared. A later unit of type 2 or 3 replaces an earlier one in board or iic.
   */
  private Hashtable getSafteHash(int index) {
    Hashtable safteHash = new Hashtable();

    SAFTELogicalUnit[] lu = ctlr[index].getSafteLogicalUnit();

    if (lu != null) {
      for (int i = 0, j; i < lu.length; i++) {

        if (lu[i].getTypeCode() == 1) {
          isSafteControllerExist[index] = true;

          // get saf-te devices
          Vector safteVect = new Vector();
          SAFTEDevice[] dev = lu[i].getDevices();
          for (j = 0; j < dev.length; j++) {

            dev[j].getDeviceTypeCode();
            safteVect.addElement(dev[j]);

          }

          if (safteVect.isEmpty()) {
            safteVect.addElement(res.getString("No SAF-TE Devices"));
          }

          safteHash.put(lu[i], safteVect);
        }
        else if (lu[i].getTypeCode() == 2) {

          isRaidBoardSensorExist[index] = true;
          board[index] = lu[i];
        }
        else if (lu[i].getTypeCode() == 3) {

          isIicBusControllerExist[index] = true;
          iic[index] = lu[i];
        }

      }
      return safteHash;
    }
    else {
      return safteHash;
    }
  }

  private Hashtable getIicHash(int index) {

    Vector iicVect = new Vector();
    Hashtable iicHash = new Hashtable();

    SAFTEDevice[] dev = iic[index].getDevices();

    for (int i = 0; i < dev.length; i++) {
      iicVect.addElement(dev[i]);
    }

    if (iicVect.isEmpty()) {
      iicVect.addElement(res.getString("No IIC Bus Devices"));
    }

    iicHash.put(iic[index], iicVect);

    return iicHash;

  }

  /**
   * flag must be a single nonzero bit. Zero divides by zero. For a single bit the quotient is 0 or
   * 1; for example, status 6 with flag 4 gives 4 / 4 = 1. The status is read again on every call.
   */
  private boolean isFbDevEnabled(Device ctlr, int flag) {

    // inputSts-- bit mapping here
    int inputSts = ctlr.getFaultBusStatus();

    // isolate the flag bit
    int sts = ( (inputSts & flag) / flag);

    if (sts == 0) {
      return false;
    }
    else {
      return true;
    }
  }

} // class end
