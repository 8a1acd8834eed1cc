/*
 * Plain stand-in for the RAID agent's client library: an enclosure unit of a controller,
 * from a "saf|<id>|<type code>|<name>|<devices>" record (1 SAF-TE, 2 board sensor, 3 IIC bus).
 */
package com.infortrend.raidclass;

import java.util.Vector;

public class SAFTELogicalUnit {
  String[] record;

  SAFTELogicalUnit(String[] record) {
    this.record = record;
  }

  public int getTypeCode() {
    return Integer.parseInt(record[2]);
  }

  public SAFTEDevice[] getDevices() {
    Vector<String> names = AgentFile.items(record[4]);
    SAFTEDevice[] dev = new SAFTEDevice[names.size()];
    for (int i = 0; i < dev.length; i++)
      dev[i] = new SAFTEDevice(names.get(i), getTypeCode());
    return dev;
  }

  public String toString() {
    return record[3];
  }
}
