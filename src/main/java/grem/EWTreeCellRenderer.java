package grem;

import com.infortrend.raidclass.Device;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * Draws the controller tree: a controller with events not yet seen in red, each logical
 * drive with a square of the colour its controller gave it, and each fault bus device with
 * whether it is OK.
 */
class EWTreeCellRenderer extends DefaultTreeCellRenderer {

    // the colours named in EWCtlr.color, in that order
    static final Color[] colors = { Color.yellow, Color.cyan, new Color(144, 238, 144),
            Color.blue, Color.orange, new Color(128, 0, 128), Color.green, Color.magenta };

    ResourceBundle res = EvtWatch.messages;

    EWTreeCellRenderer(EWFrame f) {
        this.frame = f;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        Object obj = node.getUserObject();
        TreeNode parent = node.getParent();

        // the controller of a node is its Device ancestor
        Device ctlr = null;
        for (TreeNode n = node; n != null && ctlr == null; n = n.getParent())
            if (((DefaultMutableTreeNode) n).getUserObject() instanceof Device)
                ctlr = (Device) ((DefaultMutableTreeNode) n).getUserObject();
        if (ctlr == null || frame.eh == null)
            return this;
        int serlNo = ctlr.getMyId();

        if (obj == ctlr) {
            if (frame.eh.hasNewEvent(serlNo))
                setForeground(Color.red);
        } else if (parent.toString().equals(res.getString("Logical_Drive"))) {
            Hashtable colorHash = frame.eh.getCtlrLdColorHash(serlNo);
            if (colorHash != null && colorHash.get(obj) != null)
                setIcon(square(colors[Arrays.asList(EWCtlr.color).indexOf(colorHash.get(obj))]));
        } else if (parent.toString().equals("Fault Bus")) {
            boolean ok = frame.eh.isFbDevOk(serlNo, faultFlag(obj.toString()));
            setText(obj + ": " + res.getString(ok ? "OK1" : "Failed"));
            setForeground(ok ? new Color(0, 128, 0) : Color.red);
        }
        return this;
    }

    // the fault bus status bit of a device named as in EWCtlr.buildStatusTree
    private int faultFlag(String name) {
        if (name.equals(res.getString("Power Supply ")))
            return 1;
        if (name.equals(res.getString("Fan ")))
            return 2;
        if (name.equals(res.getString("Temperature ")))
            return 4;
        return 8;
    }

    private static ImageIcon square(Color c) {
        BufferedImage img = new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 12, 12);
        return new ImageIcon(img);
    }

    private final EWFrame frame;
}
