/*
 * Forwards window attach and detach events to BaseViewHolder items and to a WaterfallAdapter. The
 * child callbacks keep attachedViews in step with the children on the window. When the whole list
 * leaves the window, each tracked holder is told it detached, the list and the shared
 * ViewHolderPool are emptied, and the adapter is notified. When the list comes back, the adapter
 * is notified and the current children are reported again through the child callback.
 */
package com.evtanix.common.frame.waterfall;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.common.frame.waterfall.viewholder.BaseViewHolder;
import com.evtanix.common.frame.waterfall.viewholder.ViewHolderPool;

import java.util.ArrayList;
import java.util.List;

public class WaterfallRecyclerView extends RecyclerView {

    public WaterfallRecyclerView(@NonNull Context context) {
        super(context);
    }

    public WaterfallRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WaterfallRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 当前已挂载到窗口上的子 View
    private List<View> attachedViews = new ArrayList<>();

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        attachedViews.add(child);
        // The cast assumes every holder extends BaseViewHolder; the holder hook runs before
        // RecyclerView's own handling.
        BaseViewHolder viewHolder = (BaseViewHolder) getChildViewHolder(child);
        if (viewHolder != null) {
            viewHolder.onAttachedToWindow();
        }
        super.onChildAttachedToWindow(child);
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        // The view is dropped from tracking before its holder is told, so the list never keeps a
        // released child.
        attachedViews.remove(child);
        BaseViewHolder viewHolder = (BaseViewHolder) getChildViewHolder(child);
        if (viewHolder != null) {
            viewHolder.onDetachedFromWindow();
        }
        super.onChildDetachedFromWindow(child);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Adapter adapter = getAdapter();
        // The adapter is told before children are reported again, so it sees the attach first.
        if (adapter instanceof WaterfallAdapter) {
            WaterfallAdapter waterfallAdapter = (WaterfallAdapter) adapter;
            waterfallAdapter.onAttachedToWindow();
        }
        // Children kept while the list was off the window are tracked and told again.
        for (int i = 0; i < getChildCount(); i++) {
            onChildAttachedToWindow(getChildAt(i));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Holders are notified before the list is cleared; clearing first would leave nothing to
        // notify.
        for (int i = 0; i < attachedViews.size(); i++) {
            View child = attachedViews.get(i);
            BaseViewHolder viewHolder = (BaseViewHolder) getChildViewHolder(child);
            if (viewHolder != null) {
                viewHolder.onDetachedFromWindow();
            }
        }
        attachedViews.clear();
        // This empties the pool obtained from getInstance, so any other user of that shared pool
        // also loses its pooled holders.
        ViewHolderPool.getInstance().clear();


        Adapter adapter = getAdapter();
        if (adapter instanceof WaterfallAdapter) {
            WaterfallAdapter waterfallAdapter = (WaterfallAdapter) adapter;
            waterfallAdapter.onDetachedFromWindow();
        }
        // The base detach runs last, after holders, pool and adapter are handled.
        super.onDetachedFromWindow();
    }

    @Override
    protected void detachViewFromParent(View child) {
        super.detachViewFromParent(child);
    }

}
