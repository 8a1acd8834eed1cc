/*
 * Plain stand-in for the RAID agent's client library: a way to reach a controller
 * (Ethernet, RS-232, ...) through its agent.
 */
package com.infortrend.raidclass.method;

public class Method {
  String name;
  String ip;

  public Method(String name, String ip) {
    this.name = name;
    this.ip = ip;
  }

  /** The agent's IP address. */
  public String getIp() {
    return ip;
  }

  public String toString() {
    return name;
  }
}
