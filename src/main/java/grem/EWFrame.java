/*
 * Builds and runs the main event-watching window, with a tree of hosts, controllers and connection
 * methods on the left and a sortable event table with category and date-range filters on the
 * right. The constructor runs jbInit, which creates the EWHost helper before the tree so that
 * every listener can call it. Tree selections, filter combo boxes and menu items update shared
 * fields such as selNode, selVect, selLength, displayCtlrNo, evtCategory, monInterval and the
 * start and stop date parts. They then ask EWHost to redisplay one controller's log or a merged
 * list. displayTable rebuilds the table view from an EWEvtTableModel wrapped in an EWTableSorter.
 */
package grem;

import com.infortrend.raidclass.Device;
import com.infortrend.raidclass.method.Method;

import grm.GrmApplet;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The frame passes itself to EWHost, EWTreeCellRenderer, EWEvtTableModel and EWTableSorter, so the
 * package-private filter and selection fields below can be reached from those classes through that
 * reference.
 */
public class EWFrame extends JFrame {

    /**
     * Window title text. initOem, initrwOem and jbInit each assign it. After jbInit it holds the
     * "Event Monitor" resource text, or that literal when the resource reads "null", "error!" or
     * is empty.
     */
    public static String oemname = null;
    
    /**
     * When null, menuItemCtlr keeps its default resource caption. Otherwise the value is used as a
     * resource key, and the raw value is the fallback when the lookup gives "error!". This class
     * never assigns it.
     */
    public static String rw_oemname = null;
    public static String incname = null;

    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Shared message bundle. Throughout this class a lookup result of "error!" or "null" is
     * treated as a missing entry.
     */
    ResourceBundle res = EvtWatch.messages;

    EWInit ei;

    /**
     * Connection and log manager. It is created in jbInit before the tree so listeners can use it,
     * and windowExit sets it to null after dropping all connections.
     */
    EWHost eh;

    /**
     * At most one management applet is kept. menuItemCtlr_actionPerformed calls GrmApplet.myExit
     * and drops this reference before creating a new one.
     */
    GrmApplet ga;

    DefaultMutableTreeNode root;

    DefaultTreeModel treeModel;

    DefaultTreeSelectionModel treeSelectionModel;

    EWTreeCellRenderer ewTreeCellRenderer;

    Method conMethod;

    MouseAdapter ma2;

    KeyAdapter ka1;

    /**
     * Last node picked as a single selection. It starts as a bare Object so the toString tests in
     * the handlers have something to compare before any tree click.
     */
    Object selNode = new Object();

    Hashtable ctlrHash = new Hashtable();

    JSplitPane jSplitPane1 = new JSplitPane();

    JTree ctlrTree;

    JPanel jPanel1 = new JPanel();

    BorderLayout borderLayout2 = new BorderLayout();

    JPanel jPanel2 = new JPanel();

    JPanel jPanel12 = new JPanel();

    JTextArea jTextArea1 = new JTextArea();

    JScrollPane jScrollPane2 = new JScrollPane();

    JPanel jPanel3 = new JPanel();

    BorderLayout borderLayout3 = new BorderLayout();

    JLabel statusBar1 = new JLabel();

    JComboBox categorySelectBox = new JComboBox();

    JMenuItem menuItemOpen = new JMenuItem();

    JMenuItem menuItemClose = new JMenuItem();

    JMenu jMenu1 = new JMenu();

    JMenu jMenu2 = new JMenu();

    JMenuBar jMenuBar1 = new JMenuBar();

    JMenuItem menuItemAbout = new JMenuItem();

    JMenuItem menuItemExit = new JMenuItem();

    JPanel jPanel4 = new JPanel();

    JPanel jPanel5 = new JPanel();

    JLabel jLabel1 = new JLabel();

    JComboBox stopYearSelectBox = new JComboBox();

    JPanel jPanel6 = new JPanel();

    JLabel jLabel2 = new JLabel();

    JComboBox startYearSelectBox = new JComboBox();

    JComboBox startMonthSelectBox = new JComboBox();

    JComboBox startDaySelectBox = new JComboBox();

    JComboBox stopMonthSelectBox = new JComboBox();

    JComboBox stopDaySelectBox = new JComboBox();

    JLabel jLabel5 = new JLabel();

    JLabel jLabel6 = new JLabel();

    boolean multiViewEnable = false;

    /**
     * Paths from the most recent selection event. When exactly one path is selected, selPaths[0]
     * is kept as displayCtlrPath.
     */
    TreePath selPaths[];

    TreePath displayCtlrPath;

    /**
     * Controller whose log is shown. It is set to -1 whenever a merged multi-controller list is
     * requested, and the tree listener compares it with a newly selected controller to skip a
     * redundant redisplay.
     */
    int displayCtlrNo;

    /**
     * evtCategory is the category box index (0 All, 1 Information, 2 Warning, 3 Critical).
     * monInterval is the interval box index (0 All, 1 From, 2 Until, 3 Interval). Both follow the
     * order in which the init methods add the items.
     */
    int evtCategory = 0, monInterval = 0;

    /**
     * Start of the date range. startMonYear is derived from the year box index as curYear - index
     * + 1, month and day are index + 1, and hour, minute and second equal their box index.
     */
    int curYear, startMonYear, startMonMon, startMonDay, startMonHour,
            startMonMin, startMonSec;

    /**
     * End of the date range, filled by the stop box handlers in the same way as the start fields.
     */
    int stopMonYear, stopMonMon, stopMonDay, stopMonHour, stopMonMin,
            stopMonSec;

    JComboBox stopHourSelectBox = new JComboBox();

    JComboBox stopMinSelectBox = new JComboBox();

    JComboBox stopSecSelectBox = new JComboBox();

    JComboBox startHourSelectBox = new JComboBox();

    JComboBox startMinSelectBox = new JComboBox();

    JComboBox startSecSelectBox = new JComboBox();

    JMenuItem menuItemCtlr = new JMenuItem();

    JPanel jPanel7 = new JPanel();

    JScrollPane jScrollPane1 = new JScrollPane();

    BorderLayout borderLayout4 = new BorderLayout();

    FlowLayout flowLayout1 = new FlowLayout();

    JComboBox intervalSelectBox = new JComboBox();

    /**
     * Serial IDs of the controller nodes in a multiple selection. The array is sized to the number
     * of selected paths, so only the first selLength slots hold IDs.
     */
    int selVect[];

    /**
     * Number of valid IDs in selVect. A value above 1 makes every filter handler request a merged
     * list instead of a single controller log.
     */
    int selLength;

    /**
     * Column headers, also used as column identifiers in displayTable, so the table model must
     * report the same names.
     */
    final String names[] = { res.getString("Category"), res.getString("Date"),
            res.getString("Time"), res.getString("ID3"),
            res.getString("Description") };

    /**
     * Preferred widths in pixels, matched to names by index. Both arrays must keep the same length
     * of five.
     */
    final int tableWidth[] = { 60, 100, 80, 80, 345 };

    /**
     * Rows handed to EWLogTxt by menuItemSave_actionPerformed. This class never assigns it.
     */
    Object data[][];

    TableModel dataModel;

    EWTableSorter sorter;

    JTable tableView;

    Component component1;

    TitledBorder titledBorder1;

    TitledBorder titledBorder2;

    TitledBorder titledBorder3;

    JPanel jPanel8 = new JPanel();

    JPanel jPanel9 = new JPanel();

    BorderLayout borderLayout5 = new BorderLayout();

    FlowLayout flowLayout3 = new FlowLayout();

    FlowLayout flowLayout4 = new FlowLayout();

    FlowLayout flowLayout2 = new FlowLayout();

    JPanel jPanel10 = new JPanel();

    JPanel jPanel11 = new JPanel();

    BorderLayout borderLayout6 = new BorderLayout();

    FlowLayout flowLayout5 = new FlowLayout();

