/*
 * Shows a lease renewal screen: it reads the current tenancy from the launching intent's extras,
 * fills the header views, and lets the user pick a new end date, plus a half-hour time slot when
 * deviceRentType is 2. Picker listeners keep select_date and select_time current. Tapping
 * renewal_add validates them, turns them into dateToLong and posts a renewal check. A zero amount
 * from that check submits the renewal directly with a PUT; otherwise balance and coupon data are
 * fetched, packed with the check result into a BundleInfo and handed to PayServiceActivity.
 */
package com.evmebex.renthousesystem.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.BundleInfo;
import com.evmebex.renthousesystem.bean.PayLookInfo;
import com.evmebex.renthousesystem.bean.UserInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.view.FullGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 续租信息
 */
public class RenewalActivity extends BaseActivity {

    @BindView(R.id.renewal_name)
    TextView renewalName;
    @BindView(R.id.renewal_tel)
    TextView renewalTel;
    @BindView(R.id.renewal_address)
    TextView renewalAddress;
    @BindView(R.id.renewal_data)
    TextView renewalData;
    @BindView(R.id.renewal_start)
    TextView renewalStart;
    @BindView(R.id.renewal_ll)
    LinearLayout renewalLl;
    @BindView(R.id.renewal_fgv)
    FullGridView renewalFgv;
    @BindView(R.id.renewal_add)
    TextView renewalAdd;
    @BindView(R.id.renewal_header)
    ImageView renewalHeader;


    /**
     * Device id from the extras; sent as deviceId in every request and stored as lock_id in the
     * payment bundle.
     */
    private String propertyId;
    /**
     * Current tenancy end stamp: it seeds the start label and the date picker, and the new end
     * must be strictly later. It stays 0 when no extras arrive.
     */
    private long tenant_end_data;
    private long tenant_start_data;
    private String renewal_style;
    private String tenant_address;
    private String http_type = "";
    /**
     * Passed through unchanged as userId to the submit request and to the payment bundle.
     */
    private String all_select;
    /**
     * A value of 2 switches the screen to date-plus-time mode; any other value, including the
     * default 0 when there are no extras, works in whole days.
     */
    private int deviceRentType = 0;
    public String renteeType = "";
    /**
     * Formatted old end stamp, shown as the start of the renewal and used as the left half of
     * zu_time.
     */
    private String to_startTime;
    /**
     * Chosen end date as yyyy-MM-dd; it starts as the old end date, so confirming without touching
     * the picker still has a value, and in time mode the click handler appends select_time to it.
     */
    private String select_date;
    /**
     * Set in onViewClicked just before postDetection; postDetection, postV and postSumit all read
     * it, so they depend on that call order.
     */
    private long dateToLong;

