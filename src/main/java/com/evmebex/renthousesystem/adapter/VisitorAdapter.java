/*
 * Binds a list of AllTenantsInfo entries to rows built from item_visitors, showing each entry's
 * name and phone number. Rows are recycled through a ViewHold kept in the view tag, so inflation
 * and findViewById run only for new rows. Clicks on the del and mima views go, with the row
 * position, to the one onInnerClickListener the caller sets, and the caller can look the entry up
 * with getItem. The mima view is hidden for entries whose isBluetooth is 1.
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

public class VisitorAdapter extends BaseAdapter {
    /**
     * getCount and getView read this list directly, so after changing it the caller has to call
     * notifyDataSetChanged.
     */
    public List<AllTenantsInfo> list;
    public Context context;
    /**
     * May stay null; both click handlers check it before calling.
     */
    public onInnerClickListener onClickListener;

    public VisitorAdapter(List<AllTenantsInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnInnerClickListener(onInnerClickListener onInnerClickListener) {
        onClickListener = onInnerClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot and not the entry when the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = View.inflate(context, R.layout.item_visitors, null);

            viewHold.name = (TextView) convertView.findViewById(R.id.visitor_name);
            viewHold.tel = (TextView) convertView.findViewById(R.id.visitor_tel);
            viewHold.mima = (TextView) convertView.findViewById(R.id.visitor_mima);
            viewHold.del = (TextView) convertView.findViewById(R.id.visitor_del);

            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        // Runs on every bind, for new and recycled rows alike, with 100 passed for both views.
        ComDataUtil.expandTouchArea(viewHold.del, 100);
        ComDataUtil.expandTouchArea(viewHold.mima, 100);

        //判断是否展示mima
        if (list.get(position).isBluetooth == 1) {
            viewHold.mima.setVisibility(View.GONE);
        } else {
            viewHold.mima.setVisibility(View.VISIBLE);
        }

        viewHold.name.setText(list.get(position).name);
        viewHold.tel.setText("tel：" + list.get(position).phoneNum);
        // Each bind replaces the old listeners, so a recycled row reports its current position,
        // not the one it was first built for.
        viewHold.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null)
                    onClickListener.onDel(position);
            }
        });

        viewHold.mima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null)
                    onClickListener.onTemporary(position);
            }
        });
        return convertView;
    }

    class ViewHold {
        TextView name, tel, mima, del;
    }

    public interface onInnerClickListener {
        void onDel(int position);

        void onTemporary(int position);
    }

}
