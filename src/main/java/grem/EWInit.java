/*
 * Runs once when constructed: it has the given frame's event handler add its controller
 * connections and prints the stack trace of any failure.
 */
package grem;

public class EWInit {
    EWFrame ef;

    public EWInit(EWFrame f) {
        try {
            ef = f;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {

        // add connection to all controllers
        ef.eh.addConnection();

    }
}
