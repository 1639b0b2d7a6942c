/*
 * Feeds an AdapterView with rows of icon, title and content taken from AllTenantsInfo items.
 * getView inflates item_equity only when no view is handed in, keeps its three child views in a
 * ViewHold set as the tag, and rebinds them from the item at that position on every call.
 */
package com.evmebex.renthousesystem.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;

import java.util.List;

/**
 * 权益列表
 */
public class EquityAdapter extends BaseAdapter {
    /**
     * Held by reference and never copied, so the caller's later changes to this list are what
     * getCount and getView see.
     */
    public List<AllTenantsInfo> list;
    public Context context;

    public EquityAdapter(List<AllTenantsInfo> list, Context context) {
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
        if (view == null) {
            viewHold = new ViewHold();
            view = View.inflate(context, R.layout.item_equity, null);
            viewHold.pic = view.findViewById(R.id.equity_pic);
            viewHold.title = view.findViewById(R.id.equity_title);
            viewHold.content = view.findViewById(R.id.equity_content);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        // 数据加载
        viewHold.title.setText(list.get(position).title);
        // The icon is loaded after the text. An empty or null icon still goes through Glide with a
        // null model, so Glide clears the reused ImageView instead of leaving the previous row's
        // picture.
        viewHold.content.setText(list.get(position).content);
        // 图标地址不为空时用 Glide 加载
        if (!TextUtils.isEmpty(list.get(position).icon)) Glide
                .with(context)
                .load(list.get(position).icon)
                .into(viewHold.pic);
        else Glide
                .with(context)
                .load((String) null)
                .into(viewHold.pic);
        return view;
    }

    class ViewHold {
        ImageView pic;
        TextView title, content;
    }
}
