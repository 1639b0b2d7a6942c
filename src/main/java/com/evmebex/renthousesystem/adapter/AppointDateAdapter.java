/*
 * Lists OrderInfo bookings as one two-line text per row in the item_address layout. The text holds
 * a tenant label, a stay status and a start-to-end period, with both times formatted to the minute
 * by ComDataUtil.stampToDate.
 */
package com.evmebex.renthousesystem.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.OrderInfo;
import com.evmebex.renthousesystem.util.ComDataUtil;

import java.util.List;

public class AppointDateAdapter extends BaseAdapter {

    public List<OrderInfo> list;
    public Context context;

    public AppointDateAdapter(List<OrderInfo> list, Context context) {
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
        TextView title;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold hold;
        if (view == null) {
            hold = new ViewHold();
            view = View.inflate(context, R.layout.item_address, null);
            hold.title = view.findViewById(R.id.address_title);
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }
        // TextUtils.isEmpty covers both null and "", so a booking without a guest name is labelled
        // by its phone number instead.
        String name = TextUtils.isEmpty(list.get(i).getGuestName()) ? list.get(i).getPhoneNum() : list.get(i).getGuestName();
        String start = ComDataUtil.stampToDate("yyyy-MM-dd HH:mm", list.get(i).getStartTime());
        String end = ComDataUtil.stampToDate("yyyy-MM-dd HH:mm", list.get(i).getEndTime());
        // Only a reserve value of exactly "1" selects the first status text. Every other value,
        // including "0", gets the second.
        String sta = list.get(i).getReserve().equals("1") ? "已入住" : "待入住";
        // The embedded line break puts the stay period on its own line below the tenant and
        // status.
        hold.title.setText("租客" + name + "（" + sta + "）居住时间：\n" + start + "至" + end);
        return view;
    }
}
