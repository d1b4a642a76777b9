/*
 * Caches the child views of one row by id and offers chained setters for text, images,
 * backgrounds, visibility and clicks; the adapter sets position before each bind.
 */
package com.valbefen.retrocam.adapters.base;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public View itemView;
    /**
     * Row index written by ItemAdapter.onBindViewHolder and read by setClickListener.
     */
    public int position;
    /**
     * Views found by id; a lookup that finds nothing is cached as null and searched again on the
     * next call.
     */
    private SparseArray<View> views;

    public ItemViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    /**
     * findView，缓存View
     */
    public final <T extends View> T findView(int viewId) {
        View v = views.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            views.put(viewId, v);
        }
        // Unchecked cast, so asking for the wrong view type throws ClassCastException in the
        // caller.
        return (T) v;
    }

    /**
     * 设置文字，内容为空时不设置。
     */
    public final ItemViewHolder setText(int viewID, String content) {
        TextView tv = findView(viewID);
        if (!TextUtils.isEmpty(content))
            tv.setText(content);
        return this;
    }

    /**
     * 设置图片资源。
     */
    public final ItemViewHolder setImageRes(int viewID, int res) {
        ImageView iv = findView(viewID);
        iv.setImageResource(res);
        return this;
    }

    /**
     * 设置item的点击事件，只对第一个view生效。
     */
    public final ItemViewHolder setClickListener(ItemListener.OnItemClickListener itemClickListener, int... viewIDs) {
        // Each call creates a new listener that holds the current position.
        ItemListener listener = new ItemListener(position, this);
        listener.setOnClickListener(itemClickListener);
        // The loop runs once and uses only viewIDs[0], so an empty array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i <= 0; i++) {
            View v = findView(viewIDs[0]);
            v.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置view可见或隐藏。
     */
    public final ItemViewHolder setVisibility(int viewID, int visibility) {
        View view = findView(viewID);
        view.setVisibility(visibility);
        return this;
    }

    /**
     * 设置view的背景。
     */
    public final ItemViewHolder setBackgroundRes(int viewID, int res) {
        View view = findView(viewID);
        view.setBackgroundResource(res);
        return this;
    }

}
