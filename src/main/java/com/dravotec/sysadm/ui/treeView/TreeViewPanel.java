/*
 * A Swing panel that shows one of several tree models, chosen from a combo box, and adds a find
 * row that selects every node whose item matches the typed text. Picking a view fetches its model
 * from the TreeViewController, installs it on the RTree, releases the old model and registers the
 * host client. A find first makes the UI busy, with a progress dialog for trees over 100 nodes,
 * then fetches the item hash of every category the model can hold. Once the last hash arrives, a
 * SearchThread walks the tree, handling each node on the event queue. Tree selection changes are
 * kept in an ItemId vector and sent to listeners, either at once or in a single call when a drag
 * ends.
 */
package com.dravotec.sysadm.ui.treeView;

import com.dravotec.sysadm.category.GlobItemTester;
import com.dravotec.sysadm.category.Item;
import com.dravotec.sysadm.category.ItemId;
import com.dravotec.sysadm.category.ItemTestResult;
import com.dravotec.sysadm.ui.ExtraCleanup;
import com.dravotec.sysadm.ui.GenericItemRenderer;
import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.ui.LinkLabel;
import com.dravotec.sysadm.ui.NameRenderer;
import com.dravotec.sysadm.ui.RTextField;
import com.dravotec.sysadm.ui.UIContext;
import com.dravotec.sysadm.util.Log;
import com.dravotec.sysadm.util.ResourceStack;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;
import com.dravotec.sysadm.util.SysUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.text.ChoiceFormat;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Implements ExtraCleanup so the owner can detach this panel's tree listeners and release the tree
 * model it holds.
 */
public class TreeViewPanel extends JPanel implements ExtraCleanup
{
    /**
     * Lays out three rows from the components' preferred sizes: the find field, button and result
     * label, then the view label and menu, then the tree scroll pane, which takes all remaining
     * height.
     */
    private class TreeViewPanelLayout implements LayoutManager
    {
        // Sizes computed by computeState() and shared by
        // preferredLayoutSize and layoutContainer.
        //
        private Dimension viewLabelSize;
        private Dimension viewMenuSize;
        private Dimension findFieldSize;
        private Dimension findButtonSize;
        private Dimension findTextSize;
        private Dimension treeSize;
        private int row1Height;
        private int row2Height;
        private int row3Height;
        private int row1Width;
        private int row2Width;
        private int row3Width;

        /**
         * Each row's height is the tallest of its components, and its width is the sum of their
         * widths with _hGap between them. For example, a field 120 wide, a button 60 wide, a label
         * 100 wide and _hGap 5 give row1Width = 120+5+60+5+100 = 290.
         */
        private void computeState()
        {
            // Get preferred sizes for all components
            //
            viewLabelSize  = _viewLabel.getPreferredSize();
            viewMenuSize   = _viewMenu.getPreferredSize();
            findFieldSize  = _findField.getPreferredSize();
            findButtonSize = _findButton.getPreferredSize();
            findTextSize  = _findText.getPreferredSize();
            treeSize       = _treeView.getPreferredSize();

            // Compute dimensions for each component row
	    //
            row1Height = Math.max(findFieldSize.height, Math.max(findButtonSize.height, findTextSize.height));
            row2Height = Math.max(viewLabelSize.height, viewMenuSize.height);
            row3Height = treeSize.height;

	    row1Width  = findFieldSize.width  + _hGap + findButtonSize.width + _hGap + findTextSize.width;
	    row2Width  = viewLabelSize.width  + _hGap + viewMenuSize.width;
	    row3Width  = treeSize.width;
	}

        public void addLayoutComponent(String name, Component c) {}
        public void removeLayoutComponent(Component c) {}

        /**
         * The width is the widest row plus both horizontal margins. The height is all three row
         * heights plus two _vGap gaps and both vertical margins.
         */
        public Dimension preferredLayoutSize(Container target)
        {
            int w = _hMargin * 2;
            int h = _vMargin * 2;

            computeState();

	    w += Math.max(row1Width, Math.max(row2Width, row3Width));
	    h += row1Height + _vGap + row2Height + _vGap + row3Height;

	    // A little extra horizontal room
	    //
	    w += 2 * _vGap;

            return new Dimension(w, h);
        }

        /**
         * A 1x1 minimum lets the container shrink freely, because the tree row takes up whatever
         * height is left over.
         */
        public Dimension minimumLayoutSize(Container target)
        {
            return new Dimension(1,1);
        }


