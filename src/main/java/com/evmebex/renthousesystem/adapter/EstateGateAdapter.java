/*
 * Lists the gate field of each AllTenantsInfo as one line of text, using the item_address layout
 * with a one-TextView holder kept in the view tag. The adapter reads the caller's list in place.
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
 * 门牌列表
 */
public class EstateGateAdapter extends BaseAdapter {
    public List<AllTenantsInfo> list;
    public Context context;

    public EstateGateAdapter(List<AllTenantsInfo> list, Context context) {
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
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        // A null view means there is no row to reuse, so the layout is inflated and its holder is
        // stored as the tag; otherwise the holder set here earlier is read back.
        if (view == null) {
            viewHold = new ViewHold();
            view = View.inflate(context, R.layout.item_address, null);
            viewHold.title = view.findViewById(R.id.address_title);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        // 数据加载
        viewHold.title.setText(list.get(position).gate);
        return view;
    }

    class ViewHold {
        TextView title;
    }
}
