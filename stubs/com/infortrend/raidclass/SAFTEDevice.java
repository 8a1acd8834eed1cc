/*
 * Plain stand-in for the RAID agent's client library: a device of an enclosure unit,
 * named by its unit's record.
 */
package com.infortrend.raidclass;

public class SAFTEDevice {
  String name;
  /** the type code of the unit the device belongs to */
  int typeCode;

  SAFTEDevice(String name, int typeCode) {
    this.name = name;
    this.typeCode = typeCode;
  }

  public int getDeviceTypeCode() {
    return typeCode;
  }

  public String toString() {
    return name;
  }
}
