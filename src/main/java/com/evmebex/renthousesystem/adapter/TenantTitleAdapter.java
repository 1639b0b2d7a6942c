/*
 * Binds AllTenantsInfo entries to single-line address titles from item_address, with no click
 * callbacks. A row whose isCheck is "1" is drawn highlighted. The title joins community or address
 * with gate, plus an optional device name.
 */
package com.evmebex.renthousesystem.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;

import java.util.List;

public class TenantTitleAdapter extends BaseAdapter {
    public List<AllTenantsInfo> list;
    public Context context;

    public TenantTitleAdapter(List<AllTenantsInfo> list, Context context) {
        this.list = list;
        this.context = context;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = View.inflate(context, R.layout.item_address, null);
            viewHold.title = convertView.findViewById(R.id.address_title);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        // isCheck "1" gives a color29 background with white text, and anything else a white
        // background with black text; both are set on each bind so a recycled row never keeps the
        // previous state.
        if (list.get(position).isCheck.equals("1")){
            viewHold.title.setBackgroundColor(ContextCompat.getColor(context,R.color.color29));
            viewHold.title.setTextColor(ContextCompat.getColor(context,R.color.white));
        }else {
            viewHold.title.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            viewHold.title.setTextColor(ContextCompat.getColor(context,R.color.colorBlack));
        }
        String addressStr="";
        // Without a community, address and gate are joined with no separator; with one, a space is
        // inserted, e.g. community "A" and gate "3" give "A 3".
        if (TextUtils.isEmpty(list.get(position).community)){
            addressStr=list.get(position).address+list.get(position).gate;
        }else {
            addressStr=list.get(position).community+" "+list.get(position).gate;
        }
        // The device name is appended in parentheses only when it is non-empty, so the example
        // above with deviceName "D" becomes "A 3(D)".
        if (!TextUtils.isEmpty(list.get(position).deviceName)){
            addressStr=addressStr+"("+list.get(position).deviceName+")";
        }
        viewHold.title.setText(addressStr);
        return convertView;
    }

    class ViewHold {
        TextView title;
    }
}
