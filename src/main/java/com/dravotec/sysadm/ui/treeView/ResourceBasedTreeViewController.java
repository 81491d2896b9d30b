/*
 * Supplies a tree view controller whose tree labels, tree models, task sections, help entries and
 * info text all come from a ResourceStack, under keys built from a per-application prefix. Arrays
 * are read on first request and cached in fields, so later calls return the same arrays. Tree
 * names and models load separately, and whichever loads second checks that both have equal length.
 * Per-entry labels and mnemonics are found by appending the entry's index to the array key, and
 * entries equal to "separator" get no lookup. A missing names, models or sections array is
 * reported through Log.fatal.
 */
package com.dravotec.sysadm.ui.treeView;

import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.util.Log;
import com.dravotec.sysadm.util.ResourceStack;

import javax.swing.tree.TreeModel;

public class ResourceBasedTreeViewController extends TreeViewController
{

  public static final String TREES         = ".tree";
  public static final String TREE_LABELS   = ".treeLabel";
  public static final String TASK_SECTIONS = ".taskSection";
  public static final String HELP_KEYS = ".help";
  private static final String LABEL = ".label";
  private static final String MNEMONIC = ".mnemonic";
  public static final String INFO_HTML = ".infoHtml";
  /**
   * Ends with a dot because getTreeIndexToShowFor appends a category string directly after it.
   */
  public static final String CATEGORY_TO_TREE_INDEX_MAP = ".treeIndexFor.";
  public static final String SEPARATOR = "separator";
  public static final String SEPARATOR_TASK = "com.dravotec.sysadm.ui.treeView.Separator";

  String[] _names;
  String[] _models;
  String[] _sections;
  String[] _sectionNames;
  String[] _sectionMnemonics;
  String[] _helpStrings;
  String[] _helpKeys;
  String[] _helpMnemonics;

  ResourceStack _rs;
  HostContext _hc;

        /**
         * Full resource keys, built once in the constructor from the application name; app "Disk"
         * gives a nameKey of "ResourceBasedTreeViewController.Disk.treeLabel".
         */
        private String nameKey;
        private String modelKey;
        private String sectionsKey;
        private String infoKey;
        private String helpKeysKey;
        private String mapKey;

   public ResourceBasedTreeViewController( HostContext hc,
                                           ResourceStack rs,
                                           String app)
  {
    _rs = rs;
    _hc = hc;

    String appKey = "ResourceBasedTreeViewController." + app;
    nameKey = appKey + TREE_LABELS;
    modelKey = appKey + TREES;
    sectionsKey = appKey + TASK_SECTIONS;
    infoKey = appKey + INFO_HTML;
    helpKeysKey = appKey + HELP_KEYS;
    mapKey = appKey + CATEGORY_TO_TREE_INDEX_MAP;

    // The dialog title is read and announced during construction, before any tree data is loaded.
    fireTitleChanged(_rs.getString("RApp.dialogTitle"));
  }

  private void verifyEqualLength( ResourceStack rs,
                                  String[] a,
                                  String[] b,
                                  String aKey,
                                  String bKey)
  {
    if (a.length != b.length)
      {
        Log.fatal("Number of elements in array: " + aKey +" (" + a.length + 
                  ") must equal the number of elements in array: " +
                  bKey +" (" + b.length + ") in: " + rs);
      }
  }

  private void loadNames()
  {
    _names = _rs.getStringArray(nameKey,null);
    if (_names == null)
      {
        Log.fatal("The array of treeNames (" + nameKey + 
                  ") wasn't  found in: " + _rs);
      }

    // The check only runs if the models are already loaded; createTreeModel makes the same check,
    // so the comparison happens once both arrays exist, whatever the call order.
    if (_models != null)
      verifyEqualLength(_rs, _names, _models, nameKey, modelKey);
  }

    public String getModelName(int i)
    {
        if (_names == null)
            loadNames();
            // The index must lie within the configured tree names; getNumModels gives the bound.
            return _names[i];
    }

