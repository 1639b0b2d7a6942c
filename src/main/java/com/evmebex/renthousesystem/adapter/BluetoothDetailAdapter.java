/*
 * Lists the people bound to a device from AllTenantsInfo entries, showing name and phone along
 * with a delete button and a second action button. The visibility of both buttons depends on
 * isOwner and detail_style. Taps are forwarded by position to an onInnerClickListener set by the
 * host: delete goes to onDel and the second button goes to onTemporary.
 */
package com.evmebex.renthousesystem.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.util.ComDataUtil;

import java.util.List;

public class BluetoothDetailAdapter extends BaseAdapter {

    public List<AllTenantsInfo> list;
    public Context context;

    public BluetoothDetailAdapter(List<AllTenantsInfo> list, Context context) {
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
        TextView name;
        TextView tel;
        TextView bin;
        TextView del;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold hold;
        if (view == null) {
            hold = new ViewHold();
            view = View.inflate(context, R.layout.item_blutooth, null);
            hold.name = view.findViewById(R.id.bluetooth_name);
            hold.tel = view.findViewById(R.id.bluetooth_tel);
            hold.bin = view.findViewById(R.id.bluetooth_bin);
            hold.del = view.findViewById(R.id.bluetooth_del);
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }
        // Called with 100 on every bind, not only at inflation, so each recycled row gets the call
        // again.
        ComDataUtil.expandTouchArea(hold.del, 100);
        ComDataUtil.expandTouchArea(hold.bin, 100);
        // The owner row ("1") hides both buttons. Other rows always show delete and show the
        // second button only when detail_style is "1". Because equals is called on these fields,
        // both must be non-null.
        if (list.get(i).isOwner.equals("1")) {
            hold.del.setVisibility(View.GONE);
            hold.bin.setVisibility(View.GONE);
        } else {
            hold.del.setVisibility(View.VISIBLE);
            if (list.get(i).detail_style.equals("1")) {
                hold.bin.setVisibility(View.VISIBLE);
            } else {
                hold.bin.setVisibility(View.GONE);
            }

        }
        hold.name.setText(list.get(i).name);
        hold.tel.setText("tel：" + list.get(i).phoneNum);

        // Rebuilt on every bind so the captured i matches the entry now shown. While the listener
        // is null, the tap does nothing.
        hold.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onDel(i);
                }
            }
        });

        hold.bin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onTemporary(i);
                }
            }
        });
        return view;
    }

    /**
     * Null until setOnInnerClickListener is called.
     */
    public onInnerClickListener onClickListener;

    public void setOnInnerClickListener(onInnerClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface onInnerClickListener {
        void onDel(int position);

        void onTemporary(int position);
    }


}
