/*
 * Binds AllTenantsInfo entries to property rows from item_tenants_home. Each row shows a full
 * address line, a layout summary of room counts and area, and the lease period. An open button
 * appears only when subTypeId is 4, and its click hands the row position and the row's title
 * TextView to onInnerClickListener.onOpen. Views are inflated once and reused through a ViewHold
 * tag.
 */
package com.evmebex.renthousesystem.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.util.ComDataUtil;

import java.util.List;

public class TenantsHomeAdapter extends BaseAdapter {
    public List<AllTenantsInfo> list;
    public Context context;
    public onInnerClickListener onClickListener;

    public TenantsHomeAdapter(List<AllTenantsInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }
    public void setOnInnerClickListener(onInnerClickListener onClickListener){
        this.onClickListener=onClickListener;
    }

    public interface onInnerClickListener {
        /**
         * Receives the position and the bound title TextView, giving the caller direct access to
         * that row's address label.
         */
        void onOpen(int position,TextView textView);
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
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = View.inflate(context, R.layout.item_tenants_home, null);
            viewHold.title = convertView.findViewById(R.id.landlord_address);
            viewHold.specification = convertView.findViewById(R.id.landlord_specifications);
            viewHold.data = convertView.findViewById(R.id.landlord_data);
            viewHold.open = convertView.findViewById(R.id.landlord_open);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        String addressStr;
        // A non-empty community gives community, a space and gate; otherwise address and gate run
        // together.
        if (list.get(position).community != null && !list.get(position).community.isEmpty()) {
            addressStr = list.get(position).community + " " + list.get(position).gate;
        } else {
            addressStr = list.get(position).address + list.get(position).gate;
        }
        // Province, city and district are prefixed with no separators, and the device name is
        // always appended in parentheses.
        viewHold.title.setText(list.get(position).province+list.get(position).city+list.get(position).district+addressStr+"("+list.get(position).deviceName+")");
        // Fields are separated by '|', each count followed by its unit character; e.g. bedroom 2
        // and area 80 give segments starting "|2" and "|80".
        String specifications = list.get(position).decoration+
                "|"+list.get(position).bedroom+"室"+
                "|"+list.get(position).livingRoom+"厅"+
                "|"+list.get(position).kitchen+"厨"+
                "|"+list.get(position).bathroom+"卫"+
                "|"+list.get(position).area+"㎡";
        viewHold.specification.setText(specifications);

        String startTime,endTime;
        String timeFormat = "yyyy/MM/dd";
        // Rent type 2 includes hours and minutes; other types show dates only.
        if (list.get(position).deviceRentType == 2){
            timeFormat ="yyyy/MM/dd HH:mm";
            startTime = ComDataUtil.stampToDate(timeFormat, list.get(position).startTime);
            endTime = ComDataUtil.stampToDate(timeFormat, list.get(position).endTime);
        }else {
            startTime = ComDataUtil.stampToDate("yyyy/MM/dd", list.get(position).startTime);
            endTime = ComDataUtil.stampToDate("yyyy/MM/dd", list.get(position).endTime);
        }
        viewHold.data.setText("租赁起止日期：\n" + startTime + "-" + endTime);

        // Only subTypeId 4 shows the open button, although its listener is set on every bind.
        if (list.get(position).subTypeId == 4) {
            viewHold.open.setVisibility(View.VISIBLE);
        } else {
            viewHold.open.setVisibility(View.GONE);
        }
        // viewHold is reassigned above, so it is not effectively final and the anonymous listener
        // cannot capture it; this copy gives the click the holder of the row as bound.
        ViewHold finalViewHold = viewHold;
        viewHold.open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onOpen(position, finalViewHold.title);
                }
            }
        });
        return convertView;
    }

    /**
     * Cached child views looked up once when the row is inflated.
     */
    class ViewHold {
        TextView title, specification, data, open;
    }


}
