/*
 * Plain stand-in for the RAID agent's client library: an event of a controller, from an
 * "event|<id>|<yyyy/mm/dd hh:mm:ss>|<severity>|<description>" record.
 */
package com.infortrend.raidclass.event;

public class RaidEvent {
  String[] record;
  /** the agent event index: the event's place among its controller's events */
  int index;

  public RaidEvent(String[] record, int index) {
    this.record = record;
    this.index = index;
  }

  public DateTime getDateTime() {
    return new DateTime(record[2]);
  }

  /** 1 information, 2 warning, 3 critical */
  public int getSeverity() {
    return Integer.parseInt(record[3]);
  }

  public int getAgentEventIndex() {
    return index;
  }

  /** Item 1, the one asked for, is the ID of the controller that logged the event. */
  public Object getDeviceInfo(int item) {
    return Integer.valueOf(record[1]);
  }

  public String toString() {
    return record[4];
  }
}
