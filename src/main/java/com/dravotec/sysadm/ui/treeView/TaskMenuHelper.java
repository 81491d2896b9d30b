package com.dravotec.sysadm.ui.treeView;

import com.dravotec.sysadm.category.Item;
import com.dravotec.sysadm.category.ItemId;
import com.dravotec.sysadm.ui.BoundingScreen;
import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.ui.RFrame;
import com.dravotec.sysadm.ui.RTextField;
import com.dravotec.sysadm.ui.Task;
import com.dravotec.sysadm.ui.TaskLoader;
import com.dravotec.sysadm.ui.TaskRegistry;
import com.dravotec.sysadm.ui.TaskShelfPanel;
import com.dravotec.sysadm.ui.UIContext;
import com.dravotec.sysadm.ui.event.ItemViewLaunchRequestListener;
import com.dravotec.sysadm.ui.event.TaskLaunchRequestEvent;
import com.dravotec.sysadm.ui.event.TaskLaunchRequestListener;
import com.dravotec.sysadm.util.Log;
import com.dravotec.sysadm.util.ResourceStack;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.BreakIterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Does the heavy lifting involved in dealing with the Tasks menu.</p>
 *
 * <p>Here are the responsibilities:</p>
 *
 * <ul>
 * <li>Load the tasks of each Tasks menu section and build the menu.</li>
 * <li>Creates and manages the FindTasks dialog.</li>
 * <li>Dynamically load tasks when a pop up menu is requested for a particular
 *     Item.</li>
 * </ul>
 *
 */
class TaskMenuHelper {

    ///////////////////////////////////////////////////////////////////////////
    //
    // Member Variables
    //
    ///////////////////////////////////////////////////////////////////////////

    /** This is needed to get the task registry */
    private HostContext _hc;
    /** the task registry */
    private TaskRegistry _tr;

    /** the keywords from the various tasks */
    private Vector[][] _keywords;

    /** the listener to be notified of task launches */
    private TaskLaunchRequestListener _tlrl;
    private TaskLaunchRequestListener _tlrl2;
    private static final String CLASS_NAME = "TaskMenuHelper";
    /** the find tasks panel */
    FindTaskPanel _findTaskPanel;
    /** the related UIContext */
    private UIContext _uic;
    /** localized strings */
    ResourceStack _rs;
    private JDialog _dialog;
    static RFrame _findTaskFrame;
    /**
     * Indexed like _sections. Separator slots are never filled, and a slot stays null until its
     * section loads.
     */
    private TaskLoader[][] _taskLoaders;
    private String[] _sections;
    private String[] _sectionNames;
    private String[] _sectionMnemonics;
    private int _numSectionsLeftToLoad;
    private boolean _doneLoading = false;
    private ResultListener _listener;
    private Vector _selectedItems = new Vector();

    private JMenuItem _noTasks;
    private JMenuItem _loading;
    
    private AbstractAction _findTasksAction;
    
    /**
     * One listener serves every task item. It casts the source, so it must only be added to
     * TaskMenuItem instances.
     */
    private ActionListener _taskMenuItemListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TaskMenuItem tmi =
                        (TaskMenuItem)e.getSource();
                TaskLoader tl = tmi.getTaskLoader();
                
