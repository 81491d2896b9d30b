package com.dravotec.sysadm.ui.treeView;

import com.dravotec.sysadm.category.ItemId;
import com.dravotec.sysadm.plugin.LogViewer;
import com.dravotec.sysadm.plugin.PcpViewer;
import com.dravotec.sysadm.plugin.SaLogViewer;
import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.ui.ItemView;
import com.dravotec.sysadm.ui.RFrame;
import com.dravotec.sysadm.ui.UIContext;
import com.dravotec.sysadm.ui.event.ItemViewLaunchRequestListener;
import com.dravotec.sysadm.ui.event.TaskLaunchRequestListener;
import com.dravotec.sysadm.util.Log;
import com.dravotec.sysadm.util.ResourceStack;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The main window of a tree-view application: the trees of the host's items beside an item view,
 * with menus to open more windows, expand trees, launch tasks, open the logs and the
 * performance monitor, and show help. Every window of the application shares its
 * TreeViewController and so its tree models.
 */
public class TreeItemViewFrame extends RFrame {

    private static final String CLASS_NAME = "TreeItemViewFrame";

    static HostContext _hc;
    static TaskLaunchRequestListener _taskLaunchListener = new TaskLaunchRequestHandler();
    static ItemViewLaunchRequestListener _ivLaunchListener = new ItemViewLaunchRequestHandler();

    UIContext _uic;
    ResourceStack _rs;
    ViewPanel _panel;
    JMenu _taskMenu;
    JPopupMenu _popup;
    TaskMenuHelper _taskMenuHelper;
    boolean _taskMenuReady;
    HostContext.Client _rAppClient;
    private HostContext.Client _treeClient;
    private final TreeViewController _tvc;

    /**
     * A menu item that acts on its frame; subclasses give actionPerformed.
     */
    abstract class TreeMenuItem extends JMenuItem implements ActionListener {

        TreeMenuItem(String label) {
            super(label);
            addActionListener(this);
        }
    }

    /**
     * A Help menu item and the topic it shows.
     */
    static class HelpMenuItem extends JMenuItem {

        String helpKey;

        HelpMenuItem(String label, String helpKey) {
            super(label);
            this.helpKey = helpKey;
        }
    }

    /**
     * The tree on the left and the item view on the right.
     */
    class ViewPanel extends JSplitPane {

        private final TreeViewPanel _tvp;
        private final Component _info;
        final ItemView _itemView;

        /** The info shows while no item does; the item view shows the last selected item. */
        ViewPanel(TreeViewPanel tvp, Component info, ItemView itemView) {
            super(HORIZONTAL_SPLIT, tvp, info);
            _tvp = tvp;
            _info = info;
            _itemView = itemView;
            tvp.addItemSelectionListener(new TreeViewPanel.ItemSelectionListener() {
                public void itemSelectionChanged(Vector v) {
                    view(v.isEmpty() ? null : (ItemId) v.lastElement());
                }
            });
        }

        private void view(ItemId id) {
            int divider = getDividerLocation();
            _itemView.setItem(id);
            setRightComponent(id == null ? _info : _itemView);
            setDividerLocation(divider);
        }

        TreeViewPanel getTreeViewPanel() {
            return _tvp;
        }

        /**
         * Shows the item, and the tree of the item's category with the item selected. The answer
         * of the category comes after the model has heard the category's items.
         */
        void showItem(final ItemId id) {
            view(id);
            _tvp.setTreeDisplayed(_tvc.getTreeIndexToShowFor(id.type));
            _hc.getCategory(id.type).getItem(id.selector, new ResultListener() {
                public void succeeded(ResultEvent e) {
                    TreeModel m = _tvp.getRTree().getModel();
                    TreePath tp = find(m, new TreePath(m.getRoot()), id);
                    _tvp.getRTree().setSelectionPath(tp);
                    _tvp.getRTree().scrollPathToVisible(tp);
                }

                public void failed(ResultEvent e) {
                }
            });
        }

