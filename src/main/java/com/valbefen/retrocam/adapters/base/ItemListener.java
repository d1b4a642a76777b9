/*
 * Per-row listener that keeps the row position it was built with and forwards clicks, together
 * with that position, to an OnItemClickListener. Long clicks return false, so the event is not
 * consumed. The text-change and check-change callbacks have empty bodies.
 */
package com.valbefen.retrocam.adapters.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;

public final class ItemListener implements TextWatcher, View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Fixed when the listener is created; a rebound row gets a new ItemListener carrying its new
     * position.
     */
    private int position;
    private Object tag;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private OnItemCheckChangeListener checkListener;

    public ItemListener(int position, Object tag) {
        this.position = position;
        this.tag = tag;
    }

    @Override
    public final void onClick(View v) {
        // When no click listener is set, the tap is ignored.
        if (clickListener != null)
            clickListener.onItemClick(v, position);
    }

    @Override
    public final boolean onLongClick(View v) {
        // Returning false leaves the long click unconsumed, so other handlers can still receive
        // it.
        return false;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    public final void setCheckChangeListener(OnItemCheckChangeListener listener) {
        this.checkListener = listener;
    }

    public final void setOnClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public final void setOnLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public interface OnItemCheckChangeListener<T> {

    }

    /**
     * Receives the tapped view and the row position captured in the ItemListener.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener<T> {

    }
}
