/*
 * Filters one controller's RAID events by severity and by a date-time window read from the frame.
 * The kept events either become formatted table rows that the frame is told to redisplay, or are
 * appended to a caller's vector. Both updateData and putVectTo first drop cleared events and trim
 * pastEvtVect, then scan pastEvtVect before evtVect so past events come first. evtFilter picks the
 * window test from ef.monInterval. The evt and dt fields are overwritten by every scan, so no
 * result should be read from them between calls.
 */
package grem;

import com.infortrend.raidclass.event.DateTime;
import com.infortrend.raidclass.event.RaidEvent;

import grm.GrmApplet;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

public class EWEvtLog{
	
  boolean isEvtLogClosed = false;
  
  EWFrame ef;
  EWCtlr ec;
  
  Vector evtVectCurrent;
  Vector evtVectPrevious;
  /**
   * Current events; scanned after pastEvtVect, so they follow it in both the table and putVectTo's
   * output, and they are never trimmed by the 1024 cap.
   */
  Vector evtVect = new Vector();
  /**
   * Past events; the only list shortened when the cap is exceeded, always from index 0.
   */
  Vector pastEvtVect = new Vector();
  
  
  /**
   * Scratch fields reused by every loop below; they only hold the last event visited.
   */
  RaidEvent evt;
  DateTime dt;
  String date;
  String time;
  int index;
  int ctlrNo;
  // events with a lower agent event index were cleared
  int clearIndex = 0;
  
