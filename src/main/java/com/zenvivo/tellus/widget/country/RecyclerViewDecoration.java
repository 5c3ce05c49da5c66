/*
 * Item decoration for the pinyin-sorted country list that groups rows by first letter.
 * getItemOffsets reserves space above rows, onDraw paints dividers and letter labels into that
 * space, and onDrawOver paints a sticky label that is pushed up as the next group arrives. All
 * three index the same countries list by adapter position, so it must match the adapter's data.
 */
package com.zenvivo.tellus.widget.country;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.tellus.R;
import com.zenvivo.tellus.bean.CountryCode;

import java.util.List;

public class RecyclerViewDecoration extends RecyclerView.ItemDecoration {
    private @Nullable List<CountryCode> countries;
    private int itemMargin;
    private int labelHeight;
    private int dividerHeight;
    private int labelTextTopPadding;
    private int gapHeight;
    private int labelTextSize;
    private int labelTextColor;
    private Paint labelPaint;
    private Paint backgroundPaint;
    private Drawable dividerDrawable;
    private Drawable gapDrawable;

    public RecyclerViewDecoration(Context context, List<CountryCode> countries) {
        super();
        this.countries = countries;
        itemMargin = context.getResources().getDimensionPixelSize(R.dimen.item_margin);
        labelHeight = context.getResources().getDimensionPixelSize(R.dimen.item_label_height);
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.item_divider_height);
        labelTextTopPadding = context.getResources().getDimensionPixelSize(R.dimen.item_label_text_top_padding);
        gapHeight = context.getResources().getDimensionPixelSize(R.dimen.item_gap_height);
        labelTextSize = context.getResources().getDimensionPixelSize(R.dimen.item_label_text_size);
        labelTextColor = context.getResources().getColor(R.color.labelTextColor);

        int textSize = labelTextSize * 3 / 2;

