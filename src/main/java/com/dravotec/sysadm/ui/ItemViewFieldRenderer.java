package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.category.Item;

import java.awt.Component;

/**
 * Renders the fields of a category's items that the item view does not show as plain
 * attribute values. The item view creates one per category, initializes it once, and then
 * calls renderFields when an item is shown, renderFieldsAgain when it changes and
 * renderFieldsBlank when it goes away.
 */
public interface ItemViewFieldRenderer {

    void initializeFieldRenderer(ItemViewContext ivc, ItemViewController ivtc);

    /** The component that shows the field named in the category's bundle. */
    Component getComponentForField(String field);

    void renderFields(Item item);

    void renderFieldsAgain(Item item);

    void renderFieldsBlank();
}
