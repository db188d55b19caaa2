/*
 * A DividerItemDecoration with only the orientation constructor, so it draws the theme's default
 * list divider.
 */
package xyz.fendetix.zstar.customs;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/** A line between list rows. */
public class ItemDividerDecoration extends DividerItemDecoration {

    public ItemDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
