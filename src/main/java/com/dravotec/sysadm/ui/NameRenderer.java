package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.category.Item;
import com.dravotec.sysadm.util.ResourceStack;

import java.util.MissingResourceException;

/**
 * Gives the display name of a category's items: the value of the attribute that the key
 * NameRenderer.nameAttr of the category's bundle (the category's name + "P") names, or else
 * the item's selector.
 */
public class NameRenderer {

    private String _nameAttr;

    public NameRenderer(String categoryName) {
        try {
            ResourceStack rs = new ResourceStack();
            rs.pushBundle(categoryName + "P");
            _nameAttr = rs.getString("NameRenderer.nameAttr", null);
        } catch (MissingResourceException e) {
            _nameAttr = null;
        }
    }

    /**
     * @param where where the name is shown, such as GenericItemRenderer.TREE_NODE.
     */
    public String createName(Item item, int where) {
        String name = _nameAttr == null ? null : item.getString(_nameAttr);
        return name == null ? item.getSelector() : name;
    }
}
