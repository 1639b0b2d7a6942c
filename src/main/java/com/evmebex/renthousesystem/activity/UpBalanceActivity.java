/*
 * Balance top-up screen: it fetches the top-up options from the server into a grid, lets the user
 * pick an option or type an amount and choose Alipay or WeChat Pay, then asks the server to create
 * a recharge and hands the returned payment data to the matching SDK. pay_money and pay_type are
 * the shared state that the grid listener, the adapter callback and the payment-method toggles
 * fill in, and that the submit click checks before postSubmit sends them. Alipay results return
 * through mHandler, and a PayMsgInfo event arrives through EventBus; either success path closes
 * the screen with result code 12 when it was opened with type payService.
 */
package com.evmebex.renthousesystem.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.adapter.ServiceAdapter;
import com.evmebex.renthousesystem.bean.PayMsgInfo;
import com.evmebex.renthousesystem.bean.PayResult;
import com.evmebex.renthousesystem.bean.RenewalInfo;
import com.evmebex.renthousesystem.bean.WxPayBean;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.view.FullGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpBalanceActivity extends BaseActivity {
    /**
     * Message what-code marking an Alipay result posted from the payment thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.balance_gv)
    FullGridView balanceGv;
    @BindView(R.id.balance_submit)
    TextView balanceSubmit;
    @BindView(R.id.balance_tv)
    TextView balanceTv;
    @BindView(R.id.pay_zhifubao)
    CheckBox payZhifubao;
    @BindView(R.id.rl_zhifub)
    RelativeLayout rlZhifub;
    @BindView(R.id.pay_weixin)
    CheckBox payWeixin;
    @BindView(R.id.rl_weixin)
    RelativeLayout rlWeixin;
    @BindView(R.id.balance_title)
    TextView balanceTitle;
    /**
     * Same list instance the adapter renders, so changing an item's state and then calling
     * notifyDataSetChanged redraws the grid.
     */
    private List<RenewalInfo> renewalInfos;
    private String httpStyle = "money";
    private ServiceAdapter serviceAdapter;

    /**
     * pay_type 支付方式 wechatpay 微信 alipay 支付宝
     * pay_money 所选充值项的id或输入的金额
     */
    public String pay_type = "";
    public String pay_money = "";

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the result map returned by PayTask.payV2 in postSubmit.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    KLog.e(payResult);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功！");
                        // Only a caller that passed type payService gets result code 12 with code
                        // yes and the screen closed; other callers stay on this screen after a
                        // successful payment.
                        if (up_type.equals("payService")) {
                            Intent intent = new Intent();
                            intent.putExtra("code", "yes");
                            setResult(12, intent);
                            finish();
                        }
                    } else {
                        showToast("支付失败:" + payResult.getMemo());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Value of the type extra from the launching intent; stays empty when the intent carries no
     * extras.
     */
    private String up_type = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_balance);
        ButterKnife.bind(this);
        titleName.setText("余额充值");
        titleRightTv.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            up_type = bundle.getString("type");
        }
        // Registered here and unregistered in onDestroy, so studentEventBus receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        Spannable span = new SpannableString("点击去充值，即表示已阅读并同意充值规则");
        // Offsets into the 19-character notice, end exclusive: 15 to 19 colours its last four
        // characters, the rules phrase, red, and 2 to 5 colours the three-character recharge
        // action dark blue.
        span.setSpan(new ForegroundColorSpan(Color.RED), 15, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#162d59")), 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceTv.setText(span);

        Spannable span1 = new SpannableString("充值金额（充值中赠送的金额为代金券）");
        // Offsets 0 to 4 make the four-character heading black, leaving the bracketed note in the
        // default colour.
        span1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceTitle.setText(span1);

        renewalInfos = new ArrayList<>();
        serviceAdapter = new ServiceAdapter(renewalInfos, context);
        balanceGv.setAdapter(serviceAdapter);

        // Options arrive asynchronously; the grid starts empty and fills when postInfo's callback
        // appends to renewalInfos.
        postInfo();

        balanceGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every option first so exactly one item has state 1 after the click; for
                // example, tapping the third option after the first leaves only the third marked.
                for (int i = 0; i < renewalInfos.size(); i++) {
                    renewalInfos.get(i).setState("0");
                }
                renewalInfos.get((int) id).setState("1");
                serviceAdapter.notifyDataSetChanged();
                float price = renewalInfos.get((int) id).price;
                // A grid pick sends the option's id as the amount while the button shows its
                // price, e.g. an option priced 100.0 labels the button 去充值（¥100.0）.
                pay_money = renewalInfos.get((int) id).id + "";
                balanceSubmit.setText("去充值（¥" + price + "）");
            }
        });

        // Called by the adapter with a typed amount; a non-empty one deselects all grid options
        // and becomes pay_money itself, while an empty one only resets the button label to 0 and
        // leaves pay_money as it was.
        serviceAdapter.setOnInnerClickListener(new ServiceAdapter.onInnerClickListener() {
            @Override
            public void onContent(String price) {
                if (price != null && !price.equals("")) {
                    for (int i = 0; i < renewalInfos.size(); i++) {
                        renewalInfos.get(i).setState("0");
                    }
                    serviceAdapter.notifyDataSetChanged();
                    pay_money = price;
                    balanceSubmit.setText("去充值（¥" + price + "）");
                } else {
                    balanceSubmit.setText("去充值（¥" + 0 + "）");
                }
            }
        });
    }

    /**
     * Fetches the top-up options with a GET; only a 200 reply with a non-empty data array changes
     * the list, and its items are appended to the existing list. A missing data key throws
     * JSONException, which is only logged, and a network failure is ignored, so the grid stays
     * empty in those cases.
     */
    private void postInfo() {
        HttpRequest.postRequest(this, null, null, "GET", "https://app-service.rental.example/api/wallet/priceAll", new BeanRequest() {
            @Override
            public void onSucess(String msg, int code, String commend) {
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        JSONArray data = jsonObject.getJSONArray("data");
                        if (data != null && data.length() > 0) {
                            Gson gson = new Gson();
                            // TypeToken keeps the generic element type at runtime so Gson builds
                            // RenewalInfo objects instead of plain maps.
                            List<RenewalInfo> renewalInfoss = gson.fromJson(String.valueOf(data), new TypeToken<List<RenewalInfo>>() {
                            }.getType());
                            renewalInfos.addAll(renewalInfoss);
                            // Every item starts unselected with state 0 and style 0, whatever the
                            // server sent.
                            for (int i = 0; i < renewalInfos.size(); i++) {
                                renewalInfos.get(i).setState("0");
                                renewalInfos.get(i).style = "0";
                            }
                            serviceAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFaild(Exception e) {

            }
        });
    }

    @OnClick({R.id.title_left, R.id.rl_zhifub, R.id.rl_weixin, R.id.balance_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.rl_zhifub:
                // The two method rows act as one toggle group: a tap unchecks the other method and
                // flips its own box, so at most one box is checked and pay_type matches it. E.g.
                // with WeChat checked, tapping this row gives Alipay checked and pay_type alipay;
                // tapping it again leaves neither checked and pay_type empty.
                if (payWeixin.isChecked()) {
                    payWeixin.setChecked(false);
                }
                if (payZhifubao.isChecked()) {
                    payZhifubao.setChecked(false);
                    pay_type = "";
                } else {
                    payZhifubao.setChecked(true);
                    pay_type = "alipay";
                }
                break;
            case R.id.rl_weixin:
                if (payZhifubao.isChecked()) {
                    payZhifubao.setChecked(false);
                }
                if (payWeixin.isChecked()) {
                    payWeixin.setChecked(false);
                    pay_type = "";
                } else {
                    payWeixin.setChecked(true);
                    pay_type = "wechatpay";
                }
                break;
            case R.id.balance_submit:
                // Checks run in the order method, amount, then rapid-click guard, so only the
                // first failing check shows its toast and postSubmit runs only when all three
                // pass.
                if (pay_type == null || pay_type.equals("")) {
                    showToast("请选择支付方式");
                    return;
                }
                if (pay_money == null || pay_money.equals("")) {
                    showToast("请选择金额");
                    return;
                }
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                postSubmit();
                break;
        }
    }

    private void postSubmit() {
        // The progress dialog is closed in both the success and the failure callback.
        showDialog();
        Map<String, String> map = new ArrayMap<>();
        // num carries either an option id or a typed amount, whichever was set last.
        map.put("num", pay_money);
        map.put("type", pay_type);
        HttpRequest.postRequest(this, null, map, "POST", "https://app-service.rental.example/api/pay/balance/recharge", new BeanRequest() {
            @Override
            public void onSucess(String msg, int code, String commend) {
                disDialog();
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // data is read as a string in both branches: a JSON object of WeChat order
                    // fields for wechatpay, otherwise passed unchanged to Alipay as its order
                    // string.
                    String data = jsonObject.getString("data");

                    // Any other pay_type reaching here is alipay, since submit requires a
                    // non-empty type and only the two method rows set one.
                    if (pay_type.equals("wechatpay")) {
                        JSONObject wxObject = new JSONObject(data);
                        WxPayBean wxPayBean = new WxPayBean();
                        wxPayBean.setAppid(wxObject.getString("appid"));
                        wxPayBean.setNoncestr(wxObject.getString("noncestr"));
                        wxPayBean.setPartnerid(wxObject.getString("partnerid"));
                        wxPayBean.setPrepayid(wxObject.getString("prepayid"));
                        wxPayBean.setSign(wxObject.getString("sign"));
                        wxPayBean.setTimestamp(wxObject.getString("timestamp"));
                        startWechatPay(wxPayBean);

                    } else {
                        // 在子线程中调用支付宝支付，结果交给mHandler处理
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(UpBalanceActivity.this);
                                // payV2 blocks until the Alipay flow ends; the second argument
                                // asks the SDK to show its loading indicator.
                                Map<String, String> result = alipay.payV2(data, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                // sendMessage hands the result map to mHandler, which processes it
                                // on the main thread.
                                mHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // BeanRequest has already shown the message of a 400 or 4011 reply.
                    if (code != 400 && code != 4011) {
                        showToast("支付失败，请稍后重试");
                    }
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }

    /**
     * Builds the WeChat Pay request from the server's fields plus the fixed package value
     * Sign=WXPay, registering the app id first so the SDK accepts the request; sendReq only
     * launches WeChat and returns no payment result here.
     */
    private void startWechatPay(WxPayBean wxPayBean) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, wxPayBean.getAppid());
        api.registerApp(wxPayBean.getAppid());
        PayReq req = new PayReq();
        req.appId = wxPayBean.getAppid();
        req.partnerId = wxPayBean.getPartnerid();
        req.prepayId = wxPayBean.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxPayBean.getNoncestr();
        req.timeStamp = wxPayBean.getTimestamp();
        req.sign = wxPayBean.getSign();
        api.sendReq(req);
    }

    /***
     接收EventBus数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void studentEventBus(PayMsgInfo msgInfo) {
        // Runs on the main thread because of ThreadMode.MAIN; a message value of 0 takes the same
        // payService exit as the Alipay success branch, and any other value is ignored.
        if (msgInfo.getMsg() == 0) {
            if (up_type.equals("payService")) {
                Intent intent = new Intent();
                intent.putExtra("code", "yes");
                setResult(12, intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep holding and
        // delivering to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