    @BindView(R.id.date_picker)
    DatePicker datePicker;
    @BindView(R.id.time_picker)
    TimePicker timePicker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renewal);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceRentType = bundle.getInt("deviceRentType");
            KLog.e(deviceRentType);
            all_select = bundle.getString("all_select");
            propertyId = bundle.getString("propertyId");
            renewal_style = bundle.getString("renewal_style");
            tenant_end_data = bundle.getLong("tenant_end_data");
            tenant_start_data = bundle.getLong("tenant_start_data");
            // In time mode the start label carries hours and minutes, while select_date keeps only
            // the date part so a time can be appended later.
            if (deviceRentType==2){
                to_startTime = ComDataUtil.stampToDate("yyyy-MM-dd HH:mm", tenant_end_data);
                select_date = ComDataUtil.stampToDate("yyyy-MM-dd", tenant_end_data);
            }else {
                to_startTime = ComDataUtil.stampToDate("yyyy-MM-dd", tenant_end_data);
                select_date=to_startTime;
            }
            renewalStart.setText("起租日：" + to_startTime);
            tenant_address = bundle.getString("tenant_address");
            renewalAddress.setText(tenant_address);
            // Style "one" shows the current tenant's name, phone and old period; any other value
            // hides that block and the header image.
            if (renewal_style.equals("one")) {
                renewalName.setText(bundle.getString("tenant_name"));
                renewalTel.setText(bundle.getString("tenant_tel"));
                long tenant_start_data = bundle.getLong("tenant_start_data");
                String format = "yyyy/MM/dd";
                if (deviceRentType==2){
                    format = "yyyy/MM/dd HH:mm";
                }
                String s_start = ComDataUtil.stampToDate(format, tenant_start_data);
                String s_end = ComDataUtil.stampToDate(format, tenant_end_data);
                renewalData.setText(s_start + "--" + s_end);
                renewalLl.setVisibility(View.VISIBLE);
                renewalHeader.setVisibility(View.VISIBLE);
            } else {
                renewalLl.setVisibility(View.GONE);
                renewalHeader.setVisibility(View.GONE);
            }
            if (deviceRentType==2){
                timePicker.setVisibility(View.VISIBLE);
            }else {
                timePicker.setVisibility(View.GONE);
            }
        }
        // The picker opens on the old end date; DatePicker months are zero-based, hence month - 1
        // below.
        String year_1 = ComDataUtil.stampToDate("yyyy", tenant_end_data);
        String month_1 = ComDataUtil.stampToDate("MM", tenant_end_data);
        String day_1 = ComDataUtil.stampToDate("dd", tenant_end_data);
        int year = Integer.parseInt(year_1);
        int month = Integer.parseInt(month_1);
        int day = Integer.parseInt(day_1);
        datePicker.init(year, month - 1, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int _year, int _month, int _day) {
                // Pads month and day by hand because %d adds no zeros: _month 2 with _day 5 gives
                // year-03-05, while _month 10 with _day 12 gives year-11-12.
                if ((_month + 1) < 10 && _day < 10) {
                    select_date = String.format("%d-0%d-0%d", _year, _month + 1, _day);
                } else if ((_month + 1) < 10 && _day >= 10) {
                    select_date = String.format("%d-0%d-%d", _year, _month + 1, _day);
                } else if ((_month + 1) >= 10 && _day < 10) {
                    select_date = String.format("%d-%d-0%d", _year, _month + 1, _day);
                } else {
                    select_date = String.format("%d-%d-%d", _year, _month + 1, _day);
                }
                Log.e("datepicker—你选择的日期是：", select_date);
            }
        });
        if (deviceRentType==2) {
            // Must run before the minute is read below, since it turns the minute column into a
            // two-entry index picker.
            limitMinutesToHalfHours(timePicker);
            // getHour/getMinute need API 23; below that getCurrentHour/getCurrentMinute are read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                KLog.e(timePicker.getHour()+":"+timePicker.getMinute());
                // The minute value is now an index, 0 or 1, so it is multiplied by 30; index 0
                // gives 0 and needs the extra "0", so hour 14 yields 14:00 or 14:30. The hour is
                // not padded, so hour 9 yields 9:30.
                int minute = timePicker.getMinute();
                if (minute==0){
                    select_time=timePicker.getHour() + ":" + minute*30+"0";
                }else {
                    select_time=timePicker.getHour() + ":" + minute*30;
                }
            } else {
                int minute = timePicker.getCurrentMinute();
                if (minute==0){
                    select_time=timePicker.getCurrentHour() + ":" + minute*30+"0";
                }else {
                    select_time=timePicker.getCurrentHour() + ":" + minute*30;
                }
            }
            // Keeps select_time in step using the same index-to-minutes rule as the initial read.
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int _hour, int _minute) {
                    if (_minute==0){
                        select_time = _hour + ":" + _minute*30+"0";
                    }else {
                        select_time = _hour + ":" + _minute*30;
                    }
                }
            });
        }
    }

    private void limitMinutesToHalfHours(ViewGroup parent) {
        // Searches the TimePicker's inner NumberPickers and reconfigures the one whose string form
        // contains id/minute to show only the labels in minuts, so its value becomes an index
        // rather than a minute count.
        List<NumberPicker> npList = findNumberPicker(parent);
        if (npList != null) {
            for (NumberPicker np : npList) {
                if (np.toString().contains("id/minute")) {
                    //修改text
                    np.setMinValue(0);
                    np.setMaxValue(minuts.length - 1);
                    np.setDisplayedValues(minuts);
                }
            }
        }
    }
    /**
     * Display labels for minute indexes 0 and 1; the array length sets the picker's max value.
     */
    String minuts[] = new String[]{"00", "30"};

    /**
     * 利用递归找出NumberPicker
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        // Collects NumberPicker children of this group and descends only into LinearLayout
        // children; the first nested layout that yields any pickers is returned at once, dropping
        // pickers gathered so far at this level. A null group gives an empty list.
        List<NumberPicker> npList = new ArrayList<>();
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    /**
     * Time such as 14:30 from the time picker; it is set only in time mode and read only in that
     * branch of onViewClicked.
     */
    private String select_time;

    @OnClick(R.id.renewal_add)
    public void onViewClicked() {
        // A fast repeated tap is rejected before any state changes.
        if (ComDataUtil.isFastClick()) {
            showToast("点击过快,请稍后点击哦~");
            return;
        }
        if (select_date == null || select_date.isEmpty()) {
            showToast("请选择到期日期");
            return;
        }
        if (deviceRentType==2){
            // Rebuilds date plus time from the date part and select_time; splitting on the space
            // keeps this right if an earlier tap already appended a time.
            select_date=select_date.split(" ")[0]+" "+select_time;
        }
        // Time mode appends seconds to the picked time; day mode fixes the end at 22:00:00 of the
        // chosen date, so year-03-05 becomes year-03-05 22:00:00.
        dateToLong = ComDataUtil.dateToLong("yyyy-MM-dd HH:mm:ss",(deviceRentType==2)?select_date+":00":(select_date + " 22:00:00"));
        // Rejects any end that is not strictly later than tenant_end_data.
        if (dateToLong<=tenant_end_data){
            showToast("到期日期不可早于(或等于)起租日期！");
            return;
        }
        postDetection();
    }

    /**
     * 续租检测，无需付费则直接提交
     */
    private void postDetection() {
        // Asks the server what renewing to dateToLong costs; a zero amount submits straight away,
        // any other amount goes through the payment path. A non-200 code or a failure only closes
        // the dialog.
        final Map<String, String> map = new HashMap<>();
        map.put("deviceId", propertyId);
        map.put("endTime", dateToLong + "");
        HttpRequest.postRequest(this, null, map, "POST", "https://app-service.example/api/pay/fee/renew/check", new BeanRequest() {
            @Override
            public void onSucess(String result, int code, String message) {
                disDialog();
                if (code == 200) {
                    Gson gson = new Gson();
                    PayLookInfo info = gson.fromJson(result, PayLookInfo.class);
                    if (info.data.amount == 0) {
                        postSumit();
                    } else {
                        postV(info);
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
     * Fetches the user's balance and coupon for the amount due, then builds the payment bundle and
     * replaces this screen with PayServiceActivity.
     */
    private void postV(PayLookInfo pay_info) {
        showDialog();
        final ArrayMap<String, String> map = new ArrayMap<>();
        map.put("deviceId", propertyId);
        map.put("amount", pay_info.data.amount + "");
        HttpRequest.getRequest("https://app-service.example/api/balance/coupon", this, null, map, new BeanRequest() {
            @Override
            public void onSucess(String result, int code, String message) {
                disDialog();
                if (code == 200) {
                    // Defaults kept if the response cannot be parsed: no coupon, wallet equal to
                    // the full amount, zero balance.
                    Double coupon = 0.00;
                    Double wallet = pay_info.data.amount;
                    Double s_m = 0.00;
                    UserInfo info;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject data = jsonObject.getJSONObject("data");
                        Gson gson = new Gson();
                        info = gson.fromJson(data.toString(), UserInfo.class);
                        s_m = info.walletBalance;
                        Double sy_m = info.wallet;
                        if (s_m == null || s_m.equals("")) {
                            s_m = 0.00;
                        }
                        if (sy_m == null || sy_m.equals("")) {
                            sy_m = 0.00;
                        }
                        // When walletBalance exceeds wallet, the bundle's wallet is the smaller
                        // wallet value and a missing coupon becomes 0; otherwise wallet is the
                        // full amount and coupon is taken as returned.
                        if (s_m > sy_m) {
                            wallet = sy_m;
                            coupon = info.coupon;
                            if (coupon == null || coupon.equals("")) {
                                coupon = 0.00;
                            }
                        } else {
                            wallet = pay_info.data.amount;
                            coupon = info.coupon;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    BundleInfo i = new BundleInfo();
                    i.address = tenant_address;
                    i.deviceRentType=deviceRentType;
                    i.lock_id = propertyId;
                    i.nowEndTime = pay_info.data.nowEndTime;
                    i.nowStartTime = pay_info.data.nowStartTime;
                    i.valid = pay_info.data.valid;
                    i.amount = pay_info.data.amount;
                    i.payBack = pay_info.data.payBack;
                    // Readable period from the old end to the new date string, joined by 至.
                    i.zu_time = to_startTime + "至" + select_date;
                    i.service_start_time = pay_info.data.startTime;
                    i.service_end_time = pay_info.data.endTime;
                    i.start_tme = tenant_start_data;
                    i.end_tme = dateToLong;
                    i.userId = all_select;
                    // count carries the same new end stamp as end_tme.
                    i.count = dateToLong;
                    i.onlyBalance = pay_info.data.onlyBalance;
                    i.wallet = wallet;
                    i.coupon = coupon;
                    i.s_m = s_m;
                    i.payStyle = "xuzu";
                    i.feeStage=pay_info.data.feeStage;
                    bundle.putSerializable("pay", i);
                    jumpActivity(PayServiceActivity.class, bundle);
                    finish();
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });

    }

    /**
     * Submits the renewal directly with a PUT for the no-charge case, with feeStageType fixed at
     * 0. Success shows a toast and closes the screen; a failure only closes the dialog.
     */
    private void postSumit() {
        showDialog();
        final Map<String, String> map = new ArrayMap<>();
        map.put("deviceId", propertyId.trim());
        map.put("userId", all_select);
        map.put("endTime", dateToLong + "");
        map.put("feeStageType", "0");
        HttpRequest.postRequest(this, null, map, "PUT", "https://app-service.example/api/property/renewal", new BeanRequest() {
            @Override
            public void onSucess(String result, int code, String message) {
                disDialog();
                if (code == 200) {
                    showToast("续租成功！");
                    finish();
                }

            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });

    }
}