    FlowLayout flowLayout6 = new FlowLayout();

    JMenuItem menuItemHelp = new JMenuItem();

    /**
     * Help window, disposed in windowExit.
     */
    EWHelp2 ewHelp2;

    JMenu menuSave = new JMenu();

    JMenuItem menuItemSaveTxt = new JMenuItem();

    JMenuItem menuItemSaveXml = new JMenuItem();

    /**
     * Right-click menu over the event table, shown by generatehint_mouseClicked.
     */
    JPopupMenu pmnuEvt = new JPopupMenu();

    JMenuItem jmnuitmClearEvt = new JMenuItem();

    /**
     * Construct the frame
     */
    public EWFrame() {
        // Enabling window events lets processWindowEvent see the closing event and shut the
        // application down.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // Failures during layout are only printed, so the frame may appear partly built.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Component initialization
     * 
     * @throws Exception
     *             the exception
     */
    private void jbInit() throws Exception {
        // initOem and initrwOem both write oemname, and the resource check further down assigns it
        // once more before the title is set.
        initOem();
        initrwOem();
        // eh is created before any tree or filter code because the selection listeners and the
        // date box handlers call into it.
        eh = new EWHost(this);

        component1 = Box.createHorizontalStrut(8);
        titledBorder1 = new TitledBorder("");
        titledBorder2 = new TitledBorder("");
        titledBorder3 = new TitledBorder("");

        setIconImage(new ImageIcon(GrmApplet.class.getResource("gif/about-S.GIF"))
                .getImage());

        Calendar currentTime = new GregorianCalendar();
        // curYear anchors the five-item year lists. It must be read before
        // initStartMonTimeSelectBox and initStopMonTimeSelectBox run.
        curYear = currentTime.get(Calendar.YEAR);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        getContentPane().setLayout(borderLayout1);
        this.setJMenuBar(jMenuBar1);
        addWindowListener(new EWFrame_this_windowAdapter(this));

        // The resource text becomes the title unless it reads "null", "error!" or is empty, in
        // which case the literal fallback is used.
        if (res.getString("Event Monitor").compareTo("null") == 0
                || res.getString("Event Monitor").compareTo("error!") == 0
                || res.getString("Event Monitor").compareTo("") == 0) {
            oemname = "Event Monitor";

        } else {
            oemname = res.getString("Event Monitor");

        }
        setTitle(oemname);

        jPanel1.setLayout(borderLayout2);
        jTextArea1.setText("jTextArea1");

        jPanel3.setLayout(borderLayout3);
        statusBar1.setBackground(new Color(128, 104, 88));
        statusBar1.setFont(new Font("Dialog", Font.BOLD, 12));
        statusBar1.setForeground(Color.blue);
        statusBar1.setMaximumSize(new Dimension(557, 17));
        statusBar1.setPreferredSize(new Dimension(141, 17));
        statusBar1.setHorizontalAlignment(SwingConstants.CENTER);
        statusBar1.setText(res.getString("Status_Bar"));

        menuItemOpen.setToolTipText(res.getString("Connect to new host."));
        menuItemOpen.setText(res.getString("Open"));
        menuItemOpen.setMnemonic('O');
        menuItemOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuItemOpen_actionPerformed(e);
            }
        });

        menuItemClose.setText(res.getString("Close"));
        menuItemClose.setMnemonic('l');
        menuItemClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuItemClose_actionPerformed(e);
            }
        });

        jMenu1.setText(res.getString("Connect1"));
        jMenu1.setMargin(new Insets(2, 2, 2, 15));
        jMenu1.setMnemonic('C');

        jMenu2.setText(res.getString("About1"));
        jMenu2.setMargin(new Insets(2, 2, 2, 15));
        jMenu2.setMnemonic('A');

        menuItemAbout.setText(res.getString("About"));
        menuItemAbout.setMnemonic('b');
        menuItemAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuItemAbout_actionPerformed(e);
            }
        });

        menuItemExit.setText(res.getString("Exit"));
        menuItemExit.setMnemonic('x');
        menuItemExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuItemExit_actionPerformed(e);
            }
        });

        jScrollPane2.setMinimumSize(new Dimension(200, 100));
        // The tree pane takes a quarter of the screen width plus 40 pixels, which pairs with the
        // three-quarters minus 40 width given to the table panel further down, so the two add up
        // to the screen width.
        jScrollPane2.setPreferredSize(new Dimension(screenSize.width / 4 + 40,
                screenSize.height));

        categorySelectBox.setMinimumSize(new Dimension(120, 24));
        categorySelectBox.setPreferredSize(new Dimension(120, 24));
        categorySelectBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                categorySelectBox_actionPerformed(e);
            }
        });

        jLabel1.setFont(new Font("Dialog", Font.BOLD, 14));
        jLabel1.setForeground(Color.blue);
        jLabel1.setMaximumSize(new Dimension(1000, 1000));
        jLabel1.setMinimumSize(new Dimension(24, 17));
        jLabel1.setPreferredSize(new Dimension(30, 27));
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText(res.getString("To"));

        jPanel5.setLayout(borderLayout6);
        jPanel3.setPreferredSize(new Dimension(660, 823));

        stopYearSelectBox.setPreferredSize(new Dimension(75, 24));
        stopYearSelectBox.setToolTipText(res.getString("year"));
        stopYearSelectBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopYearSelectBox_actionPerformed(e);
            }
        });

        jLabel2.setFont(new Font("Dialog", Font.BOLD, 14));
        jLabel2.setForeground(Color.blue);
        jLabel2.setMaximumSize(new Dimension(1000, 1000));
        jLabel2.setMinimumSize(new Dimension(45, 27));
        jLabel2.setPreferredSize(new Dimension(70, 30));
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText(res.getString("From"));

        jPanel6.setLayout(borderLayout5);
        startYearSelectBox.setPreferredSize(new Dimension(75, 24));
        startYearSelectBox.setToolTipText(res.getString("year"));
        startYearSelectBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startYearSelectBox_actionPerformed(e);
            }
        });

        startMonthSelectBox.setPreferredSize(new Dimension(50, 24));
        startMonthSelectBox.setToolTipText(res.getString("month"));
        startMonthSelectBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startMonthSelectBox_actionPerformed(e);
            }
        });

        startDaySelectBox.setPreferredSize(new Dimension(50, 24));
        startDaySelectBox.setToolTipText(res.getString("day"));
        startDaySelectBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startDaySelectBox_actionPerformed(e);
            }
        });

        // The date boxes start disabled because the interval box starts at index 0, All.
        // intervalSelectBox_actionPerformed enables them per mode.
        startYearSelectBox.setEnabled(false);
        startYearSelectBox.setMinimumSize(new Dimension(70, 24));
        startMonthSelectBox.setEnabled(false);
        startMonthSelectBox.setMinimumSize(new Dimension(60, 24));
        startDaySelectBox.setEnabled(false);
        startDaySelectBox.setMinimumSize(new Dimension(50, 24));

        stopMonthSelectBox.setPreferredSize(new Dimension(50, 24));
        stopMonthSelectBox.setToolTipText(res.getString("month"));
        stopMonthSelectBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopMonthSelectBox_actionPerformed(e);
            }
        });

        stopDaySelectBox.setPreferredSize(new Dimension(50, 24));
        stopDaySelectBox.setToolTipText(res.getString("day"));
        stopDaySelectBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopDaySelectBox_actionPerformed(e);
            }
        });

        stopYearSelectBox.setEnabled(false);
        stopYearSelectBox.setMinimumSize(new Dimension(70, 24));
        stopMonthSelectBox.setEnabled(false);
        stopMonthSelectBox.setMinimumSize(new Dimension(50, 24));
        stopDaySelectBox.setEnabled(false);
        stopDaySelectBox.setMinimumSize(new Dimension(50, 24));

        jLabel5.setMaximumSize(new Dimension(1000, 1000));
        jLabel5.setMinimumSize(new Dimension(59, 17));
        jLabel5.setPreferredSize(new Dimension(79, 17));
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText(res.getString("Interval1"));

        jPanel2.setBorder(titledBorder1);
        jPanel2.setLayout(flowLayout1);
        jPanel2.setMinimumSize(new Dimension(100, 25));
        jLabel6.setMaximumSize(new Dimension(1000, 1000));
        jLabel6.setMinimumSize(new Dimension(59, 17));
        jLabel6.setPreferredSize(new Dimension(79, 17));
        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText(res.getString("Category"));

        jPanel6.setMinimumSize(new Dimension(170, 60));
        jPanel6.setPreferredSize(new Dimension(200, 65));
        jPanel5.setMinimumSize(new Dimension(170, 65));
        jPanel5.setPreferredSize(new Dimension(200, 65));

        stopHourSelectBox.setPreferredSize(new Dimension(50, 24));
        stopHourSelectBox.setToolTipText(res.getString("hour"));
        stopHourSelectBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopHourSelectBox_actionPerformed(e);
            }
        });

        stopMinSelectBox.setPreferredSize(new Dimension(50, 24));
        stopMinSelectBox.setToolTipText(res.getString("minute"));
        stopMinSelectBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopMinSelectBox_actionPerformed(e);
            }
        });

        stopSecSelectBox.setPreferredSize(new Dimension(50, 24));
        stopSecSelectBox.setToolTipText(res.getString("second"));
        stopSecSelectBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopSecSelectBox_actionPerformed(e);
            }
        });

        startHourSelectBox.setPreferredSize(new Dimension(50, 24));
        startHourSelectBox.setToolTipText(res.getString("hour"));
        startHourSelectBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startHourSelectBox_actionPerformed(e);
            }
        });

        startMinSelectBox.setPreferredSize(new Dimension(50, 24));
        startMinSelectBox.setToolTipText(res.getString("minute"));
        startMinSelectBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startMinSelectBox_actionPerformed(e);
            }
        });

        startSecSelectBox.setPreferredSize(new Dimension(50, 24));
        startSecSelectBox.setToolTipText(res.getString("second"));
        startSecSelectBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startSecSelectBox_actionPerformed(e);
            }
        });

        stopHourSelectBox.setEnabled(false);
        stopHourSelectBox.setMinimumSize(new Dimension(50, 24));
        stopMinSelectBox.setEnabled(false);
        stopMinSelectBox.setMinimumSize(new Dimension(50, 24));
        stopSecSelectBox.setEnabled(false);
        stopSecSelectBox.setMinimumSize(new Dimension(50, 24));

        startHourSelectBox.setEnabled(false);
        startHourSelectBox.setMinimumSize(new Dimension(50, 24));
        startMinSelectBox.setEnabled(false);
        startMinSelectBox.setMinimumSize(new Dimension(50, 24));
        startSecSelectBox.setEnabled(false);
        startSecSelectBox.setMinimumSize(new Dimension(50, 24));

        String oemstr;
        // oemname is looked up as a resource key of its own. If that lookup gives "error!", the
        // plain value becomes the title.
        if (oemname == null) {
            setTitle(res.getString("Event Monitor"));
        } else {
            oemstr = res.getString(oemname);
            if (oemstr.compareTo("error!") != 0) {
                setTitle(oemstr);
            } else {
                setTitle(oemname);
            }
        }

        // The controller-menu caption follows the same rule, using rw_oemname as the key and as
        // the fallback text.
        if (rw_oemname == null) {
            menuItemCtlr.setText(res.getString("RAIDWatch"));
        } else {
            oemstr = res.getString(rw_oemname);
            if (oemstr.compareTo("error!") != 0) {
                menuItemCtlr.setText(oemstr);
            } else {
                menuItemCtlr.setText(rw_oemname);
            }
        }

        menuItemCtlr.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuItemCtlr_actionPerformed(e);
            }
        });

        intervalSelectBox.setMaximumSize(new Dimension(32767, 1000));
        intervalSelectBox.setMinimumSize(new Dimension(120, 24));
        intervalSelectBox.setPreferredSize(new Dimension(120, 24));
        intervalSelectBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                intervalSelectBox_actionPerformed(e);
            }
        });

        jPanel1.setMinimumSize(new Dimension(500, 500));
        jPanel4.setBorder(titledBorder2);
        jPanel4.setMinimumSize(new Dimension(446, 100));
        jPanel4.setPreferredSize(new Dimension(450, 100));
        jPanel4.setLayout(flowLayout2);
        jPanel7.setLayout(borderLayout4);

        jScrollPane1.setPreferredSize(new Dimension(300, 200));
        jPanel8.setLayout(flowLayout3);
        jPanel9.setLayout(flowLayout4);

        flowLayout3.setHgap(0);
        flowLayout4.setHgap(0);

        jPanel10.setLayout(flowLayout5);
        flowLayout5.setHgap(0);

        jPanel11.setLayout(flowLayout6);
        flowLayout6.setHgap(0);
        jPanel8.setMinimumSize(new Dimension(170, 24));
        jPanel8.setPreferredSize(new Dimension(170, 30));
        jPanel9.setMinimumSize(new Dimension(170, 24));
        jPanel9.setPreferredSize(new Dimension(170, 30));
        jPanel10.setMinimumSize(new Dimension(170, 30));
        jPanel10.setPreferredSize(new Dimension(170, 30));
        jPanel11.setMinimumSize(new Dimension(170, 30));
        jPanel11.setPreferredSize(new Dimension(170, 30));

        flowLayout1.setVgap(2);

        menuItemHelp.setText(res.getString("Help"));
        menuItemHelp.setMnemonic('H');
        menuItemHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuItemHelp_actionPerformed(e);
            }
        });

        menuSave.setText(res.getString("Events Save"));
        menuSave.setMnemonic('E');

        menuItemSaveTxt.setText(res
                .getString("Save Current Events As Text Format"));
        menuItemSaveXml
                .setText(res.getString("Save Current Events As XML Format"));

        menuItemSaveTxt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuItemSave_actionPerformed(e);
            }
        });

        menuItemSaveXml.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuItemSave_actionPerformed(e);
            }
        });

        // Adding Component to the Content Pane
        // ----------------------------------//
        jPanel2.add(jPanel12);
        jPanel12.add(jLabel6, null);
        jPanel12.add(categorySelectBox, null);
        jPanel12.add(jLabel5, null);
        jPanel12.add(intervalSelectBox, null);

        jPanel1.add(jPanel4, BorderLayout.SOUTH);
        jPanel4.add(jLabel2, null);
        jPanel4.add(jPanel6, null);
        jPanel6.add(jPanel8, BorderLayout.CENTER);
        jPanel8.add(startYearSelectBox, null);
        jPanel8.add(startMonthSelectBox, null);
        jPanel8.add(startDaySelectBox, null);
        jPanel6.add(jPanel9, BorderLayout.SOUTH);
        jPanel9.add(startHourSelectBox, null);
        jPanel9.add(startMinSelectBox, null);
        jPanel9.add(startSecSelectBox, null);
        jPanel4.add(jLabel1, null);
        jPanel4.add(jPanel5, null);
        jPanel5.add(jPanel10, BorderLayout.CENTER);
        jPanel10.add(stopYearSelectBox, null);
        jPanel10.add(stopMonthSelectBox, null);
        jPanel10.add(stopDaySelectBox, null);
        jPanel5.add(jPanel11, BorderLayout.SOUTH);
        jPanel11.add(stopHourSelectBox, null);
        jPanel11.add(stopMinSelectBox, null);
        jPanel11.add(stopSecSelectBox, null);
        jPanel1.add(jPanel7, BorderLayout.NORTH);

        jPanel7.setBorder(titledBorder3);

        getContentPane().add(jPanel3, BorderLayout.CENTER);
        jPanel3.add(statusBar1, BorderLayout.SOUTH);
        jPanel3.add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(jPanel1, JSplitPane.RIGHT);

        jPanel1.add(jPanel2, BorderLayout.CENTER);

        // The item lists must exist before the date handlers run. Selecting the default indices in
        // the two time init methods runs the action listeners registered above, and those read
        // curYear and call eh.
        initCategorySelectBox();
        initIntervalSelectBox();
        initStartMonTimeSelectBox();
        initStopMonTimeSelectBox();

        jPanel7.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.add(tableView);
        jSplitPane1.add(jScrollPane2, JSplitPane.LEFT);

        // Builds the tree into jScrollPane2, which was put in the split pane just before.
        ctlrTreeRebuild();

        jMenu1.add(menuItemOpen);
        jMenu1.add(menuItemClose);
        jMenu1.addSeparator();

        jMenu1.add(menuItemCtlr);
        jMenu1.addSeparator();
        jMenu1.add(menuItemExit);

        menuSave.add(menuItemSaveTxt);
        menuSave.add(menuItemSaveXml);
        jMenuBar1.add(jMenu1);

        jMenuBar1.add(menuSave);
        jMenuBar1.add(jMenu2);

        jMenu2.add(menuItemHelp);
        jMenu2.addSeparator();
        jMenu2.add(menuItemAbout);

        // Close and the management-window item stay disabled until the tree listener sees a host
        // or controller node.
        menuItemClose.setEnabled(false);
        menuItemCtlr.setEnabled(false);
        categorySelectBox.setEnabled(false);
        intervalSelectBox.setEnabled(false);
        this.setSize(screenSize.width, screenSize.height);
        this.setLocation(0, 0);

        // The table panel is three quarters of the screen width minus 40, and the screen height
        // minus 170 + 100 pixels for the rows around it.
        jPanel7.setPreferredSize(new Dimension(screenSize.width * 3 / 4 - 40,
                screenSize.height - 170 - 100));
        this.setVisible(true);

        pmnuEvt.add(jmnuitmClearEvt);
        jmnuitmClearEvt.setText("Clear event logs which earlier then this event");
        jmnuitmClearEvt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The row passed here is the table's selected view row, and
                // jmnuitmClearEvt_actionPerformed reads it through the sorter, which uses the same
                // view order.
                jmnuitmClearEvt_actionPerformed(e,tableView.getSelectedRow());
            }
        });

    } // end jbInit

    void ctlrTree_keyPressed(KeyEvent e) {

    }

    /**
     * The wait cursor covers the whole connect attempt, including building the status tree.
     */
    void ctlrTree_DoubleClick_actionPerformed(MouseEvent evt) {

        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        Connect_actionPerformed();
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    }

    /**
     * Starts a connection for the selected connection-method node, then builds the status tree for
     * that node's controller on its host. Only the four method labels act. The method's parent is
     * the controller node and its grandparent is the host node.
     */
    void Connect_actionPerformed() {

        if ((selNode.toString().equals("RS-232"))
                || (selNode.toString().equals("In-Band SCSI"))
                || (selNode.toString().equals("PCI Bus"))
                || (selNode.toString().equals("Ethernet"))) {
            statusBar1.setText(res.getString("Connecting_"));

            eh.connectCtlr(selNode);

            // Host node text carries a five-character label before the address, which substring(5)
            // strips.
            String ip1 = ((DefaultMutableTreeNode) selNode).getParent()
                    .getParent().toString().substring(5);
            String ctlrName = ((DefaultMutableTreeNode) selNode).getParent()
                    .toString();
            // Takes the text that starts one character after "ID:". For a parent reading "Ctlr
            // (ID: 1234)", snnumber is "1234)". It has no comma, so indexOf gives -1 and substring
            // throws. The catch then cuts at ")" to leave "1234".
            String snnumber = ctlrName.substring(ctlrName.indexOf("ID:") + 4);

            String ss = "";
            try {
                ss = snnumber.substring(0, snnumber.indexOf(","));
            } catch (Exception e) {
                ss = snnumber.substring(0, snnumber.indexOf(")"));
            }

            // The extracted text must be a plain decimal number. Otherwise valueOf throws and no
            // status tree is built.
            int serlNo = Integer.valueOf(ss).intValue();

            eh.buildStatusTree(ip1, serlNo);

        } else if (selNode.toString().regionMatches(0, "Stand", 0, 5)) {

        }

    }

    /**
     * Host setup is left entirely to eh.
     */
    void menuItemOpen_actionPerformed(ActionEvent e) {
        eh.addConnection();
    }

    void menuItemClose_actionPerformed(ActionEvent e) {
        // A return code of 0 means there is nothing to report. Any other code n is shown with the
        // resource key "rc_n", for example "rc_2".
        int rc = eh.delConnection(selNode);
        switch (rc) {
        case 0:
            break;

        default:
            JOptionPane.showConfirmDialog(this, (res
                    .getString("Host_disconnect"))
                    + "\n"
                    + (res.getString("rc_" + rc)), res.getString("Warning"),
                    JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);

            break;
        }
    }

    void ctlrTreeRebuild() {
        // Each call replaces the whole tree, its model and its renderer, so any earlier selection
        // and expansion are lost.
        root = new DefaultMutableTreeNode(res.getString("Connect_View"));

        treeModel = new DefaultTreeModel(root);

        ctlrTree = new JTree(treeModel);
        ctlrTree.setBackground(new Color(255, 255, 200));

        ewTreeCellRenderer = new EWTreeCellRenderer(this);

        ctlrTree.setCellRenderer(ewTreeCellRenderer);

        // Registering with the tooltip manager lets the renderer's tooltips appear over the tree.
        ToolTipManager.sharedInstance().registerComponent(ctlrTree);
        ewTreeCellRenderer.setLabelFor(ctlrTree);

        ctlrTree.setVisibleRowCount(100);

        ctlrTree.setToolTipText("");

        ctlrTree.setVisible(true);

        treeSelectionModel = new DefaultTreeSelectionModel();
        treeSelectionModel.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                // length stays 0 if anything below throws, for example when the selection was
                // cleared and getSelectionPaths returns null.
                int length = 0;

                try {
                    selPaths = ctlrTree.getSelectionModel().getSelectionPaths();
                    length = selPaths.length;

                    if (length == 1) {

                        // Only a single selection updates selNode. In a multiple selection,
                        // selNode keeps the last single node.
                        selNode = e.getNewLeadSelectionPath()
                                .getLastPathComponent();
                    }
                    else if (length > 1) {
                        selVect = new int[length];
                        selLength = 0; // counts the controllers only

                        // Only controller nodes may take part in a multiple selection
                        for (int i = 0; i < length; i++) {

                            Object obj = ((DefaultMutableTreeNode) selPaths[i]
                                    .getLastPathComponent()).getUserObject();

                            // Each non-controller path is removed from the selection.
                            // DefaultTreeSelectionModel then fires this listener again with the
                            // smaller selection.
                            if (!(obj instanceof Device)) {
                                ctlrTree.getSelectionModel().removeSelectionPath(selPaths[i]);
                            } else {
                                selVect[selLength++] = ((Device) obj).getMyId();
                            }
                        }

                        // A merged list is requested only when at least two controller nodes
                        // remain.
                        if (selLength > 1) {
                            displayCtlrNo = -1;
                            eh.multiCtlrEvtList(selVect, selLength);
                        }
                    }

                } catch (Exception ee) {

                }

                // Both items are disabled first, and only the host and controller branches below
                // enable them again.
                menuItemClose.setEnabled(false);
                menuItemCtlr.setEnabled(false);

                // The status text below is chosen from selNode. With several paths selected, the
                // host and controller branches are skipped because they require length 1.
                Object selObj = ((DefaultMutableTreeNode) selNode)
                        .getUserObject();

                if (selNode.toString().equals("RS-232")) {

                    statusBar1.setText(res
                            .getString("Double click this connection method to get connected."));
                    System.out.println("RS-232");

                } else if (selNode.toString().equals("In-Band SCSI")) {

                    statusBar1.setText(res
                            .getString("Double click this connection method to get connected."));
                    System.out.println("In-Band SCSI");

                } else if (selNode.toString().equals("PCI Bus")) {

                    statusBar1.setText(res
                            .getString("Double click this connection method to get connected."));
                    System.out.println("PCI Bus");

                } else if (selNode.toString().equals("Ethernet")) {

                    statusBar1.setText(res
                            .getString("Double click this connection method to get connected."));
                    System.out.println("Ethernet");

                } else if ((selNode.toString().regionMatches(0, "IP", 0, 2))
                        && (length == 1)) {

                    // Host nodes, whose text starts with "IP", allow both closing the connection
                    // and opening the management window.
                    menuItemClose.setEnabled(true);
                    menuItemCtlr.setEnabled(true);

                } else if ((selObj instanceof Device) && (length == 1)) {

                    menuItemCtlr.setEnabled(true);

                    // A connected controller's log is shown unless it is already the displayed
                    // one. An unconnected controller makes eh display log -2 instead.
                    int serlNo = ((Device) selObj).getMyId();

                    displayCtlrPath = selPaths[0];

                    if (eh.isCtlrConnect(serlNo)) {
                        statusBar1.setText(res.getString("This_controller_is_ON"));
                        if (serlNo != displayCtlrNo) {
                            eh.displayCtlrLog(serlNo);
                        }
                    } else {

                        statusBar1.setText(res.getString("This_controller_is"));
                        eh.displayCtlrLog(-2);
                    }

                } else if (selNode.toString().equals("Fault Bus")) {

                    statusBar1.setText(res.getString("Fault_Bus_status_view"));
                }

                else if (selNode.toString()
                        .equals(res.getString("Physical_View"))) {

                    statusBar1.setText(res.getString("Physical_status_view_"));
                } else if (selNode.toString().equals(
                        res.getString("Logical_View"))) {

                    statusBar1.setText(res.getString("Logical_status_view_"));
                }

                else if (selNode.toString().equals(
                        res.getString("Logical_Volume"))) {

                    statusBar1
                            .setText(res.getString("Logical_Volume_status"));
                }

                else if (selNode.toString().equals(
                        res.getString("Logical_Drive"))) {

                    statusBar1.setText(res.getString("Logical_Drive_status"));
                }

                else {
                    // Any other node clears the status bar.
                    statusBar1.setText("");
                }

            }

        }); // addTreeSelectionListener

        // ka1 and ma2 hold the previous adapters, so they can be removed before new ones are
        // attached.
        ctlrTree.removeKeyListener(ka1);
        ctlrTree.addKeyListener(ka1 = new EWFrame_ctlrTree_keyAdapter(this));

        // Discontiguous mode allows the multiple selection that the listener turns into a merged
        // controller list.
        treeSelectionModel
                .setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        ctlrTree.setSelectionModel(treeSelectionModel);

        ctlrTree.removeMouseListener(ma2);
        ctlrTree.addMouseListener(ma2 = new EWFrame_ctlrTree_mouseAdapter(this));

        // The new tree replaces whatever the left scroll pane showed.
        jScrollPane2.getViewport().removeAll();
        jScrollPane2.getViewport().add(ctlrTree, null);
    }

    private void initCategorySelectBox() {
        Vector categoryVect = new Vector();
        // Item order defines evtCategory: All 0, Information 1, Warning 2, Critical 3.
        categoryVect.addElement(res.getString("All"));
        categoryVect.addElement(res.getString("Information"));
        categoryVect.addElement(res.getString("Warning"));
        categoryVect.addElement(res.getString("Critical"));

        // A throwaway JComboBox turns the Vector into a model for the real box.
        categorySelectBox.setModel((new JComboBox(categoryVect)).getModel());
    }

    private void initIntervalSelectBox() {
        Vector intervalVect = new Vector();
        // Item order defines monInterval: All 0, From 1, Until 2, Interval 3.
        // intervalSelectBox_actionPerformed and checkStartAndStopTime rely on these numbers.
        intervalVect.addElement(res.getString("All"));
        intervalVect.addElement(res.getString("From1"));
        intervalVect.addElement(res.getString("Until"));
        intervalVect.addElement(res.getString("Interval"));

        intervalSelectBox.setModel((new JComboBox(intervalVect)).getModel());
    }

    private void initStartMonTimeSelectBox() {
        Vector startYearVect = new Vector();
        Vector startMonVect = new Vector();
        Vector startDayVect = new Vector();
        Vector startHourVect = new Vector();
        Vector startMinVect = new Vector();
        Vector startSecVect = new Vector();

        int i;
        // Years run from curYear + 1 down to curYear - 3, so index i stands for curYear - i + 1.
        for (i = 0; i < 5; i++)
            startYearVect.addElement(String.valueOf(curYear - i + 1));
        startYearSelectBox.setModel((new JComboBox(startYearVect)).getModel());
        for (i = 0; i < 12; i++)
            startMonVect.addElement(String.valueOf(i + 1));
        startMonthSelectBox.setModel((new JComboBox(startMonVect)).getModel());
        for (i = 0; i < 31; i++)
            startDayVect.addElement(String.valueOf(i + 1));
        startDaySelectBox.setModel((new JComboBox(startDayVect)).getModel());
        // Hours 0 to 23, and below minutes and seconds 0 to 59, so each value equals its index.
        for (i = 0; i < 24; i++)
            startHourVect.addElement(String.valueOf(i));
        startHourSelectBox.setModel((new JComboBox(startHourVect)).getModel());
        for (i = 0; i < 60; i++) {
            startMinVect.addElement(String.valueOf(i));
            startSecVect.addElement(String.valueOf(i));
        }

        startMinSelectBox.setModel((new JComboBox(startMinVect)).getModel());
        startSecSelectBox.setModel((new JComboBox(startSecVect)).getModel());
        // Index 1 is the current year. Month and day start at their first entry.
        startYearSelectBox.setSelectedIndex(1);
        startMonthSelectBox.setSelectedIndex(0);
        startDaySelectBox.setSelectedIndex(0);
    }

    private void initStopMonTimeSelectBox() {
        Vector stopYearVect = new Vector();
        Vector stopMonVect = new Vector();
        Vector stopDayVect = new Vector();
        Vector stopHourVect = new Vector();
        Vector stopMinVect = new Vector();
        Vector stopSecVect = new Vector();

        int i;
        // The stop lists mirror the start lists item for item, so the same index arithmetic
        // applies.
        for (i = 0; i < 5; i++)
            stopYearVect.addElement(String.valueOf(curYear - i + 1));
        stopYearSelectBox.setModel((new JComboBox(stopYearVect)).getModel());
        for (i = 0; i < 12; i++)
            stopMonVect.addElement(String.valueOf(i + 1));
        stopMonthSelectBox.setModel((new JComboBox(stopMonVect)).getModel());
        for (i = 0; i < 31; i++)
            stopDayVect.addElement(String.valueOf(i + 1));
        stopDaySelectBox.setModel((new JComboBox(stopDayVect)).getModel());
        for (i = 0; i < 24; i++)
            stopHourVect.addElement(String.valueOf(i));
        stopHourSelectBox.setModel((new JComboBox(stopHourVect)).getModel());
        for (i = 0; i < 60; i++) {
            stopMinVect.addElement(String.valueOf(i));
            stopSecVect.addElement(String.valueOf(i));
        }

        stopMinSelectBox.setModel((new JComboBox(stopMinVect)).getModel());
        stopSecSelectBox.setModel((new JComboBox(stopSecVect)).getModel());
        stopYearSelectBox.setSelectedIndex(1);
        // The default stop point is index 4 and index 16: the fifth month and the seventeenth day
        // of the current year.
        stopMonthSelectBox.setSelectedIndex(4);
        stopDaySelectBox.setSelectedIndex(16);
    }

    /**
     * Resizes the start day list to the selected month's length. It rebuilds the list only when
     * the item count differs, then restores startMonDay or resets it.
     */
    private void updateStartMonDaySelectBox() {
        int dayMax;
        switch (startMonthSelectBox.getSelectedIndex()) {

        // Month indexes 0, 2, 4, 6, 7, 9 and 11 have 31 days. Every earlier day still fits, so the
        // saved day is reselected without a range check.
        case 0:
        case 2:
        case 4:
        case 6:
        case 7:
        case 9:
        case 11:
            dayMax = 31;
            if (startDaySelectBox.getItemCount() != dayMax) {
                Vector startDayVect = new Vector();
                for (int i = 0; i < dayMax; i++)
                    startDayVect.addElement(String.valueOf(i + 1));

                startDaySelectBox.setModel((new JComboBox(startDayVect))
                        .getModel());
                startDaySelectBox.setSelectedIndex(startMonDay - 1);
            }
            break;

        case 1:
            // The year list starts one year after the current year
            int year = curYear - startYearSelectBox.getSelectedIndex() + 1;
            dayMax = 29;
            // A year is not leap when it is not divisible by 400 and is either not divisible by 4
            // or divisible by 100. In that case dayMax drops to 28 inside the comparison. A year
            // divisible by 100 but not 400 gets 28 days, and one divisible by 400 keeps 29.
            if ((year % 400 != 0) && ((year % 4 != 0) || (year % 100 == 0))) {
                if (startDaySelectBox.getItemCount() != (dayMax -= 1)) {
                    Vector startDayVect = new Vector();
                    for (int i = 0; i < dayMax; i++)
                        startDayVect.addElement(String.valueOf(i + 1));

                    startDaySelectBox.setModel((new JComboBox(startDayVect))
                            .getModel());
                    // If the saved day no longer exists, for example day 30 when February is
                    // chosen, it resets to 1, which the new model already selects as its first
                    // item.
                    if (startMonDay > dayMax)
                        startMonDay = 1;
                    else
                        startDaySelectBox.setSelectedIndex(startMonDay - 1);
                }
                break;
            }
            if (startDaySelectBox.getItemCount() != dayMax) {
                Vector startDayVect = new Vector();
                for (int i = 0; i < dayMax; i++)
                    startDayVect.addElement(String.valueOf(i + 1));

                startDaySelectBox.setModel((new JComboBox(startDayVect))
                        .getModel());
                if (startMonDay > dayMax)
                    startMonDay = 1;
                else
                    startDaySelectBox.setSelectedIndex(startMonDay - 1);
            }
            break;

        // Indexes 3, 5, 8 and 10 are the 30-day months.
        case 3:
        case 5:
        case 8:
        case 10:
            dayMax = 30;
            if (startDaySelectBox.getItemCount() != dayMax) {
                Vector startDayVect = new Vector();
                for (int i = 0; i < dayMax; i++)
                    startDayVect.addElement(String.valueOf(i + 1));

                startDaySelectBox.setModel((new JComboBox(startDayVect))
                        .getModel());
                if (startMonDay > dayMax)
                    startMonDay = 1;
                else
                    startDaySelectBox.setSelectedIndex(startMonDay - 1);
            }
            break;

        // The default covers index -1, when no month is selected, and leaves the list as it is.
        default:
            break;
        }

    }

    /**
     * Same resizing as updateStartMonDaySelectBox, driven by the stop month box, the stop year box
     * and stopMonDay.
     */
    private void updateStopMonDaySelectBox() {
        int dayMax;
        switch (stopMonthSelectBox.getSelectedIndex()) {
        case 0:
        case 2:
        case 4:
        case 6:
        case 7:
        case 9:
        case 11:
            dayMax = 31;
            if (stopDaySelectBox.getItemCount() != dayMax) {
                Vector stopDayVect = new Vector();
                for (int i = 0; i < dayMax; i++)
                    stopDayVect.addElement(String.valueOf(i + 1));

                stopDaySelectBox.setModel((new JComboBox(stopDayVect))
                        .getModel());
                stopDaySelectBox.setSelectedIndex(stopMonDay - 1);
            }
            break;

        case 1:
            // The year list starts one year after the current year
            int year = curYear - stopYearSelectBox.getSelectedIndex() + 1;
            dayMax = 29;
            if ((year % 400 != 0) && ((year % 4 != 0) || (year % 100 == 0))) {
                if (stopDaySelectBox.getItemCount() != (dayMax -= 1)) {
                    Vector stopDayVect = new Vector();
                    for (int i = 0; i < dayMax; i++)
                        stopDayVect.addElement(String.valueOf(i + 1));

                    stopDaySelectBox.setModel((new JComboBox(stopDayVect))
                            .getModel());
                    if (stopMonDay > dayMax)
                        stopMonDay = 1;
                    else
                        stopDaySelectBox.setSelectedIndex(stopMonDay - 1);
                }
                break;
            }
            if (stopDaySelectBox.getItemCount() != dayMax) {
                Vector stopDayVect = new Vector();
                for (int i = 0; i < dayMax; i++)
                    stopDayVect.addElement(String.valueOf(i + 1));

                stopDaySelectBox.setModel((new JComboBox(stopDayVect))
                        .getModel());
                if (stopMonDay > dayMax)
                    stopMonDay = 1;
                else
                    stopDaySelectBox.setSelectedIndex(stopMonDay - 1);
            }
            break;

        case 3:
        case 5:
        case 8:
        case 10:
            dayMax = 30;
            if (stopDaySelectBox.getItemCount() != dayMax) {
                Vector stopDayVect = new Vector();
                for (int i = 0; i < dayMax; i++)
                    stopDayVect.addElement(String.valueOf(i + 1));

                stopDaySelectBox.setModel((new JComboBox(stopDayVect))
                        .getModel());
                if (stopMonDay > dayMax)
                    stopMonDay = 1;
                else
                    stopDaySelectBox.setSelectedIndex(stopMonDay - 1);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Reports whether the stop time lies after the start time. It checks only in Interval mode
     * (monInterval 3) and returns true in every other mode.
     */
    private boolean checkStartAndStopTime() {
        if (monInterval != 3)
            return true;

        int startYear, stopYear;
        startYear = startYearSelectBox.getSelectedIndex();
        stopYear = stopYearSelectBox.getSelectedIndex();
        // Year indexes run backwards, so a smaller stop index means a later year. Start index 1
        // with stop index 0 puts the stop a year later and returns true.
        if (stopYear < startYear)
            return true;
        if (stopYear > startYear)
            return false;

        int startMonth, stopMonth;
        startMonth = startMonthSelectBox.getSelectedIndex();
        stopMonth = stopMonthSelectBox.getSelectedIndex();
        // Below the year, indexes grow with time, so a larger stop index is later.
        if (stopMonth > startMonth)
            return true;
        if (stopMonth < startMonth)
            return false;

        int startDay, stopDay;
        startDay = startDaySelectBox.getSelectedIndex();
        stopDay = stopDaySelectBox.getSelectedIndex();
        if (stopDay > startDay)
            return true;
        if (stopDay < startDay)
            return false;

        int startHour, stopHour;
        startHour = startHourSelectBox.getSelectedIndex();
        stopHour = stopHourSelectBox.getSelectedIndex();
        if (stopHour > startHour)
            return true;
        if (stopHour < startHour)
            return false;

        int startMin, stopMin;
        startMin = startMinSelectBox.getSelectedIndex();
        stopMin = stopMinSelectBox.getSelectedIndex();
        if (stopMin > startMin)
            return true;
        if (stopMin < startMin)
            return false;

        int startSec, stopSec;
        startSec = startSecSelectBox.getSelectedIndex();
        stopSec = stopSecSelectBox.getSelectedIndex();
        if (stopSec > startSec)
            return true;
        // Equal start and stop instants do not count as later and return false.
        if (stopSec < startSec)
            return false;
        else
            return false;
    }

    /**
     * Overridden so we can exit when window is closed
     */
    protected void processWindowEvent(WindowEvent e) {
        try {
            // Superclass handling runs first. On closing, windowExit tears everything down, and
            // any exception is swallowed.
            super.processWindowEvent(e);
            if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                windowExit();
            }
        } catch (Exception exp) {
        }
    }

    void categorySelectBox_actionPerformed(ActionEvent e) {
        // Stores the category index, then refreshes either the merged list or the single
        // controller log. Every filter handler below ends with this same refresh.
        evtCategory = categorySelectBox.getSelectedIndex();

        if (selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } else
            eh.displayCtlrLog(displayCtlrNo);
    }

    void intervalSelectBox_actionPerformed(ActionEvent e) {
        // Each mode enables only the boxes it uses: From uses the start boxes, Until the stop
        // boxes, Interval both and All none.
        monInterval = intervalSelectBox.getSelectedIndex();
        switch (monInterval) {

        case 0:
            stopYearSelectBox.setEnabled(false);
            stopMonthSelectBox.setEnabled(false);
            stopDaySelectBox.setEnabled(false);

            startYearSelectBox.setEnabled(false);
            startMonthSelectBox.setEnabled(false);
            startDaySelectBox.setEnabled(false);

            stopHourSelectBox.setEnabled(false);
            stopMinSelectBox.setEnabled(false);
            stopSecSelectBox.setEnabled(false);

            startHourSelectBox.setEnabled(false);
            startMinSelectBox.setEnabled(false);
            startSecSelectBox.setEnabled(false);

            if (selLength > 1) {
                displayCtlrNo = -1;
                eh.multiCtlrEvtList(selVect, selLength);
            } else
                eh.displayCtlrLog(displayCtlrNo);

            break;

        case 1:
            startYearSelectBox.setEnabled(true);
            startMonthSelectBox.setEnabled(true);
            startDaySelectBox.setEnabled(true);
            startHourSelectBox.setEnabled(true);
            startMinSelectBox.setEnabled(true);
            startSecSelectBox.setEnabled(true);

            stopYearSelectBox.setEnabled(false);
            stopMonthSelectBox.setEnabled(false);
            stopDaySelectBox.setEnabled(false);

            stopHourSelectBox.setEnabled(false);
            stopMinSelectBox.setEnabled(false);
            stopSecSelectBox.setEnabled(false);

            if (selLength > 1) {
                displayCtlrNo = -1;
                eh.multiCtlrEvtList(selVect, selLength);
            } else
                eh.displayCtlrLog(displayCtlrNo);
            break;

        case 2:
            stopYearSelectBox.setEnabled(true);
            stopMonthSelectBox.setEnabled(true);
            stopDaySelectBox.setEnabled(true);
            stopHourSelectBox.setEnabled(true);
            stopMinSelectBox.setEnabled(true);
            stopSecSelectBox.setEnabled(true);

            startYearSelectBox.setEnabled(false);
            startMonthSelectBox.setEnabled(false);
            startDaySelectBox.setEnabled(false);
            startHourSelectBox.setEnabled(false);
            startMinSelectBox.setEnabled(false);
            startSecSelectBox.setEnabled(false);

            if (selLength > 1) {
                displayCtlrNo = -1;
                eh.multiCtlrEvtList(selVect, selLength);
            } else
                eh.displayCtlrLog(displayCtlrNo);
            break;

        case 3:
            stopYearSelectBox.setEnabled(true);
            stopMonthSelectBox.setEnabled(true);
            stopDaySelectBox.setEnabled(true);

            startYearSelectBox.setEnabled(true);
            startMonthSelectBox.setEnabled(true);
            startDaySelectBox.setEnabled(true);

            stopHourSelectBox.setEnabled(true);
            stopMinSelectBox.setEnabled(true);
            stopSecSelectBox.setEnabled(true);

            startHourSelectBox.setEnabled(true);
            startMinSelectBox.setEnabled(true);
            startSecSelectBox.setEnabled(true);

            if (selLength > 1) {
                displayCtlrNo = -1;
                eh.multiCtlrEvtList(selVect, selLength);
            } else
                eh.displayCtlrLog(displayCtlrNo);

            break;

        default:
            break;
        }
    }

    void startYearSelectBox_actionPerformed(ActionEvent e) {
        // The day list is updated first because February's length depends on the newly chosen
        // year.
        updateStartMonDaySelectBox();
        // With curYear Y, index 0 gives Y + 1 and index 1 gives Y.
        startMonYear = curYear - startYearSelectBox.getSelectedIndex() + 1;

        if (selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } else
            eh.displayCtlrLog(displayCtlrNo);
    }

    void startMonthSelectBox_actionPerformed(ActionEvent e) {
        updateStartMonDaySelectBox();
        // Month index 0 is stored as 1.
        startMonMon = startMonthSelectBox.getSelectedIndex() + 1;

        if (selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } else
            eh.displayCtlrLog(displayCtlrNo);
    }

    void startDaySelectBox_actionPerformed(ActionEvent e) {
        startMonDay = startDaySelectBox.getSelectedIndex() + 1;

        if (selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } else
            eh.displayCtlrLog(displayCtlrNo);
    }

    void startHourSelectBox_actionPerformed(ActionEvent e) {
        startMonHour = startHourSelectBox.getSelectedIndex();

        if (selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } else
            eh.displayCtlrLog(displayCtlrNo);

    }

    void startMinSelectBox_actionPerformed(ActionEvent e) {
        startMonMin = startMinSelectBox.getSelectedIndex();

        if (selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } else
            eh.displayCtlrLog(displayCtlrNo);

    }

    void startSecSelectBox_actionPerformed(ActionEvent e) {
        startMonSec = startSecSelectBox.getSelectedIndex();

        if (selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } else
            eh.displayCtlrLog(displayCtlrNo);

    }

    void stopYearSelectBox_actionPerformed(ActionEvent e) {
        // The stop day list is resized before the year is stored, for the same February reason as
        // the start year.
        updateStopMonDaySelectBox();
        stopMonYear = curYear - stopYearSelectBox.getSelectedIndex() + 1;

        if (selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } else
            eh.displayCtlrLog(displayCtlrNo);

    }

    void stopMonthSelectBox_actionPerformed(ActionEvent e) {
        updateStopMonDaySelectBox();
        stopMonMon = stopMonthSelectBox.getSelectedIndex() + 1;

        if (selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } else
            eh.displayCtlrLog(displayCtlrNo);

    }

    void stopDaySelectBox_actionPerformed(ActionEvent e) {
        stopMonDay = stopDaySelectBox.getSelectedIndex() + 1;

        if (selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } else
            eh.displayCtlrLog(displayCtlrNo);

    }

    void stopHourSelectBox_actionPerformed(ActionEvent e) {
        stopMonHour = stopHourSelectBox.getSelectedIndex();

        if (selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } else
            eh.displayCtlrLog(displayCtlrNo);

    }

    void stopMinSelectBox_actionPerformed(ActionEvent e) {
        stopMonMin = stopMinSelectBox.getSelectedIndex();

        if (selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } else
            eh.displayCtlrLog(displayCtlrNo);

    }

    void stopSecSelectBox_actionPerformed(ActionEvent e) {
        stopMonSec = stopSecSelectBox.getSelectedIndex();

        if (selLength > 1) {
            displayCtlrNo = -1;
            eh.multiCtlrEvtList(selVect, selLength);
        } else
            eh.displayCtlrLog(displayCtlrNo);

    }

    /**
     * Opens the management window for the selected host or controller node. Both cursors are
     * restored on every path before returning.
     */
    void menuItemCtlr_actionPerformed(ActionEvent e) {

        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        ctlrTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // Connect into IP level
        if (selNode.toString().regionMatches(0, "IP", 0, 2)) {
            // The host node text loses its five-character label, leaving the address.
            String ip1 = selNode.toString().substring(5);

            // Fixed port used for both the host launch and the controller launch.
            int port1 = 58632;

            // Any existing applet is closed before the new one starts, so ga holds at most one.
            if (ga != null) {
                GrmApplet.myExit();
                ga = null;
            }

            ga = new GrmApplet(ip1, port1, EvtWatch.langNo, EvtWatch.langType,
                    EvtWatch.messages, EvtWatch.isStandalone);

            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            ctlrTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            return;
            // Connect into Ctlr level
        } else {
            Object obj = ((DefaultMutableTreeNode) selNode).getUserObject();

            if (obj instanceof Device) {
                // A controller's parent is its host node, whose text carries the address after the
                // same five-character label.
                String ip1 = ((DefaultMutableTreeNode) selNode).getParent()
                        .toString().substring(5);

                int port1 = 58632;

                Device ctlr1 = (Device) obj;

                if (ga != null) {
                    GrmApplet.myExit();
                    ga = null;
                }

                ga = new GrmApplet(ip1, port1, ctlr1, EvtWatch.langNo,
                        EvtWatch.langType, EvtWatch.messages,
                        EvtWatch.isStandalone);

                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                ctlrTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            } else {

                // Nodes that are neither hosts nor controllers only get a status hint.
                statusBar1.setText(res.getString("Please_select_an"));
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                ctlrTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            }
        }

    }

    /**
     * Exits from the applet or application
     * @param e
     *            the e
     */
    void menuItemExit_actionPerformed(ActionEvent e) {

        windowExit();

        return;
    }

    /**
     * Releases connections and the help window, then ends the application. Exit and window closing
     * both lead here.
     */
    void windowExit() {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // Connections are dropped before eh is cleared. The null check keeps a second call from
        // touching eh again.
        if (eh != null) {
            eh.delAllConnect();
            eh = null;
        }

        ei = null;
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        if (ewHelp2 != null) {
            ewHelp2.dispose();
            ewHelp2 = null;
        }

        // The application-level exit comes last, after the frame's own resources are released.
        EvtWatch.myExit();
    }

    /**
     * Help | About action performed
     * 
     * @param e
     *            the e
     */
    void menuItemAbout_actionPerformed(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // The dialog is created modal with this frame as owner, and the wait cursor is set around
        // its creation.
        new EWDialog(this, res.getString("About_Global_RAID"), true);

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    void displayTable() {
        // A fresh model, sorter and table are built on each call. The sorter sits between the
        // model and the table and gets the header mouse listener, so header clicks reorder the
        // rows.
        dataModel = new EWEvtTableModel(this);
        sorter = new EWTableSorter(dataModel, this);
        tableView = new JTable(sorter);
        tableView.setShowGrid(false);
        tableView.setRowHeight(21);

        tableView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Columns are looked up by header text, so every names entry must match a column name the
        // model reports, or getColumn throws.
        for (int i = 0; i < names.length; i++)
            tableView.getColumn(names[i]).setPreferredWidth(tableWidth[i]);

        tableView.addMouseListener(new EWFrame_tableView_mouseAdapter(this));

        sorter.addMouseListenerToHeaderInTable(tableView);

        sorter.reapplySort();

        jScrollPane1.getViewport().removeAll();
        jScrollPane1.getViewport().add(tableView, null);

        // Scroll to the bottom of the table
        int hh = tableView.getRowCount()
                * (tableView.getRowHeight() + tableView.getRowMargin());

        // hh is the row count times the row pitch. With 100 rows, a height of 21 and a margin of
        // 1, it is 100 * 22 = 2200 pixels, which moves the view to the last rows.
        jScrollPane1.getViewport().setViewPosition(new Point(0, hh));

        jScrollPane1.revalidate();
        jScrollPane1.repaint();

    }

    void menuItemHelp_actionPerformed(ActionEvent e) {

        try {

            // The item is disabled before the help window is created, so it cannot start a second
            // one while disabled.
            menuItemHelp.setEnabled(false);

            ewHelp2 = new EWHelp2(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void this_windowClosing(WindowEvent e) {
    }

    boolean isCtlrSelected(int ctlrNo) {
        // selVect must already exist, which happens only after a multiple selection. Every slot is
        // scanned, including those past selLength.
        int len = selVect.length;

        for (int i = 0; i < len; i++) {

            if (ctlrNo == selVect[i])
                return true;
        }

        return false;

    }

    void initrwOem() {
        // Sets oemname to the resource text, or to an empty string when the lookup yields "null"
        // or "error!".
        if ((res.getString("Event Monitor").compareTo("null") == 0)
                || (res.getString("Event Monitor").compareTo("error!") == 0))
            oemname = "";
        else
            oemname = res.getString("Event Monitor");
    }

    void initOem() {
        // Sets oemname to the resource text, or to the literal fallback when the lookup yields
        // "null", "error!" or an empty string.
        if ((res.getString("Event Monitor").compareTo("null") == 0)
                || (res.getString("Event Monitor").compareTo("error!") == 0)
                || (res.getString("Event Monitor").compareTo("") == 0))
            oemname = "Event Monitor";
        else
            oemname = res.getString("Event Monitor");
    }

    void menuItemSave_actionPerformed(ActionEvent e) {
        JFileChooser fc = new JFileChooser();

        // The dialog is shown first. The menu item that fired then decides the format: 0 for text,
        // 1 for XML.
        int rc = fc.showSaveDialog(this);

        int sel = 0;
        if (e.getSource().equals(menuItemSaveXml)) {
            sel = 1;
        }

        // A cancelled dialog saves nothing.
        if (rc == JFileChooser.APPROVE_OPTION) {

            File f = fc.getSelectedFile();
            new EWLogTxt(data, f, sel).save();

        }
    }

    public void generatehint_mouseClicked(MouseEvent e) {
        // With no selected row there is neither a tooltip nor a popup.
        if (tableView.getSelectedRow() == -1)
            return;
        TableModel data = tableView.getModel();
        // Column 4 is the Description column, and its text becomes the table tooltip.
        Object o1 = data.getValueAt(tableView.getSelectedRow(), 4);
        tableView.setToolTipText((String) o1);
        // Only the right button opens the clear-events popup at the click point.
        if (e.getButton() == MouseEvent.BUTTON3) {
            pmnuEvt.show(tableView, e.getX(), e.getY());
        }
    }
    public void jmnuitmClearEvt_actionPerformed(ActionEvent e,int idxEvt) {
        // Column 3 holds the controller serial as a String. Column 6, which has no header in
        // names, holds an Integer that becomes the clear index.
        int serlNo = Integer.parseInt((String)sorter.getValueAt(idxEvt,3));
        int target=0;
        int slot=0;
        // Find the connection that holds the controller of this event
        for(int i=0;i<EWHost.MAX_CONNECT_NO;i++){
            if(eh.ec[i]==null)
                continue;
            for(int j=0;j<EWCtlr.MAX_CONNECT_NO;j++){
                // Only a slot whose controller exists and carries the event's serial is
                // remembered. With no match, target and slot stay 0.
                if((eh.ec[i].ctlr[j]==null)||(eh.ec[i].ctlrNo[j]!=serlNo))
                    continue;
                else
                    target=i;
                slot=j; // reached by the controller of the event only
            }
        }
        // Stores the event's index as clearIndex of that controller's log, then redisplays the
        // controller so the new index applies.
        eh.ec[target].evtLog[slot].clearIndex = ((Integer)sorter.getValueAt(idxEvt,6)).intValue();
        eh.displayCtlrLog(serlNo);
    }
} // end class EWFrame
