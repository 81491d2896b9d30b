package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.category.Item;

/**
 * Adds components of its own below a category's fields in the item view. The item view creates
 * one per category, initializes it once, and then calls renderInfo when an item is shown,
 * renderInfoAgain when it changes and renderInfoBlank when it goes away.
 */
public interface ItemViewAdditionalInfoRenderer {

    void initializeAdditionalInfoRenderer(LabelComponentPanel lcp, ItemViewContext ivc,
                                          ItemViewController ivtc);

    void renderInfo(Item item);

    void renderInfoAgain(Item item);

    void renderInfoBlank();
}