    public TreeModel createTreeModel(int i)
  {
    if (_models == null)
      {
        _models = _rs.getStringArray(modelKey,null);
        if (_models == null)
          {
            Log.fatal("The array of trees (" + modelKey + 
                      ") wasn't  found in: " + _rs);
          }

        if (_names != null)
          verifyEqualLength(_rs, _names, _models, nameKey, modelKey);
      }
    // No model is cached: each call builds a new ResourceBasedTreeModel from the model string at
    // index i.
    return new ResourceBasedTreeModel(_hc, _rs, _models[i]);
  }

    public int getNumModels()
    {
        if (_names == null)
            loadNames();
            return _names.length;
    }

  public String[] getTaskSections()
  {
    if (_sections == null)
      {
        _sections = _rs.getStringArray(sectionsKey,null);
        if (_sections == null)
          {
            Log.fatal("The array of task sections (" + sectionsKey + 
                      ") wasn't found in: " + _rs);
          }
      }
    return _sections;
  }

  public String[] getTaskSectionNames()
  {
    if (_sectionNames == null)
      {
        getTaskSections();
        // Callers receive null when the sections array could not be read.
        if (_sections == null) return null;

        _sectionNames = new String[_sections.length];
        for (int i=0; i<_sections.length; i++)
          {
            // Separator entries keep a null slot, so indexes stay aligned with _sections.
            if (!_sections[i].equals(SEPARATOR))
              {
                // Label keys append the index, so entry 2 reads sectionsKey followed by "2.label".
                _sectionNames[i] = _rs.getString(sectionsKey + i + LABEL);
              }
          }
      }
    return _sectionNames;
  }

  public String[] getTaskSectionMnemonics()
  {
    if (_sectionMnemonics == null)
      {
        getTaskSections();
        if (_sections == null) return null;
        _sectionMnemonics = new String[_sections.length];
        for (int i=0; i<_sections.length; i++)
          {
            if (!_sections[i].equals(SEPARATOR))
              {
                // The null default makes section mnemonics optional: a missing key leaves that
                // slot null.
                _sectionMnemonics[i] = _rs.getString(sectionsKey + i + 
                                                     MNEMONIC,null);
              }
          }
      }
    return _sectionMnemonics;
  }

  public String getInfoHtml()
  {
    return _rs.getString(infoKey);
  }

  public String[] getHelpStrings()
  {
    if (_helpStrings == null)
      {
        getHelpKeys();
        if (_helpKeys == null) 
          return null;

        _helpStrings = new String[_helpKeys.length];
        for (int i=0; i<_helpKeys.length; i++)
          {
            if (!_helpKeys[i].equals(SEPARATOR))
              {
                _helpStrings[i] = _rs.getString(helpKeysKey + i + LABEL);
              }
          }
      }
    return _helpStrings;
  }

  public String[] getHelpKeys()
  {
    if (_helpKeys == null)
      {
        // Unlike names, models and sections, a missing help array is not reported; null passes
        // through to getHelpStrings and getHelpMnemonics.
        _helpKeys = _rs.getStringArray(helpKeysKey,null);
      }
    return _helpKeys;
  }

  public String[] getHelpMnemonics()
  {
    if (_helpMnemonics == null)
      {
        getHelpKeys();
        if (_helpKeys == null) 
          return null;
        _helpMnemonics = new String[_helpKeys.length];
        for (int i=0; i<_helpKeys.length; i++)
          {
            if (!_helpKeys[i].equals(SEPARATOR))
              {
                // No default is given here, unlike the section mnemonic lookup.
                _helpMnemonics[i] = _rs.getString(helpKeysKey + 
                                                  i + MNEMONIC);
              }
          }
      }
    return _helpMnemonics;
  }

  public int getTreeIndexToShowFor(String s)
  {
    // The category is appended to the map prefix; category "net" reads the key mapKey + "net",
    // ending in ".treeIndexFor.net".
    return _rs.getInt(mapKey + s);
  }
}
