/*
 * Supplies the item view pieces for a fence item: an extra-info panel holding a table filled from
 * the item itself, and a single MASK field that shows the item's _SWITCH_MASK_ string. Initialize
 * is called once, then the render, render-again and blank calls fill or clear both pieces.
 */
package com.dravotec.clmgr.category;

import com.dravotec.clmgr.ClusterConstants;
import com.dravotec.sysadm.category.Item;
import com.dravotec.sysadm.ui.HostContext;
import com.dravotec.sysadm.ui.ItemBasedTable;
import com.dravotec.sysadm.ui.ItemViewAdditionalInfoRenderer;
import com.dravotec.sysadm.ui.ItemViewContext;
import com.dravotec.sysadm.ui.ItemViewController;
import com.dravotec.sysadm.ui.ItemViewFieldRenderer;
import com.dravotec.sysadm.ui.LabelComponentPanel;
import com.dravotec.sysadm.ui.richText.RichTextComponent;
import com.dravotec.sysadm.util.Log;
import com.dravotec.sysadm.util.ResourceStack;

import java.awt.Component;

public class HAFenceCategoryRenderers
    implements ClusterConstants
{
    private static final String CLASS_NAME = "HAFenceCategoryRenderers";

    public static class AdditionalInfoRenderer
        implements ItemViewAdditionalInfoRenderer
    {
        public void initializeAdditionalInfoRenderer(LabelComponentPanel lcp,
                                                     ItemViewContext ivc,
                                                     ItemViewController ivtc)
        {
            _rs = ivc.getResourceStack();
            _hc = ivc.getHostContext();

            // The table model takes its layout from resources under this key. createTable(true)
            // builds the component placed in the panel, and setItem later fills it, or empties it
            // when given null.
            _model = new ItemBasedTable("HAFenceCategoryRenderers.portTable", _rs);
            
            lcp.addComponent(_model.createTable(true), "HAFenceCategoryRenderers.portTable");
        }
        
        public void renderInfo(Item i)
        {
            renderInfoAgain(i);
        }

        public void renderInfoAgain(Item i)
        {
            // renderInfo and renderInfoAgain both just hand the item to the table model.
            _model.setItem(i);
        }

        public void renderInfoBlank()
        {
            _model.setItem(null);
        }

        private HostContext _hc;
        private ItemBasedTable _model;
        private ResourceStack _rs;
    }

    public static class FieldRenderer
        implements ItemViewFieldRenderer
    {
        public void initializeFieldRenderer(ItemViewContext ivc,
                                            ItemViewController ivtc)
        {
            _ivc = ivc;
            _controller = ivtc;
            // The field holds empty text until renderFields runs.
            _mask = ivtc.getRichTextForFieldRenderer("");
        }

        public Component getComponentForField(String attr)
        {
            // MASK is the only field served; any other name is logged as fatal and gets null.
            if (attr.equals(MASK))
            {
                return _mask;
            }
            else
            {
                Log.fatal("attr wasn't recognized: " + attr);
                return null;
            }
        }

        public void renderFields(Item it)
        {
            renderFieldsAgain(it);
        }

        public void renderFieldsAgain(Item it)
        {
            final String mask = it.getString( "_SWITCH_MASK_" );

            // The string is upper-cased and prefixed with 0x, so "1f" shows as "0x1F".
            _mask.setText("0x" + mask.toUpperCase());
        }

        public void renderFieldsBlank()
        {
            _mask.setText("");
        }

        // ivars
        private ItemViewContext _ivc;
        private ItemViewController _controller;
        private RichTextComponent _mask;

        // text
        private static final String MASK = "MASK";
    }
}
