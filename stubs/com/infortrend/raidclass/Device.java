/*
 * Plain stand-in for the RAID agent's client library: a RAID controller of an agent,
 * served from the "ctlr" record with its id and the records of that id (see AgentFile).
 */
package com.infortrend.raidclass;

import com.infortrend.raidclass.event.RaidEvent;
import com.infortrend.raidclass.method.Method;

import java.util.Vector;

public class Device {
  Agent3 agent;
  String id;
  String name;
  Vector<String> methods;
  /** the number of events present when the event log was opened */
  int oldIndex;
  int peripheralStatus;

  Device(Agent3 agent, String[] record) {
    this.agent = agent;
    id = record[1];
    name = record[2];
    methods = AgentFile.items(record[3]);
  }

  Vector<String[]> records(String kind) {
    return AgentFile.records(agent.ip, agent.port, kind, id);
  }

  /** Every controller the file lists is a RAID controller. */
  public int getControllerClass() {
    return 1;
  }

  public Method[] getMethod() {
    Method[] m = new Method[methods.size()];
    for (int i = 0; i < m.length; i++)
      m[i] = new Method(methods.get(i), agent.ip);
    return m;
  }

  public int getControllerCfg(Method method) {
    return 0;
  }

  // the file gives a controller its name only, read with its record
  public void getSetLogo() {
  }

  public void getSetModel() {
  }

  public void getSetVender() {
  }

  public void getSetName() {
  }

  public void getSetFwVersion() {
  }

  public int readOnlyLock(Method method) {
    return 0;
  }

  /** Refused while the agent is gone from the file, as when the connection is lost. */
  public int readOnlyUnlock() {
    return agent.agentRecord() == null ? Agent3.NO_AGENT : 0;
  }

  public int getMyId() {
    return Integer.parseInt(id);
  }

  public String toString() {
    return name + " (ID: " + id + ")";
  }

  /** Opens the event log at the events present now. */
  public Eventlog getEventlog() {
    oldIndex = records("event").size();
    return new Eventlog(this, oldIndex);
  }

  public int getFirstOldAgentEventIndex() {
    return oldIndex;
  }

  public int getFirstEventIndex(int[] first) {
    first[0] = 0;
    return 0;
  }

  /** Adds the events numbered first to first + count - 1 to events. */
  public int getEvent(int first, int count, Vector events) {
    Vector<String[]> r = records("event");
    for (int i = first; i < first + count && i < r.size(); i++)
      events.add(new RaidEvent(r.get(i), i));
    return 0;
  }

  public Vector getLogicalDriveList() {
    return texts("ld");
  }

  public Vector getLogicalVolumeList() {
    return texts("lv");
  }

  private Vector<String> texts(String kind) {
    Vector<String> texts = new Vector<String>();
    for (String[] f : records(kind))
      texts.add(f[2]);
    return texts;
  }

  public Vector getScsiChannelList() {
    Vector<Channel> channels = new Vector<Channel>();
    for (String[] f : records("chl"))
      channels.add(new Channel(f, channels.size()));
    return channels;
  }

  public SAFTELogicalUnit[] getSafteLogicalUnit() {
    Vector<String[]> r = records("saf");
    SAFTELogicalUnit[] lu = new SAFTELogicalUnit[r.size()];
    for (int i = 0; i < lu.length; i++)
      lu[i] = new SAFTELogicalUnit(r.get(i));
    return lu;
  }

  /** The enabled fault bus devices, a bit each: 1 power, 2 fan, 4 temperature, 8 UPS. */
  public int getFaultBusStatus() {
    return faultBits(2);
  }

  public void refreshSafteDeviceStatus() {
    peripheralStatus = faultBits(3);
  }

  /** The failed fault bus devices, as read by the last refreshSafteDeviceStatus(). */
  public int getPeripheralDeviceStatus() {
    return peripheralStatus;
  }

  private int faultBits(int field) {
    Vector<String[]> r = records("fault");
    return r.isEmpty() ? 0 : Integer.parseInt(r.firstElement()[field]);
  }
}
