/*
 * Supplies the item view pieces for a cluster: an extra-info panel showing the cluster's type
 * label and a table of its machines, and field renderers for the notification command and the
 * power-fail setting. The view calls an initialize method once, then renderInfo or renderFields
 * when an item is shown, the Again variants when the same item changes, and the Blank variants to
 * clear. When CommonVerifier.isCXFS reports false, the field renderer listens to the global
 * parameters category while an item is shown, and rewrites the power-fail label from that
 * category's _RUN_POWERFAIL flag.
 */
package com.dravotec.clmgr.category;

import com.dravotec.clmgr.ClusterConstants;
import com.dravotec.clmgr.CommonVerifier;
import com.dravotec.sysadm.category.Category;
import com.dravotec.sysadm.category.CategoryAdapter;
import com.dravotec.sysadm.category.CategoryListener;
import com.dravotec.sysadm.category.Item;
import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.ui.ItemTable;
import com.dravotec.sysadm.ui.ItemTableException;
import com.dravotec.sysadm.ui.ItemViewAdditionalInfoRenderer;
import com.dravotec.sysadm.ui.ItemViewContext;
import com.dravotec.sysadm.ui.ItemViewController;
import com.dravotec.sysadm.ui.ItemViewFieldRenderer;
import com.dravotec.sysadm.ui.LabelComponentPanel;
import com.dravotec.sysadm.ui.RLabel;
import com.dravotec.sysadm.util.Attribute;
import com.dravotec.sysadm.util.Log;
import com.dravotec.sysadm.util.ResourceStack;

import java.awt.Component;

