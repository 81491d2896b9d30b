package com.dravotec.sysadm.ui.treeView;

import com.dravotec.sysadm.category.Category;
import com.dravotec.sysadm.category.CategoryAdapter;
import com.dravotec.sysadm.category.Item;
import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.util.ResourceStack;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * A tree of the host's items by category. The resources ResourceBasedTreeModel.<tree>.category0,
 * category1, ... name the categories; each gets a node labelled by the key's ".label" under the
 * root, whose children are the category's items (their Item is the node's user object), sorted by
 * selector and kept current by a CategoryListener.
 */
class ResourceBasedTreeModel extends DefaultTreeModel implements ControllableTreeModel {

    private final HostContext _hc;
    private final String[] _categories;
    private final Follower[] _followers;

    ResourceBasedTreeModel(HostContext hc, ResourceStack rs, String tree) {
        super(new DefaultMutableTreeNode(tree));
        _hc = hc;
        String key = "ResourceBasedTreeModel." + tree + ".category";
        _categories = rs.getStringArray(key);
        _followers = new Follower[_categories.length];
        for (int i = 0; i < _categories.length; i++) {
            DefaultMutableTreeNode node =
                new DefaultMutableTreeNode(rs.getString(key + i + ".label"));
            ((DefaultMutableTreeNode) root).add(node);
            _followers[i] = new Follower(node);
            hc.getCategory(_categories[i]).addCategoryListener(_followers[i]);
        }
    }

    public int getNumNodes() {
        int n = 1;
        for (int i = 0; i < root.getChildCount(); i++) {
            n += 1 + root.getChildAt(i).getChildCount();
        }
        return n;
    }

    public String[] getPossibleCategories() {
        return _categories;
    }

    public void dispose() {
        for (int i = 0; i < _categories.length; i++) {
            _hc.getCategory(_categories[i]).removeCategoryListener(_followers[i]);
        }
    }

    /** Keeps one category's node in step with the category. */
    private class Follower extends CategoryAdapter {

        private final DefaultMutableTreeNode _node;

        Follower(DefaultMutableTreeNode node) {
            _node = node;
        }

        public void itemAdded(Item item) {
            int i = 0;
            while (i < _node.getChildCount()
                   && item(i).getSelector().compareTo(item.getSelector()) < 0) {
                i++;
            }
            insertNodeInto(new DefaultMutableTreeNode(item, false), _node, i);
        }

        public void itemChanged(Item oldItem, Item newItem) {
            DefaultMutableTreeNode child = find(newItem);
            child.setUserObject(newItem);
            nodeChanged(child);
        }

        public void itemRemoved(Item item) {
            removeNodeFromParent(find(item));
        }

        private Item item(int i) {
            return (Item) ((DefaultMutableTreeNode) _node.getChildAt(i)).getUserObject();
        }

        private DefaultMutableTreeNode find(Item item) {
            int i = 0;
            while (!item(i).getSelector().equals(item.getSelector())) {
                i++;
            }
            return (DefaultMutableTreeNode) _node.getChildAt(i);
        }
    }
}
