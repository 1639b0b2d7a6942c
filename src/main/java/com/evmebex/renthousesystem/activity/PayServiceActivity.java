/*
 * Runs a service-fee payment screen for one lock device: onCreate fills every label from the
 * BundleInfo passed under the "pay" extra and preselects one-time balance payment. Tapping a
 * payment row goes through initCheck, which sets pay_type and feeStageType and then calls postInfo
 * to fetch the coupon and payable total; that call can open the top-up dialog instead. The pay
 * button calls postPay, and only when that request returns 200 does postSubmit register the tenant
 * or renew the rental. On success the activity finishes, handing result code 12 back for a new
 * tenant.
 */
package com.evmebex.renthousesystem.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.BundleInfo;
import com.evmebex.renthousesystem.bean.UserInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@description
 * 服务缴费中心
 *
 */

public class PayServiceActivity extends BaseActivity {

    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.pay_service_money)
    TextView payServiceMoney;
    @BindView(R.id.pay_money)
    TextView payMoney;
    @BindView(R.id.pay_yue_tv)
    TextView payYueTv;
    @BindView(R.id.pay_yue)
    CheckBox payYue;
    @BindView(R.id.rl_yue)
    LinearLayout rlYue;

    @BindView(R.id.pay_month_tv)
    TextView payMonthTv;
    @BindView(R.id.rl_yue_month)
    LinearLayout rlYueMonth;
    @BindView(R.id.pay_yue_month)
    CheckBox payYueMonth;
    @BindView(R.id.uncheck_iv)
    ImageView uncheckIv;



    @BindView(R.id.pay_pay)
    TextView payPay;
    @BindView(R.id.pay_tenants_time)
    TextView payTenantsTime;
    @BindView(R.id.pay_service_time)
    TextView payServiceTime;
    @BindView(R.id.pay_lock_time)
    TextView payLockTime;
    @BindView(R.id.pay_ll_supplement)
    RelativeLayout payLlSupplement;
    @BindView(R.id.pay_supplement)
    TextView paySupplement;
    @BindView(R.id.pay_ll_deduction)
    RelativeLayout payLlDeduction;
    @BindView(R.id.pay_deduction)
    TextView payDeduction;
    @BindView(R.id.pay_company)
    TextView payCompany;

    @BindView(R.id.pay_vouchers)
    TextView payVouchers;
    @BindView(R.id.service_address)
    TextView serviceAddress;


    /**
     * Lock id taken from the bundle; it goes out as deviceId in every request here and in the
     * bundle passed to PayRuleActivity.
     */
    private String propertyId;
    /**
     * Holds "yue" for one-time balance payment, "yueM" for monthly installments, or "" when
     * neither box is checked, which blocks the pay button.
     */
    public String pay_type = "";
    private double amount;
    public long start_time = 0;
    public long end_time = 0;
    /**
     * Used only on the renewal path, where postSubmit sends it as the endTime field.
     */
    private long count;
    private String phoneNum;
    private String name;
    private String idCardNum;
    private String compressPath;
    private String compressPath_home;
    private String compressPath_content;
    private String compressPath_cover;
    /**
     * 0 registers the tenant by phone number (code field); 1 sends the name, ID type, ID number
     * and image paths instead.
     */
    private int addType;
    /**
     * A non-empty userId makes postSubmit renew an existing rental with PUT; otherwise it adds a
     * tenant with POST and uses the identity fields below.
     */
    private String http_style = "", renteeType, userId;
    /**
     * deviceRentType 2 relabels the balance option, hides the installment row and makes postSubmit
     * use the reserve endpoints without renteeType or feeStageType.
     */
    private int zj_type, deviceRentType, feeStageType = 0;//feeStageType 0不用分期，1用分期
    private String payStyle; //add 免密新增  xuzu 续租
    private boolean onlyBalance; //true 仅显示余额不足tips

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_service);
        ButterKnife.bind(this);
        titleName.setText("服务缴费中心");
        titleRightTv.setVisibility(View.GONE);
        ComDataUtil.expandTouchArea(titleLeft, 100);

        // Without extras none of the fields or labels below are filled, so the screen keeps its
        // layout defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            BundleInfo bundleInfo = (BundleInfo) bundle.getSerializable("pay");
            addType = bundleInfo.addType;
            propertyId = bundleInfo.lock_id;
            String address = bundleInfo.address;
            Long nowEndTime = bundleInfo.nowEndTime;
            Long nowStartTime = bundleInfo.nowStartTime;
            String zu_time = bundleInfo.zu_time;
            payStyle = bundleInfo.payStyle;
            onlyBalance = bundleInfo.onlyBalance;

            // feeStage decides whether the installment row accepts taps; when false the row and
            // its text are disabled, greyed, and the crossed-out icon is shown.
            boolean feeStage = bundleInfo.feeStage;
            deviceRentType = bundleInfo.deviceRentType;
            if(deviceRentType == 2){
                payYueTv.setText("余额支付");
                rlYueMonth.setVisibility(View.GONE);
            }else{
                payYueTv.setText("一次性缴纳");
                rlYueMonth.setVisibility(View.VISIBLE);
            }
            if(feeStage){
                uncheckIv.setVisibility(View.GONE);
                rlYueMonth.setEnabled(true);
                rlYueMonth.setFocusable(true);
                rlYueMonth.setClickable(true);

                // Six characters plus four tabs put the rule link at offsets 10 to 14, so only its
                // last four characters are colored blue; flag 33 is SPAN_INCLUSIVE_INCLUSIVE.
                String categroy = "每月自动缴费\t\t\t\t查看规则";
                Spannable monthRuleText = new SpannableString(categroy);
                monthRuleText.setSpan(new ForegroundColorSpan(Color.parseColor("#537eca")), 10, 14, 33);
                payMonthTv.setText(monthRuleText);
                payMonthTv.setClickable(true);
                payMonthTv.setEnabled(true);
                payMonthTv.setFocusable(true);
            }else{
                uncheckIv.setVisibility(View.VISIBLE);
                rlYueMonth.setEnabled(false);
                rlYueMonth.setFocusable(false);
                rlYueMonth.setClickable(false);
                payMonthTv.setText("每月自动缴费(时间不满足分期，暂不支持)");
                payMonthTv.setTextColor(ContextCompat.getColor(context, R.color.colorBlack55));
                payMonthTv.setTextSize(14);
                payMonthTv.setClickable(false);
                payMonthTv.setEnabled(false);
                payMonthTv.setFocusable(false);
            }


            double coupon = bundleInfo.coupon;//优惠券
            double wallet = bundleInfo.wallet;//业主余额
            double s_m = bundleInfo.s_m;
            KLog.e(coupon + "--" + wallet + "--" + s_m);
            // When s_m is below wallet, the insufficient-balance dialog opens at once and shows
            // s_m as the current balance.
            if (s_m < wallet) {
                String s = "当前账户余额为" + s_m + "，";
                DialogWallet(s);
            }
            payVouchers.setText("-￥" + coupon);
            // The initial total shown is the bundle's wallet value, not amount; amount only comes
            // back when the balance option is unchecked.
            initMoney(wallet);

            // Balance payment starts selected with feeStageType still 0, so pressing pay straight
            // away makes a one-time payment.
            payYue.setChecked(true);
            pay_type = "yue";
            userId = bundleInfo.userId;
            start_time = bundleInfo.start_tme;
            end_time = bundleInfo.end_tme;
            KLog.e("time:" + start_time + ":" + end_time);
            // Without a userId the identity fields are kept for the add-tenant request; with a
            // userId only count is needed for renewal.
            if (userId == null || userId.isEmpty()) {
                if (bundleInfo.addType == 0) {
                    phoneNum = bundleInfo.phoneNum;
                } else {
                    name = bundleInfo.name;
                    zj_type = bundleInfo.zj_type;
                    idCardNum = bundleInfo.idCardNum;
                    compressPath = bundleInfo.compressPath;
                    compressPath_home = bundleInfo.compressPath_home;
                    compressPath_content = bundleInfo.compressPath_content;
                    compressPath_cover = bundleInfo.compressPath_cover;
                }
                renteeType = bundleInfo.renteeType;
            }
            else {
                count = bundleInfo.count;
            }

            double payBack = bundleInfo.payBack;
            double valid = bundleInfo.valid;
            amount = bundleInfo.amount;
            serviceAddress.setText("房产地址：" + address);

            paySupplement.setText("￥" + payBack);
            payDeduction.setText("-￥" + valid);
            KLog.e("s:" + amount + "s:" + valid + "s:" + payBack);
            // The same amount is later cast to int and shown as the number of extension days.
            payServiceMoney.setText("￥" + amount);

            //染色
            if (nowEndTime != null && nowStartTime != null) {
                // The end date is formatted only when both current service times exist; otherwise
                // the label says the fee was never paid.
                String formatDate = ComDataUtil.stampToDate("yyyy-MM-dd", nowEndTime);
                String serviceTime = "\t\t门锁服务到期时间：" + formatDate;
                Spannable serviceTimeText = new SpannableString(serviceTime);
                // Offsets 0 to 11 cover the two tabs, the eight-character label and its colon,
                // shown in semi-transparent black (#55 alpha).
                serviceTimeText.setSpan(new ForegroundColorSpan(Color.parseColor("#55000000")), 0, 11, 33);
                payServiceTime.setText(serviceTimeText);
            } else {
                String SST = "\t\t门锁服务到期时间:之前未缴纳过";
                payServiceTime.setText(SST);
            }

            String lockTimeS = "";
            // A payStyle of "xuzu" means renewal; any other value adds the note that only monthly
            // payment is supported.
            if (payStyle.equals("xuzu")) {
                lockTimeS = "\t\t服务需延期：" + (int) amount + "天";
            } else {
                lockTimeS = "\t\t服务需延期：" + (int) amount + "天（仅支持按月缴费）";
            }
            Spannable lockTimeText = new SpannableString(lockTimeS);
            // Offsets 0 to 7 cover the two tabs and the five label characters but stop before the
            // colon, so the colon and day count keep the default color.
            lockTimeText.setSpan(new ForegroundColorSpan(Color.parseColor("#55000000")), 0, 7, 33);
            payLockTime.setText(lockTimeText);

            String Times = "";
            if (payStyle.equals("xuzu")) {
                Times = "\t\t租客续租时间：" + zu_time;
            } else {
                Times = "\t\t租客租赁时间：" + zu_time;
            }
            Spannable tenantTimeText = new SpannableString(Times);
            // Offsets 0 to 9 cover the two tabs, the six-character label and its colon.
            tenantTimeText.setSpan(new ForegroundColorSpan(Color.parseColor("#55000000")), 0, 9, 33);
            payTenantsTime.setText(tenantTimeText);
        }
    }

    /**
     * Builds the total line: the first three characters (the label and its colon) are drawn at
     * half size in black, and the currency sign and value at normal size. The parameter hides the
     * amount field.
     */
    private void initMoney(double amount) {
        String series = "合计：￥" + amount;
        Spannable totalText = new SpannableString(series);
        totalText.setSpan(new RelativeSizeSpan(0.5f), 0, 3, 33);
        totalText.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 3, 33);
        payMoney.setText(totalText);
    }

    /**
     * Sends the fee payment; only a 200 reply with pay_type "yue" moves on to postSubmit, so
     * tenant data is never submitted before the fee is taken.
     */
    private void postPay() {
        showDialog();
        Map<String, Object> map = new ArrayMap<>();
        map.put("deviceId", "" + propertyId);
        map.put("startTime", "" + start_time);
        map.put("endTime", "" + end_time);
        map.put("feeStageType", "" + feeStageType);//0 不用分期，1用分期
        // The server gets "yue" in both cases; installments are expressed only through
        // feeStageType. The field itself is rewritten, so the success check below also matches for
        // installments.
        if (pay_type.equals("yueM")) {
            pay_type = "yue";
        }
        map.put("type", pay_type);

        String pay_url = null;
        // "xuzu" posts to the renewal fee endpoint and "add" to the new-fee endpoint.
        if (payStyle.equals("xuzu")) {
            pay_url = "https://app-service.renthouse.example/api/pay/fee/renew";
        } else if (payStyle.equals("add")) {
            pay_url = "https://app-service.renthouse.example/api/pay/fee";
        }

        KLog.e("HashMap--", map.toString());
        HttpRequest.postRequest(PayServiceActivity.this, null, map, "POST", pay_url, new BeanRequest() {

            @Override
            public void onSucess(String data, int code, String message) {
                disDialog();
                if (code == 200) {
                    if (pay_type.equals("yue")) {
                        // The toast wording follows feeStageType: 0 for a one-time deduction, 1
                        // for an installment plan.
                        if(feeStageType == 0)
                            showToast("余额扣除成功！");
                        else if(feeStageType == 1)
                            showToast("余额分期成功！");
                        postSubmit();
                    }
                }else if(code == 4014){
                    DialogWallet("");
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }

    /**
     * Registers or renews the tenant after the fee is paid, choosing URL, HTTP method and fields
     * from userId, addType and deviceRentType.
     */
    private void postSubmit() {
        http_style = "submit";
        showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", "" + propertyId);
        String url = "", method = "";
        if (userId != null && !userId.isEmpty()) {
            map.put("userId", "" + userId);
            // For renewal, the endTime field carries count from the bundle rather than end_time.
            map.put("endTime", "" + count);
            map.put("feeStageType", ""+feeStageType);//0 不用分期，1用分期
            url = "https://app-service.renthouse.example/api/property/renewal";
            method = "PUT";
        } else {
            // Example: addType 0 with deviceRentType 2 posts the phone number to the tenant
            // reserve endpoint; with any other deviceRentType it posts to user add.
            if (addType == 0) {
                map.put("code", phoneNum);
                if(deviceRentType == 2)
                    url = "https://app-service.renthouse.example/api/tenant/reserve";
                else
                    url = "https://app-service.renthouse.example/api/user/add";

            } else if (addType == 1) {
                map.put("name", name);
                map.put("verifyType", "" + zj_type);
                map.put("idCardNum", idCardNum);
                map.put("faceImg", compressPath);
                map.put("passportImgUrl1", compressPath_home);
                map.put("passportImgUrl2", compressPath_content);

                map.put("passportImgUrl3", compressPath_cover);

                if(deviceRentType == 2)
                    url = "https://app-service.renthouse.example/api/tenant/reserve/withoutPhoneNum";
                else
                    url = "https://app-service.renthouse.example/api/user/add/withoutPhoneNum";


            }
            map.put("endTime", "" + end_time);
            map.put("startTime", "" + start_time);
            // Reserve requests (deviceRentType 2) omit renteeType and feeStageType; every other
            // add request includes them.
            if(deviceRentType != 2) {
                map.put("renteeType", "" + renteeType);
                map.put("feeStageType", "" + feeStageType);//0 不用分期，1用分期
            }
            method = "POST";
        }
        HttpRequest.postRequest(PayServiceActivity.this, null, map, method, url, new BeanRequest() {

            @Override
            public void onSucess(String data, int code, String message) {
                disDialog();
                // A new tenant returns result 12 with code "success" to the caller; a renewal just
                // finishes and sets no result.
                if (code == 200) {
                    if(userId == null || userId.isEmpty()) {
                        Intent intent = new Intent();
                        intent.putExtra("code", "success");
                        setResult(12, intent);
                        finish();
                    }else
                        finish();
                } else {
                    // Only a 400 on the add-tenant path shows this dialog: the fee is already
                    // paid, so it reports that, then the server message. Both buttons return code
                    // "error" under result 12 and close the screen.
                    if((userId == null || userId.isEmpty()) && code == 400){
                        AlertDialog.Builder builder = new AlertDialog.Builder(PayServiceActivity.this);
                        String str = "";
                        if(feeStageType == 0){
                            str = "服务费已缴纳成功";
                        }else if(feeStageType == 1){
                            str = "服务费分期成功";
                        }
                        builder.setMessage(str + "！\n但是" + message + "，请仔细查看租客信息")
                                .setTitle("提示")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent();
                                        intent.putExtra("code", "error");
                                        setResult(12, intent);
                                        finish();
                                    }
                                })
                                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent();
                                        intent.putExtra("code", "error");
                                        setResult(12, intent);
                                        finish();
                                    }
                                });
                        Dialog dialog = builder.create();
                        // Keeps the dialog open when the user touches outside it, so the screen
                        // closes only through one of its two buttons.
                        dialog.setCanceledOnTouchOutside(false);// 设置触摸dialog以外的地方不消失
                        dialog.show();
                    }
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
                // The fee step has already succeeded by the time this request fails, so the user
                // is told not to pay again.
                showToast("服务费已缴纳，但租客信息提交失败，请勿重复缴费，请检查网络后查看租客信息");
            }
        });
    }

    /**
     * ButterKnife sends taps on all five views to this method.
     */
    @OnClick({R.id.pay_month_tv, R.id.pay_pay, R.id.title_left, R.id.rl_yue, R.id.rl_yue_month})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pay_month_tv:
                Bundle bundle = new Bundle();
                bundle.putString("deviceId", propertyId);
                bundle.putLong("endTime", end_time);
                bundle.putLong("startTime", start_time);
                jumpActivity(PayRuleActivity.class, bundle);
                break;
            case R.id.pay_pay://支付

                // Fast repeated taps are turned away before pay_type is checked, which guards
                // against sending the payment twice.
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                // An empty pay_type means the user unchecked the selected option, so nothing is
                // sent.
                if (pay_type != null && !pay_type.equals("")) {
                    postPay();
                } else {
                    showToast("请选择支付方式");
                }
                break;
            case R.id.title_left:
                finish();
                break;
            case R.id.rl_yue://余额
                initCheck(payYueMonth, payYue, "yue");
                break;
            case R.id.rl_yue_month://余额分期
                initCheck(payYue, payYueMonth, "yueM");
                break;
        }
    }

    /**
     * Implements exclusive selection that can also be toggled off: cbI is the other option and is
     * always cleared, and cBack is the tapped option. feeStageType is set from type even when the
     * tap only deselects. Example: with balance checked, tapping its row unchecks it, sets
     * pay_type to "", resets the coupon text and shows amount as the total.
     */
    private void initCheck(CheckBox cbI, CheckBox cBack, String type) {
        if (cbI.isChecked())
            cbI.setChecked(false);
        if (type.equals("yue")){//1次性
            feeStageType = 0;
        }else if (type.equals("yueM")){//分期
            feeStageType = 1;
        }
        if (cBack.isChecked()) {
            cBack.setChecked(false);
            pay_type = "";
            payVouchers.setText("-￥0.0");
            initMoney(amount);
        } else {
            // Selecting an option sets pay_type and asks the server for the coupon and payable
            // total that apply to it.
            cBack.setChecked(true);
            pay_type = type;
            postInfo();
        }
    }

    /**
     * Fetches the balance and coupon for this device and amount, then updates the voucher text and
     * total or opens the top-up dialog.
     */
    private void postInfo() {
        showDialog();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("deviceId", propertyId);
        map.put("amount", "" + amount);
        HttpRequest.getRequest("https://app-service.renthouse.example/api/balance/coupon", PayServiceActivity.this, null, map, new BeanRequest() {

            @Override
            public void onSucess(String data, int code, String message) {
                disDialog();
                if (code == 200) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data);
                        jsonObject = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        UserInfo userInfo = gson.fromJson(jsonObject.toString(), UserInfo.class);
                        Double walletBalance = userInfo.walletBalance;
                        Double wallet = userInfo.wallet;
                        // Missing walletBalance or wallet values count as 0.0, so the comparison
                        // below never unboxes null.
                        if (walletBalance == null || walletBalance.equals("")) walletBalance = 0.0;
                        if (wallet == null || wallet.equals("")) wallet = 0.0;

                        // Example: walletBalance 100.0 against wallet 80.0 shows 80.0 as the
                        // total; walletBalance 50.0 against 80.0 opens the dialog reporting a
                        // balance of 50.0.
                        if (walletBalance > wallet) {
                            Double coupon = userInfo.coupon;
                            if (coupon == null || coupon.equals("")) coupon = 0.0;
                            payVouchers.setText("-￥" + coupon);
                            initMoney(wallet);
                        } else {
                            String s = "当前账户余额为" + walletBalance + "，";
                            DialogWallet(s);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
     * Shows the insufficient-balance prompt; s is placed before the fixed text. When onlyBalance
     * is true the text tells the user to ask the owner to top up, and no top-up screen is offered.
     */
    private void DialogWallet(String s){
        getDialog(PayServiceActivity.this, "提示", !onlyBalance ? s + "余额不足！请确认是否去充值余额" : s + "余额不足！请联系业主充值余额后才可使用", new OnDialogEventListener() {
            @Override
            public void onDialog(DialogInterface dialog) {
                dialog.dismiss();
                // Opens UpBalanceActivity with request code 12; its result comes back through
                // onActivityResult below.
                if(!onlyBalance){
                    startActivityForResult(new Intent(PayServiceActivity.this, UpBalanceActivity.class).putExtra("type", "payService"), 12);
                }
            }

            @Override
            public void onDiacancle(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 12 is checked, not requestCode; a code of "yes" re-runs postInfo so the
        // new balance updates the total.
        if (resultCode == 12) {
            String code = data.getStringExtra("code");
            if (code.equals("yes")) {
                postInfo();
            }
        }
    }
}
