/*
 * Shows wallet amounts and opens related wallet screens. onCreate draws placeholder values, and
 * each onResume fetches the wallet detail and parses its data object with Gson into UserInfo. The
 * four amounts are then stored as strings and redrawn through changeNum. The fields money, vou,
 * service and paid hold the last drawn values, and deposit carries the paid amount to the deposit
 * screen. Clicks on four rows arrive through one handler that switches on the view id.
 */
package com.evmebex.renthousesystem.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.UserInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UserWalletActivity extends BaseActivity {
    @BindView(R.id.wallet_money)
    TextView walletMoney;
    @BindView(R.id.wallet_submit)
    TextView walletSubmit;
    @BindView(R.id.wallet_paid)
    TextView walletPaid;
    @BindView(R.id.wallet_progress)
    TextView walletProgress;
    @BindView(R.id.wallet_detail)
    TextView walletDetail;
    @BindView(R.id.wallet_vouchers)
    TextView walletVouchers;
    @BindView(R.id.wallet_service)
    TextView walletService;
    /**
     * Placeholders shown until the first successful fetch replaces them.
     */
    private String money="--";
    private String vou="--";
    private String service="--";
    private String paid="--";
    /**
     * Null until a fetch succeeds, so tapping the paid row before that puts a null deposit extra
     * into the bundle.
     */
    private String deposit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_wallet);
        ButterKnife.bind(this);
        changeNum(money, vou, service,paid);
    }

    /**
     * Builds each text as a SpannableString. The first three shrink only their label line; the
     * last two colour only their last four characters.
     */
    private void changeNum(String money, String vou, String service,String paid) {

        String s = "账户余额（元）\n\n"+money;
        Spannable span = new SpannableString(s);
        // The label is seven characters, so the span from 0 to 8 covers it plus the first line
        // break and leaves the amount at full size.
        span.setSpan(new RelativeSizeSpan(0.8f), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        walletMoney.setText(span);

        String s1 = "代金券余额（元）\n\n"+vou;
        Spannable span1 = new SpannableString(s1);
        // This label and the next are eight characters each, hence the end index 9.
        span1.setSpan(new RelativeSizeSpan(0.8f), 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        walletVouchers.setText(span1);

        String s2 = "预缴服务费（元）\n\n"+service;
        Spannable span2 = new SpannableString(s2);
        span2.setSpan(new RelativeSizeSpan(0.8f), 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        walletService.setText(span2);

        String s3 = "已缴"+getResources().getString(R.string.yajin)+paid+"元\t\t\t查看权益" ;
        Spannable span3 = new SpannableString(s3);
        // The span is counted from the end, so it covers the trailing four characters whatever the
        // amount or the length of the yajin string.
        span3.setSpan(new ForegroundColorSpan(Color.parseColor("#537eca")), s3.length()-4, s3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        walletPaid.setText(span3);

        String s4 = "退"+getResources().getString(R.string.yajin)+"进程\t\t\t查看进度" ;
        Spannable span4 = new SpannableString(s4);
        span4.setSpan(new ForegroundColorSpan(Color.parseColor("#537eca")), s4.length()-4, s4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        walletProgress.setText(span4);
    }

    /**
     * Only the paid row passes a bundle; the other three open their screens with none.
     */
    @OnClick({R.id.wallet_detail, R.id.wallet_paid, R.id.wallet_progress, R.id.wallet_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wallet_detail://交易明细
                jumpActivity(WalletDetailActivity.class, null);
                break;
            case R.id.wallet_paid://已缴押金
                Bundle bundle = new Bundle();
                bundle.putString("deposit",deposit);
                jumpActivity(DepoistEquitiesActivity.class,bundle);
                break;
            case R.id.wallet_progress://退押金进程
                jumpActivity(DepositProgressActivity.class, null);
                break;
            case R.id.wallet_submit://充值
                jumpActivity(UpBalanceActivity.class, null);
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen returns to the foreground, for example after the top-up
        // screen closes.
        postInfo();
    }
    private void postInfo() {
        // The dialog is dismissed in both the success and the failure callback.
        showDialog();
        HttpRequest.postRequest(this, null, null, "GET",
                "https://app-service.example/api/wallet/detail", new BeanRequest() {
                    @Override
                    public void onSucess(String msg, int code, String dataDesc) {
                        disDialog();
                        // Any code other than 200 leaves the previous values on screen.
                        if (200 == code) {
                            try {
                                JSONObject jsonObject = new JSONObject(msg);
                                JSONObject data = jsonObject.getJSONObject("data");
                                UserInfo userInfo = new Gson().fromJson(data.toString(), UserInfo.class);
                                // Double.toString gives the shown text: a balance of 100 becomes
                                // 100.0, and 12.5 stays 12.5.
                                money = Double.toString(userInfo.balance.doubleValue());
                                vou = Double.toString(userInfo.couponBalance.doubleValue());
                                service = Double.toString(userInfo.feeBalance.doubleValue());
                                paid = Double.toString(userInfo.deposit.doubleValue());
                                deposit=paid;
                                changeNum(money, vou, service,paid);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFaild(Exception e) {
                        disDialog();
                    }
                }

        );
    }
}
