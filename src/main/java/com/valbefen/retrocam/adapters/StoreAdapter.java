/*
 * Lists coin packs, each row showing its coin count and price. A tap on a pack starts a purchase
 * through the hosting StoreActivity's googlePay, passing the pack's productId, storeKey and the
 * app's package name. The context must be a StoreActivity.
 */
package com.valbefen.retrocam.adapters;

import android.content.Context;
import android.view.View;

import com.valbefen.retrocam.R;
import com.valbefen.retrocam.adapters.base.ItemAdapter;
import com.valbefen.retrocam.adapters.base.ItemListener;
import com.valbefen.retrocam.adapters.base.ItemViewHolder;
import com.valbefen.retrocam.info.SimpleItemInfo;
import com.valbefen.retrocam.model.Item;
import com.valbefen.retrocam.ui.StoreActivity;

import java.util.ArrayList;

public final class StoreAdapter extends ItemAdapter<Item> implements ItemListener.OnItemClickListener<Item> {
    // Base64-encoded public key used to verify store purchases
    private final String storeKey = "YOUR_BASE64_PUBLIC_KEY";
    /**
     * Set from the constructor's context, which must be a StoreActivity, otherwise the cast throws
     * ClassCastException.
     */
    private StoreActivity storeActivity;

    @Override
    public final void bindItem(ItemViewHolder holder, Item item, int position) {
        // Formats labels such as "X 100" and "$ 0.99" from the item's fields.
        holder.setText(R.id.tv_coins, "X " + item.coins);
        holder.setText(R.id.tv_price, "$ " + item.price);
        holder.setClickListener(this, R.id.rl_gold);
    }

    public StoreAdapter(Context context, ArrayList<Item> arrayList) {
        super(context, arrayList, R.layout.store_item);
        storeActivity = (StoreActivity) context;
    }

    @Override
    public final void onItemClick(View view, int position) {
        if (view.getId() == R.id.rl_gold) {
            // The tapped position selects the pack whose productId is sent with the key and this
            // app's package name.
            storeActivity.googlePay.purchase(new SimpleItemInfo(items.get(position).productId, storeKey, context.getPackageName()));

        }

    }
}
