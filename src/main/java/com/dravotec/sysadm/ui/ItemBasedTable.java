package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.category.Item;
import com.dravotec.sysadm.util.ResourceStack;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * A table of one item's attributes. The resources under the key name them: key + ".rowCount"
 * the attribute that holds the number of rows, and the arrays key + ".attr" and key + ".label"
 * the columns, each attribute a MessageFormat pattern whose {0} is the row's index.
 */
public class ItemBasedTable extends AbstractTableModel {

    private final String _rowCountAttr;
    private final String[] _attrs;
    private final String[] _labels;
    private Item _item;

    public ItemBasedTable(String key, ResourceStack rs) {
        _rowCountAttr = rs.getString(key + ".rowCount");
        _attrs = rs.getStringArray(key + ".attr");
        _labels = rs.getStringArray(key + ".label");
    }

    /**
     * @param header whether the column header shows above the rows.
     */
    public Component createTable(boolean header) {
        JTable table = new JTable(this);
        JPanel panel = new JPanel(new BorderLayout());
        if (header) {
            panel.add(table.getTableHeader(), BorderLayout.NORTH);
        }
        panel.add(table, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Shows the item's attributes; null empties the table.
     */
    public void setItem(Item item) {
        _item = item;
        fireTableDataChanged();
    }

    public int getRowCount() {
        return _item == null ? 0 : (int) _item.getLong(_rowCountAttr);
    }

    public int getColumnCount() {
        return _attrs.length;
    }

    public String getColumnName(int column) {
        return _labels[column];
    }

    public Object getValueAt(int row, int column) {
        return _item.getString(MessageFormat.format(_attrs[column], String.valueOf(row)));
    }
}
