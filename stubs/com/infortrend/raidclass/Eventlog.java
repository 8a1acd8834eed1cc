/*
 * Plain stand-in for the RAID agent's client library: a controller's event log, opened at
 * the events present then; readEvent() waits for new event records in the agent file.
 */
package com.infortrend.raidclass;

import com.infortrend.raidclass.event.RaidEvent;

import java.util.Vector;

public class Eventlog {
  Device ctlr;
  /** the events present when the log was opened */
  int opened;
  /** the events present at the last readEvent() */
  int returned;

  Eventlog(Device ctlr, int opened) {
    this.ctlr = ctlr;
    this.opened = opened;
    returned = opened;
  }

  /**
   * Waits, reading the file about once a second, until the controller has events past those
   * already returned; then returns every event since the log was opened. Interrupted, it
   * returns an empty Vector.
   */
  public Vector readEvent() {
    Vector events = new Vector();
    try {
      while (true) {
        Vector<String[]> r = ctlr.records("event");
        if (r.size() > returned) {
          returned = r.size();
          for (int i = opened; i < returned; i++)
            events.add(new RaidEvent(r.get(i), i));
          return events;
        }
        Thread.sleep(1000);
      }
    }
    catch (InterruptedException e) {
      return events;
    }
  }
}
