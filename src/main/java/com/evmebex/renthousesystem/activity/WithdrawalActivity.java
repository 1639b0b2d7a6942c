/*
 * Shows the withdrawable amount passed in as the double extra "money" and offers two actions on
 * it. Both actions open WithdrawalToAlipayActivity with the same amount: type "2" for withdrawal
 * to Alipay and type "1" for transfer to balance. The title's right-hand text opens
 * AllRecommendActivity with type "withdrawal".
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

/**
 * 钱包->现金提现
 */

public class WithdrawalActivity extends BaseActivity {
    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.withdrawal_money)
    TextView withdrawalMoney;
    @BindView(R.id.withdrawal_up)
    TextView withdrawalUp;
    @BindView(R.id.withdrawal_turn)
    TextView withdrawalTurn;
    /**
     * Withdrawable amount. It stays 0 when no extras arrive, and a value of 0 blocks both actions.
     */
    private double money;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        ButterKnife.bind(this);

        titleName.setText("现金提现");
        titleRightTv.setText("提现记录");

        ComDataUtil.expandTouchArea(titleLeft, 100);
        ComDataUtil.expandTouchArea(titleRightTv, 100);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getDouble returns 0.0 when the key is missing. Double.toString shows 100 as "100.0"
            // and 150.5 as "150.5".
            money = bundle.getDouble("money");
            withdrawalMoney.setText(Double.toString(money));
        }
    }


    @OnClick({R.id.title_left, R.id.title_right_tv, R.id.withdrawal_up, R.id.withdrawal_turn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right_tv:
                Bundle bundle2=new Bundle();
                bundle2.putString("type","withdrawal");
                jumpActivity(AllRecommendActivity.class,bundle2);
                break;
            case R.id.withdrawal_up:
                // This is an exact comparison with 0, so any positive amount, even 0.01, passes.
                if (money == 0) {
                    showToast("您暂无可提现金额！");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putDouble("money", money);
                // Type "2" makes WithdrawalToAlipayActivity show the account fields and the Alipay
                // wording.
                bundle.putString("type", "2");
                jumpActivity(WithdrawalToAlipayActivity.class, bundle);
                break;
            case R.id.withdrawal_turn:
                if (money==0){
                    showToast("您暂无可转余额金额！");
                    return;
                }
                Bundle bundle1=new Bundle();
                bundle1.putDouble("money",money);
                // Type "1" makes WithdrawalToAlipayActivity hide the account fields and use the
                // balance-transfer wording.
                bundle1.putString("type", "1");
                jumpActivity(WithdrawalToAlipayActivity.class,bundle1);
                break;
        }
    }
}
