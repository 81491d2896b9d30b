/*
 * Shows one item of any category, with one card per category in a CardLayout. setItem blanks the
 * old view, drops the old category listener, then finds or builds the Page for the item's
 * category, shows its card and listens to that category. The values only appear when the Listener
 * hears that the item with the wanted selector was added or changed, which calls show. Removal
 * calls blank. Each Page loads its category's bundle and builds the optional field and
 * additional-info renderers by reflection, giving them this view as their controller.
 */
package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.category.Category;
import com.dravotec.sysadm.category.CategoryAdapter;
import com.dravotec.sysadm.category.Item;
import com.dravotec.sysadm.category.ItemId;
import com.dravotec.sysadm.ui.event.ItemViewLaunchRequestListener;
import com.dravotec.sysadm.ui.event.TaskLaunchRequestListener;
import com.dravotec.sysadm.ui.richText.RichTextComponent;
import com.dravotec.sysadm.util.ResourceStack;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows one item: its name and its fields, as the bundle of its category (the category's name
 * + "P") names them under ItemView.*: the title (ItemView.title, {0} = the selector), the
 * attributes shown as they are (array ItemView.attr), the fields that the category's field
 * renderer shows (array ItemView.rendererField; class ItemView.fieldRenderer), each labelled by
 * ItemView.<field>.label, and the components of the category's additional-info renderer (class
 * ItemView.additionalInfoRenderer). The item is followed as it changes or goes away.
 */
public class ItemView extends JPanel implements ItemViewController {

    /**
     * The base bundle, pushed first in both the view's stack and every Page's stack.
     */
    private static final String BUNDLE = "com.dravotec.sysadm.ui.ItemViewP";

    private final HostContext _hc;
    private final TaskLaunchRequestListener _tlrl;
    private final ItemViewLaunchRequestListener _ivlrl;
    private final ResourceStack _rs = new ResourceStack();
    private final RLabel _title;
    private final CardLayout _cards = new CardLayout();
    private final JPanel _pages = new JPanel(_cards);
    /**
     * Caches one Page per category name, so a category's components and renderers are built only
     * once.
     */
    private final Hashtable _pageOf = new Hashtable();
    private ItemId _itemId;
    private Page _page;
    private Item _item;
    private Listener _listener;

    public ItemView(HostContext hc, TaskLaunchRequestListener tlrl,
                    ItemViewLaunchRequestListener ivlrl) {
        super(new BorderLayout());
        _hc = hc;
        _tlrl = tlrl;
        _ivlrl = ivlrl;
        _rs.pushBundle(BUNDLE);
        _title = new RLabel(_rs, "ItemView.title");
        add(_title, BorderLayout.NORTH);
        // The empty card under key "" is what setItem shows when given null.
        _pages.add(new JPanel(), "");
        add(new JScrollPane(_pages), BorderLayout.CENTER);
    }

    /**
     * Shows the item; null shows nothing.
     */
    public void setItem(ItemId itemId) {
        // blank must run before _page is replaced, because it clears the fields and renderers of
        // the page that is showing now.
        blank();
        if (_listener != null) {
            // getCategory gives back one Category object per name, so this removes the listener
            // from the same object it was added to.
            _listener._of.removeCategoryListener(_listener);
            _listener = null;
        }
        _itemId = itemId;
        _page = null;
        if (itemId == null) {
            _cards.show(_pages, "");
            return;
        }
        // A new Page adds its own card to _pages in its constructor, so the show call below always
        // finds a card for itemId.type.
        _page = (Page) _pageOf.get(itemId.type);
        if (_page == null) {
            _pageOf.put(itemId.type, _page = new Page(itemId.type));
        }
        _cards.show(_pages, itemId.type);
        _listener = new Listener(_hc.getCategory(itemId.type));
        _listener._of.addCategoryListener(_listener);
    }

    public ItemId getItemId() {
        return _itemId;
    }

    public RLabel getRLabelForFieldRenderer() {
        return new RLabel(_rs, "ItemView.values");
    }

    public RichTextComponent getRichTextForFieldRenderer(String text) {
        return new RichTextComponent(text);
    }

    /**
     * The field name is not used; any change re-lays out and repaints the whole view.
     */
    public void fireFieldChanged(String field) {
        revalidate();
        repaint();
    }

    public TaskLaunchRequestListener getTaskLaunchRequestListener() {
        return _tlrl;
    }

    public ItemViewLaunchRequestListener getItemViewLaunchRequestListener() {
        return _ivlrl;
    }

