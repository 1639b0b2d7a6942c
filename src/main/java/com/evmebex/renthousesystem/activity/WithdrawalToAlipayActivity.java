/*
 * Collects an amount, and for withdrawals an Alipay account and name, then posts them to the
 * withdraw endpoint with the type received from WithdrawalActivity. Type "1" hides the account row
 * and uses balance-transfer wording; any other type shows the row with withdrawal wording. On
 * submit, the amount is checked against all_money first, then the fields the type requires, and
 * only then is postUp called.
 */
package com.evmebex.renthousesystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;

/**
 * 钱包->转支付宝
 */

public class WithdrawalToAlipayActivity extends BaseActivity {
    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.alipay_money)
    EditText alipayMoney;
    @BindView(R.id.alipay_submit)
    TextView alipaySubmit;
    @BindView(R.id.alipay_num)
    TextView alipayNum;
    @BindView(R.id.alipay_account)
    EditText alipayAccount;
    @BindView(R.id.alipay_name)
    EditText alipayName;
    @BindView(R.id.alipay_tv)
    TextView alipayTv;
    @BindView(R.id.alipay_ll)
    LinearLayout alipayLl;
    /**
     * Upper limit for the amount, taken from the "money" extra; it is 0 when the extra is missing.
     */
    private double all_money;
    /**
     * Copied from the "type" extra and sent to the server unchanged.
     */
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_to_alipay);
        ButterKnife.bind(this);

        titleRightTv.setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            all_money = bundle.getDouble("money");
            type = bundle.getString("type");

            // Example: with all_money 150.5 the hint reads 提现金额在1~150.5之间. Both branches below
            // then replace it with their own wording.
            alipayNum.setText("提现金额在1~" + all_money + "之间");

            if (type.equals("1")) {
                alipayLl.setVisibility(View.GONE);

                titleName.setText("现金转余额");
                alipaySubmit.setText("立即转余额");
                alipayTv.setText("转余额金额");
                alipayNum.setText("转余额金额在1~" + all_money + "之间");
            } else {
                alipayLl.setVisibility(View.VISIBLE);

                titleName.setText("支付宝提现");
                alipaySubmit.setText("立即提现");
                alipayTv.setText("提现金额");
                alipayNum.setText("提现金额在1~" + all_money + "之间");
            }

        }
    }

    @OnClick({R.id.title_left, R.id.alipay_submit})
    public void onViewClicked(View view) {
        // All three fields are read on every click, the back arrow included. For type "1", account
        // and name are hidden and usually empty.
        String money = alipayMoney.getText().toString().trim();
        String account = alipayAccount.getText().toString().trim();
        String name = alipayName.getText().toString().trim();
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.alipay_submit:
                try {
                    // Example: with all_money 150.5, "200" shows the shortage toast and "abc"
                    // throws NumberFormatException and shows the format toast. An empty field
                    // skips parsing and is caught by the empty checks below.
                    if (!money.isEmpty() && Double.parseDouble(money) > all_money) {
                        showToast("可提现金额不足！");
                        return;
                    }
                } catch (NumberFormatException e) {
                    showToast("请输入正确的金额");
                    return;
                }
                // Type "1" needs only the amount; any other type also needs the account and the
                // name.
                if (type.equals("1")) {
                    if (money == null || money.isEmpty()) {
                        showToast("请输入转入余额的金额");
                        return;
                    }
                } else {
                    if (money == null || money.isEmpty()) {
                        showToast("请输入提现金额");
                        return;
                    }
                    if (account == null || account.isEmpty()) {
                        showToast("请输入提现账户");
                        return;
                    }
                    if (name == null || name.isEmpty()) {
                        showToast("请输入提现姓名");
                        return;
                    }
                }
                // For type "1", account and name are sent as whatever the hidden fields hold,
                // usually empty strings.
                postUp(money, account, name);
                break;
        }
    }

    private void postUp(String money, String account, String name) {
        showDialog();
        ArrayMap<String, String> bodyMap = new ArrayMap<>();
        bodyMap.put("account", account);
        bodyMap.put("amount", money);
        bodyMap.put("name", name);
        bodyMap.put("type", type);
        String url = "https://rental-api.example/api/user/withdraw";
        HttpRequest.postRequest(this, null, bodyMap, "POST", url, new BeanRequest() {
            @Override
            public void onSucess(String json, int code, String msg) {
                disDialog();
                // The screen closes only on code 200; other codes leave the form open and show the
                // server message.
                if (code == 200) {
                    showToast("操作成功！");
                    finish();
                } else {
                    // Falls back to a generic failure text when the server sends no message.
                    showToast(msg == null || msg.isEmpty() ? "操作失败！" : msg);
                }
            }

            @Override
            public void onFaild(Exception e) {
                // A network failure keeps the screen and the form open so the user can submit
                // again.
                disDialog();
                showToast("网络请求失败，请稍后重试");
            }
        });
    }
}
