/*
 * Plain stand-in for the RAID agent's client library: the time of an event, from
 * "yyyy/mm/dd hh:mm:ss".
 */
package com.infortrend.raidclass.event;

public class DateTime {
  int[] parts = new int[6];

  public DateTime(String text) {
    String[] f = text.trim().split("[/: ]+");
    for (int i = 0; i < parts.length; i++)
      parts[i] = Integer.parseInt(f[i]);
  }

  public int getYear() {
    return parts[0];
  }

  public int getMonth() {
    return parts[1];
  }

  public int getDay() {
    return parts[2];
  }

  public int getHour() {
    return parts[3];
  }

  public int getMinute() {
    return parts[4];
  }

  public int getSecond() {
    return parts[5];
  }
}
