/*
 * Shows date-stamp styles in a single-selection RecyclerView list, each drawn in the bundled
 * digital font and its own text color, and runs a coin purchase for items that are not unlocked.
 * Taps on the background view reach onItemClick through ItemViewHolder. onItemClick opens a
 * purchase or store dialog, or sets the tapped item's selected to 1 and the rest to 0 before
 * notifyDataSetChanged. Binding a selected row hands that item to the host through ResultListener.
 * Purchases are stored in Prefs under keys counted from the entry after position 0.
 */
package com.valbefen.retrocam.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.valbefen.retrocam.R;
import com.valbefen.retrocam.adapters.base.ItemAdapter;
import com.valbefen.retrocam.adapters.base.ItemListener;
import com.valbefen.retrocam.adapters.base.ItemViewHolder;
import com.valbefen.retrocam.capture.Prefs;
import com.valbefen.retrocam.model.DateCatalog;
import com.valbefen.retrocam.model.DateCatalog.DateItem;
import com.valbefen.retrocam.ui.listener.ResultListener;
import com.valbefen.retrocam.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * Single-selection list of date stamps; position 0 is the no-date entry shown as a cancel icon,
 * and unlocked 0 shows the charge icon.
 */
public final class TimeAdapter extends ItemAdapter<DateCatalog.DateItem> implements ItemListener.OnItemClickListener<DateCatalog.DateItem> {
    /**
     * Host seen as a ResultListener; bindItem reports the selected item to it on every bind of
     * that row.
     */
    private ResultListener selectionHost;
    /**
     * The same host seen as BaseActivity, used for the coin check, the price string and the store.
     */
    final BaseActivity activity;

    @Override
    public final void onItemClick(View view, final int position) {
        // bindItem attaches this listener only to the background view, so clicks on other ids are
        // ignored.
        if (view.getId() == R.id.iv_bg) {
            DateItem dateItem = this.items.get(position);
            Integer unlocked = dateItem.unlocked;
            // A null or any value other than 1 requires the coin dialog before selecting.
            if (unlocked == null || unlocked.intValue() != 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                // With enough coins the pay dialog is shown; otherwise OK opens the store.
                if (this.activity.hasEnoughGold()) {
                    builder.setMessage("This item will costs " + this.activity.getString(R.string.gold) + " coins.");
                    // On OK the price is taken off, the tapped item is unlocked and selected, and
                    // the rest are cleared; for example, buying position 3 writes key "2" with
                    // value 1.
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            // R.string.gold must parse as an int, or parseInt throws
                            // NumberFormatException; the value is negated to subtract the price.
                            BaseActivity.addGold(activity, -Integer.parseInt(activity.getString(R.string.gold)));
                            int index = 0;
                            for (DateItem dateItem : items) {
                                // The bought item becomes unlocked and selected, so later taps skip
                                // the dialog.
                                if (index == position) {
                                    dateItem.unlocked = Integer.valueOf(1);
                                    dateItem.selected = Integer.valueOf(1);
                                } else {
                                    dateItem.selected = Integer.valueOf(0);
                                }
                                notifyDataSetChanged();
                                index++;
                            }
                            // position 0 is the "no date" item, so keys start from the item after it
                            Prefs.putInt(String.valueOf(position - 1), 1);
                        }
                    });
                } else {
                    builder.setMessage("Not enough coins. Would you please to get more?");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            activity.openStore(context);
                        }
                    });
                }
                // CANCEL closes the dialog without charging coins or changing the selection.
                builder.setNegativeButton(" CANCEL", TimeCancelListener.instance);
                builder.show();
                return;
            }
            // Unlocked path: only the tapped position keeps selected 1, and then one refresh
            // rebinds every row.
            int index = 0;
            for (DateItem item : this.items) {
                int next = index + 1;
                if (index == position) {
                    item.selected = Integer.valueOf(1);
                } else {
                    item.selected = Integer.valueOf(0);
                }
                index = next;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Position 0 shows the cancel icon and hides the text, so its text and color are never read;
     * every other row shows its text in the item's color.
     */
    @Override
    public final void bindItem(ItemViewHolder holder, DateItem dateItem, int position) {
        TextView textView = (TextView) holder.findView(R.id.tv_time);
        // A new Typeface is loaded from assets on every bind.
        textView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/DIGITAL-Regular.ttf"));
        if (position != 0) {
            textView.setVisibility(View.VISIBLE);
            holder.setVisibility(R.id.iv_cancel, View.GONE);
            // textColor must be in a format Color.parseColor accepts, such as "#RRGGBB", or it
            // throws IllegalArgumentException.
            textView.setTextColor(Color.parseColor(dateItem.textColor));
            textView.setText(dateItem.text);
        } else {
            holder.setVisibility(R.id.iv_cancel, View.VISIBLE);
            textView.setVisibility(View.GONE);
        }
        // Registers the click with the position that onBindViewHolder stored in the holder.
        holder.setClickListener(this, R.id.iv_bg);
        Integer selected = dateItem.selected;
        if (selected == null || selected.intValue() != 1) {
            holder.setImageRes(R.id.iv_bg, R.drawable.rectangle_00050505_7);
            holder.setVisibility(R.id.iv_checked, View.GONE);
        } else {
            // Reporting happens during bind, so the host hears the selection after each refresh
            // that binds this row.
            selectionHost.onResult(dateItem);
            holder.setImageRes(R.id.iv_bg, R.drawable.rectangle_99050505_7);
            holder.setVisibility(R.id.iv_checked, View.VISIBLE);
        }
        Integer unlocked = dateItem.unlocked;
        // Unlocked 0 shows the charge icon; a null value hides it but still leads to the purchase
        // dialog on tap.
        if (unlocked == null || unlocked.intValue() != 0) {
            holder.setVisibility(R.id.iv_charge, View.GONE);
        } else {
            holder.setVisibility(R.id.iv_charge, View.VISIBLE);
        }
    }

    public TimeAdapter(Context context, ArrayList<DateItem> list) {
        super(context, list, R.layout.time_item);
        // The context must be both a ResultListener and a BaseActivity, or construction throws
        // ClassCastException.
        selectionHost = (ResultListener) context;
        activity = (BaseActivity) context;
    }
}
