/*
 * Plain stand-in for the RAID agent's client library (com.infortrend.raidclass): the agent
 * and the controllers it commands are not rebuilt; the library serves a plain-text agent
 * file instead, named by the system property "raidagent" (default stubs/raidagent.txt) and
 * read again on each call that asks the agent. One record a line, fields split by '|',
 * '#' starts a comment; an "agent|<ip>|<port>|<version>" line owns the records below it.
 */
package com.infortrend.raidclass;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

class AgentFile {
  /** The records of one kind of the agent at ip:port (of the controller id, unless null). */
  static Vector<String[]> records(String ip, int port, String kind, String id) {
    Vector<String[]> found = new Vector<String[]>();
    boolean mine = false;
    String name = System.getProperty("raidagent", "stubs/raidagent.txt");
    try (BufferedReader in = new BufferedReader(new FileReader(name))) {
      for (String line; (line = in.readLine()) != null; ) {
        if (line.indexOf('#') >= 0)
          line = line.substring(0, line.indexOf('#'));
        String[] f = line.trim().split("\\s*\\|\\s*", -1);
        if (f[0].equals("agent"))
          mine = f.length > 2 && f[1].equals(ip) && f[2].equals(String.valueOf(port));
        if (mine && f[0].equals(kind) && (id == null || f[1].equals(id)))
          found.add(f);
      }
    }
    catch (IOException e) {
      System.err.println("raidagent: " + e);
    }
    return found;
  }

  /** The items of a comma-separated field. */
  static Vector<String> items(String field) {
    Vector<String> items = new Vector<String>();
    for (String item : field.split(","))
      if (!item.trim().isEmpty())
        items.add(item.trim());
    return items;
  }
}
