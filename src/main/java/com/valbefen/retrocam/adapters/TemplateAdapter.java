/*
 * Shows template backgrounds in a single-selection RecyclerView list and runs a coin purchase for
 * items that are not unlocked. ItemViewHolder sends taps on the template view to onItemClick.
 * onItemClick either opens a purchase or store dialog, or sets the tapped item's selected to 1 and
 * every other item's to 0 and calls notifyDataSetChanged. The rebind then draws the overlay and
 * check mark and passes the selected item to the host through ResultListener. The host therefore
 * learns the selection from bindItem, not from the click itself.
 */
package com.valbefen.retrocam.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.valbefen.retrocam.R;
import com.valbefen.retrocam.adapters.base.ItemAdapter;
import com.valbefen.retrocam.adapters.base.ItemListener;
import com.valbefen.retrocam.adapters.base.ItemViewHolder;
import com.valbefen.retrocam.capture.Prefs;
import com.valbefen.retrocam.model.ItemModels;
import com.valbefen.retrocam.ui.listener.ResultListener;
import com.valbefen.retrocam.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * Single-selection list of templates; unlocked 1 means it can be selected without paying, and 0
 * shows the charge icon.
 */
public final class TemplateAdapter extends ItemAdapter<ItemModels.ResourceItem> implements ItemListener.OnItemClickListener<ItemModels.ResourceItem> {
    /**
     * Host context seen as a ResultListener; bindItem calls it each time the selected row is
     * bound, so one choice can be reported more than once.
     */
    private ResultListener selectionHost;
    /**
     * The same host seen as BaseActivity, used for the coin check, the price string and opening
     * the store.
     */
    final BaseActivity activity;

    @Override
    public final void bindItem(ItemViewHolder holder, ItemModels.ResourceItem data, int position) {
        // resId is unboxed here, so an item with a null resId throws NullPointerException on bind.
        Integer resId = data.resId;
        holder.setBackgroundRes(R.id.ll_template, resId.intValue());
        // The listener records holder.position, which onBindViewHolder sets just before this call.
        holder.setClickListener(this, R.id.ll_template);
        Integer selected = data.selected;
        if (selected != null && selected.intValue() == 1) {
            this.selectionHost.onResult(data);
            holder.setImageRes(R.id.iv_image_bg, R.color.color_99050505);
            holder.setVisibility(R.id.iv_checked, View.VISIBLE);
        } else {
            holder.setImageRes(R.id.iv_image_bg, R.color.color_00050505);
            holder.setVisibility(R.id.iv_checked, View.GONE);
        }
        Integer unlocked = data.unlocked;
        // A null value hides the charge icon, yet a tap still opens the purchase dialog, because
        // only 1 skips it.
        if (unlocked == null || unlocked.intValue() != 0) {
            holder.setVisibility(R.id.iv_charge, View.GONE);
        } else {
            holder.setVisibility(R.id.iv_charge, View.VISIBLE);
        }
    }

    public TemplateAdapter(Context context, ArrayList<ItemModels.ResourceItem> data) {
        super(context, data, R.layout.template_item);
        // The context must implement ResultListener and extend BaseActivity; otherwise these casts
        // throw ClassCastException when the adapter is created.
        selectionHost = (ResultListener) context;
        activity = (BaseActivity) context;
    }

    @Override
    public final void onItemClick(View view, final int position) {
        if (view.getId() == R.id.ll_template) {
            ItemModels.ResourceItem resourceItem = items.get(position);
            Integer unlocked = resourceItem.unlocked;
            // Any value but 1 goes through a dialog, so with unlocked 0 or null a tap never
            // selects the item directly.
            if (unlocked == null || unlocked.intValue() != 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                // hasEnoughGold picks between the pay dialog and the get-more-coins dialog, whose
                // OK opens the store.
                if (this.activity.hasEnoughGold()) {
                    builder.setMessage("This item will costs " + this.activity.getString(R.string.gold) + " coins.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // The price is the R.string.gold text parsed as an int and negated, so
                            // that string must hold plain digits or parseInt throws
                            // NumberFormatException.
                            BaseActivity.addGold(activity, -Integer.parseInt(activity.getString(R.string.gold)));
                            int i = 0;
                            // i counts positions alongside the for-each so the paid item can be
                            // matched to position.
                            for (ItemModels.ResourceItem resourceItem : items) {
                                if (i != position) {
                                    resourceItem.selected = 0;
                                } else {
                                    resourceItem.selected = 1;
                                    // Setting unlocked to 1 means later taps on this item select it
                                    // directly without the dialog.
                                    resourceItem.unlocked = 1;
                                }
                                notifyDataSetChanged();
                                i++;
                            }
                            // Records the purchase in Prefs, using the item's resId as decimal
                            // text for the key and 1 as the value.
                            Prefs.putInt(String.valueOf(items.get(position).resId), 1);
                        }
                    });
                } else {
                    builder.setMessage("Not enough coins. Would you please to get more?");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            activity.openStore(context);
                        }
                    });
                }
                // The shared cancel listener does nothing, so CANCEL only closes the dialog and
                // leaves gold and selection unchanged.
                builder.setNegativeButton(" CANCEL", TemplateCancelListener.instance);
                builder.show();
                return;
            }
            // Unlocked path: exactly one item ends with selected 1, and then a single refresh
            // rebinds the rows.
            int index = 0;
            for (ItemModels.ResourceItem modelResource : items) {
                int next = index + 1;
                if (index == position) {
                    modelResource.selected = 1;
                } else {
                    modelResource.selected = 0;
                }
                index = next;
            }
            notifyDataSetChanged();
        }
    }

}