        labelPaint = new Paint();
        labelPaint.setColor(labelTextColor);
        labelPaint.setTypeface(Typeface.DEFAULT);
        labelPaint.setTextSize(labelTextSize);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.WHITE);
        // The divider and gap drawables are loaded only for an Activity context, and onDraw uses
        // them without a null check, so the decoration needs an Activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            dividerDrawable = activity.getResources().getDrawable(R.drawable.recycler_view_divider, null);
            gapDrawable = activity.getResources().getDrawable(R.drawable.recycler_view_gap, null);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The first row gets no offset, and neither does a row next to an empty pinyin name. A row
        // whose first letter matches the previous one gets dividerHeight. A change of letter gets
        // labelHeight when either letter is a lowercase a–z, and none otherwise.
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            return;
        }
        if (countries == null || countries.isEmpty()) return;
        CountryCode lastCountry = countries.get(position - 1);
        CountryCode country = countries.get(position);
        if (lastCountry.getNameInPinyin().length() == 0 || country.getNameInPinyin().length() == 0) {
            return;
        }
        // For example, a row starting with 'b' after one starting with 'a' gets the label space,
        // while 'b' after 'b' gets the divider space.
        if (lastCountry.getNameInPinyin().charAt(0) != country.getNameInPinyin().charAt(0)) {
            if ((lastCountry.getNameInPinyin().charAt(0) >= 'a' && lastCountry.getNameInPinyin().charAt(0) <= 'z')
                    || (country.getNameInPinyin().charAt(0) >= 'a' && country.getNameInPinyin().charAt(0) <= 'z')) {
                outRect.set(0, labelHeight, 0, 0);
            }
        } else {
            outRect.set(0, dividerHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int childCount = parent.getChildCount();
        if (countries == null || countries.isEmpty()) return;
        // Each visible child is mapped back to its data row; the first data row draws nothing
        // above itself.
        for (int childViewPosition = 0; childViewPosition < childCount; childViewPosition++) {
            View child = parent.getChildAt(childViewPosition);
            int dataPosition = parent.getChildAdapterPosition(child);
            CountryCode country = countries.get(dataPosition);
            if (dataPosition > 0) {
                CountryCode lastCountry = countries.get(dataPosition - 1);
                // An empty pinyin name on either side draws one divider and ends the loop, so
                // children below it get no decoration in this pass.
                if (lastCountry.getNameInPinyin().length() == 0 || country.getNameInPinyin().length() == 0) {
                    //名称为空时绘制分割线
                    dividerDrawable.setBounds(itemMargin, child.getTop() - dividerHeight, child.getWidth() + itemMargin, child.getTop());
                    dividerDrawable.draw(canvas);
                    break;
                }
                if (lastCountry.getNameInPinyin().charAt(0) != country.getNameInPinyin().charAt(0)) {
                    // The gap strip is gapHeight tall and full width, placed just above the label
                    // and divider strips. The label is the uppercased first letter, drawn only if
                    // it is a letter, with its baseline labelTextTopPadding below the label
                    // strip's top.
                    if ((lastCountry.getNameInPinyin().charAt(0) >= 'a' && lastCountry.getNameInPinyin().charAt(0) <= 'z')
                            || (country.getNameInPinyin().charAt(0) >= 'a' && country.getNameInPinyin().charAt(0) <= 'z')) {
                        //不同Label下的间断处
                        gapDrawable.setBounds(0, child.getTop() - dividerHeight - labelHeight - gapHeight, parent.getWidth(), child.getTop() - dividerHeight - labelHeight);
                        gapDrawable.draw(canvas);
                        //Label
                        labelPaint.setAntiAlias(true);
                        char nameString = Character.toUpperCase(country.getNameInPinyin().charAt(0));
                        if (Character.isLetter(nameString)) {
                            canvas.drawText(" " + nameString, itemMargin, child.getTop() - dividerHeight - labelHeight + labelTextTopPadding, labelPaint);
                        }
                        labelPaint.setAntiAlias(false);
                    }
                } else {
                    // The row in the data set's last position gets no divider, and the loop stops
                    // there.
                    if (dataPosition >= countries.size() - 1) break;
                    //相同Label下的分割线
                    dividerDrawable.setBounds(itemMargin, child.getTop() - dividerHeight, child.getWidth() + itemMargin, child.getTop());
                    dividerDrawable.draw(canvas);
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // The sticky label starts with the letter of the topmost visible row at the top edge;
        // pushUp shifts it upward when a new group's label comes close.
        View childView = parent.getChildAt(0);
        if (parent.getChildAdapterPosition(childView) < 0) return;
        if (countries == null || countries.isEmpty()) return;
        CountryCode topCountry = countries.get(parent.getChildAdapterPosition(childView));
        if(topCountry.getNameInPinyin().length()==0) return;
        char topLetter = Character.toUpperCase(topCountry.getNameInPinyin().charAt(0));
        int pushUp = 0;
        for (int childViewPosition = 0; childViewPosition < parent.getChildCount(); childViewPosition++) {
            View child = parent.getChildAt(childViewPosition);
            // Probes a point labelHeight / 2 above this child's divider strip; no child there
            // means a label gap, not another row, sits above it.
            Point labelBottom = new Point(itemMargin + child.getWidth() / 2, child.getTop() - dividerHeight - labelHeight / 2);
            //获取当前child最上方的label
            if (parent.findChildViewUnder(labelBottom.x, labelBottom.y) == null &&
                    child.getTop() > labelHeight + dividerHeight && child.getTop() < (labelHeight + dividerHeight) * 2) {
                int dataPosition = parent.getChildAdapterPosition(child);
                topLetter = Character.toUpperCase(countries.get(dataPosition - 1).getNameInPinyin().charAt(0));
                // With labelHeight 60 and dividerHeight 2, a child with a label gap above it and
                // its top at 100 lies inside the 62–124 band. The label then shows the previous
                // group's letter, and pushUp = 100 - 124 = -24 moves it up 24 px.
                pushUp = child.getTop() - (labelHeight + dividerHeight) * 2;
                break;
            }
        }
        labelPaint.setAntiAlias(true);
        // Non-letter groups such as '#' get no sticky label; the white rect under the text covers
        // rows scrolling beneath it.
        if (Character.isLetter(topLetter)) {
            canvas.drawRect(new Rect(0, pushUp, parent.getWidth(), labelHeight + pushUp), backgroundPaint);
            canvas.drawText(" " + topLetter, itemMargin, labelTextTopPadding + pushUp, labelPaint);
            labelPaint.setAntiAlias(false);
        }
    }
}
