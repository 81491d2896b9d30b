package com.dravotec.sysadm.category;

import com.dravotec.sysadm.util.Attribute;
import com.dravotec.sysadm.util.Log;
import com.dravotec.sysadm.util.ResultEvent;
import com.dravotec.sysadm.util.ResultListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The items of one category of the host. They are read from the category's folder, one
 * key=value file per item named by its selector, on first use and again at each update().
 * Listeners hear the items and their changes on the Swing event thread.
 */
public class Category {

    private static final String CLASS_NAME = "Category";

    private final String _name;
    private final File _dir;
    private final File _selectorList;
    private TreeMap _items;
    private final Vector _listeners = new Vector();
    private final Vector _pending = new Vector();

    /**
     * @param name the category's name, the type of its items.
     * @param dir the folder of its item files.
     * @param selectorList when not null, a file naming the selectors that belong to this
     *        category, one a line; the other items of the folder are left out.
     */
    public Category(String name, File dir, File selectorList) {
        _name = name;
        _dir = dir;
        _selectorList = selectorList;
    }

    /**
     * The listener starts to hear the category on the event thread, unless it is removed first.
     */
    public void addCategoryListener(final CategoryListener l) {
        _pending.addElement(l);
        later(new Runnable() {
            public void run() {
                if (!_pending.removeElement(l) || _listeners.contains(l)) {
                    return;
                }
                _listeners.addElement(l);
                l.startExists();
                for (Iterator i = items().values().iterator(); i.hasNext(); ) {
                    l.itemAdded((Item) i.next());
                }
                l.endExists();
            }
        });
    }

    public void removeCategoryListener(final CategoryListener l) {
        _pending.removeElement(l);
        _listeners.removeElement(l);
    }

    /**
     * Succeeds with the Item of that selector; fails when there is none.
     */
    public void getItem(final String selector, final ResultListener l) {
        later(new Runnable() {
            public void run() {
                Item item = selector == null ? null : (Item) items().get(selector);
                ResultEvent ev = new ResultEvent(Category.this, item);
                if (item != null) {
                    l.succeeded(ev);
                } else {
                    l.failed(ev);
                }
            }
        });
    }

    /**
     * Succeeds with a Hashtable from selector to Item.
     */
    public void getItemHash(final ResultListener l) {
        later(new Runnable() {
            public void run() {
                l.succeeded(new ResultEvent(Category.this, new Hashtable(items())));
            }
        });
    }

    /**
     * Succeeds with the first item whose attribute of attr's key has attr's value; fails when
     * no item has.
     */
    public void containsItem(final ResultListener l, final Attribute attr, Object unused) {
        later(new Runnable() {
            public void run() {
                for (Iterator i = items().values().iterator(); i.hasNext(); ) {
                    Item item = (Item) i.next();
                    if (attr.equals(item.getAttr(attr.getKey()))) {
                        l.succeeded(new ResultEvent(Category.this, item));
                        return;
                    }
                }
                l.failed(new ResultEvent(Category.this));
            }
        });
    }

    /**
     * Reads the folder again and tells the listeners what changed. Runs on the event thread.
     */
    public void update() {
        if (_items == null) {
            return;
        }
        TreeMap old = _items;
        _items = read();
        boolean started = false;
        for (Iterator i = old.values().iterator(); i.hasNext(); ) {
            final Item item = (Item) i.next();
            final Item latest = (Item) _items.get(item.getSelector());
            if (latest == null || !latest.equals(item)) {
                started = started || startBlock();
                fire(new Event() {
                    public void tell(CategoryListener l) {
                        if (latest == null) {
                            l.itemRemoved(item);
                        } else {
                            l.itemChanged(item, latest);
                        }
                    }
                });
            }
        }
        for (Iterator i = _items.values().iterator(); i.hasNext(); ) {
            final Item item = (Item) i.next();
            if (!old.containsKey(item.getSelector())) {
                started = started || startBlock();
                fire(new Event() {
                    public void tell(CategoryListener l) {
                        l.itemAdded(item);
                    }
                });
            }
        }
        if (started) {
            fire(new Event() {
                public void tell(CategoryListener l) {
                    l.endBlockChanges();
                }
            });
        }
    }

    private boolean startBlock() {
        fire(new Event() {
            public void tell(CategoryListener l) {
                l.startBlockChanges();
            }
        });
        return true;
    }

    /**
     * What fire() tells each listener.
     */
    private interface Event {
        void tell(CategoryListener l);
    }

    /**
     * Tells the event to each listener; one removed meanwhile hears no more.
     */
    private void fire(Event event) {
        Vector listeners = new Vector(_listeners);
        for (int i = 0; i < listeners.size(); i++) {
            CategoryListener l = (CategoryListener) listeners.elementAt(i);
            if (_listeners.contains(l)) {
                event.tell(l);
            }
        }
    }

    private TreeMap items() {
        if (_items == null) {
            _items = read();
        }
        return _items;
    }

    private TreeMap read() {
        TreeMap items = new TreeMap();
        File[] files = _dir.listFiles();
        List wanted = null;
        try {
            if (_selectorList != null) {
                wanted = _selectorList.exists()
                    ? Files.readAllLines(_selectorList.toPath()) : new Vector();
            }
            for (int i = 0; files != null && i < files.length; i++) {
                String selector = files[i].getName();
                if (!files[i].isFile() || (wanted != null && !wanted.contains(selector))) {
                    continue;
                }
                Properties p = new Properties();
                InputStream in = new FileInputStream(files[i]);
                try {
                    p.load(in);
                } finally {
                    in.close();
                }
                Hashtable attrs = new Hashtable();
                for (Enumeration e = p.propertyNames(); e.hasMoreElements(); ) {
                    String key = (String) e.nextElement();
                    attrs.put(key, new Attribute(key, p.getProperty(key)));
                }
                items.put(selector, new Item(_name, selector, attrs));
            }
        } catch (IOException e) {
            Log.error(CLASS_NAME, "reading " + _dir + ": " + e);
        }
        return items;
    }

    private static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }
}