  /**
   * idx selects this log's controller number from ec.ctlrNo, so it must be a valid index into that
   * array or construction throws before jbInit runs.
   */
  public EWEvtLog(EWFrame f, EWCtlr c, int idx){
    ef = f;
    ec = c;
    index = idx;
    ctlrNo = ec.ctlrNo[index];
  
    try{
      // Any exception from jbInit is only printed, so the object is still built.
      jbInit();
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  
  private void jbInit()throws Exception{
  }
  
  /**
   * Rebuilds ef.data from scratch on each call, so rows from an earlier call never survive; the
   * stored lists are also pruned in place as a side effect.
   */
  public void updateData(){
    int catg;
    int evtCount = 0;    
    Vector filtedVect = new Vector();
    dropCleared(pastEvtVect);
    dropCleared(evtVect);
    
    // keep past and current events together within 1024 entries
    int removeLength = pastEvtVect.size() - (1024 - evtVect.size());
    // With 1000 past and 100 current events, removeLength is 1000 - (1024 - 100) = 76, so the
    // first 76 past entries go; if evtVect alone exceeds 1024, removeLength is larger than
    // pastEvtVect and the isEmpty check stops the loop once it is emptied.
    if(removeLength > 0){
      for(int i = 0; i < removeLength && !pastEvtVect.isEmpty(); i++)
        pastEvtVect.removeElementAt(0);
    }
    
    for(Enumeration e = pastEvtVect.elements(); e.hasMoreElements(); ){
      evtCount++;
      evt = (RaidEvent)e.nextElement();
      dt = evt.getDateTime();
      int y = dt.getYear();
      int mon = dt.getMonth();
      int d = dt.getDay();
      int hh = dt.getHour();
      int mm = dt.getMinute();
      int ss = dt.getSecond();
      catg = evt.getSeverity();
      if(evtFilter(y, mon, d, hh, mm, ss, catg))
        filtedVect.addElement(evt);
    }    

    for(Enumeration e = evtVect.elements(); e.hasMoreElements(); ){
      evtCount++;
      evt = (RaidEvent)e.nextElement();
      dt = evt.getDateTime();
      int mon = dt.getMonth();
      int d = dt.getDay();
      int y = dt.getYear();
      int hh = dt.getHour();
      int mm = dt.getMinute();
      int ss = dt.getSecond();
      catg = evt.getSeverity();
      if(evtFilter(y, mon, d, hh, mm, ss, catg))
        filtedVect.addElement(evt);
    }    

    // One row per kept event with seven columns: icon, date, time, controller number, event text,
    // severity and agent event index; no kept events gives a zero-row array.
    ef.data = new Object[filtedVect.size()][7];
    evtCount = 0;

    for(Enumeration e = filtedVect.elements(); e.hasMoreElements(); ){
      evt = (RaidEvent)e.nextElement();
      dt = evt.getDateTime();
      int mon = dt.getMonth();
      int d = dt.getDay();
      int y = dt.getYear();
      int hh = dt.getHour();
      int mm = dt.getMinute();
      int ss = dt.getSecond();
      catg = evt.getSeverity();
      String month;
      String day;
      String h;
      String m;
      String s;
      // Pads each field below 10 to two digits, so month 3 becomes "03"; the year is not padded.
      if(mon < 10)month = "0" + mon;
      else month = "" + mon;
      if(d < 10)day = "0" + d;
      else day = "" + d;
      if(hh < 10)h = "0" + hh;
      else h = "" + hh;
      if(mm < 10)m = "0" + mm;
      else m = "" + mm;
      if(ss < 10)s = "0" + ss;
      else s = "" + ss;

      // Date and time strings both end with four spaces.
      date = y + "/" + month + "/" + day + "    "; 
      time =  h + ":" + m + ":" + s + "    ";

      // Only severities 1, 2 and 3 get an icon; any other value leaves column 0 null.
      switch(catg){
        case 1:
          ef.data[evtCount][0] = new ImageIcon(GrmApplet.class.getResource("gif/evtInfoNewNb.gif"));
          break;
        case 2:
          ef.data[evtCount][0] = new ImageIcon(GrmApplet.class.getResource("gif/evtWarnNew1Nb.gif"));
          break;
        case 3:
          ef.data[evtCount][0] = new ImageIcon(GrmApplet.class.getResource("gif/evtStopNewNb.gif"));   
          break;
        default:
          break;
      }
      ef.data[evtCount][1] = date;
      ef.data[evtCount][2] = time;
      ef.data[evtCount][3] = Integer.toString(ctlrNo);
      ef.data[evtCount][4] = evt.toString();
      ef.data[evtCount][5] = new Integer(catg);
      // Column 6 keeps the agent event index, the value dropCleared compares with clearIndex.
      ef.data[evtCount][6] = new Integer(evt.getAgentEventIndex());
      
      evtCount++;
    }
  // Called only after every row is filled, so the frame redraws from the complete new array.
  ef.displayTable();
  return;
  }

  /**
   * Returns true when the event is at or after the start time, comparing year, month, day, hour,
   * minute and second in turn and deciding at the first field that differs; an exact match passes.
   * On the start day with start hour 8, an event at hour 7 returns false at the hour test.
   */
  private boolean frontTruncate(int yy, int mm, int dd, int h, int m, int s){
    if(yy < ef.startMonYear)
      return false;
    else if(yy > ef.startMonYear)
      return true;
    else if(mm < ef.startMonMon)
      return false;
    else if(mm > ef.startMonMon)
      return true;
    else if(dd < ef.startMonDay)
      return false;
    else if(dd > ef.startMonDay)
      return true;
    else if(h < ef.startMonHour)
      return false;
    else if(h > ef.startMonHour)
      return true;
    else if(m < ef.startMonMin)
      return false;
    else if(m > ef.startMonMin)
      return true;
    else if(s < ef.startMonSec)
      return false;
    else
      return true;
  }

  /**
   * Mirror of frontTruncate: true when the event is at or before the stop time, with an exact
   * match on the stop second passing.
   */
  private boolean backTruncate(int yy, int mm, int dd, int h, int m, int s){
    if(yy > ef.stopMonYear)
      return false;
    else if(yy < ef.stopMonYear)
      return true;
    else if(mm > ef.stopMonMon)
      return false;
    else if(mm < ef.stopMonMon)
      return true;
    else if(dd > ef.stopMonDay)
      return false;
    else if(dd < ef.stopMonDay)
      return true;
    else if(h > ef.stopMonHour)
      return false;
    else if(h < ef.stopMonHour)
      return true;
    else if(m > ef.stopMonMin)
      return false;
    else if(m < ef.stopMonMin)
      return true;
    else if(s > ef.stopMonSec)
      return false;
    else
      return true;
  }

  private boolean coreTruncate(int yy, int mm, int dd, int h, int m, int s){
    // Inclusive start-to-stop test. A year strictly between the bounds reaches the final else and
    // passes; a year equal to one bound checks only that bound for the remaining fields; a year
    // equal to both repeats the same split on month, day, hour and minute. If start is later than
    // stop, every value fails one of the two outer checks and is rejected.
    if((yy < ef.startMonYear) || (yy > ef.stopMonYear))
      return false;
    else if((yy == ef.startMonYear) && (yy < ef.stopMonYear)){
      if(mm < ef.startMonMon)
        return false;
      else if(mm > ef.startMonMon)
        return true;
      else if(dd < ef.startMonDay)
        return false;
      else if(dd > ef.startMonDay)
        return true;
      else if(h < ef.startMonHour)
        return false;
      else if(h > ef.startMonHour)
        return true;
      else if(m < ef.startMonMin)
        return false;
      else if(m > ef.startMonMin)
        return true;
      else if(s < ef.startMonSec)
        return false;
      else 
        return true;
    }
    else if((yy == ef.stopMonYear) && (yy > ef.startMonYear)){
      if(mm > ef.stopMonMon)
        return false;
      else if(mm < ef.stopMonMon)
        return true;
      else if(dd > ef.stopMonDay)
        return false;
      else if(dd < ef.stopMonDay)
        return true;
      else if(h > ef.stopMonHour)
        return false;
      else if(h < ef.stopMonHour)
        return true;
      else if(m > ef.stopMonMin)
        return false;
      else if(m < ef.stopMonMin)
        return true;
      else if(s > ef.stopMonSec)
        return false;
      else 
        return true;
    }
    else if((yy == ef.startMonYear) && (yy == ef.stopMonYear)){
      // Same year at both bounds: months outside the range fail, and a month strictly inside
      // reaches this level's final else and passes.
      if((mm < ef.startMonMon) || (mm > ef.stopMonMon))
        return false;
      else if((mm == ef.startMonMon) && (mm < ef.stopMonMon)){
        if(dd < ef.startMonDay)
          return false;
        else if(dd > ef.startMonDay)
          return true;
        else if(h < ef.startMonHour)
          return false;
        else if(h > ef.startMonHour)
          return true;
        else if(m < ef.startMonMin)
          return false;
        else if(m > ef.startMonMin)
          return true;
        else if(s < ef.startMonSec)
          return false;
        else 
          return true;
      }
      else if((mm == ef.stopMonMon) && (mm > ef.startMonMon)){
        if(dd > ef.stopMonDay)
          return false;
        else if(dd < ef.stopMonDay)
          return true;
        else if(h > ef.stopMonHour)
          return false;
        else if(h < ef.stopMonHour)
          return true;
        else if(m > ef.stopMonMin)
          return false;
        else if(m < ef.stopMonMin)
          return true;
        else if(s > ef.stopMonSec)
          return false;
        else 
          return true;
      }
      else if((mm == ef.startMonMon) && (mm == ef.stopMonMon)){
        // Same year and month at both bounds: the split moves down to the day.
        if((dd < ef.startMonDay) || (dd > ef.stopMonDay))
          return false;
        else if((dd == ef.startMonDay) && (dd < ef.stopMonDay)){
          if(h < ef.startMonHour)
            return false;
          else if(h > ef.startMonHour)
            return true;
          else if(m < ef.startMonMin)
            return false;
          else if(m > ef.startMonMin)
            return true;
          else if(s < ef.startMonSec)
            return false;
          else 
            return true;
        }
        else if((dd == ef.stopMonDay) && (dd > ef.startMonDay)){
          if(h > ef.stopMonHour)
            return false;
          else if(h < ef.stopMonHour)
            return true;
          else if(m > ef.stopMonMin)
            return false;
          else if(m < ef.stopMonMin)
            return true;
          else if(s > ef.stopMonSec)
            return false;
          else 
            return true;
        }
        else if((dd == ef.startMonDay) && (dd == ef.stopMonDay)){
          // Same day at both bounds: the split moves down to the hour.
          if((h < ef.startMonHour) || (h > ef.stopMonHour))
            return false;
          else if((h == ef.startMonHour) && (h < ef.stopMonHour)){
            if(m < ef.startMonMin)
              return false;
            else if(m > ef.startMonMin)
              return true;
            else if(s < ef.startMonSec)
              return false;
            else 
              return true;
          }
          else if((h == ef.stopMonHour) && (h > ef.startMonHour)){
            if(m > ef.stopMonMin)
              return false;
            else if(m < ef.stopMonMin)
              return true;
            else if(s > ef.stopMonSec)
              return false;
            else 
              return true;
          }
          else if((h == ef.startMonHour) && (h == ef.stopMonHour)){
            // Same hour at both bounds: only minutes and seconds remain to decide.
            if((m < ef.startMonMin) || (m > ef.stopMonMin))
              return false;
            else if((m == ef.startMonMin) && (m < ef.stopMonMin)){
              if(s < ef.startMonSec)
                return false;
              else 
                return true;
            }
            else if((m == ef.stopMonMin) && (m > ef.startMonMin)){
              if(s > ef.stopMonSec)
                return false;
              else 
                return true;
            }
            else if((m == ef.startMonMin) && (m == ef.stopMonMin)){
              // Both second bounds are inclusive, so with start and stop second both 30 only
              // second 30 passes.
              if((s < ef.startMonSec) || (s > ef.stopMonSec))
                return false;
              else 
                return true;
            }
            else 
              return true;
          }
          else 
            return true;
        }
        else 
          return true;
      }
      else
        return true;
    }
    else 
      return true;
  }

  /**
   * A category of 0 accepts any severity; otherwise the severity must match exactly. monInterval 0
   * applies no time limit, 1 the start only, 2 the stop only, 3 both; any other value rejects
   * every event.
   */
  private boolean evtFilter(int yy, int mm, int dd, int h, int m, int s, int catg){
    if((ef.evtCategory != 0) && (ef.evtCategory != catg)){
      return false;
    }
    switch(ef.monInterval){
      case 0:
        return true;
      case 1:
        return frontTruncate(yy, mm, dd, h, m, s);
      case 2:
        return backTruncate(yy, mm, dd, h, m, s);
      case 3:
        return coreTruncate(yy, mm, dd, h, m, s);
      default:
        return false;
    }
  }

  /**
   * Uses the same pruning and filter as updateData but appends the matching RaidEvent objects
   * unformatted to the caller's vector, which must not be null; existing entries in it are kept,
   * and the stored lists are pruned in place.
   */
  void putVectTo(Vector vect){
    int evtCount = 0;   
    dropCleared(pastEvtVect);
    dropCleared(evtVect);
    
    int removeLength = pastEvtVect.size() - (1024 - evtVect.size());
    if(removeLength > 0){
      for(int i = 0; i < removeLength && !pastEvtVect.isEmpty(); i++)
        pastEvtVect.removeElementAt(0);
    }
    
    for(Enumeration e = pastEvtVect.elements(); e.hasMoreElements(); ){
      evt = (RaidEvent)e.nextElement();
      dt = evt.getDateTime();
      int y = dt.getYear();
      int mon = dt.getMonth();
      int d = dt.getDay();
      int hh = dt.getHour();
      int mm = dt.getMinute();
      int ss = dt.getSecond();
      int catg = evt.getSeverity();
      if(evtFilter(y, mon, d, hh, mm, ss, catg))
        vect.add(evt);
    }    

    for(Enumeration e = evtVect.elements(); e.hasMoreElements(); ){
      evt = (RaidEvent)e.nextElement();
      dt = evt.getDateTime();
      int mon = dt.getMonth();
      int d = dt.getDay();
      int y = dt.getYear();
      int hh = dt.getHour();
      int mm = dt.getMinute();
      int ss = dt.getSecond();
      int catg = evt.getSeverity();
      if(evtFilter(y, mon, d, hh, mm, ss, catg))
        vect.add(evt);
    }    
  }
  


  /**
   * Walks backward so removing index i never shifts an element not yet visited; a forward loop
   * would skip the element after each removal. At clearIndex's initial 0, only events with a
   * negative agent index are removed.
   */
  private void dropCleared(Vector vect){
    for(int i = vect.size() - 1; i >= 0; i--)
      if(((RaidEvent)vect.elementAt(i)).getAgentEventIndex() < clearIndex)
        vect.removeElementAt(i);
  }
}
