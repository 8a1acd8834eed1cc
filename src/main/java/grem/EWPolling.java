/*
 * Polls one controller's event log on its own thread: it fetches past events once, then keeps
 * reading new events and routing them to the main frame's views. Its state lives at position index
 * in the shared EWCtlr arrays and in frame fields such as displayCtlrNo and the selection, which
 * this thread reads and updates. The thread starts only if the controller reports a host
 * connection at construction, and stop() ends it and waits for it.
 */
package grem;

public class EWPolling implements Runnable {
    EWCtlr ec;
    Thread ewpThread = null;
    /**
     * Declared volatile so the polling thread sees the write made by stop() and leaves its loop.
     */
    volatile boolean alive = true;
    int index;
    EWPolling(EWCtlr controller, int ctlrIndex) {
        try {
            ec = controller;
            index = ctlrIndex;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        if (ec.isHostConnect()) {
            ec.log[index] = ec.ctlr[index].getEventlog();

            // start this polling
            start();
        }
    }

    public void start() {
        try {
            if (ewpThread == null) {
                ewpThread = new Thread(this);
                ewpThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void run() {
        getPastEvent();
        // get new event
        try {
            while (alive) {
                updateEvt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateEvt() {
        ec.evtLog[index].evtVect = ec.log[index].readEvent();
        if (!ec.evtLog[index].evtVect.isEmpty()) {
            // When displayCtlrNo is -1, new events mark this controller unless it is selected, and
            // they refresh the combined list if it is in the selection.
            if (ec.eh.ef.displayCtlrNo == -1) {
                if (!ec.eh.ef.isCtlrSelected(ec.ctlrNo[index])) {
                    ec.hasNewEvent[index] = true;
                }
                int length = ec.eh.ef.selLength;
                int[] vect = ec.eh.ef.selVect;
                for (int i = 0; i < length; i++) {
                    if (vect[i] == ec.ctlrNo[index]) {
                        ec.eh.multiCtlrEvtList(vect, length);
                        break;
                    }
                }
            } else if (ec.ctlrNo[index] != ec.eh.ef.displayCtlrNo) {
                int length = ec.eh.ef.selLength;
                int[] vect = ec.eh.ef.selVect;
                for (int i = 0; i < length; i++) {
                    if (vect[i] == ec.ctlrNo[index]) {
                        ec.eh.multiCtlrEvtList(vect, length);
                        break;
                    }
                }
                ec.hasNewEvent[index] = true;
            } else {
                // This controller is the one on display, so its own log view is refreshed
                // directly.
                System.out.
                        println("single select Controller_" + ec.ctlrNo[index] +
                                " event update!");
                ec.evtLog[index].updateData();
            }
            ec.eh.ef.ctlrTree.repaint();
        }
    }

    public void stop() {
        alive = false;
        // After the interrupt, stop() checks every 100 ms until the thread has finished, and
        // clearing the field then lets start() create a fresh thread.
        ewpThread.interrupt();
        while (ewpThread.isAlive()) {
            try {
                Thread.sleep(100L);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        ewpThread = null;
    }

    private void getPastEvent() {
        int firstIndex;
        int dataSize;
        int firstIndexOut[] = new int[1];
        int splitSize = 20;

        int lastIndex = ec.ctlr[index].getFirstOldAgentEventIndex();
        int rc = ec.ctlr[index].getFirstEventIndex(firstIndexOut);
        if (rc == 0) { // success
            firstIndex = firstIndexOut[0];
            // Fetches the events from firstIndex up to lastIndex in chunks of at most 20; 5 to 47
            // gives chunk sizes 20, 20 and 2, and when the two indexes are equal the do-while
            // still calls getEvent once with size 0.
            do {
                dataSize = lastIndex - firstIndex;
                dataSize = (dataSize >= splitSize) ? splitSize : dataSize;
                rc = ec.ctlr[index].
                     getEvent(firstIndex, dataSize, ec.evtLog[index].pastEvtVect);
                firstIndex += dataSize;
            } while (lastIndex > firstIndex);
            // The log view is refreshed once, after all chunks have been added to pastEvtVect.
            ec.evtLog[index].updateData();
        }
    }
}