                // Menu launches go to the first listener; the Find Tasks shelf was given tlrl2
                // instead.
                _tlrl.taskLaunchRequested(new TaskLaunchRequestEvent(this, tl));
            }
        };

    ///////////////////////////////////////////////////////////////////////////
    //
    // Constructors
    //
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Sole constructor starts loading the task list of every section.</p>
     *
     */
    TaskMenuHelper(HostContext hc, TreeViewController tvc,
                   UIContext uic, ResourceStack rs,
                   TaskLaunchRequestListener tlrl,
                   TaskLaunchRequestListener tlrl2,
                   ItemViewLaunchRequestListener itrl,
                   ResultListener listener) {

        _hc = hc;

        _uic = uic;

        _rs = rs;

        _tr = hc.getTaskRegistry();

        _listener = listener;

        _tlrl = tlrl;
        _tlrl2 = tlrl2;

        _sections = tvc.getTaskSections();
        _sectionNames = tvc.getTaskSectionNames();
        _sectionMnemonics = tvc.getTaskSectionMnemonics();

        _taskLoaders = new TaskLoader[_sections.length][];
        // Separators need no loading, so only real sections are counted.
        _numSectionsLeftToLoad = _sections.length;

        for (int i = 0; i < _sections.length; i++) {
            // A section name of "separator" marks a divider in the menu, not a task category.
            if (_sections[i].equals("separator")) {
                _numSectionsLeftToLoad--;
            } else {
                _tr.getTaskList(_sections[i], new TaskRegistryListener(i));
            }
        }

        _findTaskPanel = new FindTaskPanel(this, uic, rs,
                                           tlrl2,
                                           itrl);

        _noTasks = new JMenuItem(_rs.getString("TaskShelfPanel.noTasksString"));
        _loading = new JMenuItem(_rs.getString("TreeItemViewFrame.tasksMenu.loading"));
    }
    
    ///////////////////////////////////////////////////////////////////////////
    //
    // Public Methods
    //
    ///////////////////////////////////////////////////////////////////////////

    void populateMenu(Object m) {
        // Fills a Tasks menu from the loaded sections, then adds Find Tasks. Requires loading to
        // be finished.
        int i, j, k;
        int sectionCount;
        JMenu main, sub;
        JMenuItem item;
        TaskLoader tl;
        boolean needSeparator, haveTask;
        
        // the task lists must be loaded by now
        Log.assertTrue(_doneLoading, "Not done loading yet!");
        // A popup only gets the loading placeholder here. setSelectedItems or setTaskCategories
        // replaces it once the task list for the selection arrives.
        if (m instanceof JPopupMenu) {
            Log.assertTrue(_doneLoading, "Not done loading yet!");
            ((JPopupMenu)m).add(_loading);
            return;
        }
        
        Log.assertTrue(m instanceof JMenu, "populateMenu called with bad menu type");
        main = (JMenu)m;
        
        // needSeparator lets us go from beginning to end without having
        // extra separators between sections
        needSeparator = false;
        sectionCount = 0;
        
        for (i = 0; i < _sections.length; i++) {     // sections of the menu
            // check if this is a real section or a separator
            if (_sections[i].equals("separator")) {
                if (sectionCount > 0) {   // more sections follow this separator
                    needSeparator = true;
                }
            } else {      // a real section
                sectionCount++;

                // check if we need to put a separator out prior to this section
                if (needSeparator) {
                    main.add(new JSeparator());
                    needSeparator = false;
                }

                // add the section as a sub-menu to the main menu
                // sub is for each type of menu: section, then subsection
                sub = new JMenu(_sectionNames[i]);
                // Only the first character is used; a null or empty mnemonic leaves none.
                if ((_sectionMnemonics[i] != null) &&
                    (_sectionMnemonics[i].length() != 0)) {
                    sub.setMnemonic(_sectionMnemonics[i].charAt(0));
                }

                main.add(sub);
                sub.setEnabled(true);

                // haveTask is set once the section holds a task, so no
                // separator is put out before the first task
                haveTask = false;
                // The section's task list must have loaded, or this slot is null.
                k = _taskLoaders[i].length;

                for (j = 0; j < k; j++) {

                    // Put out entry for task.
                    // Prior to first task, we need to check if first thing
                    // in section is a task or a separator
                    tl = _taskLoaders[i][j];
                    
                    // This task name marks a divider between tasks within a section.
                    if (tl.getFullTaskName().equals("com.dravotec.sysadm.ui.treeView.Separator")) {
                        if (haveTask) {  // more tasks may follow
                            needSeparator = true;
                        }
                    } else { // tl is a real task
                        if (needSeparator) {  // separate prior task from tl
                            sub.add(new JSeparator());
                            needSeparator = false;
                        }

                        item = new TaskMenuItem(this, tl);
                        sub.add(item);
                        item.addActionListener(_taskMenuItemListener);
                        item.setEnabled(true);

                        haveTask = true;
                    }
                } // task loop

                // a separator at the end of a section is dropped
                needSeparator = false;
            } // real section
        }

        // put a separator before the FindTasks item
        if (sectionCount > 0) {
            main.add(new JSeparator());
        }

        // prep the action listener.
        _findTasksAction = new AbstractAction(_rs.getString("TreeItemViewFrame.tasksMenu.findTasks.label")) {
                public void actionPerformed(ActionEvent e) {
                    // _findTaskFrame is static, so one frame is shared by all helpers. It is built
                    // around the panel of the helper that first opens it and is reused afterwards.
                    if (_findTaskFrame != null) {

                        _findTaskFrame.setVisible(true);
                        _findTaskFrame.toFront();

                    } else {
                        _findTaskFrame = new RFrame();
                        _findTaskFrame.getContentPane().add(_findTaskPanel);
                        _findTaskFrame.setTitle(_rs.getString("FindTasks.title"));
                        _findTaskFrame.pack();
                        // Without a bounding screen the frame keeps its default location.
                        if (BoundingScreen.getBoundingScreenSet()) {
                            final Point centerLoc = 
                                BoundingScreen.getCenterLocation(_findTaskFrame.getSize());
                            
                            _findTaskFrame.setLocation(centerLoc);
                        }
                        _findTaskFrame.setVisible(true);
                        // HIDE_ON_CLOSE keeps the frame alive after closing, so the branch above
                        // can show it again.
                        _findTaskFrame.setDefaultCloseOperation(
                                                WindowConstants.HIDE_ON_CLOSE);
                    }
                }
            };

        // Add mnemonics if they exist.
        String mnemonic = _rs.getString("TreeItemViewFrame.tasksMenu.findTasks.mnemonic", null);

        // mnemonic at this point should be a string
        if ((mnemonic != null) && (mnemonic.length() > 0)) {
            // The char widens to its int code, which is what MNEMONIC_KEY holds.
            _findTasksAction.putValue(Action.MNEMONIC_KEY, new Integer(mnemonic.charAt(0)));
        }

        main.add(_findTasksAction);
        
        // The action stays disabled until every section has loaded; TaskRegistryListener enables
        // it then.
        _findTasksAction.setEnabled(_doneLoading);
    }

    /**
     * Fills the popup with the tasks that accept the given items as operands. An empty or null
     * list gives the no-tasks entry.
     */
    void setSelectedItems(final JPopupMenu popupMenu, Vector items) {

        // Stored even when there is no popup to fill, so getSelectedItems always reflects the
        // latest call.
        _selectedItems = items;
        
        if (popupMenu == null) {
            return;
        }

        // Every path that rebuilds the popup ends in updateTaskPopupMenu, which calls notBusy.
        _uic.busy();
        
        if (items == null || items.size() == 0) {
            Log.debug(CLASS_NAME, "no item, no menu");
            popupMenu.removeAll();
            updateTaskPopupMenu(popupMenu);
        } else {
            Log.debug(CLASS_NAME, "checking " + items.size() + " items");
            ItemId.getItemList(items, _hc, new ResultListener() {
                    public void succeeded(ResultEvent e) {
                        Item[] item = (Item[])(e.getResult());
                        Log.debug(CLASS_NAME, "found " + item.length + " items");
                        _hc.getTaskRegistry().getTaskList(item, new ResultListener() {
                                public void succeeded(ResultEvent e) {
                                    int i;
                                    TaskLoader tls[];

                                    // The old contents, such as the loading placeholder, stay
                                    // visible until the result arrives.
                                    popupMenu.removeAll();
                                    
                                    tls = (TaskLoader[])(e.getResult());
                                    Log.debug(CLASS_NAME, "found " + tls.length + " tasks");
                                    for (i = 0; i < tls.length; i++) {
                                        // Item popups list only tasks that take operands;
                                        // setTaskCategories lists only those that don't.
                                        if (tls[i].acceptsOperands()) {
                                            JMenuItem mItem = new TaskMenuItem(TaskMenuHelper.this, tls[i]);
                                            popupMenu.add(mItem);
                                            mItem.addActionListener(_taskMenuItemListener);
                                        }
                                    }

                                    updateTaskPopupMenu(popupMenu);
                                }
                                public void failed(ResultEvent e) {
                                    Log.fatal("TaskMenuHelper getTaskList failed");
                                }
                            });
                    }
                    // If the items cannot be resolved, the popup still ends up with just the
                    // no-tasks entry.
                    public void failed(ResultEvent e) {
                        Log.debug(CLASS_NAME, "getItemList failed");
                        popupMenu.removeAll();
                        updateTaskPopupMenu(popupMenu);
                    }
                });
        }
    }
    
    Vector getSelectedItems() {
        return _selectedItems;
    }

    /**
     * Fills the popup with the operand-free tasks of the given categories.
     */
    void setTaskCategories(final JPopupMenu popupMenu, String[] s) {

        if (popupMenu == null) {
            return;
        }
        
        _uic.busy();

        _hc.getTaskRegistry().getTaskList(s, new ResultListener() {
                public void succeeded(ResultEvent e) {
                    int i;
                    TaskLoader tls[];

                    popupMenu.removeAll();
                    
                    tls = (TaskLoader[])(e.getResult());
                    for (i = 0; i < tls.length; i++) {
                        if (!tls[i].acceptsOperands()) {
                            JMenuItem mItem = new TaskMenuItem(TaskMenuHelper.this, tls[i]);
                            popupMenu.add(mItem);
                            mItem.addActionListener(_taskMenuItemListener);
                        }
                    }

                    updateTaskPopupMenu(popupMenu);
                }
                public void failed(ResultEvent e) {
                    Log.fatal("TaskMenuHelper getTaskList failed");
                }
            });

    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Private Methods
    //
    ///////////////////////////////////////////////////////////////////////////

    
    // Make sure the popup menu gets drawn properly
    private void updateTaskPopupMenu(JPopupMenu tpm) {
        // Called last by every popup rebuild, so the busy state ends here even when tpm is null.
        _uic.notBusy();
        
        if (tpm == null) {
            return;
        }

        // The single _noTasks item is shared. Adding it to a menu takes it out of any menu it was
        // in before.
        if (tpm.getComponentCount() == 0) {
            tpm.add(_noTasks);
        }
        // Results arrive after the popup may already be showing, so a visible popup is repacked to
        // fit its new entries.
        if (tpm.isVisible()) {
            tpm.pack();
            tpm.invalidate();
            tpm.validate();
            tpm.repaint();
        }
    }
    
    
    ///////////////////////////////////////////////////////////////////////////
    //
    // Private Classes
    //
    ///////////////////////////////////////////////////////////////////////////

    /** Find Tasks panel for popping up the dialog */
    static class FindTaskPanel extends JPanel {

        ///////////////////////////////////////////////////////////////////////
        //
        // Member Variables
        //
        ///////////////////////////////////////////////////////////////////////

        /** our child */
        private TaskShelfPanel _tsp;

        /** search criteria */
        RTextField _textField;

        /** the helper owning the task lists */
        private final TaskMenuHelper _helper;

        ///////////////////////////////////////////////////////////////////////
        //
        // Constructors
        //
        ///////////////////////////////////////////////////////////////////////

        /**
         * Sole constructor creates the Find Tasks panel.</p>
         *
         */
        public FindTaskPanel(TaskMenuHelper helper, UIContext uic, ResourceStack rs,
                             TaskLaunchRequestListener tlrl,
                             ItemViewLaunchRequestListener itrl) {
            super();
            _helper = helper;

            // start by setting up the Search panel
            setLayout(new BorderLayout());
            setBorder(new EmptyBorder(5, 5, 5, 5));

            JPanel p = new JPanel();

            // get prompt
            JLabel keywords = new JLabel(helper._rs.getString("FindTasks.keywords"));

            // put a text field in that's ActionEvents are "search"
            _textField = new RTextField(20);
            
            JButton search = new JButton(helper._rs.getString("FindTasks.search"));
            ActionListener searchListener = new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            performSearch();
                        }
                    };
            search.addActionListener(searchListener);
            _textField.addActionListener(searchListener);

            // and a clear button
            JButton clear = new JButton(helper._rs.getString("FindTasks.clear"));
            clear.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            _textField.setText("");
                        }
                    });

            // set up panel
            p.add(keywords);
            p.add(_textField);
            p.add(search);
            p.add(clear);
            add(p, BorderLayout.NORTH);

            // now we can set up the TaskShelfPanel and fill the rest of space
            _tsp = new TaskShelfPanel(uic, tlrl, itrl);
            
            add(_tsp, BorderLayout.CENTER);

            // also put a button panel on the bottom
            p = new JPanel();
            JButton close = new JButton(helper._rs.getString("FindTasks.close"));
            
            close.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // Closing goes through WINDOW_CLOSING so the frame's close operation,
                            // hiding it, is applied.
                            _findTaskFrame.dispatchEvent(
                                    new WindowEvent(_findTaskFrame, WindowEvent.WINDOW_CLOSING));
                        }
                    });
            p.add(close);
            add(p, BorderLayout.SOUTH);
        }

        ///////////////////////////////////////////////////////////////////////
        //
        // Private Methods
        //
        ///////////////////////////////////////////////////////////////////////
        
        /**
         * <p>Peforms the search function if clicked on or if ENTER is
         * depressed in the text field.</p>
         *
         */
        final void performSearch() {
            // Runs for both the Search button and Enter in the text field.
            Vector tasks;

            // check if this is the first time we've done this - if so
            // set our tasks and keywords
            if (_helper._keywords == null) {
                // Keywords are built once, on the first search, and kept parallel to _taskLoaders.
                // Separator entries are left null, and keywordMatch never matches a null list.
                _helper._keywords = new Vector[_helper._sections.length][];
                for (int i = _helper._sections.length - 1; i >= 0; i--) {
                    if (_helper._taskLoaders[i] == null) {
                        _helper._keywords[i] = new Vector[0];
                    } else {
                        _helper._keywords[i] = new Vector[_helper._taskLoaders[i].length];

                        for (int j = _helper._taskLoaders[i].length - 1; j >= 0; j--) {
                            TaskLoader tl = _helper._taskLoaders[i][j];
                            if (tl.getFullTaskName().equals("com.dravotec.sysadm.ui.treeView.Separator")) {
                                _helper._keywords[i][j] = null;
                            } else {
                                ResourceStack rs = tl.getResourceStack();
                                // The short task name is appended so tasks can also be found by
                                // name words.
                                _helper._keywords[i][j] =
                                        parseKeywordList(Task.getKeywords(tl.getFullTaskName(), rs) +
                                                         " " + Task.getShortTaskName(tl.getFullTaskName(), rs));
                            }
                        }
                    }
                }
            }
            
            // built a list of the matching tasks, then inform the shelf
            tasks = new Vector();
            Vector s = parseKeywordList(_textField.getText());
            // Both loops run backwards, so the shelf lists later sections and later tasks first.
            for (int i = _helper._keywords.length - 1; i >= 0; i--) {
                for (int j = _helper._keywords[i].length - 1; j >= 0; j--) {
                    if (keywordMatch(s, _helper._keywords[i][j])) {
                        tasks.addElement(_helper._taskLoaders[i][j]);
                    }
                }
            }
            TaskLoader[] t = new TaskLoader[tasks.size()];
            tasks.copyInto(t);
            _tsp.setTaskList(t);
        }

        /**
         * <p>Takes a bunch of keywords and converts them into a vector.</p>
         *
         * @param s The list of words to parse.
         *
         */
        private Vector parseKeywordList(String s) {

            // A null string gives null rather than an empty vector.
            if (s == null) {
                return null;
            }
            
            // break up string into words
            Vector v = new Vector();

            // may be written in upper or lower
            s = s.trim().toLowerCase();
            BreakIterator wb = BreakIterator.getWordInstance();
            wb.setText(s);
            int start = wb.first();
            int end = wb.next();
            // Each segment between two boundaries that starts with a letter or digit is a word;
            // gaps and punctuation are skipped. For "power, machine" the segments are "power",
            // ",", " " and "machine", giving "power" and "machine". An empty string yields an
            // empty vector, and an empty search then matches nothing.
            while (end != BreakIterator.DONE) {
                if (Character.isLetterOrDigit(s.charAt(start))) {
                    v.addElement(s.substring(start, end));
                }
                start = end;
                end = wb.next();
            }

            return v;
        }

        /**
         * <p>Checks if any of the first list match the second list.</p>
         *
         * @param strings The list of user strings.
         *
         * @param keys The keywords from the task itself
         *
         * @return true on any match or false otherwise
         *
         */
        private boolean keywordMatch(Vector strings, Vector keys) {

            // Returns true as soon as one user word and one task keyword match.
            if (keys == null) {
                return false;
            }

            // note that it works either way, startsWith will find the match
            for (int i = strings.size() - 1; i >= 0; i--) {
                for (int j = keys.size() - 1; j >= 0; j--) {
                    // A prefix match in either direction is enough, so "dis" matches "disk" and
                    // "disks" matches "disk". Any single matching pair selects the task.
                    if (((String)(keys.elementAt(j))).startsWith((String)(strings.elementAt(i))) ||
                        ((String)(strings.elementAt(i))).startsWith((String)(keys.elementAt(j)))) {
                        return true;
                    }
                }
            }

            return false;
        }        
    }
    
    /**
     * Receives one section's task list and records it under that section's index.
     */
    private class TaskRegistryListener implements ResultListener {
        
        private int _index;
        
        public TaskRegistryListener(int i) {
            super();
            _index = i;
        }

        /**
         * <p>Populates the values in that section and passes the
         * call up the chain.</p>
         *
         */
        public void succeeded(ResultEvent e) {
            // A section whose load fails comes here from failed with no tasks.
            _numSectionsLeftToLoad--;
            
            // Callbacks may arrive in any order; the index captured at construction keeps each
            // result in its own section's slot.
            _taskLoaders[_index] = (TaskLoader[])(e.getResult());

            if (_numSectionsLeftToLoad == 0) {
                _doneLoading = true;
                
                _listener.succeeded(null);
                
                if (_findTasksAction != null) {
                    _findTasksAction.setEnabled(true);
                }
            }
        }

        /** A failed section counts as loaded, with no tasks. */
        public void failed(ResultEvent e) {
            succeeded(new ResultEvent(this, new TaskLoader[0]));
        }
    }

    
    /**
     * A menu entry that remembers the TaskLoader it launches.
     */
    private static class TaskMenuItem extends JMenuItem {

        ///////////////////////////////////////////////////////////////////////
        //
        // Member Variables
        //
        ///////////////////////////////////////////////////////////////////////
        
        private TaskLoader _tl;

        ///////////////////////////////////////////////////////////////////////
        //
        // Constructors
        //
        ///////////////////////////////////////////////////////////////////////
        
        /**
         * Sole constructor.</p>
         *
         * @param tl The TaskLoader for this menu item.
         *
         */
        TaskMenuItem(final TaskMenuHelper helper, TaskLoader tl) {
            // Labelled with the long task name and the task's own shelf icon.
            super(tl.getLongTaskName(),
                  tl.getResourceStack().getIcon("Task.taskShelfIcon"));
            _tl = tl;
        }

        ///////////////////////////////////////////////////////////////////////
        //
        // Methods
        //
        ///////////////////////////////////////////////////////////////////////
        
        public TaskLoader getTaskLoader() {
            return _tl;
        }
    }
}
