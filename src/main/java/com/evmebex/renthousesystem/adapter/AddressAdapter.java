/*
 * Feeds a list widget with one row per AddressInfo.DataBean, showing only the entry's name in a
 * single text field. Rows are inflated from item_address once, and after that they are recycled
 * through a ViewHold stored as the view's tag.
 */
package com.evmebex.renthousesystem.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.AddressInfo;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

    public List<AddressInfo.DataBean> list;
    public Context context;

    public AddressAdapter(List<AddressInfo.DataBean> list, Context context) {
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
        // The position doubles as the item id, so ids follow list order rather than the entry
        // itself.
        return i;
    }

    class ViewHold {
        TextView title;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold hold;
        // A null view means no recycled row is available, so the text field lookup happens only
        // here and is cached in the tag for later binds.
        if (view == null) {
            hold = new ViewHold();
            view = View.inflate(context, R.layout.item_address, null);
            hold.title = view.findViewById(R.id.address_title);
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }
        hold.title.setText(list.get(i).name);
        return view;
    }
}
