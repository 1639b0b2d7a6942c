/*
 * Shows AllTenantsInfo reward entries in the wallet detail row layout, with the amount always red
 * and prefixed by a currency sign. recommend_type picks the row form. Type 0 shows userName and
 * amount only. Any other type shows source, amount and a timeStamp formatted to the second.
 */
package com.evmebex.renthousesystem.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.util.ComDataUtil;

import java.util.List;

public class AllRecommendAdapter extends BaseAdapter {

    public List<AllTenantsInfo> list;
    public Context context;

    public AllRecommendAdapter(List<AllTenantsInfo> list, Context context) {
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
        TextView money;
        TextView balance;
        TextView time;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold hold;
        if (view == null) {
            hold = new ViewHold();
            view = View.inflate(context, R.layout.item_wallet_detail, null);
            hold.title = view.findViewById(R.id.wallet_detail_title);
            hold.money = view.findViewById(R.id.wallet_detail_money);
            hold.balance = view.findViewById(R.id.wallet_detail_balance);
            hold.time = view.findViewById(R.id.wallet_detail_time);
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }
        // Both branches set every visibility they touch, because a recycled row may come from the
        // other type. The balance field stays hidden in either case.
        if (list.get(i).recommend_type == 0) {
            hold.balance.setVisibility(View.GONE);
            hold.time.setVisibility(View.GONE);
            hold.title.setText(list.get(i).userName);
        } else {
            hold.balance.setVisibility(View.GONE);
            hold.time.setVisibility(View.VISIBLE);
            hold.title.setText(list.get(i).source);
            // A null timeStamp gives empty time text and never reaches the formatter.
            String time = list.get(i).timeStamp == null ? "" : ComDataUtil.stampToDate("yyyy-MM-dd HH:mm:ss", list.get(i).timeStamp);
            hold.time.setText(time);
        }
        // The amount is appended as is, so an amount of 50 shows as "￥50".
        hold.money.setText("￥" + list.get(i).amount);
        hold.money.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
        return view;
    }
}
