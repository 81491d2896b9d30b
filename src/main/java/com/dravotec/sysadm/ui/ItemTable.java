package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.category.Category;
import com.dravotec.sysadm.category.CategoryAdapter;
import com.dravotec.sysadm.category.Item;
import com.dravotec.sysadm.ui.event.ItemViewLaunchRequestEvent;
import com.dravotec.sysadm.ui.event.ItemViewLaunchRequestListener;
import com.dravotec.sysadm.ui.event.TaskLaunchRequestListener;
import com.dravotec.sysadm.util.ResourceStack;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * A table of a category's items, one a row, kept current. Its columns are the item attributes
 * that the bundle's arrays ItemTable.<category>.attr and ItemTable.<category>.label name. A
 * double-click on a row asks for an item view of that item.
 */
public class ItemTable extends AbstractTableModel {

    private final String _categoryName;
    private final String[] _attrs;
    private final String[] _labels;
    private final ItemViewLaunchRequestListener _ivlrl;
    private final Vector _items = new Vector();
    private final JScrollPane _panel;
    private Category _category;
    private Listener _listener;

    private ItemTable(String categoryName, String[] attrs, String[] labels, int rows,
                      ItemViewLaunchRequestListener ivlrl) {
        _categoryName = categoryName;
        _attrs = attrs;
        _labels = labels;
        _ivlrl = ivlrl;
        final JTable table = new JTable(this);
        table.setPreferredScrollableViewportSize(
            new Dimension(table.getPreferredSize().width, rows * table.getRowHeight()));
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                if (e.getClickCount() == 2 && row >= 0) {
                    _ivlrl.itemViewLaunchRequested(new ItemViewLaunchRequestEvent(ItemTable.this,
                        _categoryName, ((Item) _items.elementAt(row)).getSelector()));
                }
            }
        });
        _panel = new JScrollPane(table);
    }

    /**
     * @param categoryName the category whose items the table shows.
     * @param bundle the bundle that names the columns.
     * @param rows the number of rows the table shows without scrolling.
     * @throws ItemTableException when the bundle or its columns are missing.
     */
    public static ItemTable createItemTable(HostContext hc, String categoryName, String bundle,
                                            int rows, TaskLaunchRequestListener tlrl,
                                            ItemViewLaunchRequestListener ivlrl)
        throws ItemTableException {
        try {
            ResourceStack rs = new ResourceStack();
            rs.pushBundle(bundle);
            String prefix = "ItemTable." + categoryName;
            return new ItemTable(categoryName, rs.getStringArray(prefix + ".attr"),
                                 rs.getStringArray(prefix + ".label"), rows, ivlrl);
        } catch (MissingResourceException e) {
            throw new ItemTableException(e.getMessage());
        }
    }

    public Component getItemTablePanel() {
        return _panel;
    }

    /**
     * Shows the items of the category; null empties the table.
     */
    public void setCategory(Category category) {
        if (_category != null) {
            _category.removeCategoryListener(_listener);
        }
        _items.clear();
        fireTableDataChanged();
        _category = category;
        if (category != null) {
            category.addCategoryListener(_listener = new Listener());
        }
    }

    public int getRowCount() {
        return _items.size();
    }

    public int getColumnCount() {
        return _attrs.length;
    }

    public String getColumnName(int column) {
        return _labels[column];
    }

    public Object getValueAt(int row, int column) {
        return ((Item) _items.elementAt(row)).getString(_attrs[column]);
    }

    /**
     * Keeps the rows in step with the category.
     */
    private class Listener extends CategoryAdapter {

        public void itemAdded(Item item) {
            _items.addElement(item);
            fireTableDataChanged();
        }

        public void itemChanged(Item oldItem, Item newItem) {
            _items.setElementAt(newItem, _items.indexOf(oldItem));
            fireTableDataChanged();
        }

        public void itemRemoved(Item item) {
            _items.removeElement(item);
            fireTableDataChanged();
        }
    }
}