        /**
         * Every component keeps its preferred size and is centred vertically in its row. Only the
         * tree is stretched, to the full inner width and the remaining height.
         */
        public void layoutContainer(Container target)
        {
            int x = _hMargin;
            int y = _vMargin;

            Dimension d = target.getSize();
            int         w = d.width - 2 * _hMargin;

            computeState();

            int midHeight;

            // Row 1. Find field, button and text
            //
            midHeight = y + row1Height / 2;
            _findField.setLocation(
		x, midHeight - findFieldSize.height / 2);
	    _findField.setSize(findFieldSize);

            _findButton.setLocation(
                x + findFieldSize.width + _hGap,
                midHeight - findButtonSize.height / 2);
            _findButton.setSize(findButtonSize);

            _findText.setLocation(
                x + findFieldSize.width + _hGap + findButtonSize.width + _hGap,
                midHeight - findTextSize.height / 2);
            _findText.setSize(findTextSize);
	    y += row1Height + _vGap;

            // Row 2. View menu label and menu.
            //
            x = _hMargin;
            midHeight = y + row2Height / 2;
            _viewLabel.setLocation(
		x, midHeight - viewLabelSize.height / 2);
	    _viewLabel.setSize(viewLabelSize);

            _viewMenu.setLocation(
		x + _hGap + viewLabelSize.width,
		midHeight - viewMenuSize.height / 2);
            _viewMenu.setSize(viewMenuSize);

            y += row2Height + _vGap;

            // Row 3. Tree view
            //
            _treeView.setLocation(
                x, y);
            // The tree height is the container height minus rows 1 and 2, two gaps and both
            // margins. It is not clamped.
            _treeView.setSize(
                w,
                d.height - row1Height - _vGap
		- row2Height - _vGap - 2 * _vMargin);

	}
    }

    private LinkLabel _viewLabel;
    private JComboBox    _viewMenu;
    private RTextField   _findField;
    private JButton   _findButton;
    private JLabel   _findText;

    private JScrollPane  _treeView;

    private int _hMargin;
    private int _vMargin;
    private int _hGap;
    private int _vGap;
    private RTree	  _tree;

    /**
     * -1 means no view is selected yet. Releasing a model is skipped while the index is -1.
     */
    private int _currentModelIndex = -1;

    /**
     * A model whose name is this string is shown as a separator line. Menu entries carry three
     * leading spaces, so the renderer compares against "   -".
     */
    private static final String _separatorStr = "-";
    /**
     * One shared component that the renderer returns for every separator entry.
     */
    static final JSeparator	 _separator = new JSeparator();
    /**
     * ItemSelectionListener objects, notified from the last added to the first.
     */
    private Vector		  _listeners = new Vector();

    // When the user drags on the tree, we get a lot of 
    // selection events.  In this case, we would like to 
    // queue these up and only report the net change
    // to the selection list, rather than reporting
    // each interim thing.  Look at the TreeSelectionListener
    // to see how we do this.
    //
    private boolean	_selectionChanged;
    private boolean	_dragging;
    /**
     * ItemIds of the selected nodes. This same Vector is handed to listeners and returned by
     * getCurrentSelection, so holders see later changes.
     */
    private Vector	_currentlySelectedItems = new Vector();
    private TreeModel	_currentTreeModel;
    /**
     * Maps each category type to that category's item hash, which is keyed by selector. It is
     * rebuilt before every search and read by SearchThread.doesMatch.
     */
    private Hashtable   _itemHashes;
    private HostContext         _hc;
    private UIContext    _uic;
    private TreeViewController	_tvc;
    private HostContext.Client _client;

    /**
     * Picks a result pattern by match count. MessageFormat then puts the count into that pattern.
     */
    private ChoiceFormat _findTextChoiceFormat;
    private int			_totalNumNodes;
    /**
     * Incremented on the event queue by SearchThread for each visited node, and drives the
     * progress bar.
     */
    private int			_searchedNumNodes;
    private JPanel              _searchBusyPanel;
    private JProgressBar	_searchProgress;
    private JDialog		_searchBusyDialog;
    /**
     * The progress bar is updated once per this many visited nodes.
     */
    private static final int	_progressBlockSize = 50;
    /**
     * Set by the dialog's cancel button and checked by the search loop before each step, so a
     * cancelled search still reports the matches found so far.
     */
    private boolean		_cancelSearch;
    private String		_searchDialogTitle;

