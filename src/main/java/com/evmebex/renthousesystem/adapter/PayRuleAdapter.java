/*
 * Adapts fee stages for a ListView, reusing row views through a ViewHold tag. Each row shows the
 * stage's period, its amount and a paid or unpaid label whose colour follows the same pay flag.
 */
package com.evmebex.renthousesystem.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.UserInfo;

import java.util.List;

/**
 * One row per fee stage: its period, its amount and whether it is paid.
 */
public class PayRuleAdapter extends BaseAdapter {
    public List<UserInfo.feeStageDetailBean> list;
    public Context context;

    public PayRuleAdapter(List<UserInfo.feeStageDetailBean> list, Context context) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold hold;
        // Only a null view is inflated; a reused row gets its holder from the tag, and all three
        // texts and the colour are set again.
        if (view == null) {
            hold = new ViewHold();
            view = View.inflate(context, R.layout.item_pay_rule, null);
            hold.time = view.findViewById(R.id.rule_time);
            hold.money = view.findViewById(R.id.rule_money);
            hold.state = view.findViewById(R.id.rule_state);
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }
        UserInfo.feeStageDetailBean bean = list.get(i);
        // startTime and endTime are shown as they come, joined by 至, with no date formatting here.
        hold.time.setText(bean.startTime + "至" + bean.endTime);
        // amount is a boxed Long that the server may leave out.
        hold.money.setText("￥" + (bean.amount == null ? 0 : bean.amount));
        // Text and colour are set together, or a reused row would keep the previous stage's
        // colour. Example: amount 1500 with pay true shows "￥1500" and 已缴费 in rule_paid.
        hold.state.setText(bean.pay ? "已缴费" : "未缴费");
        hold.state.setTextColor(ContextCompat.getColor(context, bean.pay ? R.color.rule_paid : R.color.rule_unpaid));
        return view;
    }

    class ViewHold {
        TextView time, money, state;
    }
}
