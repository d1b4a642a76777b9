/*
 * Shows each filter as a thumbnail tinted by that item's color matrix, with a dark overlay and
 * check mark when selected and a charge badge when locked. Tapping an unlocked filter makes it the
 * only selected item and rebinds the list; binding then hands the selected item to the context's
 * ResultListener. Tapping a locked filter opens a dialog. With enough gold, OK deducts the cost,
 * unlocks and selects the filter, and records it in Prefs; without enough gold, OK opens the store
 * instead.
 */
package com.valbefen.retrocam.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.valbefen.retrocam.R;
import com.valbefen.retrocam.adapters.base.ItemAdapter;
import com.valbefen.retrocam.adapters.base.ItemListener;
import com.valbefen.retrocam.adapters.base.ItemViewHolder;
import com.valbefen.retrocam.capture.Prefs;
import com.valbefen.retrocam.model.FilterData.FilterItem;
import com.valbefen.retrocam.ui.base.BaseActivity;
import com.valbefen.retrocam.ui.listener.ResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class FilterAdapter extends ItemAdapter<FilterItem> implements ItemListener.OnItemClickListener<FilterItem> {

    /**
     * The same context object as activity, cast to ResultListener; it receives the selected item
     * each time that item's row is bound.
     */
    private ResultListener listener;
    final BaseActivity activity;

    @Override
    public final void bindItem(final ItemViewHolder holder, final FilterItem item, final int position) {
        final ImageView imageView = (ImageView) holder.findView(R.id.iv_image);

        holder.setClickListener(this, R.id.rl_filter);

        // A null selected or any value other than 1 counts as not selected, so the row gets the
        // light overlay and no check mark.
        if (item.selected == null || item.selected != 1) {
            holder.setImageRes(R.id.iv_image_bg, R.drawable.over_shpe_00050505);
            holder.setVisibility(R.id.iv_checked, View.GONE);
        } else {
            // This runs on every bind of the selected row, including rebinds after
            // notifyDataSetChanged, so the listener can hear of the same item more than once.
            listener.onResult(item);
            holder.setImageRes(R.id.iv_image_bg, R.drawable.over_shpe_99050505);
            holder.setVisibility(R.id.iv_checked, View.VISIBLE);
        }

        // Only unlocked exactly 0 shows the badge. A null value hides it here, yet onItemClick
        // still sends a null item to the purchase dialog, because it requires unlocked == 1.
        if (item.unlocked == null || item.unlocked != 0) {
            holder.setVisibility(R.id.iv_charge, View.GONE);
        } else holder.setVisibility(R.id.iv_charge, View.VISIBLE);

        // The label comes from the position, not the item: position 0 gives "F01" and position 9
        // gives "F010", since the "F0" prefix is fixed.
        String idStr = "F0" + String.valueOf(position + 1);
        holder.setText(R.id.tv_filter_name, idStr);

        ColorMatrix colorMatrix = new ColorMatrix();
        // The array is read as the 20-value 4x5 matrix that ColorMatrix expects.
        colorMatrix.set(item.colorMatrix);
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }


    /**
     * The context must be a BaseActivity that implements ResultListener, or one of these casts
     * throws ClassCastException.
     */
    public FilterAdapter(Context context, ArrayList<FilterItem> arrayList) {
        super(context, arrayList, R.layout.filter_item);
        listener = (ResultListener) context;
        activity = (BaseActivity) context;
    }


    @Override
    public final void onItemClick(View view, int position) {
        if (view.getId() == R.id.rl_filter) {
            // Only unlocked == 1 allows a direct select; 0 or null leads to the purchase dialog.
            if (items.get(position).unlocked != null
                    && items.get(position).unlocked == 1) {
                /**do selected change*/
                ArrayList<FilterItem> items = this.items;
                // The pass leaves exactly one item selected: tapping position 2 in a list of four
                // gives selected values 0, 0, 1, 0.
                Iterator it = items.iterator();
                int i = 0;
                while (it.hasNext()) {
                    FilterItem next = (FilterItem) it.next();
                    if (i == position) {
                        next.selected = 1;
                    } else {
                        next.selected = 0;
                    }
                    i++;
                }
                // The rebind refreshes the overlays and, through bindItem, reports the new
                // selection to the listener.
                notifyDataSetChanged();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                if (this.activity.hasEnoughGold()) {
                    // The price shown here is the same R.string.gold text that the OK handler
                    // parses as an int, so that string must be numeric.
                    builder.setMessage("This item will costs " + this.activity.getString(R.string.gold) + " coins.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            // The cost is negated to spend it: a gold string of "50" calls addGold
                            // with -50.
                            BaseActivity.addGold(activity, Integer.parseInt(activity.getString(R.string.gold)) * -1);
                            ArrayList<FilterItem> items = FilterAdapter.this.items;
                            int index = 0;
                            for (FilterItem next : items) {
                                if (index != position) {
                                    next.selected = 0;
                                } else {
                                    next.selected = 1;
                                    next.unlocked = 1;
                                }
                                FilterAdapter.this.notifyDataSetChanged();
                                index++;
                            }
                            // The unlock is stored under the matrix's Arrays.toString text, such
                            // as "[1.0, 0.0, ...]", with value 1, so filters with identical
                            // matrices share one record.
                            Prefs.putInt(Arrays.toString(items.get(position).colorMatrix), 1);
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
                // The shared listener does nothing, so Cancel only closes the dialog.
                builder.setNegativeButton(" CANCEL", FilterCancelListener.INSTANCE);
                builder.show();
            }
        }
    }
}
