/*
 * Lets the user enter a count for each device type. Each row shows the type name, a description
 * and an input whose edits are written straight back into the matching AllTenantsInfo.num. The
 * list itself is therefore the store of the entered counts.
 */
package com.evmebex.renthousesystem.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;

import java.util.List;

public class DeviceStyleAdapter extends BaseAdapter {

    public List<AllTenantsInfo> list;
    public Context context;

    public DeviceStyleAdapter(List<AllTenantsInfo> list, Context context) {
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

    class ViewHold {
        TextView num;
        TextView style;
        TextView detail;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold hold;
        if (view == null) {
            hold = new ViewHold();
            view = View.inflate(context, R.layout.item_num, null);
            hold.num = view.findViewById(R.id.num_num);
            hold.style = view.findViewById(R.id.num_style);
            hold.detail = view.findViewById(R.id.num_detail);

            // the tag holds the position of the row currently bound to this input
            hold.num.setTag(i);
            // The watcher is added once per inflated view and reads the position from the tag on
            // each change. After recycling, it therefore writes to whichever row the input is
            // bound to at that moment.
            hold.num.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int postion = (int) hold.num.getTag();
                    // Empty text stores 0, and a 0 count is shown as empty text on bind, so a
                    // cleared field and a zero count map onto each other.
                    if (s == null || s.toString().isEmpty()) {
                        list.get(postion).num = 0;
                    } else {
                        list.get(postion).num = Integer.parseInt(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
            // The tag must be updated before the setText below, because setText fires the watcher.
            // With the old tag still in place, the new row's value would be written into the
            // previous row's item.
            hold.num.setTag(i);
        }
        hold.num.setText(list.get(i).num == 0 ? "" : String.valueOf(list.get(i).num));
        hold.style.setText(list.get(i).name + "：");
        hold.detail.setText(list.get(i).name + "简介：" + list.get(i).desc);
        return view;
    }
}
