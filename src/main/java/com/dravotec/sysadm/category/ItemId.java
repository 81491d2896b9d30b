/*
 * Names an item by category and selector, and resolves a list of such names to Items one at a time
 * through the host's categories, each lookup starting only after the previous one succeeded.
 */
package com.dravotec.sysadm.category;

import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

import java.util.Vector;

/**
 * Names an item: its category (type) and its selector.
 */
public class ItemId {

    public final String type;
    public final String selector;

    public ItemId(String type, String selector) {
        this.type = type;
        this.selector = selector;
    }

    /**
     * Finds the items of the given ItemIds; succeeds with an Item[], fails when one is missing.
     */
    public static void getItemList(Vector ids, HostContext hc, ResultListener listener) {
        // The array is sized to the list, so an empty Vector succeeds at once with an empty array.
        fetch(ids, 0, new Item[ids.size()], hc, listener);
    }

    private static void fetch(final Vector ids, final int i, final Item[] items,
                              final HostContext hc, final ResultListener listener) {
        if (i == items.length) {
            listener.succeeded(new ResultEvent(ids, items));
            return;
        }
        ItemId id = (ItemId) ids.elementAt(i);
        // The first missing item fails the whole list with that category's event, and the later
        // ids are never looked up.
        hc.getCategory(id.type).getItem(id.selector, new ResultListener() {
            public void succeeded(ResultEvent e) {
                items[i] = (Item) e.getResult();
                fetch(ids, i + 1, items, hc, listener);
            }

            public void failed(ResultEvent e) {
                listener.failed(e);
            }
        });
    }

    public boolean equals(Object o) {
        // Nulls compare through String.valueOf, so a null field matches another null.
        return o instanceof ItemId && String.valueOf(type).equals(String.valueOf(((ItemId) o).type))
            && String.valueOf(selector).equals(String.valueOf(((ItemId) o).selector));
    }

    public int hashCode() {
        return String.valueOf(type).hashCode() ^ String.valueOf(selector).hashCode();
    }

    public String toString() {
        return type + ":" + selector;
    }
}
