/*
 * Pays a reservation deposit for the order given in the intent extras. The user picks one of three
 * methods, which exclude each other (WeChat, Alipay or account balance), and submits. postSubmit
 * sends the order number and pay_type to the server, then uses the response's data in one of three
 * ways: as WeChat request fields, as an order string for the Alipay SDK on a background thread
 * whose result comes back through mHandler, or as an immediate balance success. On Alipay success,
 * balance success or a PayMsgInfo event with msg 0, the same four FinishActivityManager calls
 * close SelectHouseStateActivity, SelectHouseActivity and AddHouseActivity, then run the
 * no-argument finishActivity. onCreate registers with EventBus, and onDestroy unregisters.
 */
package com.evmebex.renthousesystem.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.PayMsgInfo;
import com.evmebex.renthousesystem.bean.PayResult;
import com.evmebex.renthousesystem.bean.WxPayBean;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.FinishActivityManager;
import com.evmebex.renthousesystem.util.PreUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：支付押金
 */

public class PayDepositActivity extends BaseActivity {

    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.pay_address)
    TextView payAddress;
    @BindView(R.id.pay_company)
    TextView payCompany;
    @BindView(R.id.pay_num)
    TextView payNum;
    @BindView(R.id.pay_zhifubao)
    CheckBox payZhifubao;
    @BindView(R.id.rl_zhifub)
    RelativeLayout rlZhifub;
    @BindView(R.id.pay_weixin)
    CheckBox payWeixin;
    @BindView(R.id.rl_weixin)
    LinearLayout rlWeixin;
    @BindView(R.id.pay_yue)
    CheckBox payYue;
    @BindView(R.id.rl_yue)
    LinearLayout rlYue;
    @BindView(R.id.pay_pay)
    TextView payPay;

    /**
     * The what value on messages from the Alipay thread; handleMessage ignores any other value.
     */
    private static final int SDK_PAY_FLAG = 1;

    //定义支付方式 wechatpay ：微信支付，alipay ：支付宝支付
    public String pay_type = "";
    private String orderSn = "";
    private String amount = "";
    private String http_type = "";
    /**
     * Read from the activity extra. "order" makes back only finish this screen; any other value
     * asks for confirmation and closes the booking flow.
     */
    private String s_activity;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    KLog.e(payResult);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        showToast("支付成功！");
                        // On success, closes the booking-flow screens in a fixed order before the
                        // no-argument finishActivity call. The same sequence appears on the
                        // balance, event and exit-confirmation paths.
                        FinishActivityManager.getManager().finishActivity(SelectHouseStateActivity.class);
                        FinishActivityManager.getManager().finishActivity(SelectHouseActivity.class);
                        FinishActivityManager.getManager().finishActivity(AddHouseActivity.class);
                        FinishActivityManager.getManager().finishActivity();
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_deposit);
        ButterKnife.bind(this);
        titleName.setText("支付金额");
        titleRightTv.setVisibility(View.GONE);
        ComDataUtil.expandTouchArea(titleLeft, 100);
        FinishActivityManager.getManager().addActivity(this);
        EventBus.getDefault().register(this);
        // Without extras, orderSn and amount stay "" and s_activity stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderSn = bundle.getString("orderSn");
            amount = bundle.getString("amount");
            s_activity = bundle.getString("activity");
            payAddress.setText(bundle.getString("address"));
            // Shows amount exactly as the extra gives it, after the yuan sign, with no parsing or
            // rounding.
            payNum.setText("￥" + amount);
        }
    }

    @OnClick({R.id.pay_pay, R.id.rl_weixin, R.id.rl_yue, R.id.rl_zhifub, R.id.title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pay_pay:
                // The fast-click check runs before every other check, so a quick double tap cannot
                // send two pay requests.
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                if (pay_type.equals("")) {
                    showToast("请选择支付方式");
                    return;
                }
                postSubmit();
                break;
            case R.id.title_left:
                if (!s_activity.equals("order"))
                    finishAll();
                else
                    finish();
                break;
            // The three rows act like a radio group that can also be cleared. A row clears the
            // other two boxes, then toggles its own, and toggling off resets pay_type to "".
            // Example: with Alipay checked, tapping this row unchecks Alipay, checks WeChat and
            // sets pay_type to "wechatpay".
            case R.id.rl_weixin:
                if (payZhifubao.isChecked()) {
                    payZhifubao.setChecked(false);
                }
                if (payYue.isChecked()) {
                    payYue.setChecked(false);
                }
                if (payWeixin.isChecked()) {
                    payWeixin.setChecked(false);
                    pay_type = "";
                } else {
                    payWeixin.setChecked(true);
                    pay_type = "wechatpay";
                }
                break;
            case R.id.rl_zhifub:
                if (payWeixin.isChecked()) {
                    payWeixin.setChecked(false);
                }
                if (payYue.isChecked()) {
                    payYue.setChecked(false);
                }
                if (payZhifubao.isChecked()) {
                    payZhifubao.setChecked(false);
                    pay_type = "";
                } else {
                    payZhifubao.setChecked(true);
                    pay_type = "alipay";
                }
                break;
            case R.id.rl_yue:
                if (payZhifubao.isChecked()) {
                    payZhifubao.setChecked(false);
                }
                if (payWeixin.isChecked()) {
                    payWeixin.setChecked(false);
                }
                if (payYue.isChecked()) {
                    payYue.setChecked(false);
                    pay_type = "";
                } else {
                    payYue.setChecked(true);
                    pay_type = "yue";
                }
                break;
        }
    }

    /**
     * Asks for confirmation before leaving an unpaid order. Confirming closes the booking flow;
     * cancelling only dismisses the dialog and stays here.
     */
    private void finishAll() {
        getDialog(this, "提醒", "由于您未支付，退出后," +
                "请在我的预约中查看支付", new BaseActivity.OnDialogEventListener() {
            @Override
            public void onDialog(DialogInterface dialog) {
                FinishActivityManager.getManager().finishActivity(SelectHouseStateActivity.class);
                FinishActivityManager.getManager().finishActivity(SelectHouseActivity.class);
                FinishActivityManager.getManager().finishActivity(AddHouseActivity.class);
                FinishActivityManager.getManager().finishActivity();
            }

            @Override
            public void onDiacancle(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    private void postSubmit() {
        // The progress dialog is dismissed in both callbacks; the WeChat path dismisses it again
        // in startWechatPay before handing off.
        showDialog();
        Map<String, String> param = new ArrayMap<>();
        param.put("orderSn", orderSn);
        param.put("payType", pay_type);
        //请求方式
        String methodType = "POST";
        HttpRequest.postRequest(this, null, param, methodType, "https://app-service.example/api/pay/reserve", new BeanRequest() {
            @Override
            public void onSucess(String result, int respCode, String respMsg) {
                disDialog();
                // Only code 200 leads to a payment step. Any other code just dismisses the dialog
                // and shows nothing.
                if (respCode == 200) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // data is read as text. For WeChat it is parsed again as an object with
                        // six signing fields; for Alipay it goes to payV2 unchanged.
                        final String orderInfo = json.getString("data");
                        if (pay_type.equals("wechatpay")) {
                            JSONObject jsonObject = new JSONObject(orderInfo);
                            PreUtils.putString(context, "payStyle", "deposit");
                            WxPayBean wxPayBean = new WxPayBean();
                            wxPayBean.setAppid(jsonObject.getString("appid"));
                            wxPayBean.setNoncestr(jsonObject.getString("noncestr"));
                            wxPayBean.setPartnerid(jsonObject.getString("partnerid"));
                            wxPayBean.setPrepayid(jsonObject.getString("prepayid"));
                            wxPayBean.setSign(jsonObject.getString("sign"));
                            wxPayBean.setTimestamp(jsonObject.getString("timestamp"));
                            startWechatPay(wxPayBean);
                        } else if (pay_type.equals("alipay")) {
                            // payV2 blocks while the Alipay flow runs, so it is called on a new
                            // thread. The result map is posted to mHandler to be handled on the
                            // main thread.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(PayDepositActivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else if (pay_type.equals("yue")) {
                            showToast("余额扣除成功！");
                            FinishActivityManager.getManager().finishActivity(SelectHouseStateActivity.class);
                            FinishActivityManager.getManager().finishActivity(SelectHouseActivity.class);
                            FinishActivityManager.getManager().finishActivity(AddHouseActivity.class);
                            FinishActivityManager.getManager().finishActivity();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("支付失败，请稍后重试");
                    }

                }
            }

            @Override
            public void onFaild(Exception e) {
                // A request failure only dismisses the dialog and shows no message.
                disDialog();
            }
        });
    }

    private void startWechatPay(WxPayBean wxPayBean) {
        // The API is created and registered with the appid from this response each time a payment
        // starts.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, wxPayBean.getAppid());
        // 将该app注册到微信
        msgApi.registerApp(wxPayBean.getAppid());
        PayReq request = new PayReq();
        request.appId = wxPayBean.getAppid();//应用id
        request.partnerId = wxPayBean.getPartnerid();//    商家id
        request.prepayId = wxPayBean.getPrepayid();//预支付订单的Id
        // packageValue is fixed; every other field is copied unchanged from the server response.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wxPayBean.getNoncestr();//随机字符串
        request.timeStamp = wxPayBean.getTimestamp();//时间戳
        request.sign = wxPayBean.getSign();//签名
        disDialog();
        // The WeChat outcome is not returned to this method. On this screen it is handled only by
        // the PayMsgInfo subscriber below.
        msgApi.sendReq(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void studentEventBus(PayMsgInfo payMsgInfo) {
        if (payMsgInfo.getMsg() == 0) {
            FinishActivityManager.getManager().finishActivity(SelectHouseStateActivity.class);
            FinishActivityManager.getManager().finishActivity(SelectHouseActivity.class);
            FinishActivityManager.getManager().finishActivity(AddHouseActivity.class);
            FinishActivityManager.getManager().finishActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus keeps a reference to each registered subscriber until it unregisters, so this
        // stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The back key follows the same rule as the title-bar back button.
        if (!s_activity.equals("order"))
            finishAll();
        else
            finish();
    }
}