        private TreePath find(TreeModel m, TreePath tp, ItemId id) {
            Object node = tp.getLastPathComponent();
            if (id.equals(RTree.getItemIdFromObject(node))) {
                return tp;
            }
            for (int i = 0; i < m.getChildCount(node); i++) {
                TreePath found = find(m, tp.pathByAddingChild(m.getChild(node, i)), id);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
    }

    /**
     * Starts the application named by args[0] on the host named by args[1] (default: the
     * resource TreeItemViewFrame.defaultHost).
     */
    public static void main(final String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ResourceStack rs = new ResourceStack();
                rs.pushBundle(TreeItemViewFrame.class.getName() + "P");
                rs.pushBundle(rs.getString("TreeItemViewFrame.appBundle." + args[0]));
                HostContext hc = new HostContext(args.length > 1 ? args[1]
                                                 : rs.getString("TreeItemViewFrame.defaultHost"));
                new TreeItemViewFrame(hc, rs, new ResourceBasedTreeViewController(hc, rs, args[0]))
                    .setVisible(true);
            }
        });
    }

    public TreeItemViewFrame(HostContext hc, ResourceStack rs, TreeViewController tvc) {
        _hc = hc;
        _rs = rs;
        _tvc = tvc;
        _uic = new UIContext();
        _uic.setHostContext(hc);
        _uic.setDialogParent(getRootPane());
        _uic.setDialogTitle(tvc.getTitle());
        setTitle(tvc.getTitle());

        TreeViewPanel tvp = new TreeViewPanel(_uic, hc, rs, tvc);
        JLabel info = new JLabel(tvc.getInfoHtml(), SwingConstants.CENTER);
        _panel = new ViewPanel(tvp, info,
                               new ItemView(hc, _taskLaunchListener, _ivLaunchListener));
        _panel.setPreferredSize(new Dimension(rs.getPixels(CLASS_NAME + ".width"),
                                              rs.getPixels(CLASS_NAME + ".height")));
        getContentPane().add(_panel);

        JMenuBar bar = new JMenuBar();
        JMenu file = (JMenu) add(bar, new JMenu(label("fileMenu")), "fileMenu");
        add(file, new NewFrameMenuItem(this, label("fileMenu.newFrame")), "fileMenu.newFrame");
        add(file, new CloneFrameMenuItem(this, label("fileMenu.cloneFrame")), "fileMenu.cloneFrame");
        file.addSeparator();
        add(file, new CloseMenuItem(this, label("fileMenu.close")), "fileMenu.close");
        add(file, new QuitMenuItem(this, label("fileMenu.quit")), "fileMenu.quit");
        add(file, new JMenuItem(label("fileMenu.exit")), "fileMenu.exit")
            .addActionListener(new ExitActionListener(this));

        JMenu view = (JMenu) add(bar, new JMenu(label("viewMenu")), "viewMenu");
        add(view, new ExpandAllMenuItem(this, label("viewMenu.expandAll")), "viewMenu.expandAll");
        add(view, new CollapseAllMenuItem(this, label("viewMenu.collapseAll")),
            "viewMenu.collapseAll");
        add(view, new JCheckBoxMenuItem(label("viewMenu.autoExpand")), "viewMenu.autoExpand")
            .addActionListener(new AutoExpandItemListener(this));

        _taskMenu = (JMenu) add(bar, new JMenu(label("tasksMenu")), "tasksMenu");
        _taskMenu.add(new JMenuItem(rs.getString(CLASS_NAME + ".tasksMenu.loading")));
        _taskMenu.addMenuListener(new TaskMenuSelectionListener(this));
        _popup = new JPopupMenu();
        _popup.add(new JMenuItem(rs.getString(CLASS_NAME + ".tasksMenu.loading")));
        _popup.addPopupMenuListener(new TaskPopupMenuListener(this));
        tvp.getRTree().setComponentPopupMenu(_popup);

        JMenu tools = (JMenu) add(bar, new JMenu(label("toolsMenu")), "toolsMenu");
        add(tools, new SyslogMenuItem(this, label("toolsMenu.syslog")), "toolsMenu.syslog");
        add(tools, new SalogMenuItem(this, label("toolsMenu.salog")), "toolsMenu.salog");
        add(tools, new PcpMonMenuItem(this, label("toolsMenu.pcpMon"),
                                      rs.getString(CLASS_NAME + ".toolsMenu.pcpMon.command")),
            "toolsMenu.pcpMon");

        JMenu help = (JMenu) add(bar, new JMenu(label("helpMenu")), "helpMenu");
        String[] keys = tvc.getHelpKeys();
        HelpMenuActionListener helpListener = new HelpMenuActionListener(this);
        for (int i = 0; keys != null && i < keys.length; i++) {
            if (keys[i].equals(ResourceBasedTreeViewController.SEPARATOR)) {
                help.addSeparator();
                continue;
            }
            HelpMenuItem item = new HelpMenuItem(tvc.getHelpStrings()[i], keys[i]);
            item.setMnemonic(tvc.getHelpMnemonics()[i].charAt(0));
            help.add(item).addActionListener(helpListener);
        }
        setJMenuBar(bar);

        _rAppClient = new HostContext.Client(this, _uic);
        hc.registerClient(_rAppClient, CLASS_NAME);
        _treeClient = new HostContext.Client(this, _uic);
        tvp.setAppClient(_treeClient);
        tvp.getRTree().addTreeLaunchRequestListener(new TreeLaunchListener(this));
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new FrameClosingListener(this));
        _taskMenuHelper = new TaskMenuHelper(hc, tvc, _uic, rs, new TaskOperandsLaunchHandler(this),
                                             _taskLaunchListener, _ivLaunchListener,
                                             new TaskMenuReadyListener(this));
        pack();
    }

    private String label(String key) {
        return _rs.getString(CLASS_NAME + "." + key + ".label");
    }

    /** Adds the item to the menu, with the mnemonic of the key if the resources give one. */
    private JMenuItem add(JComponent menu, JMenuItem item, String key) {
        String mnemonic = _rs.getString(CLASS_NAME + "." + key + ".mnemonic", "");
        if (mnemonic.length() > 0) {
            item.setMnemonic(mnemonic.charAt(0));
        }
        menu.add(item);
        return item;
    }

    /**
     * @return a new frame of the same application, not yet shown.
     */
    TreeItemViewFrame getNewFrame(TreeItemViewFrame template) {
        return new TreeItemViewFrame(_hc, template._rs, template._tvc);
    }

    /** Shows what the other frame shows: its tree, expanded the same way, and its size. */
    void cloneStateFrom(TreeItemViewFrame frame) {
        _panel.getTreeViewPanel().cloneStateFrom(frame._panel.getTreeViewPanel());
        setSize(frame.getSize());
    }

    /**
     * Ends the program; fromMenu tells a Quit chosen from the menu from the closing of the last
     * window.
     */
    void handleQuit(boolean fromMenu) {
        Log.debug(CLASS_NAME, "quit, from menu: " + fromMenu);
        _hc.exit(0);
    }

    /**
     * Fills the popup with the tasks for the selected items, or with the operand-free tasks of
     * the shown tree's categories when nothing is selected.
     */
    void updateTaskMenu() {
        if (!_taskMenuReady) {
            return;
        }
        Vector selected = new Vector(_panel.getTreeViewPanel().getCurrentSelection());
        if (selected.size() > 0) {
            _taskMenuHelper.setSelectedItems(_popup, selected);
        } else {
            _taskMenuHelper.setSelectedItems(null, selected);
            _taskMenuHelper.setTaskCategories(_popup, ((ControllableTreeModel) _panel
                .getTreeViewPanel().getRTree().getModel()).getPossibleCategories());
        }
    }

    void launchSyslog() {
        LogViewer.launchLogViewer(_rs.getString(CLASS_NAME + ".product"), _hc);
    }

    void launchSalog() {
        SaLogViewer.launchLogViewer(_rs.getString(CLASS_NAME + ".product"), _hc);
    }

    void launchPcpMon(String command) {
        PcpViewer.launchPCP(_rs.getString(CLASS_NAME + ".product"), _hc, command);
    }

    /** @return whether this frame's item view shows the item. */
    boolean isShowingItem(ItemId id) {
        return id.equals(_panel._itemView.getItemId());
    }

    /**
     * Unregisters the frame's clients and lets its tree model go, once.
     */
    public void dispose() {
        if (isDisplayable()) {
            _hc.unregisterClient(_rAppClient);
            _hc.unregisterClient(_treeClient);
            _panel.getTreeViewPanel().extraCleanup();
            _panel.getTreeViewPanel().getRTree().setModel(null);
        }
        super.dispose();
    }
}
