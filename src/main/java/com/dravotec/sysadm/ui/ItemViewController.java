package com.dravotec.sysadm.ui;

import com.dravotec.sysadm.ui.event.ItemViewLaunchRequestListener;
import com.dravotec.sysadm.ui.event.TaskLaunchRequestListener;
import com.dravotec.sysadm.ui.richText.RichTextComponent;

/**
 * What an item view offers its renderers: components for their fields, a way to say that a
 * field changed, and the listeners for the launches they request.
 */
public interface ItemViewController {

    /** A label for a field value, in the item view's look. */
    RLabel getRLabelForFieldRenderer();

    /** A rich-text component for a field value, holding the text. */
    RichTextComponent getRichTextForFieldRenderer(String text);

    /** Tells the item view that the component of the field has new contents. */
    void fireFieldChanged(String field);

    TaskLaunchRequestListener getTaskLaunchRequestListener();

    ItemViewLaunchRequestListener getItemViewLaunchRequestListener();
}
