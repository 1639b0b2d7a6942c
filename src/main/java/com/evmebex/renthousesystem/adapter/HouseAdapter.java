/*
 * Shows one address line per AllTenantsInfo in the item_address layout. The text is chosen from
 * the row's own fields and, when a stored house_address exists, also from how many rows the list
 * holds. Rows are reused through a one-TextView holder kept in the view tag.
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
 * @describe:房屋地址列表
 */
public class HouseAdapter extends BaseAdapter {
    public List<AllTenantsInfo> list;
    public Context context;

    public HouseAdapter(List<AllTenantsInfo> list, Context context) {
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
            view = View.inflate(context, R.layout.item_address, null);
            viewHold.title = view.findViewById(R.id.address_title);
            view.setTag(viewHold);    /// 保存 viewHold
        } else {
            viewHold = (ViewHold) view.getTag(); /// 取出 viewHold
        }
        /// 省市区
        String area = list.get(position).province + list.get(position).city + list.get(position).district;
        // With an empty house_address, the text is the region followed by community and gate, or
        // by address and gate. For example, province "A", city "B", district "C", community
        // "Garden" and gate "5" give "ABCGarden 5".
        if (list.get(position).house_address.equals("")) { ///> 没有房屋地址时拼接
            viewHold.title.setText(area + (list.get(position).community==null||list.get(position).community.isEmpty()?
                    list.get(position).address + list.get(position).gate : list.get(position).community + " " + list.get(position).gate)); /// 小区或地址 + 门牌
        } else {
            //  同一账户  多套房屋 < 地址名称和设备名称 >
            if (list.size() == 1) { /// 只有一条
                viewHold.title.setText(list.get(position).house_address);
            } else { /// 多条
                // With more than one row, a non-empty deviceName is appended in parentheses so
                // rows at the same address can be told apart, for example "Garden 5(Front door)".
                // A single row shows house_address alone.
                if (list.get(position).deviceName == null || list.get(position).deviceName.equals("")) { /// 没有设备名称
                    viewHold.title.setText(list.get(position).house_address);
                } else {
                    viewHold.title.setText(list.get(position).house_address + "(" + list.get(position).deviceName + ")");
                }
            }
        }
        return view;
    }

    class ViewHold {
        TextView title;
    }
}
