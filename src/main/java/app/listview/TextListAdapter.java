/*
 * List adapter of styled text lines over an ArrayList it creates itself. Each row is a plain
 * TextView at 13sp in a fixed color. addText appends a line and clearItems empties the list, and
 * both refresh the view.
 */
package app.listview;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ids.ColorIds;

import java.util.ArrayList;
import java.util.List;

public class TextListAdapter extends ListAdapterBase<SpannableString, TextListAdapter.TextItemHolder> {
    @Override
    public ItemHolder createViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(ColorIds.zues_white_pressed));
        textView.setTextSize(13F);
        return new TextItemHolder(textView);
    }

    public void addText(SpannableString msg) {
        if (items != null) {
            items.add(msg);
            notifyDataSetChanged();
        }
    }

    public void clearItems(){
        items.clear();
        notifyDataSetChanged();
    }


    @Override
    public void bindViewHolder(TextItemHolder holder, int position, SpannableString item) {
        holder.textView.setText(item);
    }

    public TextListAdapter(Context context) {
        super(context, new ArrayList<>());
    }

    /**
     * Non-static inner class. The row view is the TextView itself, so the cast in the constructor
     * holds for holders made by createViewHolder.
     */
    class TextItemHolder extends ItemHolder {
        TextView textView;

        public TextItemHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }
    }
}
