/*
 * Plain stand-in for the RAID agent's client library: an agent reached by the newer client,
 * which tells the agent's protocol version; served from the agent file (see AgentFile).
 */
package com.infortrend.raidclass;

public class Agent4 extends Agent3 {
  /** the connection type asked for: 2 is SSL */
  int connectType;

  public Agent4(String ip, int port, boolean useSSL) {
    this(ip, port, useSSL ? 2 : 1);
  }

  public Agent4(String ip, int port, int connectType) {
    super(ip, port, null);
    this.connectType = connectType;
  }

  /** The major protocol version of the agent record. */
  public int getpversionmajor() {
    return Integer.parseInt(agentRecord()[3]);
  }

  public int getconnecttype() {
    return connectType;
  }
}
