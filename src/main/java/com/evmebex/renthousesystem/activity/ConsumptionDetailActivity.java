/*
 * Shows the details of one wallet record, passed in the starting intent as a string list under
 * "wallet". The list is positional: title, payment, timestamp, amount, number and a type code, in
 * that order. The back button closes the screen.
 */
package com.evmebex.renthousesystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.util.ComDataUtil;

import java.util.ArrayList;

public class ConsumptionDetailActivity extends BaseActivity {
    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.consumption_title)
    TextView consumptionTitle;
    @BindView(R.id.consumption_money)
    TextView consumptionMoney;
    @BindView(R.id.consumption_style)
    TextView consumptionStyle;
    @BindView(R.id.consumption_pay)
    TextView consumptionPay;
    @BindView(R.id.consumption_time)
    TextView consumptionTime;
    @BindView(R.id.consumption_num)
    TextView consumptionNum;
    @BindView(R.id.consumption_balance)
    TextView consumptionBalance;
    @BindView(R.id.consumption_content)
    TextView consumptionContent;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumption_detail);
        ButterKnife.bind(this);
        titleName.setText("消费明细");
        titleRightTv.setVisibility(View.GONE);
        Bundle walletsBundle = getIntent().getExtras();
        // The extras and the list must be present and hold at least six entries. Index 2 must
        // parse as a long, so a missing or non-numeric timestamp throws here.
        ArrayList<String> wallets = walletsBundle.getStringArrayList("wallet");
        consumptionTitle.setText(wallets.get(0));
        consumptionPay.setText(wallets.get(1));
        // The epoch value is formatted by ComDataUtil.stampToDate using the given date-time
        // pattern.
        consumptionTime.setText(ComDataUtil.stampToDate("yyyy-MM-dd HH:mm:ss", Long.parseLong(wallets.get(2))));
        consumptionMoney.setText(wallets.get(3));
        consumptionNum.setText(wallets.get(4));
        // Type codes "1", "2" and "3" each select a label; any other value leaves the layout's
        // default text in consumptionStyle.
        if (wallets.get(5).equals("1"))
        {
            consumptionStyle.setText("消费");
        }else if (wallets.get(5).equals("2")){
            consumptionStyle.setText("充值");
        }else if (wallets.get(5).equals("3")){
            consumptionStyle.setText(getResources().getString(R.string.yajin));
        }


    }

    @OnClick(R.id.title_left)
    public void onViewClicked() {
        finish();
    }
}
