/*
 * Shows the light overlays as tiles with the item's resId as background, labelled by position,
 * with a check mark when selected and a charge badge when locked. Tapping an unlocked tile makes
 * it the only selected one and rebinds, and the rebind passes the selected item to the context's
 * ResultListener. Tapping a locked tile opens a dialog: with enough gold, OK spends the gold cost,
 * unlocks and selects the tile, and saves it in Prefs under the resId text; without enough gold,
 * OK opens the store.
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
import com.valbefen.retrocam.model.PhotoCatalog.PhotoItem;
import com.valbefen.retrocam.ui.base.BaseActivity;
import com.valbefen.retrocam.ui.listener.ResultListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class LightAdapter extends ItemAdapter<PhotoItem> implements ItemListener.OnItemClickListener<PhotoItem> {

    /**
     * The context cast to ResultListener; it is told which item is selected whenever that row
     * binds.
     */
    private ResultListener listener;
    final BaseActivity activity;

    @Override
    public final void bindItem(final ItemViewHolder holder, final PhotoItem item, int position) {
        Integer resId = item.resId;
        // The item's drawable fills the background, leaving the image slot free for the selection
        // tint set below.
        holder.setBackgroundRes(R.id.iv_light, resId);

        holder.setClickListener(this, R.id.iv_light);

        // Position 0 yields "S01"; because the prefix is always "S0", position 11 yields "S012".
        String idStr = "S0" + String.valueOf(position + 1);
        holder.setText(R.id.tv_light_name, idStr);

        // Null or any value except 1 means unselected: transparent tint and no check mark.
        if (item.selected == null || item.selected != 1) {
            holder.setImageRes(R.id.iv_light, R.color.color_00050505);
            holder.setVisibility(R.id.iv_checked, View.GONE);
        } else {
            // Called on each bind of the selected row, so the listener may receive the same item
            // repeatedly.
            listener.onResult(item);
            holder.setImageRes(R.id.iv_light, R.color.color_99050505);
            holder.setVisibility(R.id.iv_checked, View.VISIBLE);
        }
        // The badge appears only for unlocked == 0; null hides it even though a tap on a null item
        // still opens the purchase dialog.
        if (item.unlocked == null || item.unlocked != 0) {
            holder.setVisibility(R.id.iv_charge, View.GONE);
        } else holder.setVisibility(R.id.iv_charge, View.VISIBLE);
    }

    /**
     * Casts the context twice, so it must extend BaseActivity and implement ResultListener.
     */
    public LightAdapter(Context context, ArrayList<PhotoItem> arrayList) {
        super(context, arrayList, R.layout.light_item);
        listener = (ResultListener) context;
        activity = (BaseActivity) context;
    }


    @Override
    public final void onItemClick(View view, int position) {
        if (view.getId() == R.id.iv_light) {
            // Anything other than unlocked == 1, including null, goes to the purchase branch.
            if (items.get(position).unlocked != null
                    && items.get(position).unlocked == 1) {
                /**do selected change*/
                ArrayList<PhotoItem> items = this.items;
                // Marks the tapped index 1 and every other item 0, keeping a single selection.
                Iterator it = items.iterator();
                int i = 0;
                while (it.hasNext()) {
                    PhotoItem next = (PhotoItem) it.next();
                    if (i == position) {
                        next.selected = 1;
                    } else {
                        next.selected = 0;
                    }
                    i++;
                }
                notifyDataSetChanged();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                if (this.activity.hasEnoughGold()) {
                    // The cost text comes from R.string.gold, which the OK handler also parses
                    // with Integer.parseInt.
                    builder.setMessage("This item will costs " + this.activity.getString(R.string.gold) + " coins.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            // Spends gold by adding the negated cost, e.g. "30" becomes -30.
                            BaseActivity.addGold(activity, Integer.parseInt(activity.getString(R.string.gold)) * -1);
                            ArrayList<PhotoItem> items = LightAdapter.this.items;
                            int index = 0;
                            for (PhotoItem next : items) {
                                if (index != position) {
                                    next.selected = 0;
                                } else {
                                    next.selected = 1;
                                    next.unlocked = 1;
                                }
                                LightAdapter.this.notifyDataSetChanged();
                                index++;
                            }
                            // The unlock is keyed by the resource id's decimal text with value 1.
                            Prefs.putInt(String.valueOf(items.get(position).resId), 1);
                        }
                    });
                } else {
                    builder.setMessage("Not enough coins. Would you please to get more?");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            activity.openStore(context);
                        }
                    });
                }
                // Cancel uses a no-op listener, so it only closes the dialog.
                builder.setNegativeButton(" CANCEL", LightCancelListener.INSTANCE);
                builder.show();
            }
        }
    }
}
