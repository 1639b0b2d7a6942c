/*
 * Renders AllTenantsInfo orders with address, order number, amount, reserve time, pay and install
 * state, and a per-type lock count list parsed from a JSON string. Which action buttons show
 * depends on orderStatus. Taps on delete or pay are passed by position to the single
 * onInnerClickListener set by the host. The listener field is read at click time, so it can be set
 * before or after the list is shown.
 */
package com.evmebex.renthousesystem.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.socks.library.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.util.ComDataUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentAdapter extends BaseAdapter {

    public List<AllTenantsInfo> list;
    public Context context;

    public AppointmentAdapter(List<AllTenantsInfo> list, Context context) {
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
     * Holds all nine child views of one item_appointment row, so each rebind skips the
     * findViewById lookups.
     */
    class ViewHold {
        TextView title;
        TextView num;
        TextView money;
        TextView time;
        TextView pay_state;
        TextView state;
        TextView del;
        TextView pay;
        TextView lock_num;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold hold;
        if (view == null) {
            hold = new ViewHold();
            view = View.inflate(context, R.layout.item_appointment, null);
            hold.title = view.findViewById(R.id.appointment_name);
            hold.num = view.findViewById(R.id.appointment_num);
            hold.money = view.findViewById(R.id.appointment_money);
            hold.time = view.findViewById(R.id.appointment_time);
            hold.pay_state = view.findViewById(R.id.appointment_pay_state);
            hold.pay = view.findViewById(R.id.appointment_pay);
            hold.del = view.findViewById(R.id.appointment_del);
            hold.state = view.findViewById(R.id.appointment_state);
            hold.lock_num = view.findViewById(R.id.appointment_lock_num);
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }
        hold.title.setText(list.get(i).address);
        hold.num.setText("订单编号:" + list.get(i).reserveSn);
        hold.money.setText("￥" + list.get(i).amount);
        hold.time.setText(ComDataUtil.stampToDate("yyyy-MM-dd HH:mm", list.get(i).reserveTime));
        // Status 0 (unpaid) shows delete and pay and hides the install state. Status 1 (paid)
        // hides both actions and shows the install state. Any other status hides both actions, the
        // install state and the payment label.
        if (list.get(i).orderStatus == 0) {
            hold.del.setVisibility(View.VISIBLE);
            hold.pay.setVisibility(View.VISIBLE);
            hold.state.setVisibility(View.GONE);
            hold.pay_state.setText("待支付");
        } else if (list.get(i).orderStatus == 1) {
            hold.del.setVisibility(View.GONE);
            hold.pay.setVisibility(View.GONE);
            hold.state.setVisibility(View.VISIBLE);
            hold.pay_state.setText("已支付");
        } else {
            hold.del.setVisibility(View.GONE);
            hold.pay.setVisibility(View.GONE);
            hold.state.setVisibility(View.GONE);
            hold.pay_state.setText("");
        }
        // The install text is written whatever the status, even when the state view is hidden.
        if (list.get(i).install) {
            hold.state.setText("已安装");
        } else {
            hold.state.setText("未安装");
        }
        // Clearing the text first keeps a recycled row from showing the previous order's counts
        // when typeNum yields no lines.
        String zhi = "";
        hold.lock_num.setText(zhi);
        try {
            // typeNum must be a JSON array of objects with "name" and "num". For example,
            // [{"name":"A","num":2}] yields one line: "A数量：", then tabs, then "x2". The text is
            // set after each element, so a failing element leaves the lines before it shown.
            JSONArray array = new JSONArray(list.get(i).typeNum);
            for (int j = 0; j < array.length(); j++) {
                JSONObject object = array.getJSONObject(j);
                zhi = zhi + object.getString("name") + "数量：\t\t\tx" + object.getInt("num") + "\n";
                hold.lock_num.setText(zhi);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Listeners are replaced on every bind so the captured i is the row's current position,
        // not the one it was first inflated for.
        hold.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onDel(i);
                }
            }
        });
        hold.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.e(i);
                if (onClickListener != null) {
                    onClickListener.onPay(i);
                }
            }
        });

        return view;
    }


    /**
     * Null until setOnInnerClickListener is called, and until then both click handlers do nothing.
     */
    public onInnerClickListener onClickListener;

    public void setOnInnerClickListener(onInnerClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Callbacks receive list positions, which the host can map back to entries through getItem.
     */
    public interface onInnerClickListener {
        void onDel(int position);

        void onPay(int position);
    }
}
