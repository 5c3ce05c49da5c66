/*
 * Wraps a list row view and stores itself in that view's tag under a fixed key, so ListAdapterBase
 * can recover it when the row is recycled.
 */
package app.listview;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;

import app.ids.ViewIds;

/**
 * 列表项视图持有者
 *
 **/
public class ItemHolder {
    @NonNull
    public View itemView;
    private SparseArray<View> views;

    public ItemHolder(@NonNull View itemView) {
        this.itemView = itemView;
        itemView.setTag(ViewIds.zues_listview_view_holder, this);
        views = new SparseArray<>();
    }
}