public class ClusterCategoryRenderers
implements ClusterConstants
{
    private static final String CLASS_NAME = "ClusterCategoryRenderers";

    public static class AdditionalInfoRenderer
        implements ItemViewAdditionalInfoRenderer
    {
        public void initializeAdditionalInfoRenderer(LabelComponentPanel lcp,
                                                     ItemViewContext ivc,
                                                     ItemViewController ivtc)
        {
            _hc = ivc.getHostContext();
            _rs = ivc.getResourceStack();

            _isCXFS = CommonVerifier.isCXFS(_hc);
            
            _typeCXFS = _rs.getString(
                "ClusterCategoryRenderers.clusterType.CXFS");
            _typeFailSafe = _rs.getString(
                "ClusterCategoryRenderers.clusterType.FailSafe");
            _typeBoth = _rs.getString(
                "ClusterCategoryRenderers.clusterType.CXFSFailSafe");

            // Show the cluster type only when both CXFS and FailSafe are present
            final boolean showClusterType =
                ((_isCXFS == true) && (CommonVerifier.hasFailSafe(_hc) == true))
                || ((_isCXFS == false) && (CommonVerifier.hasCXFS(_hc) == true));
            
            // The test pairs the host's own kind with the other kind. _clusterType stays null
            // otherwise, and renderInfoAgain and renderInfoBlank both check for null before
            // touching it.
            if (showClusterType == true)
            {
                _clusterType = new RLabel(_rs, "ItemView.values");
                lcp.addComponent(_clusterType, "ClusterCategoryRenderers.clusterType");
            }

            try
            {
                // The table lists MachineCategory items, and renderInfo later points it at one
                // cluster's machines. Its row count comes from the resource stack. If creation
                // throws, the error is logged as fatal and _clusterItemTable stays null.
                _clusterItemTable = ItemTable.createItemTable
                        (_hc,
                         "com.dravotec.clmgr.category.MachineCategory",
                         "com.dravotec.clmgr.category.ClusterCategoryP",_rs.getInt(
                                "ClusterCategoryRenderers.machinesRows"),
                         ivtc.getTaskLaunchRequestListener(),
                         ivtc.getItemViewLaunchRequestListener());

                lcp.addComponent(_clusterItemTable.getItemTablePanel(),
                                 "ClusterCategoryRenderers.machines");
            }
            catch(ItemTableException exc)
            {
                Log.fatal("Got an ItemTableException: " + exc);
            }
        }
        
        public void renderInfo(Item i)
        {
            // The selector names the cluster, and the host's association from that cluster to
            // MachineCategory becomes the table's content, so the table shows only that cluster's
            // machines.
            String cluster = i.getSelector();
            _clusterItemTable.setCategory(
                _hc.getAssociation("com.dravotec.clmgr.category.ClusterCategory",
                                   cluster,
                                   "com.dravotec.clmgr.category.MachineCategory"));

            renderInfoAgain(i);
        }

        public void renderInfoAgain(Item i)
        {
            // Maps the two item flags to a label. Cellular and FailSafe give the combined name,
            // cellular alone gives the CXFS name, FailSafe alone gives the FailSafe name, and
            // neither gives an empty string.
            if (_clusterType != null)
            {
                boolean isCellular = i.getBoolean("_CLUSTER_IS_CELLULAR");
                boolean isFailSafe = i.getBoolean("_CLUSTER_IS_FAILSAFE");
                String typeName = "";
                
                if (isCellular)
                {
                    if (isFailSafe)
                    {
                        typeName = _typeBoth;
                    }
                    else
                    {
                        typeName = _typeCXFS;
                    }
                }
                else
                {
                    if (isFailSafe)
                    {
                        typeName = _typeFailSafe;
                    }
                    else
                    {
                        typeName = "";
                    }
                }
                
                _clusterType.setText(typeName);   
            }
        }

        public void renderInfoBlank()
        {
            if (_clusterType != null)
            {
                _clusterType.setText("");
            }
            
            // A null category empties the machine table until the next renderInfo.
            _clusterItemTable.setCategory(null);
        }

        private HostContext _hc;
        private ResourceStack _rs;
        private ItemTable _clusterItemTable;
        private boolean _isCXFS;
        private RLabel _clusterType;
        
        private String _typeCXFS;
        private String _typeFailSafe;
        private String _typeBoth;
    }

    public static class FieldRenderer
        implements ItemViewFieldRenderer
    {
        public void initializeFieldRenderer(ItemViewContext ivc,
                                            ItemViewController ivtc)
        {
            _ivc = ivc;
            _rs = _ivc.getResourceStack();

            HostContext hc = ivc.getHostContext();
            _isCXFS = CommonVerifier.isCXFS(hc);
            // Both labels come from the controller. The global category, the on/off strings and
            // the listener are set up only when isCXFS is false, and every later use of them sits
            // behind the same test.
            _notification = ivtc.getRLabelForFieldRenderer();
            _powerfail = ivtc.getRLabelForFieldRenderer();
            
            if (_isCXFS == false)
            {
                _globalCategory = hc.getCategory(
                    "com.dravotec.clmgr.category.GlobalParametersCategory");
                _on = _rs.getString("ClusterCategoryRenderers.POWERFAIL.true");
                _off = _rs.getString("ClusterCategoryRenderers.POWERFAIL.false");
                _catListener = new GlobalListener(this, ivtc);
            }

            _noNotification = _rs.getString(
                "ClusterCategoryRenderers.noNotification");
            
        }
        
        public Component getComponentForField(String s)
        {
            // Only NOTIFICATION and POWERFAIL are served; any other name is logged as fatal and
            // gets null.
            if (s.equals(NOTIFICATION))
            {
                return _notification;
            }
            else if (s.equals(POWERFAIL))
            {
                return _powerfail;
            }
            else
            {
                Log.fatal("field was unexpected value: " + s);
                return null;
            }
        }
        
        public void renderFields(Item i)
        {
            // The flag makes the add happen once per shown item, so a repeated renderFields before
            // renderFieldsBlank doesn't register the listener twice.
            if( (_isCXFS == false) && (_listenerAdded == false) )
            {
                _globalCategory.addCategoryListener(_catListener);
                _listenerAdded = true;
            }
            
            renderFieldsAgain(i);
        }

        public void renderFieldsAgain(Item i)
        {
            // A missing attribute counts as an empty string. Example: command "mail" and address
            // "ops" give "mail ops"; only "ops" gives "ops" with no space; both empty give the
            // no-notification text.
            String notifyCmd = "";
            String notifyAddr = "";
            Attribute a = i.getAttr("_CLUSTER_NOTIFY_CMD");
            if (a != null)
            {
                notifyCmd = a.stringValue();
            }
            
            a = i.getAttr("_CLUSTER_NOTIFY_ADDR");
            if (a != null)
            {
                notifyAddr = a.stringValue();
            }
            
            if (notifyCmd.equals("") && notifyAddr.equals(""))
            {
                _notification.setText(_noNotification);
            }
            else if (notifyCmd.equals("") || notifyAddr.equals(""))
            {
                _notification.setText(notifyCmd + notifyAddr);
            }
            else
            {
                _notification.setText(notifyCmd + " " + notifyAddr);
            }
        }

        public void renderFieldsBlank()
        {
            // This removal pairs with the add in renderFields, and the flag is reset so the next
            // shown item adds the listener again.
            if(_isCXFS == false)
            {
                _globalCategory.removeCategoryListener(_catListener);
                _listenerAdded = false;
            }

            _notification.setText("");
            _powerfail.setText("");
        }
        
        private ItemViewContext _ivc;
        private ResourceStack _rs;
        private RLabel _notification;
        private RLabel _powerfail;
        private Category _globalCategory;
        private CategoryListener _catListener;
        private String _on;
        private String _off;
        private String _noNotification;
        private boolean _isCXFS;
        private boolean _listenerAdded;
        
        private static final String NOTIFICATION = "NOTIFICATION";
        private static final String POWERFAIL = "POWERFAIL";


        /**
         * Listens to the global parameters category and writes straight into the owning renderer's
         * power-fail label, then tells the controller that the POWERFAIL field changed.
         */
        private static class GlobalListener
        extends CategoryAdapter
        {
            public GlobalListener(FieldRenderer fr,
                                  ItemViewController ivtc)
            {
                _fr = fr;
                _ivtc = ivtc;
            }

            /**
             * An added item is handled as a change with no old value, so its _RUN_POWERFAIL flag
             * sets the label at once.
             */
            public void itemAdded(Item val)
            {
                itemChanged(null, val);
            }
            
            public void itemChanged(Item oldVal, Item newVal)
            {
                // True shows the on string and false shows the off string.
                boolean val = newVal.getBoolean("_RUN_POWERFAIL");
                _fr._powerfail.setText((val)? _fr._on : _fr._off);
                _ivtc.fireFieldChanged(POWERFAIL);
            }

            public void itemRemoved(Item val)
            {
                _fr._powerfail.setText("");
                _ivtc.fireFieldChanged(POWERFAIL);
            }

            private final FieldRenderer _fr;
            ItemViewController _ivtc;
        }


    }
}
