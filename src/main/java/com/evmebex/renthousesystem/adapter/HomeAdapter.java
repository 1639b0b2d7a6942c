/*
 * Renders property cards from ContentBean items. Each card shows an address line,
 * province-city-district, a layout summary, an owner-type badge and a rental-status badge. getView
 * inflates item_landlord_home once per row view and keeps its views in a ViewHold tag. It then
 * rebinds every text and badge colour from the item at that position.
 */
package com.evmebex.renthousesystem.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.HomeInfo;

import java.util.List;

/**
 * 首页 列表  卡片
 */
public class HomeAdapter extends BaseAdapter {
    public List<HomeInfo.DataBean.PropertyListBean.ContentBean> list;
    public Context context;

    public HomeAdapter(List<HomeInfo.DataBean.PropertyListBean.ContentBean> list, Context context) {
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
     * SetTextI18n is suppressed because each setText here receives a string built by
     * concatenation.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        if (view == null) {
            viewHold = new ViewHold();
            view = View.inflate(context, R.layout.item_landlord_home,null);
            viewHold.pic = view.findViewById(R.id.landlord_pic);
            viewHold.title = view.findViewById(R.id.landlord_address);
            viewHold.sheng = view.findViewById(R.id.landlord_sheng);
            viewHold.specification = view.findViewById(R.id.landlord_specifications);
            viewHold.type = view.findViewById(R.id.landlord_type);
            viewHold.num = view.findViewById(R.id.landlord_num);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        // 没有小区名时用地址 + 门牌，否则用小区 + 门牌
        String address;
        // A null or empty community falls back to address plus gate with no separator, so "Main
        // Rd" and "No.8" give "Main RdNo.8". Otherwise community and gate are joined by a space,
        // giving for example "Garden No.8".
        if (list.get(position).community==null||list.get(position).community.isEmpty()){
            address=list.get(position).address+list.get(position).gate;
        }else {
            address=list.get(position).community+" "+list.get(position).gate;
        }
        viewHold.title.setText(address);   /// 小区地址

        viewHold.sheng.setText(list.get(position).province+
                list.get(position).city+
                list.get(position).district); /// 省市区
        // The fields are joined with "|" and unit suffixes: decoration "精装", 2 bedrooms, 1 living
        // room, 1 kitchen, 1 bathroom and area 80 give "精装|2室|1厅|1厨|1卫|80㎡".
        viewHold.specification.setText(list.get(position).decoration+"|"+
                list.get(position).bedroom+"室|"+
                list.get(position).livingRoom+"厅|"+
                list.get(position).kitchen+"厨|"+
                list.get(position).bathroom+"卫|"+
                list.get(position).area+"㎡");  /// 房屋信息 面积 厅室等

        // Type 1 shows 个人 on color7a. Values other than 1 and 2 set neither text nor colour here.
        if (list.get(position).userType == 2) { /// userType 为 2 是企业
            viewHold.type.setText("企业");
            viewHold.type.setBackgroundColor(ContextCompat.getColor(context, R.color.color7c));
        }else if (list.get(position).userType== 1){
            viewHold.type.setText("个人");
            viewHold.type.setBackgroundColor(ContextCompat.getColor(context, R.color.color7a));

        }


        // Status 1 shows not rented on color22, 2 shows partly rented on colorRed, and 3 shows
        // fully rented on color7c, the same colour as the enterprise badge. Other values set
        // nothing.
        switch (list.get(position).tenantStatus) { /// 出租状态判断
            case 1:
                viewHold.num.setText("暂未出租");
                viewHold.num.setBackgroundColor(ContextCompat.getColor(context, R.color.color22));
                break;
            case 2:
                viewHold.num.setText("部分出租");
                ///  部分出租背景色为 red
                viewHold.num.setBackgroundColor(ContextCompat.getColor(context, R.color.colorRed));
                break;
            case 3:
                viewHold.num.setText("完全出租");
                viewHold.num.setBackgroundColor(ContextCompat.getColor(context, R.color.color7c));
                break;
        }
        return view;
    }

    class ViewHold {
        ImageView pic;
        TextView title, sheng, specification, type, num;
    }
}
