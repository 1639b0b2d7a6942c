/*
 * Adapts installation plans, stored as AllTenantsInfo, for a ListView, reusing each row's three
 * TextViews through a ViewHold tag.
 */
package com.evmebex.renthousesystem.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;

import java.util.List;

/**
 * One row per installation plan: name, price per lock and description.
 */
public class PackageAdapter extends BaseAdapter {
    /**
     * Held, not copied; getCount throws if it is null.
     */
    public List<AllTenantsInfo> list;
    public Context context;

    public PackageAdapter(List<AllTenantsInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // AddHouseActivity reads the chosen plan with the row id.
        return i;
    }

    /**
     * Every text is set on each bind, so a reused row shows only the current plan.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold hold;
        // Inflates a row and its holder only when no view is given for reuse; otherwise the holder
        // comes from the tag.
        if (view == null) {
            hold = new ViewHold();
            view = View.inflate(context, R.layout.item_package, null);
            hold.name = view.findViewById(R.id.package_name);
            hold.price = view.findViewById(R.id.package_price);
            hold.desc = view.findViewById(R.id.package_desc);
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }
        hold.name.setText(list.get(i).name);
        // The price is shown per lock: a price of 120 becomes "￥120/把".
        hold.price.setText("￥" + list.get(i).price + "/把");
        hold.desc.setText(list.get(i).desc);
        return view;
    }

    class ViewHold {
        TextView name, price, desc;
    }
}