    private TreeSelectionListener _treeSelectionListener;
    private RTree.DragListener _dragListener;

    private static String _class = "TreeViewPanel";

    private static final String SEPARATOR = "separator";

    /*
     * Tooltip params (millisecs):
     */
    private static final int INITIALDELAY = 500;
    private static final int DISMISSDELAY  = 300000;  // 5 minutes

    // used to keep track of what's left when we get the item
    // hashes from the categories
    private int _numCategoryHashesLeft;

    /**
     * The layout manager reads the component and gap fields only when layout runs, so installing
     * it before they are assigned is harmless.
     */
    TreeViewPanel(UIContext uic, HostContext hc,
		  ResourceStack rs, final TreeViewController tvc)
    {
	setLayout(new TreeViewPanelLayout());

	_uic = uic;
	_hc = hc;
	_tvc = tvc;

        //
        // Build up tree view and put it in a scroll pane
        //
	_treeView = new JScrollPane();
	_tree = new RTree(uic, hc, rs, _class);
	_tree.setScrollPane(_treeView);
	_treeView.setViewportView(_tree);
	add(_treeView);

	_selectionChanged = false;
	_dragging = false;

	// During a drag, selection events only set _selectionChanged. When the drag ends, listeners
	// get one call with the net selection, and only if something changed.
	_dragListener = new RTree.DragListener()
	    {
		public void dragStateChanged(boolean ended,
					     MouseEvent evt)
		{
		    Log.debug(_class, "dragStateChanged " + ended);
		    if (ended)
		    {
			_dragging = false;
			if (_selectionChanged)
			{
			    for (int i = _listeners.size() - 1;
				 i >= 0;
				 i--)
			    {
				final ItemSelectionListener l =
				    (ItemSelectionListener)
					_listeners.elementAt(i);
				l.itemSelectionChanged(_currentlySelectedItems);
			    }
			    _selectionChanged = false;
			}
		    }
		    else
		    {
			_dragging = true;
		    }
		}
	    };
	_tree.addDragListener(_dragListener);

	// Keeps _currentlySelectedItems in step with each added or removed path, and ignores nodes
	// that have no ItemId. Listeners are told at once unless a drag is in progress.
	_treeSelectionListener = new TreeSelectionListener()
	    {
		public void valueChanged(TreeSelectionEvent evt)
		{
		    // The user wants to do something; get rid of any
		    // residual find text.
		    _findText.setText("");

		    TreePath paths[] = evt.getPaths();

		    for (int i = paths.length - 1; i >= 0; i--)
		    {
			boolean added = evt.isAddedPath(paths[i]);
			ItemId iid = 
			    RTree.getItemIdFromObject
			    (paths[i].getLastPathComponent());
			if (iid != null)
			{
			    // addElement does not check for duplicates, and removeElement removes only the
			    // first equal entry.
			    if (added)
				_currentlySelectedItems.addElement(iid);
			    else
				_currentlySelectedItems.removeElement(iid);
			}
		}
		    if (_dragging)
		    {
			_selectionChanged = true;
		    }
		    else
		    {
			for (int i = _listeners.size() - 1; i >= 0; i--)
			{
			    final ItemSelectionListener l =
				(ItemSelectionListener)_listeners.elementAt(i);
			    l.itemSelectionChanged(_currentlySelectedItems);
			}
		    }
		}
	    };
	_tree.addTreeSelectionListener(_treeSelectionListener);

	//
	// Build up the view menu (combobox)
	//
	_viewLabel = new LinkLabel(rs, _class+".viewMenu");
	add(_viewLabel);

	_viewMenu = new JComboBox();

             // This renderer draws the separator entries

             _viewMenu.setRenderer
	     (
		 new BasicComboBoxRenderer()
		 {
		     public Component getListCellRendererComponent
			 (
			     JList list,
			     Object value,
			     int index,
			     boolean isSelected,
			     boolean cellHasFocus
			 )
		     {
			 // Menu entries were added with three leading spaces, so the separator is matched in
			 // its padded form.
			 if (value.equals("   " + _separatorStr))
			     return _separator;
			 else
			     return super.getListCellRendererComponent
				 (
				     list, value, index,
				     isSelected, cellHasFocus
				 );
		     }
		 }
	     );

	// JComboBox fires DESELECTED for the old entry and then SELECTED for the new one. By the time
	// either event runs, getSelectedIndex already returns the new index.
	_viewMenu.addItemListener
	    (
		new ItemListener()
		{
		    public void itemStateChanged(ItemEvent e)
		    {
			int changed = _viewMenu.getSelectedIndex();
			// Picking a separator restores the previous index, which fires a fresh pair of item
			// events for that entry.
			if (tvc.getModelName(changed).equals(_separatorStr))
			{
			    _viewMenu.setSelectedIndex(_currentModelIndex);
			    return;
			}
			else if (e.getStateChange() == ItemEvent.SELECTED)
			{
			    _currentModelIndex = changed;
			    _currentTreeModel = 
				_tvc.getTreeModel(_currentModelIndex);
			    _tree.setModel(_currentTreeModel);
			}
			else if (_currentModelIndex != -1)
			{
			    // A DESELECTED event runs before the matching SELECTED event has updated
			    // _currentModelIndex, so the model released here is the one being left.
			    _tvc.releaseTreeModel(_currentModelIndex);
			}
			// Runs after every event that is not a separator, so the client follows the newly
			// shown model.
			registerAppClient();
		    }
		}
	    );

	int size = tvc.getNumModels();
	int i;

	for (i = 0; i < size; i++)
	{
	    _viewMenu.addItem("   " + tvc.getModelName(i));
	}

      // The menu shows the smaller of the number of models and the resource limit. For example, 12
      // models with a limit of 40 show 12 rows.
      int maxVisibleRows = rs.getInt("RComboBox.maxRowCount", 40); // default 40
      _viewMenu.setMaximumRowCount((size < maxVisibleRows)
                                         ? size
                                         : maxVisibleRows);
	add(_viewMenu);

	//
	// Find field, button, and label
	//
        _findField = new RTextField(14);
	_findButton = new JButton(rs.getString(_class+".findButton.label"));

	ActionListener findListener =
	    new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    performFind();
		}
	    };

	_findButton.addActionListener(findListener);
	_findField.addActionListener(findListener);
	// The blank text gives the label a nonzero preferred width before any find, because the layout
	// sizes it by preferred size.
	_findText = new JLabel("               ");

	add(_findField);
	add(_findButton);
	add(_findText);

	_hMargin = rs.getPixels(_class+".hMargin");
	_vMargin = rs.getPixels(_class+".vMargin");
	_hGap    = rs.getPixels(_class+".hGap");
	_vGap    = rs.getPixels(_class+".vGap");

	ToolTipManager ttm = ToolTipManager.sharedInstance();
	ttm.setInitialDelay(INITIALDELAY);
	ttm.setDismissDelay(DISMISSDELAY);

	_findTextChoiceFormat = 
	    new ChoiceFormat
	    (
		rs.getString(_class+".matchText")
	     );

	// The progress panel is built once and reused by each search dialog. Cancel only raises a flag
	// that the search loop polls.
	_searchProgress = new JProgressBar();
	_searchProgress.setStringPainted(true);
        _searchBusyPanel = new JPanel();
        _searchBusyPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        _searchBusyPanel.setLayout(new BorderLayout());
	_searchBusyPanel.add(_searchProgress, "Center");
	JPanel cancelPanel = new JPanel();
	JButton cancel =
	    new JButton(rs.getString(_class+".searchDialog.cancel"));
	cancelPanel.add(cancel);
	_searchBusyPanel.add(cancelPanel, "South");
	cancel.addActionListener
	    (
		new ActionListener()
		{
		    public void actionPerformed(ActionEvent evt)
		    {
			_cancelSearch = true;
		    }
		}
	     );

	_searchDialogTitle =
	    rs.getString(_class+".searchDialog.title");

    }

    public JComboBox getViewMenu() { return _viewMenu; }

    /**
     * Returns the live vector, not a copy.
     */
    Vector getCurrentSelection()
    {
	return _currentlySelectedItems;
    }

    /**
     * Logs the menu item's text and marks that item selected. The stored tree name is not read in
     * this class.
     */
    private class myActionListener implements ActionListener
    {
        private String _treeName;

        myActionListener(String treeName)
        {
            _treeName = treeName;
        }

        public void actionPerformed(ActionEvent e)
        {
            JMenuItem menu = (JMenuItem) e.getSource();

	    Log.debug(_class, "Menu: " + menu.getText());

            menu.setSelected(true);
        }
    }

    public JScrollPane getTreeViewPane()
    {
	return _treeView;
    }

    public RTree getRTree() { return _tree; }

    public void addItemSelectionListener(ItemSelectionListener l)
    {
	_listeners.addElement(l);
    }

    public void removeItemSelectionListener(ItemSelectionListener l)
    {
	_listeners.removeElement(l);
    }
    
    /**
     * The selection change fires itemStateChanged, which registers the client itself. This call
     * repeats the registration when the index changed.
     */
    public void setTreeDisplayed(int id) {
	int oldTreeIndex = _currentModelIndex;
	_viewMenu.setSelectedIndex(id);
	if(_currentModelIndex != oldTreeIndex) {
	    registerAppClient();
	}
    }

    /**
     * Selects the same view first, so this tree already holds the matching model when the other
     * tree's state is copied.
     */
    public void cloneStateFrom(TreeViewPanel tv)
    {
	_viewMenu.setSelectedIndex(tv._viewMenu.getSelectedIndex());
	_tree.cloneStateFrom(tv._tree);
    }

    /**
     * Assumes the current model is a ControllableTreeModel. For example, a 250-node tree gets a
     * progress dialog whose result is the dialog itself, while a 60-node tree only makes the UI
     * busy.
     */
    private void performFind()
    {
	_totalNumNodes 
	    = ((ControllableTreeModel) _currentTreeModel).getNumNodes();

	if (_totalNumNodes > 100)
	{
	    _uic.busy();
	    _searchProgress.setValue(0);
	    _uic.postDialog
		(
		    _searchBusyPanel, 
		    _searchDialogTitle,
		    new ReadyToFindListener(true)
		);
	}
	else
	{
	    _uic.busy(new ReadyToFindListener(false));
	}
    }

    /**
     * succeeded runs once the UI is busy. When a dialog was posted, the event's result is that
     * JDialog, which is kept so it can be closed later.
     */
    private class ReadyToFindListener implements ResultListener
    {
	private boolean _showingDialog;

	public ReadyToFindListener(boolean showingDialog)
	{
	    _showingDialog = showingDialog;
	}

	public void succeeded(final ResultEvent event)
	{
	    if (_showingDialog)
		_searchBusyDialog = (JDialog) event.getResult();

	    // Wipe out any previously selected items
	    //
	    _tree.clearSelection();

	    // Zap and get all hash data for all categories
	    // of the current tree model.
	    //
	    _itemHashes = new Hashtable();
	    String[] possibleCategories
		= ((ControllableTreeModel) _currentTreeModel)
		.getPossibleCategories();

	    // Set it up so we can call the next stage when
	    // all the hashes are received.  We can't call the
	    // next stage here since we need hashes to pass
	    // this stage.
	    //
	    _numCategoryHashesLeft = possibleCategories.length;

	    for (int i = possibleCategories.length - 1; i >= 0; i--)
		_hc.getCategory(possibleCategories[i]).getItemHash
		    (new ItemHashResultListener
			(possibleCategories[i], _showingDialog)
		     );
	}

	public void failed(final ResultEvent event) {}
    }

    /**
     * One listener per category. It stores that category's hash under its type name.
     */
    private class ItemHashResultListener implements ResultListener
    {
	String _type;
	private boolean _showingDialog;

	public ItemHashResultListener(String type, boolean showingDialog)
	{
	    _type = type;
	    _showingDialog = showingDialog;
	}

	public void succeeded(final ResultEvent event)
	{
	    _itemHashes.put(_type, event.getResult());
	    // Only the last hash to arrive starts the search, whatever order the categories reply in.
	    if (--_numCategoryHashesLeft == 0)
	    {
		// now that we have all the item hashes, we
		// can start the search.
		
		if (_showingDialog)
		    _searchProgress.setMaximum(_totalNumNodes);

		_searchedNumNodes = 0;
		_cancelSearch = false;

		// Uses the model's own tester when the model is a GlobbableTreeModel. Otherwise it falls
		// back to the substring matcher defined below.
		GlobItemTester tester =
		    (_currentTreeModel instanceof GlobbableTreeModel)
		    ?
		    ((GlobbableTreeModel) _currentTreeModel)
		    .getGlobItemTester()
		    :
		    new DefaultGlobItemTester();

		tester.setGlob(_findField.getText());

		// The thread walks from the model root. Its listener is called on the event queue from
		// SearchThread.finish.
		SearchThread t =
		    new SearchThread
		    (
			TreeViewPanel.this, 
			_currentTreeModel.getRoot(),
			tester, 
			_showingDialog,
			new ResultListener()
			{
			    public void succeeded(ResultEvent evt)
			    {
				int numMatches = ((Integer) evt.getResult()).
				    intValue();

				// The ChoiceFormat pattern picked for numMatches then has its placeholder filled
				// with the count as text.
				_findText.setText
				    (
					MessageFormat.format
					(
					    _findTextChoiceFormat.format
					       (numMatches),
					    Integer.toString(numMatches)
					)
				    );

				// Scrolling reads the first selected path, so it runs only when at least one node
				// was selected.
				if (numMatches > 0)
				    scrollTreeToShowFirstSelection();
				
				// Sends a WINDOW_CLOSING event instead of calling dispose, so the dialog's close
				// operation and window listeners handle the close.
				if (_showingDialog)
				    _searchBusyDialog.dispatchEvent
					(
					    new WindowEvent
					    (
						_searchBusyDialog,
						WindowEvent.WINDOW_CLOSING
					    )
					);

				_uic.notBusy();
			    }

			    public void failed(ResultEvent evt)
			    {
			    }
			}
		    );
		t.start();
	    }
	}

	/**
	 * The first failure ends the find: it closes the dialog and clears the busy state, and the
	 * count does not reach zero after it.
	 */
	public void failed(final ResultEvent event)
	{
	    if (_numCategoryHashesLeft > 0)
	    {
		_numCategoryHashesLeft = 0;
		if (_showingDialog)
		    _searchBusyDialog.dispose();
		_uic.notBusy();
	    }
	}
    }

    /**
     * Tries to show the selected node together with its top-level ancestor, the path of the root
     * and its child. For example, with the ancestor at y=100, a selection bottom at 700 and a
     * 400-high viewport, 600 > 400, so y = 300 and the selection sits at the bottom edge.
     * Otherwise y = 100. The x position works the same way but falls back to 0.
     */
    private void scrollTreeToShowFirstSelection()
    {
	JViewport viewport = _treeView.getViewport();
	// get first selection of those found
	TreePath selectedPath = _tree.getSelectionPath();

	// get path for highest parent of that selection
	TreePath parentPath = 
	    new TreePath(new Object[] 
	    { selectedPath.getPathComponent(0),
		  selectedPath.getPathComponent(1) });

	// compute rectangle bounding highest parent
	Rectangle parentRect = _tree.getPathBounds(parentPath);
	// compute rectangle bounding selected node
	Rectangle selectionRect = _tree.getPathBounds(selectedPath);
	// compute viewport size
	Dimension viewportSize = viewport.getSize();
	int y;
	if ((selectionRect.y + selectionRect.height) - 
	    parentRect.y > viewportSize.height)
	{
	    // set y to keep selectedPath within viewport.
	    y = (selectionRect.y + selectionRect.height)
		- viewportSize.height;
	}
	else
	    y = parentRect.y;

	int x;
	if ((selectionRect.x + selectionRect.width) -
	    parentRect.x > viewportSize.width)
	{
	    // set x to keep selectedPath within viewport.
	    x = (selectionRect.x + selectionRect.width)
		- viewportSize.width;
	}
	else
	    x = 0;

	viewport.setViewPosition(new Point(x,y));
    }

    /**
     * Walks the tree depth-first with an explicit stack instead of recursion. Every model read and
     * selection update runs on the event queue through invokeAndWait, while this thread only moves
     * the stack.
     */
    static class SearchThread extends Thread
    {
	private Stack _stack;
	private GlobItemTester _glob;
	private ResultListener _listener;
	private int _numMatches;
	private int _threshhold;
	/**
	 * Matches are added to the tree selection in batches of this size instead of one at a time.
	 */
	private final int _selectionBatchSize = 20;
	private TreePath[] _selectedPaths
	    = new TreePath[_selectionBatchSize];
	private int _selectedPathsCounter = 0;
	private boolean _showingDialog;
	private final TreeViewPanel treeViewPanel;

	/**
	 * One stack entry per node on the current path. children stays null until the node has been
	 * processed, currentChild indexes the next child to visit, and path caches the node's
	 * TreePath.
	 */
	class StackStruct
	{
	    Object object;
	    Object[] children;
	    int currentChild;
	    TreePath path;

	    public StackStruct(Object o)
	    {
		object = o;
		children = null;
	    }
	}

	public SearchThread
	    (
		TreeViewPanel treeViewPanel,
		Object root, GlobItemTester tester, boolean showingDialog,
		ResultListener l
	    )
	{
	    this.treeViewPanel = treeViewPanel;
	    _stack = new Stack();
	    _numMatches = 0;
	    _threshhold = _progressBlockSize;

	    _stack.push(new StackStruct(root));

	    _glob = tester;
	    _showingDialog = showingDialog;
	    _listener = l;
	}

	// Returns the path for the topmost object in the named
	// segment of the stack.
	//
	private TreePath getTreePathForTopOfStack(int index)
	{
	    StackStruct e = (StackStruct) _stack.elementAt(index);
	    if (e.path == null)
	    {
		if (index == 0)
		    e.path = new TreePath(e.object);
		else
		{
		    TreePath parent = getTreePathForTopOfStack(index - 1);
		    e.path = parent.pathByAddingChild(e.object);
		}
	    }
	    return e.path;
	}

	public void run()
	{
	    try
	    {

		// Walk the tree depth-first; each node is processed
		// on the event queue, and the result is reported
		// there once the walk is done or cancelled.
		//
		while (!(_stack.empty() || treeViewPanel._cancelSearch))
		{
		    final StackStruct e =
			(StackStruct) _stack.peek();

		    // A null children array marks a node not yet visited. It is processed and waited for
		    // before the stack is touched again. A node already visited instead moves on to its
		    // next child.
		    if (e.children == null)
		    {
			try
			{
			    SwingUtilities.invokeAndWait
				(
				    new Runnable()
				    {
					public void run()
					{
					    // Do our search!
					    try
					    {
						processTopOfStack(e);
					    }
					    catch (Throwable t)
					    {
						Log.fatal
						   ("Got an exception in the search thread (1): "
						    + SysUtil.stackTraceToString(t));
					    }
					}
				    }
				);

			}
			catch (InvocationTargetException ite)
			{
			    Log.fatal("Got an InvocationTargetException: " + ite);
			}
			catch (InterruptedException ie)
			{
			    Log.fatal("Got an InterruptedException: " + ie);
			}
		    }
		    else
			e.currentChild++;

		    // Leaves and childless nodes keep children null and are popped. For example, a parent
		    // with two children pushes c0, then after c0 is popped advances to 1 and pushes c1,
		    // then advances to 2 and pops itself.
		    if (e.children == null
			|| e.currentChild > e.children.length - 1)
		    {
			_stack.pop();
		    }
		    else
			_stack.push(new StackStruct(e.children[e.currentChild]));

		}
		// Runs after every invokeAndWait has returned, so finish sees the final match count and
		// batch.
		SwingUtilities.invokeLater
		    (
			new Runnable()
			{
			    public void run()
			    {
				try
				{
				    finish();
				}
				catch (Throwable t)
				{
				    Log.fatal
				       ("Got an exception in the search thread (2):"
					+ SysUtil.stackTraceToString(t));
				}
			    }
			}
		    );
	    }
	    catch (Throwable t)
	    {
		Log.fatal("Got an exception in the search thread (3): "
			  + SysUtil.stackTraceToString(t));
	    }
	}

	// This routine runs on the eventqueue.
	//
	final void processTopOfStack(StackStruct e)
	{
	    if (_stack.size() > 1
		&& doesMatch(e.object))
	    {
		_selectedPaths[_selectedPathsCounter++]
		    = getTreePathForTopOfStack(_stack.size() - 1);

		// At 20, update selection
		//
		if (_selectedPathsCounter % _selectionBatchSize == 0)
		{
		    treeViewPanel._tree.addSelectionPaths(_selectedPaths);
		    _selectedPathsCounter = 0;
		}
		_numMatches++;
	    }
	    if (!treeViewPanel._currentTreeModel.isLeaf(e.object))
	    {
		int numChildren = treeViewPanel._currentTreeModel.
		    getChildCount(e.object);
		if (numChildren > 0)
		{
		    Object[] children = new Object[numChildren];
		    for (int i = numChildren - 1; i >= 0; i--)
		    {
			children[i] 
			    = treeViewPanel._currentTreeModel.getChild(e.object,i);
		    }
		    e.children = children;
		    e.currentChild = 0;
		}
	    }

	    // The bar updates only once the count passes the threshold, which then rises by 50. For
	    // example, it updates at node 51, then at node 101.
	    treeViewPanel._searchedNumNodes++;

	    if (_showingDialog &&
		treeViewPanel._searchedNumNodes > _threshhold)
	    {
		_threshhold += _progressBlockSize;
		treeViewPanel._searchProgress.setValue
		    (treeViewPanel._searchedNumNodes);
	    }
	}

	/**
	 * Blanks the unused slots so that paths from the previous full batch are not added again, then
	 * reports the total to the listener.
	 */
	final void finish()
	{
	    // flush out any pending selections
	    //
	    if (_selectedPathsCounter != 0)
	    {
		for (int i = _selectedPathsCounter;
		     i < _selectionBatchSize;
		     i++)
		{
		    _selectedPaths[i] = null;
		}
		treeViewPanel._tree.addSelectionPaths(_selectedPaths);
	    }
	    _listener.succeeded
		(
		    new ResultEvent(treeViewPanel, new Integer(_numMatches))
		);
	}

	/**
	 * Looks up the item by the node's type and then its selector in the hashes fetched before the
	 * search. Nodes without an ItemId never match.
	 */
	private boolean doesMatch(Object o)
	{
	    ItemId iid = RTree.getItemIdFromObject(o);
	    if (iid != null)
	    {
		Item item = (Item) ((Hashtable)
				    treeViewPanel._itemHashes.get(iid.type)).
		    get(iid.selector);
		return _glob.testItem(item) == ItemTestResult.TEST_PASSED;
	    }
	    else
		return false;
	}
    }

    /**
     * Matches when the item's tree-node name, as built by the NameRenderer for its type, contains
     * the find text. The renderer is fetched again only when the type differs from the previous
     * item's type.
     */
    private final class DefaultGlobItemTester implements GlobItemTester
    {
	private String _glob;
	private String _lastType;
	private NameRenderer _lastRenderer;

	public DefaultGlobItemTester()
	{
	}

	public void setGlob(String s)
	{
	    _glob = s;
	    _lastType = null;
	}

	public ItemTestResult testItem(Item item)
	{
	    String type = item.getType();
	    // The identity test is a shortcut before equals. setGlob nulls _lastType, so the first
	    // item of each search always fetches a renderer.
	    if (type != _lastType 
		&& !type.equals(_lastType))
	    {
		_lastType = type;
		_lastRenderer = _hc.getNameRenderer(type);
	    }
	    // The text is a plain substring, with no wildcard handling, so an empty find text matches
	    // every item.
	    return  _lastRenderer
		.createName(item, GenericItemRenderer.TREE_NODE)
		.indexOf(_glob)
		== -1
		?
		ItemTestResult.TEST_FAILED
		:
		ItemTestResult.TEST_PASSED;
	}
    }


    /**
     * Receives the panel's live selection vector of ItemIds.
     */
    public interface ItemSelectionListener
    {
	public void itemSelectionChanged(Vector v);
    }

    /**
     * Detaches the tree listeners, drops every selection listener and releases the model the
     * controller lent for the current view.
     */
    public void extraCleanup()
    {
	_tree.removeTreeSelectionListener(_treeSelectionListener);
	_tree.removeDragListener(_dragListener);
	_listeners.removeAllElements();
	if (_currentModelIndex != -1)
	    _tvc.releaseTreeModel(_currentModelIndex);
    }    

    public void setAppClient(HostContext.Client client)
    {
	_client = client;
	registerAppClient();
    }

    /**
     * Registers the client with the first category whose preferred tree index is the view shown
     * now, so at most one registration happens per call. It does nothing without a client or a
     * ControllableTreeModel.
     */
    private void registerAppClient() {
	if(_client == null) {
	    return;
	}
	if(!(_currentTreeModel instanceof ControllableTreeModel)) {
	    return;
	}
        String[] categories = ((ControllableTreeModel) _currentTreeModel)
	    .getPossibleCategories();
	if(categories == null) {
	    return;
	}
	for(int i=0;i<categories.length;i++) {
	    if(_tvc.getTreeIndexToShowFor(categories[i]) ==
	       _currentModelIndex) {
		Log.debug(_class, "registering " + categories[i]);
		_hc.registerClient(_client, categories[i]);
		return;
	    } 
	}
    }
}