    /**
     * again picks renderFieldsAgain/renderInfoAgain for an item that changed, and
     * renderFields/renderInfo for one that has just appeared. The title comes from the page's
     * stack, so the category bundle can give its own pattern. For example, "User {0}" with the
     * selector "root" gives "User root".
     */
    private void show(Item item, boolean again) {
        _item = item;
        _title.setText(MessageFormat.format(_page._rs.getString("ItemView.title"),
                                            item.getSelector()));
        for (int i = 0; i < _page._attrs.length; i++) {
            _page._values[i].setText(item.getString(_page._attrs[i]));
        }
        if (_page._fr != null) {
            if (again) {
                _page._fr.renderFieldsAgain(item);
            } else {
                _page._fr.renderFields(item);
            }
        }
        if (_page._air != null) {
            if (again) {
                _page._air.renderInfoAgain(item);
            } else {
                _page._air.renderInfo(item);
            }
        }
        fireFieldChanged(null);
    }

    /**
     * Returns early when nothing is shown, so the renderers' blank methods only run after
     * something has been rendered.
     */
    private void blank() {
        if (_item == null) {
            return;
        }
        _item = null;
        _title.setText("");
        for (int i = 0; i < _page._attrs.length; i++) {
            _page._values[i].setText("");
        }
        if (_page._fr != null) {
            _page._fr.renderFieldsBlank();
        }
        if (_page._air != null) {
            _page._air.renderInfoBlank();
        }
    }

    /**
     * The fields of one category's items, and its renderers, made once.
     */
    private class Page {

        private final ResourceStack _rs = new ResourceStack();
        private final String[] _attrs;
        private final RLabel[] _values;
        private final ItemViewFieldRenderer _fr;
        private final ItemViewAdditionalInfoRenderer _air;

        Page(String category) {
            _rs.pushBundle(BUNDLE);
            // For category "users" this loads the bundle "usersP", pushed after the base bundle.
            _rs.pushBundle(category + "P");
            LabelComponentPanel lcp = new LabelComponentPanel(_rs);
            // With no ItemView.attr array the page has no plain attribute rows.
            _attrs = _rs.getStringArray("ItemView.attr", new String[0]);
            _values = new RLabel[_attrs.length];
            for (int i = 0; i < _attrs.length; i++) {
                // Each value label is labelled by the key "ItemView." plus the attribute name.
                _values[i] = getRLabelForFieldRenderer();
                lcp.addComponent(_values[i], "ItemView." + _attrs[i]);
            }
            ItemViewContext ivc = new ItemViewContext(_hc, _rs);
            // When the key is absent, create returns null and the page has no field renderer.
            _fr = (ItemViewFieldRenderer) create("ItemView.fieldRenderer");
            if (_fr != null) {
                _fr.initializeFieldRenderer(ivc, ItemView.this);
                String[] fields = _rs.getStringArray("ItemView.rendererField");
                for (int i = 0; i < fields.length; i++) {
                    lcp.addComponent(_fr.getComponentForField(fields[i]), "ItemView." + fields[i]);
                }
            }
            _air = (ItemViewAdditionalInfoRenderer) create("ItemView.additionalInfoRenderer");
            if (_air != null) {
                _air.initializeAdditionalInfoRenderer(lcp, ivc, ItemView.this);
            }
            JPanel page = new JPanel(new BorderLayout());
            page.add(lcp, BorderLayout.NORTH);
            _pages.add(page, category);
        }

        /**
         * Gives null when no class is named. Otherwise it builds the class through its no-argument
         * constructor, and a reflection failure becomes an IllegalStateException that names the
         * key.
         */
        private Object create(String key) {
            String name = _rs.getString(key, null);
            try {
                return name == null ? null
                    : Class.forName(name).getDeclaredConstructor(new Class[0])
                        .newInstance(new Object[0]);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(key + ": " + e, e);
            }
        }
    }

    /**
     * Follows the shown item in its category.
     */
    private class Listener extends CategoryAdapter {

        private final Category _of;

        Listener(Category of) {
            _of = of;
        }

        public void itemAdded(Item item) {
            if (mine(item)) {
                show(item, false);
            }
        }

        public void itemChanged(Item oldItem, Item newItem) {
            if (mine(newItem)) {
                show(newItem, true);
            }
        }

        public void itemRemoved(Item item) {
            if (mine(item)) {
                blank();
            }
        }

        /**
         * Only the selector is compared, since the listener hears a single category. _itemId is
         * non-null here because a listener exists only while a non-null item is set.
         */
        private boolean mine(Item item) {
            return item.getSelector().equals(_itemId.selector);
        }
    }
}
