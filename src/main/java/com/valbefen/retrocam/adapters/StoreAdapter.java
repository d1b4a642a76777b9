package com.valbefen.retrocam.adapters;

import android.content.Context;
import android.view.View;

import com.valbefen.retrocam.R;
import com.valbefen.retrocam.adapters.base.ItemAdapter;
import com.valbefen.retrocam.adapters.base.ItemListener;
import com.valbefen.retrocam.adapters.base.ItemViewHolder;
import com.valbefen.retrocam.info.GooglePay;
import com.valbefen.retrocam.info.SimpleItemInfo;
import com.valbefen.retrocam.model.Item;
import com.valbefen.retrocam.ui.StoreActivity;

import java.util.ArrayList;

public final class StoreAdapter extends ItemAdapter implements ItemListener.OnItemClickListener<Object> {
    // Base64-encoded public key used to verify store purchases
    private final String storeKey = "YOUR_BASE64_PUBLIC_KEY";
    private StoreActivity storeActivity;

    @Override
    public final void bindItem(ItemViewHolder holder, Object item, int position) {
        StringBuilder append = new StringBuilder().append("X ");
        Item itemInfo = (Item) item;
        holder.setText(R.id.tv_coins, append.append(itemInfo.coins).toString());
        holder.setText(R.id.tv_price, "$ " + itemInfo.price);
        holder.setClickListener(this, R.id.rl_gold);
    }

    public StoreAdapter(Context context, ArrayList<Item> arrayList) {
        super(context, arrayList, R.layout.store_item);
        storeActivity = (StoreActivity) context;
    }

    @Override
    public final void onItemClick(View view, int position) {
        if (view.getId() == R.id.rl_gold) {
            GooglePay googlePay = storeActivity.googlePay;
            Object objGold = items.get(position);

            String caption = ((Item) objGold).productId;

            String key = this.storeKey;
            Context mContext = this.context;
            String mPackageName = mContext.getPackageName();
            SimpleItemInfo item = new SimpleItemInfo(caption, key, mPackageName);
            googlePay.purchase(item);

        }

    }
}
