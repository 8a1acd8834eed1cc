/*
 * Plain stand-in for the RAID agent's client library: a channel of a controller, from a
 * "chl|<id>|<type>|<mode>|<items>" record; mode 0 lists drives, other modes channel IDs.
 */
package com.infortrend.raidclass;

import java.util.Vector;

public class Channel {
  String[] record;
  /** the channel's place among its controller's channels */
  int number;

  Channel(String[] record, int number) {
    this.record = record;
    this.number = number;
  }

  public int getChannelType() {
    return Integer.parseInt(record[2]);
  }

  public int getMode() {
    return Integer.parseInt(record[3]);
  }

  public Vector getScsiDiskList() {
    return AgentFile.items(record[4]);
  }

  /** The IDs of the primary controller; the file gives the secondary none. */
  public Vector getAllIdString(boolean primary) {
    return primary ? AgentFile.items(record[4]) : new Vector();
  }

  public String toString() {
    return "Channel " + number;
  }
}
