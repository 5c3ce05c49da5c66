/*
 * Generic BaseAdapter over a List that recycles rows through ItemHolder. Subclasses create a
 * holder for each new row and bind an item to it. getView finds a recycled row's holder from its
 * view tag. A null list counts as empty.
 */
package app.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ids.ViewIds;

import java.util.List;

/**
 * 列表适配器
 *
 **/
public abstract class ListAdapterBase<T, ViewHolder extends ItemHolder> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;

    public abstract ItemHolder createViewHolder(ViewGroup parent, int viewType);
    public abstract void bindViewHolder(ViewHolder holder, int position, T item);

    public ListAdapterBase(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (null == items) {
            return 0;
        }
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // A null list or a position at or past the end yields null, which getView then passes to
        // bindViewHolder.
        if (null != items && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids follow positions rather than items when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder h;
        View v;
        if (convertView == null) {
            h = createViewHolder(parent, getItemViewType(position));
            v = h.itemView;
        } else {
            v = convertView;
            // A recycled row must carry the holder tag set by ItemHolder's constructor; a view
            // without it makes getView throw.
            Object tag = v.getTag(ViewIds.zues_listview_view_holder);
            h = tag instanceof ItemHolder ? (ItemHolder) tag : null;
        }

        if (null == h) {
            throw new IllegalArgumentException("getViewForPositionAndType returned a view which does not have a VH");
        } else {
            bindViewHolder((ViewHolder) h, position, getItem(position));
            return v;
        }
    }
}
