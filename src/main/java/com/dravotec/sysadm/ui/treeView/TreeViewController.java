package com.dravotec.sysadm.ui.treeView;

import java.util.Hashtable;

import javax.swing.tree.TreeModel;

/**
 * Says which trees, task sections and help topics a tree-view application has. The frames of
 * the application share its tree models: getTreeModel creates a model on its first use and
 * releaseTreeModel disposes of it after its last.
 */
public abstract class TreeViewController {

    private final Hashtable _models = new Hashtable();
    private final Hashtable _uses = new Hashtable();
    private String _title;

    /** Sets the title that the application's frames take. */
    protected void fireTitleChanged(String title) {
        _title = title;
    }

    String getTitle() {
        return _title;
    }

    TreeModel getTreeModel(int i) {
        TreeModel m = (TreeModel) _models.get(i);
        if (m == null) {
            _models.put(i, m = createTreeModel(i));
        }
        Integer uses = (Integer) _uses.get(i);
        _uses.put(i, uses == null ? 1 : uses + 1);
        return m;
    }

    void releaseTreeModel(int i) {
        int uses = ((Integer) _uses.get(i)) - 1;
        if (uses > 0) {
            _uses.put(i, uses);
            return;
        }
        _uses.remove(i);
        TreeModel m = (TreeModel) _models.remove(i);
        if (m instanceof ControllableTreeModel) {
            ((ControllableTreeModel) m).dispose();
        }
    }

    /** @return the label of tree i, or "-" for a separator. */
    public abstract String getModelName(int i);

    public abstract TreeModel createTreeModel(int i);

    public abstract int getNumModels();

    /** @return the task registry's section of each Tasks submenu, or "separator". */
    public abstract String[] getTaskSections();

    public abstract String[] getTaskSectionNames();

    public abstract String[] getTaskSectionMnemonics();

    /** @return HTML about the application. */
    public abstract String getInfoHtml();

    public abstract String[] getHelpStrings();

    /** @return the help key of each Help menu item, or "separator". */
    public abstract String[] getHelpKeys();

    public abstract String[] getHelpMnemonics();

    /** @return the index of the tree that shows the category's items. */
    public abstract int getTreeIndexToShowFor(String category);
}
