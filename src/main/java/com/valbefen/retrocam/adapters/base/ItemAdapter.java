/*
 * Base RecyclerView adapter that inflates one item layout per row, wraps it in an ItemViewHolder
 * and passes each row's item and position to the subclass's bindItem for drawing.
 */
package com.valbefen.retrocam.adapters.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class ItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<T> items;
    /**
     * Layout inflated for every row; subclasses pass it to the constructor.
     */
    private int layoutResId;
    /**
     * Holds the view inflated most recently.
     */
    View rootView;

    public ItemAdapter(Context context, ArrayList<T> data, int itemLayoutId) {
        this.context = context;
        // A null list is replaced by an empty one, so the item count starts at 0.
        this.items = data == null ? new ArrayList<>() : data;
        this.layoutResId = itemLayoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.layoutResId, parent, false);
        return new ItemViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 设置数据
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Set before bindItem runs, because setClickListener reads it when it builds the row's
        // listener.
        itemViewHolder.position = position;  // 设置位置，用于事件监听
        bindItem(itemViewHolder, items.get(position), position);
    }

    /**
     * 显示项。
     */
    public abstract void bindItem(ItemViewHolder itemViewHolder, T data, int position);

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
