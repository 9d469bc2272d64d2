/*
 * Defines the callback for a tap on an attachment list item, with the item, its view and its
 * position.
 */
package listener;

import android.view.View;

/**
 * Told when an item of an attachment list is tapped.
 */
public interface AttachmentItemClickListener {
    void onItemClick(Object item, View view, int position);
}
