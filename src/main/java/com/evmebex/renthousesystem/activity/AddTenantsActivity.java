/*
 * Registers a tenant, or books a reservation, on one device whose id and address arrive in the
 * launching Bundle. The user enters the tenant's phone number or code by typing it, scanning a QR
 * code, or picking a QR image from the album, and the name registered for that code is looked up
 * and shown. The user also picks a start and end time and, for rentals, a tenancy type. Submitting
 * first asks the server for the fee. A zero fee submits the tenant at once; otherwise the data is
 * bundled and PayServiceActivity is opened. The pickers write the shared start_time and end_time
 * fields, and the submit checks and requests read them back.
 */
package com.evmebex.renthousesystem.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.socks.library.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.BundleInfo;
import com.evmebex.renthousesystem.bean.PayLookInfo;
import com.evmebex.renthousesystem.bean.UserInfo;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.permission.BasePermission;
import com.evmebex.renthousesystem.permission.PermissionInit;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.DoubleDatePickerDialog;
import com.evmebex.renthousesystem.util.ShowPopupLocation;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//添加租客
public class AddTenantsActivity extends BaseActivity {

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.add_tenants_people)
    TextView addTenantsPeople;
    @BindView(R.id.add_tenants_name)
    EditText addTenantsName;
    @BindView(R.id.add_tenants_IDcard)
    EditText addTenantsIDcard;
    @BindView(R.id.add_tenants_start)
    TextView addTenantsStart;
    @BindView(R.id.add_tenants_end)
    TextView addTenantsEnd;
    @BindView(R.id.add_tenants_IDcard_rl)
    LinearLayout addTenantsIDcardRl;
    @BindView(R.id.add_tenants_code_rl)
    LinearLayout addTenantsCodeRl;
    @BindView(R.id.add_tenants_add)
    TextView addTenantsAdd;
    @BindView(R.id.add_tenants_address)
    TextView addTenantsAddress;
    @BindView(R.id.add_tenants_code)
    EditText addTenantsCode;
    /**
     * Serves two purposes: while its text is the red prompt it opens the no-phone registration
     * screen, and after a successful name lookup it is disabled and shows the tenant's name.
     */
    @BindView(R.id.select_name)
    TextView selectName;
    @BindView(R.id.add_tenants_title)
    TextView addTenantsTitle;
    /**
     * Holds the phone number or code that is sent as "code"; a code decoded from a scanned QR
     * image is written here as well.
     */
    @BindView(R.id.add_tenants_tel)
    EditText addTenantsTel;
    @BindView(R.id.add_tenants_zxing)
    ImageView addTenantsZxing;
    @BindView(R.id.tenants_name_ll)
    LinearLayout tenantsNameLl;
    @BindView(R.id.ll_add_tenants_people)
    LinearLayout llAddTenantsPeople;
    @BindView(R.id.ll_add_tenants_start)
    LinearLayout llAddTenantsStart;
    @BindView(R.id.ll_add_tenants_end)
    LinearLayout llAddTenantsEnd;
    /**
     * Device id taken from the extras and sent as "deviceId" in every request; it stays null when
     * the activity starts without extras.
     */
    private String lock_id;
    /**
     * Half-hour time of day chosen in the reservation popup, kept as "H:mm" with the minutes "00"
     * or "30".
     */
    private String select_time;
    /**
     * Date chosen in the reservation popup; it is joined with select_time when the popup's submit
     * button is pressed.
     */
    private String select_date;
    /**
     * Either "start" or "end"; set before a picker opens so that the shared picker callbacks know
     * which field and timestamp to update.
     */
    String time_select = "";
    /**
     * Start of the tenancy in epoch milliseconds, 0 until a start is chosen; it is written by the
     * pickers and may be moved to the current moment at submit time.
     */
    public long start_time = 0;
    /**
     * End of the tenancy in epoch milliseconds; it must end up strictly greater than start_time
     * before any request is sent.
     */
    public long end_time = 0;
    /**
     * Index of the chosen tenancy type in getData; 8 lies outside the six valid indices 0 to 5 and
     * marks "nothing chosen yet", which blocks a rental submit.
     */
    public int renteeType = 8;
    /**
     * A value of 2 switches the whole screen to reservation mode: date-plus-time popup, no tenancy
     * type, and the reserve endpoint. Any other value is handled as a rental.
     */
    private int deviceRentType = 0;

    /**
     * Optional "yyyy-MM-dd" date from the extras, used as the starting day of the reservation date
     * picker.
     */
    private String currentTime;
    private Long current_endTime;
    /**
     * Request code for the album pick; onActivityResult matches it only when the result is
     * RESULT_OK.
     */
    public static final int IMAGE_REQUEST_CODE = 0x102;

    /**
     * Code most recently handed to postName, set either by the debounced text watcher or by a
     * decoded QR code.
     */
    String content_et = "";

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Other message codes are ignored; 1001 is the only one this activity posts.
            if (msg.what == 1001) {
                content_et = (String) msg.obj;
                postName();
            }
        }

        ;
    };
    /**
     * Labels shown by the minute wheel once it is cut down to two entries, so the wheel's value is
     * an index (0 or 1) and not a real minute.
     */
    String[] minuts = new String[]{"00", "30"};
    public String http_type = "";

    /**
     * Binds the views, reads the device data from the extras, and installs the keyboard layout
     * listener and the debounced phone-number watcher.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tenants);
        ButterKnife.bind(this);
        titleName.setText("添加租客");
        titleRightTv.setVisibility(View.GONE);
        // The decor view provides the visible window frame, and the content view is padded so the
        // bottom button stays above the soft keyboard.
        final View decorView = getWindow().getDecorView();
        final View contentView = findViewById(android.R.id.content);
        //监听键盘弹出，底部按钮随软键盘顶起
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(getGlobalLayoutListener(decorView, contentView));
        ComDataUtil.expandTouchArea(addTenantsZxing, 100);//扩大扫码和返回的点击范围
        ComDataUtil.expandTouchArea(titleLeft, 100);
        // Starts the name area in its clickable prompt state until a lookup finds a name.
        changeName("租客无中国境内手机号码？请点击这里帮助客户登记/实名认证");
        Bundle b = getIntent().getExtras();
        // Without extras the screen still opens, but lock_id and currentTime stay null and
        // deviceRentType stays 0, which means rental mode.
        if (b != null) {
            lock_id = b.getString("lock_id");
            String address = b.getString("address");
            addTenantsAddress.setText(address);
            deviceRentType = b.getInt("deviceRentType");
            KLog.e("deviceRentType:" + deviceRentType);
            if (deviceRentType == 2) {//预约
                titleName.setText("预约租客");
                llAddTenantsPeople.setVisibility(View.GONE);
            } else {//租赁
                titleName.setText("添加租客");
            }
            currentTime = b.getString("currentTime");
        }

        // The watcher drives automatic name lookup while the tenant's number is typed.
        addTenantsTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key_word = s.toString();
                if (key_word.length() != 6 || key_word.length() != 11) {
                    changeName("租客无境内手机号码？请点击这里帮助客户登记/实名认证");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String key_word = editable.toString();
                // Only lengths 6 and 11 start a lookup, so an 11-digit entry typed in full
                // triggers it at 6 characters and again at 11, and the second message cancels the
                // first if it arrives within the second.
                if (key_word.length() == 6 || key_word.length() == 11) {
                    if (mHandler.hasMessages(1001)) {
                        mHandler.removeMessages(1001);  //如果有这条消息，就移除
                    }
                    // A fresh Message is posted one second later; if another qualifying edit comes
                    // in before then, removeMessages drops this one.
                    android.os.Message msg = new android.os.Message();
                    msg.what = 1001;
                    msg.obj = editable.toString();
                    mHandler.sendMessageDelayed(msg, 1000);
                }
            }
        });
    }

    //改变文字颜色
    private void changeName(String info) {
        selectName.setClickable(true);
        selectName.setEnabled(true);
        selectName.setFocusable(true);
        // Builds a span so that only the tail of the prompt is coloured and the rest keeps the
        // view's text colour.
        SpannableString spannableString = new SpannableString(info);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        // Colours the last 9 characters red, so the argument must be at least 9 characters long.
        // For both prompts used here that is the "客户登记/实名认证" part.
        spannableString.setSpan(span, info.length() - 9, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        selectName.setText(spannableString);
    }

    //控制弹起键盘控制按钮在键盘上方
    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View decorView, final View contentView) {
        // Runs on every global layout pass, compares the visible window bottom with the screen
        // height, and pads the content so the bottom button sits above the keyboard.
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int height = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                // The difference is the height the keyboard covers. For example, a 2000 px screen
                // with a visible bottom of 1200 gives 800, and the content is padded by 900.
                int diff = height - r.bottom;
                if (diff != 0) {
                    if (contentView.getPaddingBottom() != diff) {
                        contentView.setPadding(0, 0, 0, diff + 100);
                    }
                } else {
                    // With no keyboard the padding is reset, but only when it is non-zero, so
                    // repeated layout passes do not set it again.
                    if (contentView.getPaddingBottom() != 0) {
                        contentView.setPadding(0, 0, 0, 0);
                    }
                }
            }
        };
    }

    /**
     * Single click handler for all bound buttons; the branch is chosen by the clicked view's id.
     */
    @OnClick({R.id.title_left, R.id.add_tenants_people, R.id.ll_add_tenants_start, R.id.ll_add_tenants_end, R.id.add_tenants_add, R.id.select_name, R.id.add_tenants_zxing})
    public void onViewClicked(View view) {
        // All four text fields are read on every click, although most branches use only some of
        // them.
        String houseAddress = addTenantsAddress.getText().toString().trim();
        String tenantTel = addTenantsTel.getText().toString().trim();
        String newStartTime = addTenantsStart.getText().toString().trim();
        String newEndTime = addTenantsEnd.getText().toString().trim();
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.add_tenants_zxing:
                ComDataUtil.hideKeyboard(this);
                // ComDataUtil.isFastClick rejects rapid repeat taps before a permission prompt or
                // popup opens.
                if (ComDataUtil.isFastClick()) {
                    ToastUtils.show("点击过快,请稍后点击哦~");
                    return;
                }
                // From API 23 on, camera or storage access needs a runtime grant, so the source
                // chooser opens only from the permission callback.
                if (Build.VERSION.SDK_INT >= 23 && getApplicationInfo().targetSdkVersion >= 23) {//版本大于等于23时请求权限
                    //android6.O 需要打开设置权限弹出框
                    PermissionInit.getPermission(AddTenantsActivity.this, true, 0, new BasePermission() {
                        @Override
                        public void initPermission() {
                            //成功，用户已允许
                            showPic();
                        }
                    });
                } else {
                    showPic();
                }
                break;
            case R.id.select_name:
                // Forwards device, mode, address and reservation date so the no-phone screen can
                // continue the same registration, then closes this one.
                Bundle bundle = new Bundle();
                bundle.putString("lock_id", lock_id);
                bundle.putInt("deviceRentType", deviceRentType);
                bundle.putString("houseAddress", houseAddress);
                bundle.putString("currentTime", currentTime);
                jumpActivity(AddTenantsNoTelActivity.class, bundle);
                finish();
                break;
            case R.id.ll_add_tenants_start:
                ComDataUtil.hideKeyboard(this);
                // Marks the start field as the picker target. Reservations pick date and half-hour
                // time in a popup; rentals pick a date only.
                time_select = "start";
                if (deviceRentType == 2) {//预约
                    showDate(new ShowPopupLocation(AddTenantsActivity.this, R.layout.popup_date_time, "CENTER", null));
                } else {
                    getSelectTime(newStartTime);
                }
                break;
            case R.id.ll_add_tenants_end:
                // The end can only be chosen after a start exists, because both pickers compare
                // the end against the start.
                if (newStartTime != null && !newStartTime.isEmpty()) {
                    ComDataUtil.hideKeyboard(this);
                    time_select = "end";
                    if (deviceRentType == 2) {//预约
                        showDate(new ShowPopupLocation(AddTenantsActivity.this, R.layout.popup_date_time, "CENTER", null));
                    } else {
                        getSelectTime(newEndTime);
                    }
                } else {
                    showToast("请选择开始时间");
                    return;
                }
                break;
            case R.id.add_tenants_people://选择租客身份
                ComDataUtil.hideKeyboard(this);
                // Opens the tenancy type list; postData writes the chosen index into renteeType.
                postData(new ShowPopupLocation(this, R.layout.popup_equipment, "BOTTOM", null), getData());
                break;
            case R.id.add_tenants_add://提交租客信息
                // The fast-click check guards against sending the fee check twice.
                if (ComDataUtil.isFastClick()) {
                    showToast("点击过快,请稍后点击哦~");
                    return;
                }
                if (houseAddress == null || houseAddress.isEmpty()) {
                    showToast("房产地址不能为空");
                    return;
                }
                if (tenantTel == null || tenantTel.isEmpty()) {
                    showToast("请输入租客号码");
                    return;
                }
                if (newStartTime == null || newStartTime.isEmpty()) {
                    showToast("请选择开始时间");
                    return;
                }
                if (newEndTime == null || newEndTime.isEmpty()) {

                    showToast("请选择结束时间");
                    return;
                }
                // Tenancy type and the move-to-now rule apply to rentals only; reservations carry
                // their own time of day.
                if (deviceRentType != 2) {
                    if (renteeType == 8) {
                        showToast("请选择承租情况");
                        return;
                    }
                    //起租日期为今天时，从当前时刻起算
                    if (new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()))
                            .equals(ComDataUtil.stampToDate("yyyy-MM-dd", start_time))) {
                        start_time = System.currentTimeMillis();
                    }
                }
                // Rechecked here because start_time may have just moved to the current moment,
                // which can pass an end that is set on the same day.
                if (end_time <= start_time) {
                    showToast("到租日期不得早于(或等于)起租日期");
                    return;
                }
                // All checks passed; the fee check that follows decides between direct submission
                // and payment.
                postDetection();
                break;
        }
    }

    //选择二维码来源
    private void showPic() {
        // Opens a bottom popup offering camera scan or album pick for the invitation QR code.
        shPic(new ShowPopupLocation(AddTenantsActivity.this, R.layout.popup_picture, "BOTTOM", null));
    }

    /**
     * Reservation picker: shows a date picker and a time picker limited to half hours. select_date
     * and select_time start from the shown values and follow later changes. Submit checks the
     * combined value and stores it as start or end.
     */
    private void showDate(ShowPopupLocation showPopupLocation) {
        DatePicker data_picker = (DatePicker) showPopupLocation.view.findViewById(R.id.date_picker);
        final TimePicker time_picker = (TimePicker) showPopupLocation.view.findViewById(R.id.time_picker);
        final TextView picker_submit = (TextView) showPopupLocation.view.findViewById(R.id.picker_submit);
        int year;
        int monthOfYear;
        int dayOfMonth;
        String current_date;
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        monthOfYear = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // The date picker starts on the currentTime extra when one was passed, otherwise on today.
        if (currentTime != null && !currentTime.isEmpty()) {
            current_date = currentTime;
            long current_time = ComDataUtil.dateToLong("yyyy-MM-dd", current_date);//指定时间的毫秒值。
            year = Integer.parseInt(ComDataUtil.stampToDate("yyyy", current_time));
            monthOfYear = Integer.parseInt(ComDataUtil.stampToDate("MM", current_time)) - 1;//月份从0开始计算，因此需要进行减一
            dayOfMonth = Integer.parseInt(ComDataUtil.stampToDate("dd", current_time));
        } else {
            // This fallback string has no zero padding, unlike the strings built in onDateChanged.
            current_date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        }
        // Seeded so that pressing submit without touching the date still yields a date.
        select_date = current_date;
        KLog.e("当前时间：" + current_date);
        data_picker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months start at 0, so one is added before formatting.
                monthOfYear++;
                // The four branches zero-pad month and day by hand: month 3, day 5 gives "-03-05",
                // and month 11, day 5 gives "-11-05".
                if (monthOfYear < 10 && dayOfMonth < 10) {
                    select_date = String.format("%d-0%d-0%d", year, monthOfYear, dayOfMonth);
                } else if (monthOfYear < 10 && dayOfMonth >= 10) {
                    select_date = String.format("%d-0%d-%d", year, monthOfYear, dayOfMonth);
                } else if (monthOfYear >= 10 && dayOfMonth < 10) {
                    select_date = String.format("%d-%d-0%d", year, monthOfYear, dayOfMonth);
                } else {
                    select_date = String.format("%d-%d-%d", year, monthOfYear, dayOfMonth);
                }
            }
        });
        // Must run before the minute is read so that the wheel already reports an index of 0 or 1.
        limitMinutesToHalfHours(time_picker);
        // getHour/getMinute exist only from API 23. Below that, getCurrentHour/getCurrentMinute
        // give the same values.
        if (Build.VERSION.SDK_INT >= 23) {//6.0以上使用
            KLog.e(time_picker.getHour() + ":" + time_picker.getMinute());
            // The minute value is the wheel index: 1 times 30 gives ":30", and 0 times 30 gives
            // "0", to which "0" is appended to make ":00".
            int minute = time_picker.getMinute();
            if (minute == 0) {
                select_time = time_picker.getHour() + ":" + (minute * 30) + "0";
            } else {
                select_time = time_picker.getHour() + ":" + (minute * 30);
            }
        } else {
            int minute = time_picker.getCurrentMinute();
            if (minute == 0) {
                select_time = time_picker.getCurrentHour() + ":" + (minute * 30) + "0";
            } else {
                select_time = time_picker.getCurrentHour() + ":" + (minute * 30);
            }
        }
        // Keeps select_time in step with the wheels, using the same index-to-minutes mapping as
        // the initial read.
        time_picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                if (minute == 0) {
                    select_time = hourOfDay + ":" + (minute * 30) + "0";
                } else {
                    select_time = hourOfDay + ":" + (minute * 30);
                }
            }
        });
        picker_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Combines the pieces into the "yyyy-MM-dd HH:mm" form that is parsed below, for
                // example "...-03-05 9:30".
                String time = select_date + " " + select_time;
                KLog.e("你选择的时间是：" + time);
                if (time_select.equals("start")) {
                    long startTime = ComDataUtil.dateToLong("yyyy-MM-dd HH:mm", time);
                    // Reservation starts carry a time of day and must not lie in the past.
                    // start_time is only updated once the choice passes these checks.
                    if (System.currentTimeMillis() > startTime) {//起租时间不得早于当前时间
                        showToast("起租时间不得早于当前时间");
                        return;
                    }
                    // Day distance from the starting date to the chosen date, as computed by
                    // ComDataUtil.getDay.
                    double mm = ComDataUtil.getDay(current_date, select_date);
                    if (deviceRentType != 2) {
                        if (mm > 10) {
                            showToast("起租日期只能在10天以内!");
                            return;
                        }
                    }
                    start_time = startTime;
                    addTenantsStart.setText(time);
                    KLog.e(start_time);
                } else if (time_select.equals("end")) {
                    // The end must be strictly after the stored start_time, otherwise the popup
                    // stays open with a message.
                    long endTime = ComDataUtil.dateToLong("yyyy-MM-dd HH:mm", time);
                    if (endTime <= start_time) {
                        showToast("到租日期不得早于(或等于)起租日期");
                        return;
                    }
                    end_time = endTime;
                    addTenantsEnd.setText(time);
                    KLog.e(end_time);
                }
                // Reached only when the choice was accepted; every rejection above returns first
                // and leaves the popup open for a retry.
                showPopupLocation.mPopWindow.dismiss();
            }
        });
    }


    //设置分钟
    private void limitMinutesToHalfHours(ViewGroup view) {
        // Cuts the TimePicker's minute wheel down to the two entries of minuts by changing its
        // range and labels.
        List<NumberPicker> pickers = findNumberPicker(view);
        if (pickers != null) {
            for (NumberPicker picker : pickers) {
                // The wheel is recognised by the resource name that View.toString includes;
                // pickers without an "id/minute" id keep their normal range.
                if (picker.toString().contains("id/minute")) {
                    picker.setMinValue(0);
                    // With minuts holding 2 entries the range is 0 to 1, so the wheel reports 0 or
                    // 1.
                    picker.setMaxValue(minuts.length - 1);
                    picker.setDisplayedValues(minuts);
                }
            }
        }
    }

    //寻找timepicker中的numberpicker控件
    private List<NumberPicker> findNumberPicker(ViewGroup parent) {
        // Depth-first search for NumberPicker children; only LinearLayout children are searched
        // further.
        List<NumberPicker> list = new ArrayList<>();
        if (parent != null) {
            for (int i = 0, j = parent.getChildCount(); i < j; i++) {
                View child = parent.getChildAt(i);
                if (child instanceof NumberPicker) {
                    list.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        // The first nested layout that contains any pickers is returned on its
                        // own, and pickers already collected at this level are dropped.
                        return result;
                    }
                }
            }
        }
        return list;
    }

    /**
     * Fills the bottom popup list with the given labels and, on a tap, closes the popup and stores
     * the tapped index as renteeType.
     */
    private void postData(final ShowPopupLocation showPopupLocation, final String[] postData) {
        ListView equipment_lv = (ListView) showPopupLocation.view.findViewById(R.id.equipment_lv);
        TextView popup_title = (TextView) showPopupLocation.view.findViewById(R.id.popup_title);
        popup_title.setText("请选择承租情况");
        final ArrayAdapter arrayAdapter = new ArrayAdapter(AddTenantsActivity.this,
                android.R.layout.simple_expandable_list_item_1, postData);
        equipment_lv.setAdapter(arrayAdapter);
        equipment_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showPopupLocation.mPopWindow.dismiss();
                // ArrayAdapter ids equal positions, so the id is the index into getData, from 0 to
                // 5.
                renteeType = (int) id;
                String post_name = (String) parent.getItemAtPosition(renteeType);
                addTenantsPeople.setText(post_name);
            }
        });
    }

    //租客类型
    private String[] getData() {
        // Display labels in index order; the index, not the label, is what gets sent as
        // renteeType.
        String[] postData = new String[]{"空置", "单人承租", "双人租住", "多人合租（2人以上）", "家庭合租", "其他"};
        return postData;
    }

    //检测所需费用
    private void postDetection() {
        // The progress dialog opened here is closed by postSubmit, by postV, or here when the
        // check fails or returns another code.
        showDialog();
        // Times are sent as epoch-millisecond strings, the same values that submission and payment
        // use later.
        final Map<String, String> params = new ArrayMap<>();
        params.put("deviceId", lock_id);
        params.put("endTime", Long.toString(end_time));
        params.put("startTime", Long.toString(start_time));
        HttpRequest.postRequest(AddTenantsActivity.this, null, params, "POST", "https://app-service.example/api/pay/fee/check", new BeanRequest() {
            @Override
            public void onSucess(String json, int code, String msg) {
                // A non-200 code only closes the dialog, so the user sees no message and stays on
                // the form.
                if (code == 200) {
                    Gson gson = new Gson();
                    PayLookInfo pay_info = gson.fromJson(json, PayLookInfo.class);
                    // A zero amount needs no payment, so postSubmit runs and closes the dialog;
                    // any other amount goes to postV.
                    if (pay_info.data.amount == 0) {
                        postSubmit();
                    } else {
                        postV(pay_info);
                    }
                } else {
                    disDialog();
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }

    /**
     * Sends the tenant's code and period to the reserve or the add-user endpoint, chosen by
     * deviceRentType, and closes the screen on a 200 reply.
     */
    private void postSubmit() {
        Map<String, String> params = new ArrayMap<>();
        params.put("endTime", Long.toString(end_time));
        params.put("code", addTenantsTel.getText().toString().trim());
        params.put("deviceId", "" + lock_id);
        params.put("startTime", Long.toString(start_time));
        String url = "";
        // Reservations send only device, code and times.
        if (deviceRentType == 2) {//提交预约；
            url = "https://app-service.example/api/tenant/reserve";
        } else {//租赁状态提交租客信息；
            // Rentals also send the tenancy type index and a fee stage type of "0".
            params.put("renteeType", "" + renteeType);
            params.put("feeStageType", "0");
            url = "https://app-service.example/api/user/add";
        }
        HttpRequest.postRequest(this, null, params, "POST", url, new BeanRequest() {
            @Override
            public void onSucess(String json, int code, String msg) {
                disDialog();
                // On any other code the screen stays open with its input intact.
                if (code == 200) {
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
     * Fetches balance and coupon data for the fee amount, then packs everything needed for payment
     * into a BundleInfo and opens PayServiceActivity with request code 12.
     */
    private void postV(final PayLookInfo pay_info) {
        Map<String, String> params = new ArrayMap<>();
        params.put("deviceId", lock_id);
        params.put("amount",pay_info.data.amount + "");
        HttpRequest.getRequest("https://app-service.example/api/balance/coupon", AddTenantsActivity.this, null, params, new BeanRequest() {
            @Override
            public void onSucess(String json, int code, String msg) {
                disDialog();
                if (code == 200) {
                    // Defaults hold if the JSON cannot be parsed: wallet equals the fee amount and
                    // both coupon and s_m are 0.
                    Double wallet = pay_info.data.amount;//余额
                    Double coupon = 0.00;//优惠券
                    Double s_m = 0.00;//钱包余额
                    try {
                        JSONObject jsonObj = new JSONObject(json);
                        JSONObject data = jsonObj.getJSONObject("data");
                        Gson gson = new Gson();
                        UserInfo userInfo = gson.fromJson(data.toString(), UserInfo.class);
                        s_m = userInfo.walletBalance;//钱包余额
                        Double sum = userInfo.wallet;
                        // Missing balances count as 0, so the comparison below never unboxes null.
                        if (s_m == null || s_m.equals("")) {
                            s_m = 0.00;
                        }
                        if (sum == null || sum.equals("")) {
                            sum = 0.00;
                        }
                        // If walletBalance is larger than wallet, wallet takes the server's wallet
                        // value; for example 50 against 30 gives 30. Otherwise wallet stays at the
                        // fee amount.
                        if (s_m > sum) {
                            wallet = sum;
                            coupon = userInfo.coupon;
                            if (coupon == null || coupon.equals("")) {
                                coupon = 0.00;
                            }
                        } else {
                            wallet = pay_info.data.amount;
                            coupon = userInfo.coupon;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The bundle carries the user's chosen period plus the server's fee details;
                    // "add" in payStyle and an empty userId mark this as a new-tenant payment.
                    Bundle bundle = new Bundle();
                    BundleInfo bundleInfo = new BundleInfo();
                    bundleInfo.addType = 0;
                    bundleInfo.address = addTenantsAddress.getText().toString().trim();
                    bundleInfo.lock_id = lock_id;
                    bundleInfo.start_tme = start_time;
                    bundleInfo.end_tme = end_time;
                    bundleInfo.nowEndTime = pay_info.data.nowEndTime;
                    bundleInfo.nowStartTime = pay_info.data.nowStartTime;
                    bundleInfo.valid = pay_info.data.valid;
                    bundleInfo.amount = pay_info.data.amount;
                    bundleInfo.payBack = pay_info.data.payBack;
                    // Readable period, built from the two field texts joined by "至".
                    bundleInfo.zu_time = addTenantsStart.getText().toString().trim() + "至" + addTenantsEnd.getText().toString().trim();
                    bundleInfo.service_start_time = pay_info.data.startTime;
                    bundleInfo.service_end_time = pay_info.data.endTime;
                    bundleInfo.userId = "";
                    bundleInfo.onlyBalance = pay_info.data.onlyBalance;
                    bundleInfo.payStyle = "add";
                    bundleInfo.phoneNum = addTenantsTel.getText().toString().trim();
                    bundleInfo.renteeType = "" + renteeType;
                    bundleInfo.wallet = wallet;//钱包余额
                    bundleInfo.coupon = coupon;//优惠券
                    bundleInfo.s_m = s_m; //钱包余额
                    bundleInfo.deviceRentType = deviceRentType;
                    bundleInfo.feeStage = pay_info.data.feeStage;
                    bundle.putSerializable("pay", bundleInfo);
                    // The result comes back in onActivityResult, which switches on resultCode, so
                    // the payment screen's result code 12 is the one that finishes this screen.
                    startActivityForResult(new Intent(AddTenantsActivity.this, PayServiceActivity.class).putExtras(bundle), 12);
                }
            }

            @Override
            public void onFaild(Exception e) {
                disDialog();
            }
        });
    }

    //选择起租或到租日期
    private void getSelectTime(String dateTime) {
        // Rental date picker: opens a DoubleDatePickerDialog on the field's current date, or on
        // today. A start is accepted only when ComDataUtil.isDate2Bigger accepts it against today
        // and it is within 10 days. An end is accepted only when it accepts it against the start
        // and it differs from the start.
        Calendar calendar = Calendar.getInstance();
        int year;
        int monthOfYear;
        int dayOfMonth;
        // Today's date in the same zero-padded form the callback builds, so the two can be
        // compared as strings.
        String current_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));

        // Reopening a field starts the dialog on the value already chosen.
        if (dateTime != null && !dateTime.isEmpty()) {
            long current_time = ComDataUtil.dateToLong("yyyy-MM-dd", dateTime);//指定时间的毫秒值。
            year = Integer.parseInt(ComDataUtil.stampToDate("yyyy", current_time));
            monthOfYear = Integer.parseInt(ComDataUtil.stampToDate("MM", current_time)) - 1;//月份从0开始计算，因此需要进行减一
            dayOfMonth = Integer.parseInt(ComDataUtil.stampToDate("dd", current_time));
        } else {
            year = calendar.get(Calendar.YEAR);
            monthOfYear = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        }


        new DoubleDatePickerDialog(AddTenantsActivity.this, 0, new DoubleDatePickerDialog.OnDateSetListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Same month shift and manual zero padding as in showDate.
                monthOfYear++;
                String datatime;
                if (monthOfYear < 10 && dayOfMonth < 10) {
                    datatime = String.format("%d-0%d-0%d", year, monthOfYear, dayOfMonth);
                } else if (monthOfYear < 10 && dayOfMonth >= 10) {
                    datatime = String.format("%d-0%d-%d", year, monthOfYear, dayOfMonth);
                } else if (monthOfYear >= 10 && dayOfMonth < 10) {
                    datatime = String.format("%d-%d-0%d", year, monthOfYear, dayOfMonth);
                } else {
                    datatime = String.format("%d-%d-%d", year, monthOfYear, dayOfMonth);
                }
                KLog.e("sdsd:" + current_date + "--" + datatime.trim());

                if (time_select.equals("start")) {
                    // Start dates are checked against today's date string; a start rejected by
                    // this check or by the 10-day limit leaves start_time unchanged.
                    if (ComDataUtil.isDate2Bigger(current_date, datatime.trim())) {
                        double day = ComDataUtil.getDay(current_date, datatime);
                        if (day > 10) {
                            showToast("起租时间只能在10天以内!");
                        } else {
                            // Today means "from now", so the start is the current moment instead
                            // of midnight.
                            if (current_date.equals(datatime.trim())) {//选择当前时间
                                start_time = System.currentTimeMillis();
                            } else {

                                start_time = ComDataUtil.dateToLong("yyyy-MM-dd", datatime.trim());
                            }

                            addTenantsStart.setText(datatime.trim());
                        }
                    } else {
                        showToast("日期已过!");
                    }
                } else if (time_select.equals("end")) {
                    // End dates are compared with the start field text, which in this rental flow
                    // holds a date only.
                    if (ComDataUtil.isDate2Bigger(addTenantsStart.getText().toString().trim(), datatime.trim())) {
                        if (datatime.trim().equals(addTenantsStart.getText().toString().trim())) {
                            showToast("起租时间与到期时间不能相同！");
                        } else {
                            // A chosen end date always means 22:00 on that day.
                            String endDateTime = datatime + " 22:00:00";
                            end_time = ComDataUtil.dateToLong("yyyy-MM-dd HH:mm:ss", endDateTime);
                            addTenantsEnd.setText(datatime.trim());
                        }
                    } else {
                        showToast("到租日期不得早于起租日期!");
                    }

                }
            }
        }, year, monthOfYear, dayOfMonth, false).show();
    }


    /**
     * Wires the two popup entries: the camera entry opens ScanningActivity with request code 1,
     * and the album entry opens the image picker.
     */
    private void shPic(final ShowPopupLocation showPopupLocation) {
        TextView take_camera = (TextView) showPopupLocation.view.findViewById(R.id.take_camera);
        TextView take_pic = (TextView) showPopupLocation.view.findViewById(R.id.take_pic);

        take_camera.setText("扫描邀请二维码");
        take_pic.setText("从相册中选择");
        take_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupLocation.mPopWindow.dismiss();
                startActivityForResult(new Intent(AddTenantsActivity.this, ScanningActivity.class), 1);
            }
        });
        take_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupLocation.mPopWindow.dismiss();
                openAlbum();
            }
        });
    }

    /**
     * 打开系统相册
     */
    public void openAlbum() {
        // ACTION_PICK on the external image collection lets the user choose one image, whose Uri
        // comes back as the result data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);

        // 设置数据源 data:内存卡里面所有图片
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        //结果在onActivityResult()中处理

        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }

    @SuppressLint("StaticFieldLeak")
    private void decode(final Bitmap bitmap, final String errorTip) {
        // QR decoding runs on a background thread, and onPostExecute shows the result on the main
        // thread.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return QRCodeDecoder.syncDecodeQRCode(bitmap);
            }

            @Override
            protected void onPostExecute(String result) {
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(AddTenantsActivity.this, errorTip, Toast.LENGTH_SHORT).show();
                } else {
                    // Only payloads with the "ZZAJ-" prefix are accepted; the five prefix
                    // characters are removed, so "ZZAJ-123456" becomes "123456", and the rest is
                    // looked up at once.
                    if (result.startsWith("ZZAJ-")) {
                        String code = result.substring(5);
                        addTenantsTel.setText(code);
                        content_et = code;
                        showDialog();
                        postName();
                    } else {
                        showToast("非中证安居二维码，请重新操作！");
                    }
                }
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode: the scanner answers with result code 1 and the
        // payment screen with result code 12.
        switch (resultCode) {
            // The scanned text is handled like a decoded album image: the prefix is stripped, the
            // code is put into the phone field, and the name is looked up.
            case 1:
                //扫码界面返回的二维码内容
                String content = data.getStringExtra("result");
                if (content.startsWith("ZZAJ-")) {
                    String code = content.substring(5);
                    addTenantsTel.setText(code);
                    content_et = code;
                    showDialog();
                    postName();
                } else {
                    showToast("非中证安居二维码，请重新操作！");
                }
                break;
            // Only a "success" code finishes this screen; any other value leaves the form as it
            // is.
            case 12:
                //支付结果
                String code1 = data.getStringExtra("code");
                if (code1.equals("success")) {
                    finish();
                }
                break;
        }

        // The album result is matched on RESULT_OK and the request code, separately from the
        // switch above.
        if (resultCode == RESULT_OK) {
            if (requestCode == IMAGE_REQUEST_CODE) {
                try {
                    //  获得图片的uri
                    Uri uri = data.getData();
                    //  将资源转换为Bitmap对象
                    if (uri == null) {
                        showToast("图片选择失误，请重新操作！");
                    } else {
                        // The stream is closed in finally, so it is released even when decoding
                        // throws.
                        InputStream inputStream = getContentResolver().openInputStream(uri);
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(inputStream);
                        } finally {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        }
                        // The bitmap is handed to the background decoder, and the error text is
                        // shown when no QR content is found.
                        decode(bitmap, "当前图片非二维码图片");
                    }
                } catch (Exception e) {
                    KLog.e("Exception--Uri:" + e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    //判断租客姓名
    private void postName() {
        // Sends content_et as "code" and, when the reply's "data" is a non-empty name, shows it
        // and disables the prompt; an empty name restores the clickable prompt.
        Map<String, String> params = new ArrayMap<>();
        params.put("code", content_et);
        HttpRequest.getRequest("https://app-service.example/api/user/name", AddTenantsActivity.this, null, params, new BeanRequest() {
            @Override
            public void onSucess(String json, int code, String msg) {
                // Closes a dialog that the QR paths open before calling this method.
                disDialog();
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String data = jsonObject.getString("data");
                        // A found name makes the registration link inactive, because the tenant is
                        // already known.
                        if (data != null && !data.isEmpty()) {
                            selectName.setClickable(false);
                            selectName.setEnabled(false);
                            selectName.setFocusable(false);
                            selectName.setTextColor(ContextCompat.getColor(BaseActivity.context, R.color.colorBlack16));
                            selectName.setText("租客姓名：" + data);
                        } else {
                            changeName("租客无境内手机号码？请点击这里帮助客户登记/实名认证");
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
}
