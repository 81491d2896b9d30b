package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.category.Category;
import com.dravotec.sysadm.category.CategoryAdapter;
import com.dravotec.sysadm.category.Item;
import com.dravotec.sysadm.category.ItemTestResult;
import com.dravotec.sysadm.category.ItemTester;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A choice of an item of a category by its selector: the items that pass the tester, after an
 * empty entry for no item. It follows the category's changes.
 */
public class ItemFinder extends JComboBox {

    private final ItemTester _tester;

    /**
     * @param hc the host of the category given to setCategory.
     * @param tester keeps the items it fails out of the choice.
     */
    public ItemFinder(HostContext hc, ItemTester tester) {
        _tester = tester;
        addItem("");
    }

    public void setCategory(Category category) {
        category.addCategoryListener(new CategoryAdapter() {
            public void itemAdded(Item item) {
                show(item);
            }

            public void itemChanged(Item oldItem, Item newItem) {
                show(newItem);
            }

            public void itemRemoved(Item item) {
                removeItem(item.getSelector());
            }
        });
    }

    /**
     * Lists the item when it passes the test, and else takes it out.
     */
    private void show(Item item) {
        String selector = item.getSelector();
        if (_tester.testItem(item) != ItemTestResult.TEST_PASSED) {
            removeItem(selector);
        } else if (((DefaultComboBoxModel) getModel()).getIndexOf(selector) < 0) {
            addItem(selector);
        }
    }
}
