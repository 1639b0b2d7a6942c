/*
 * Shows wallet transactions from AllTenantsInfo in the item_wallet_detail layout. Each row has a
 * title, payType in the balance field, a signed amount and the pay time formatted to the second.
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

public class ConsumptionAdapter extends BaseAdapter {

    public List<AllTenantsInfo> list;
    public Context context;

    public ConsumptionAdapter(List<AllTenantsInfo> list, Context context) {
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
        TextView balance;
        TextView money;
        TextView time;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold hold;
        if (view == null) {
            hold = new ViewHold();
            // No visibility is set here, so all four fields keep their layout defaults.
            view = View.inflate(context, R.layout.item_wallet_detail, null);
            hold.title = view.findViewById(R.id.wallet_detail_title);
            hold.balance = view.findViewById(R.id.wallet_detail_balance);
            hold.money = view.findViewById(R.id.wallet_detail_money);
            hold.time = view.findViewById(R.id.wallet_detail_time);
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }
        hold.title.setText(list.get(i).title);
        // The balance view carries payType text here, not a balance figure.
        hold.balance.setText(list.get(i).payType);
        // detail_type "1" gives a minus sign and "2" gives a plus sign, and any other value shows
        // the bare amount. For example, amount 30 with type "1" reads "-￥30". equals is called on
        // the field, so detail_type must be non-null.
        if (list.get(i).detail_type.equals("1")) {
            hold.money.setText("-￥" + list.get(i).amount);
        } else if (list.get(i).detail_type.equals("2")) {
            hold.money.setText("+￥" + list.get(i).amount);
        } else {
            hold.money.setText("￥" + list.get(i).amount);
        }
        hold.time.setText(ComDataUtil.stampToDate("yyyy-MM-dd HH:mm:ss", list.get(i).payTime));

        return view;
    }
}
