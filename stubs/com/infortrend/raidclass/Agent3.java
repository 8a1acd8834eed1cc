/*
 * Plain stand-in for the RAID agent's client library: an agent of protocol 3, served from
 * the agent file (see AgentFile).
 */
package com.infortrend.raidclass;

import java.util.Vector;

public class Agent3 {
  /** connect() answers this when the file has no agent at the address */
  static final int NO_AGENT = 3;

  String ip;
  int port;

  public Agent3(String ip, int port, String myIp) {
    this.ip = ip;
    this.port = port;
  }

  /** The file needs no logon: nothing to send. */
  public void enableSendMyIpWhenLogon(boolean enable) {
  }

  public int connect() {
    return agentRecord() == null ? NO_AGENT : 0;
  }

  public int disconnect() {
    return 0;
  }

  String[] agentRecord() {
    Vector<String[]> agent = AgentFile.records(ip, port, "agent", null);
    return agent.isEmpty() ? null : agent.firstElement();
  }

  /** The agent's controllers, as Device objects. */
  public Vector getAllComm() {
    Vector<Device> ctlrs = new Vector<Device>();
    for (String[] f : AgentFile.records(ip, port, "ctlr", null))
      ctlrs.add(new Device(this, f));
    return ctlrs;
  }
}
