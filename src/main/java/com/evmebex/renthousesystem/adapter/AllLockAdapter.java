/*
 * Builds lock rows from AllTenantsInfo. Each row shows the serial number and a label built from
 * community or address, gate and an optional device name. It also shows a fee period and a tenant
 * indicator made of child views created at bind time. The indicator container is cleared and
 * refilled on each bind.
 */
package com.evmebex.renthousesystem.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.util.ComDataUtil;

import java.util.List;

public class AllLockAdapter extends BaseAdapter {

    public List<AllTenantsInfo> list;
    public Context context;

    public AllLockAdapter(List<AllTenantsInfo> list, Context context) {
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

    /**
     * Cached child views of one item_lock row. num is a container rather than a text field because
     * it receives generated icons or a text view.
     */
    class ViewHold {
        TextView name;
        TextView status;
        TextView time;
        LinearLayout num;
        TextView imei;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHold hold;
        if (view == null) {
            hold = new ViewHold();
            view = View.inflate(context, R.layout.item_lock, null);
            hold.name = view.findViewById(R.id.lock_name);
            hold.status = view.findViewById(R.id.lock_status);
            hold.time = view.findViewById(R.id.lock_time);
            hold.num = view.findViewById(R.id.lock_num);
            hold.imei = view.findViewById(R.id.lock_imei);
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }
        hold.imei.setText(list.get(i).serialNum);
        String text;
        // A null or empty community falls back to the address with no separator, while a community
        // gets a trailing space. With community "A", gate "3" and device name "X", the name reads
        // "A 3(X)".
        if (list.get(i).community == null || list.get(i).community.equals("")) {
            text = list.get(i).address;
        } else {
            text = list.get(i).community + " ";
        }
        if (list.get(i).deviceName == null || list.get(i).deviceName.equals("")) {
            hold.name.setText(text + list.get(i).gate);
        } else {
            hold.name.setText(text + list.get(i).gate + "(" + list.get(i).deviceName + ")");
        }
        // Without this, each rebind of a recycled row would append icons to those left from the
        // entry shown before.
        hold.num.removeAllViews();
        // feeEndTime is formatted only when feeStartTime is non-null. Otherwise a fixed text
        // replaces the whole period.
        String stime = list.get(i).feeStartTime == null ? "暂未开启" : ComDataUtil.stampToDate("yyyy/MM/dd", list.get(i).feeStartTime) + "至" + ComDataUtil.stampToDate("yyyy/MM/dd", list.get(i).feeEndTime);
        hold.time.setText(stime);
        // Counts from 1 to 10 draw one icon each, so 7 tenants gives 7 icons with 10px right
        // padding. Zero and counts above 10 use a white size-16 text instead, and the large case
        // shows the number, e.g. "12人".
        if (list.get(i).tenantCount == 0) {
            TextView zu = new TextView(context);
            zu.setText("暂无租客");
            zu.setTextColor(ContextCompat.getColor(context, R.color.white));
            zu.setTextSize(16);
            hold.num.addView(zu);
        } else if (list.get(i).tenantCount <= 10) {
            for (int j = 0; j < list.get(i).tenantCount; j++) {
                ImageView ren = new ImageView(context);
                ren.setImageResource(R.mipmap.lock_ren);
                ren.setPadding(0, 0, 10, 0);
                hold.num.addView(ren);
            }
        } else {
            TextView zu = new TextView(context);
            zu.setText(list.get(i).tenantCount + "人");
            zu.setTextColor(ContextCompat.getColor(context, R.color.white));
            zu.setTextSize(16);
            hold.num.addView(zu);
        }
        return view;
    }
}
