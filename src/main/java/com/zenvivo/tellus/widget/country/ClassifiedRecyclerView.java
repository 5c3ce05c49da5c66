/*
 * RecyclerView for the country list that scrolls to the first country whose pinyin name starts
 * with the letter picked on the activity's index bar. It finds that bar by id when attached to the
 * window and unregisters from it when detached.
 */
package com.zenvivo.tellus.widget.country;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.tellus.R;
import com.zenvivo.tellus.bean.CountryCode;

import java.util.List;

public class ClassifiedRecyclerView extends RecyclerView implements
        IndexBar.OnLetterSelectListener {

    private IndexBar indexBar;

    public ClassifiedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Linear scan that compares each country's first pinyin character with the lowercased letter
     * and returns the first match or -1. It assumes the adapter is a RecyclerViewAdapter and that
     * every pinyin name is non-empty.
     */
    private int findPositionByLetter(String selectedLetter) {
        List<CountryCode> countries = ((RecyclerViewAdapter) getAdapter()).getCountries();
        for (int i = 0; i < countries.size(); i++) {
            if (("" + countries.get(i).getNameInPinyin().charAt(0)).equals(selectedLetter.toLowerCase())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onLetterSelected(String letter) {
        // A null letter, which the bar sends when the finger lifts, returns false, and so does a
        // letter with no country. Otherwise the matching row is pinned to the top with offset 0.
        if (letter != null && findPositionByLetter(letter) != -1) {
            ((LinearLayoutManager) getLayoutManager())
                    .scrollToPositionWithOffset(findPositionByLetter(letter), 0);
            return true;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 注册监听
        if (getContext() instanceof Activity) {
            indexBar = ((Activity) getContext()).findViewById(R.id.index_bar);
        }
        if (indexBar != null) {
            indexBar.addOnLetterSelectListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (indexBar != null) {
            indexBar.removeOnLetterSelectListener(this);
        }
    }
}
