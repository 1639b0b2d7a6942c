/*
 * Shows a tenant's door-lock devices as a swipeable card pager and runs the unlock, time-sync,
 * password and fingerprint-authorization actions for each card. initData fetches the device list
 * into infos and copies it into infosTitle for the room dropdown, then initView installs a
 * GalleryAdapter whose pages are built from infos by position. The title text, the selected index
 * viewPOI and the dropdown check flags are kept in step by the page listener and the dropdown
 * click. Every card action checks real-name certification through isAu; unlock, password and
 * authorization then pick a verification step from stored preferences (fingerprint popup if
 * switchFin is true, password popup if switch is "true", else none) before calling a backend
 * endpoint or launching OpenBluetoothActivity. The Bluetooth unlock first runs a device-change
 * check that may require face verification, whose result comes back through onActivityResult and
 * resumes the flow with the saved index poi.
 */
package com.evmebex.renthousesystem.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.toast.ToastUtils;
import com.socks.library.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.BaseActivity;
import com.evmebex.renthousesystem.activity.UserCertificationActivity;
import com.evmebex.renthousesystem.adapter.TenantTitleAdapter;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.bean.UserInfo;
import com.evmebex.renthousesystem.face.FaceLivenessExpActivity;
import com.evmebex.renthousesystem.global.ComApplication;
import com.evmebex.renthousesystem.https.BaseResult;
import com.evmebex.renthousesystem.https.BeanRequest;
import com.evmebex.renthousesystem.https.HttpRequest;
import com.evmebex.renthousesystem.permission.BasePermission;
import com.evmebex.renthousesystem.permission.PermissionInit;
import com.evmebex.renthousesystem.tenants.OpenBluetoothActivity;
import com.evmebex.renthousesystem.tenants.TenantAddActivity;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.ImageBase64;
import com.evmebex.renthousesystem.util.PreUtils;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.util.bluetooth.BleHelp;
import com.evmebex.renthousesystem.view.MyTransformation;
import com.evmebex.renthousesystem.view.VerifyCodeView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

public class TenantsOpenFragment extends Fragment {


    @BindView(R.id.viewPager)
    ViewPager viewpager;
    /**
     * Replaced by a new instance on every successful load in initView; stays null until the first
     * list arrives.
     */
    private GalleryAdapter mPagerAdapter;
    /**
     * Index of the page shown and marked in the dropdown; must be a valid index into infos
     * whenever initData's success branch or initView reads it.
     */
    private int viewPOI = 0;
    /**
     * Page width in pixels, set in initView to seven eighths of the screen width.
     */
    private int pagerWidth = 0;
    @BindView(R.id.tenant_refresh)
    TextView tenantRefresh;
    @BindView(R.id.empty)
    TextView empty;
    /**
     * Device list backing the pager; GalleryAdapter and every click handler index into it by page
     * position, so it must only change before the adapter is rebuilt.
     */
    private List<AllTenantsInfo> infos;
    /**
     * Holds the same AllTenantsInfo objects as infos, so isCheck flags set here are visible
     * through infos too.
     */
    private List<AllTenantsInfo> infosTitle;
    @BindView(R.id.tenant_title)
    TextView tenantTitle;
    private TenantTitleAdapter titleAdapter;
    @BindView(R.id.activity_main)
    RelativeLayout activityMain;
    @BindView(R.id.loading_data)
    TextView loadingData;
    /**
     * Shared across flows: set to "syn" or "open" by the card buttons and read later when a bundle
     * is built for OpenBluetoothActivity; it stays null until one of those buttons has been
     * tapped.
     */
    private String bleType;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any fingerprint scan still running so its callback cannot fire into a destroyed
        // fragment.
        stopListener();
        if (mPagerAdapter != null) {
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, so layout params from the XML root are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_tenants_open, null);
        ButterKnife.bind(this, view);
        infos = new ArrayList<>();
        infosTitle = new ArrayList<>();
        titleAdapter = new TenantTitleAdapter(infosTitle, getContext());
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        //请求宽高是0，不会生效
        tenantTitle.measure(w, h);
        // With UNSPECIFIED specs the title measures at its wrap-content height even before layout
        // has run.
        int measuredHeight = tenantTitle.getMeasuredHeight();
        KLog.e("measuredHeight:" + measuredHeight);
        int pinHeight = ComDataUtil.getPinHeight(getActivity());
        KLog.e("pinHeight:" + pinHeight);
        // The popup height is the pin height minus the title bar height; for example a pin height
        // of 1600 and a title of 120 stores 1480.
        int popupHeight = pinHeight - measuredHeight;
        PreUtils.put(getContext(), "popup_height", popupHeight);
        initData();
        // Enlarges the hit area of the small refresh label by 100 so it is easier to tap.
        ComDataUtil.expandTouchArea(tenantRefresh, 100);
        tenantRefresh.setOnClickListener(view1 -> {
            // A full refresh clears the list, returns to the first page and drops the old page
            // views before reloading, because initData appends to infos and reads viewPOI.
            infos.clear();
            viewPOI = 0;
            viewpager.removeAllViews();
            mPagerAdapter.notifyDataSetChanged();
            initData();

        });
        loadingData.setOnClickListener(view1 -> {
            // The retry label shown after a network error only clears the list; viewPOI is kept,
            // so the same page is selected again if the new list is long enough.
            infos.clear();
            initData();

        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                viewPOI = position;
                String bleAddr = "";
                // Builds the room label: with no community it joins address and gate directly,
                // otherwise community, a space and gate; a device name is added in brackets, e.g.
                // community "Park", gate "3", device "A" gives "Park 3(A)". The same rule is
                // repeated in the dropdown, initData and instantiateItem and must stay identical
                // in all four.
                if (TextUtils.isEmpty(infos.get(position).community)) {
                    bleAddr = infos.get(position).address + infos.get(position).gate;
                } else {
                    bleAddr = infos.get(position).community + " " + infos.get(position).gate;
                }
                if (!TextUtils.isEmpty(infos.get(position).deviceName)) {
                    bleAddr = bleAddr + "(" + infos.get(position).deviceName + ")";
                }
                tenantTitle.setText(bleAddr);
                // Clears every flag and marks only the selected page, so the dropdown highlights
                // exactly one row.
                for (int i = 0; i < infosTitle.size(); i++) {
                    infosTitle.get(i).isCheck = "0";
                }
                infosTitle.get(position).isCheck = "1";
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //点击标题切换房间
        tenantTitle.setOnClickListener(view1 -> {
            // Each tap builds a new popup anchored above the title; the shared titleAdapter is
            // attached to its list.
            ShowPopupLocation show = new ShowPopupLocation(getActivity(), R.layout.popup_all, "TOP", tenantTitle);
            LinearLayout ll = (LinearLayout) show.view.findViewById(R.id.ll);
            ListView lv = (ListView) show.view.findViewById(R.id.set_lv);
            ll.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color22));
            lv.setAdapter(titleAdapter);
            titleAdapter.notifyDataSetChanged();
            lv.setOnItemClickListener((parent, view2, position, id) -> {
                show.mPopWindow.dismiss();
                for (int i = 0; i < infosTitle.size(); i++) {
                    infosTitle.get(i).isCheck = "0";
                }
                // The row id is used as the index into both infosTitle and infos, and then the
                // pager is moved to the same index.
                infosTitle.get((int) id).isCheck = "1";

                String bleAddr = "";
                if (TextUtils.isEmpty(infos.get((int) id).community)) {
                    bleAddr = infos.get((int) id).address + infos.get((int) id).gate;
                } else {
                    bleAddr = infos.get((int) id).community + " " + infos.get((int) id).gate;
                }
                if (!TextUtils.isEmpty(infos.get((int) id).deviceName)) {
                    bleAddr = bleAddr + "(" + infos.get((int) id).deviceName + ")";
                }
                tenantTitle.setText(bleAddr);
                // setCurrentItem also fires onPageSelected, which updates viewPOI and the flags
                // again for the same index.
                viewpager.setCurrentItem((int) id);
            });
        });

        return view;
    }


    /**
     * 获取该用户下所有设备
     */
    private void initData() {
        ComDataUtil.showLoadingDialog(getActivity(), true);
        // Loads all devices of the user; on a non-empty list the pager is rebuilt, on an empty one
        // the empty state is shown.
        HttpRequest.postRequest(getActivity(), ((BaseActivity) getActivity()).getHeader(), null, "https://api.doorlock.example/api/tenant/deviceAll/v3", "GET", new BeanRequest() {
            @Override
            public void onSuccess(Object data) {
                List<AllTenantsInfo> parseList = BaseResult.getParseList(data, AllTenantsInfo.class);
                if (parseList != null && (parseList.size() > 0)) {
                    empty.setVisibility(View.GONE);
                    loadingData.setVisibility(View.GONE);
                    tenantTitle.setVisibility(View.VISIBLE);
                    viewpager.setVisibility(View.VISIBLE);
                    // Appends rather than replaces, which is why both refresh handlers clear infos
                    // before calling this method.
                    infos.addAll(parseList);
                    infosTitle.clear();
                    infosTitle.addAll(infos);
                    // With a single device there is nothing to switch to, so the dropdown arrow is
                    // removed and the title is made inert; with more devices the arrow is drawn
                    // and the title accepts clicks again.
                    if (infos.size() == 1) {
                        tenantTitle.setCompoundDrawables(null, null, null, null);
                        tenantTitle.setClickable(false);
                        tenantTitle.setEnabled(false);
                        tenantTitle.setFocusable(false);
                    } else {
                        tenantTitle.setClickable(true);
                        tenantTitle.setEnabled(true);
                        tenantTitle.setFocusable(true);
                        ComDataUtil.changeDrawable(getActivity(), tenantTitle, R.mipmap.home_down, 3);
                    }

                    // After the loop only the entry at viewPOI carries "1".
                    for (int i = 0; i < infosTitle.size(); i++) {
                        infosTitle.get(i).isCheck = "0";
                        infosTitle.get(viewPOI).isCheck = "1";
                    }
                    String bleAddr = "";
                    // Same room-label rule as in onPageSelected, applied to the restored page so
                    // the title matches the page initView will show.
                    if (TextUtils.isEmpty(infos.get(viewPOI).community)) {
                        bleAddr = infos.get(viewPOI).address + infos.get(viewPOI).gate;
                    } else {
                        bleAddr = infos.get(viewPOI).community + " " + infos.get(viewPOI).gate;
                    }
                    if (!TextUtils.isEmpty(infos.get(viewPOI).deviceName)) {
                        bleAddr = bleAddr + "(" + infos.get(viewPOI).deviceName + ")";
                    }
                    tenantTitle.setText(bleAddr);
                    initView();
                } else {
                    // A null or empty list hides the pager and title and shows the no-house
                    // message.
                    empty.setVisibility(View.VISIBLE);
                    loadingData.setVisibility(View.GONE);
                    empty.setText("暂未入住房屋");
                    tenantTitle.setVisibility(View.GONE);
                    viewpager.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccessWarn(Object data, int code, String msg) {
                ((BaseActivity) getActivity()).code400(code, msg);
                // Code -5 is given the network-error picture and message and shows the retry
                // label; every warning is also passed to code400 first.
                if (code == -5) {
                    empty.setVisibility(View.VISIBLE);
                    Drawable top = getActivity().getResources().getDrawable(R.mipmap.wifi_err);
                    top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                    empty.setCompoundDrawables(null, top, null, null);//只放上面
                    empty.setText("您的网络好像不太给力\n如需开锁请到网络良好的地方加载完成该界面\n再回到门锁旁点击蓝牙开锁");
                    loadingData.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * @description 初始化view
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // A fresh adapter is set each time so the pager rebuilds all pages from the current infos.
        mPagerAdapter = new GalleryAdapter();
        viewpager.setAdapter(mPagerAdapter);
        mPagerAdapter.notifyDataSetChanged();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // For a 1080-pixel-wide screen this gives 1080 * 7 / 8 = 945 pixels.
        float v = screenWidth * 7 / 8f;
        pagerWidth = (int) v;
        viewpager.measure(0, 0);
        ViewGroup.LayoutParams params = viewpager.getLayoutParams();
        // Falls back to new RelativeLayout params with full height when the pager has none yet;
        // otherwise only the width is changed.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(pagerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params.width = pagerWidth;
        }
        viewpager.setLayoutParams(params);
        //左右隐藏一部分也就是看到是用的效果
        viewpager.setPageMargin(5);
        //最多可滑动多少个
        viewpager.setOffscreenPageLimit(3);
        //指定滑动的动画
        viewpager.setPageTransformer(true, new MyTransformation());
        // Restores the page that was selected before the reload.
        viewpager.setCurrentItem(viewPOI);
        tenantRefresh.setVisibility(View.VISIBLE);
        // This uses the pager's single legacy listener slot, so repeated initView calls replace it
        // instead of stacking, while the listener added in onCreateView keeps firing.
        viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (activityMain != null) {
                    // Redraws the parent layout at every scroll step so its drawing follows the
                    // pager's movement.
                    activityMain.invalidate();
                }
            }
        });
        activityMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Forwards touches on the surrounding layout to the pager, so swipes made beside
                // the narrower pager still turn pages.
                return viewpager.dispatchTouchEvent(motionEvent);
            }
        });
    }

    /**
     * 判断认证
     */
    private boolean isAu() {
        // Reads the stored certification flag; a missing value counts as not certified.
        boolean statues = (boolean) PreUtils.get(getContext(), "authenticationStatus", false);
        if (!statues) {
            // The dialog does not block, so the method returns false at once and the caller
            // abandons the action; the user must start it again after certifying.
            BaseActivity.getDialog(getActivity(), "提示", "暂未实名认证！请先实名认证", new BaseActivity.OnDialogEventListener() {
                @Override
                public void onDialog(DialogInterface d) {
                    d.dismiss();
                    ((BaseActivity) getActivity()).jumpActivity(
                            UserCertificationActivity.class, null);
                }

                @Override
                public void onDiacancle(DialogInterface d) {
                    d.dismiss();
                }
            }).show();
            return false;
        }
        return true;
    }

    /***
     * 获取门锁信息
     */
    private void postLockDetail(TextView electricityTitle, TextView electricity, TextView signal, int position) {
        final ArrayMap<String, String> params = new ArrayMap<>();
        params.put("deviceId", infos.get(position).id + "");
        // Fetches details of the device at the given page by its id and shows battery and signal
        // on the passed views.
        HttpRequest.getRequest(getActivity(), ((BaseActivity) getActivity()).getHeader(), params, "https://api.doorlock.example/api/device/info", new BeanRequest() {
            @Override
            public void onSuccess(Object data) {
                UserInfo parse = BaseResult.getParse(data, UserInfo.class);
                //剩余电量
                Double ellectric = parse.battery;
                // A missing battery value is shown as "--%" instead of a number.
                if (ellectric == null) {
                    electricity.setText("电量：--%");
                } else {
                    electricity.setText("电量：" + ellectric + "%");
                }
                Double signalValue = parse.signal;
                if (signalValue == null || signalValue.equals("")) {
                    dright(signal, R.mipmap.s_0);
                } else {
                    double v = 100 / signalValue;
                    int signalLevel = (int) (signalValue * v);
                    // The level is mapped to five icons: 0 gives s_0, 1 to 25 gives s_1, 26 to 50
                    // s_2, 51 to 75 s_3 and 76 to 100 s_4; a value outside 0 to 100 leaves the
                    // icon unchanged.
                    if (signalLevel == 0) {
                        dright(signal, R.mipmap.s_0);
                    } else if (signalLevel > 0 && signalLevel <= 25) {
                        dright(signal, R.mipmap.s_1);
                    } else if (signalLevel > 25 && signalLevel <= 50) {
                        dright(signal, R.mipmap.s_2);
                    } else if (signalLevel > 50 && signalLevel <= 75) {
                        dright(signal, R.mipmap.s_3);
                    } else if (signalLevel > 75 && signalLevel <= 100) {
                        dright(signal, R.mipmap.s_4);
                    }
                }
            }

            @Override
            public void onSuccessWarn(Object data, int code, String msg) {
            }
        });
    }

    /**
     * Builds one card per entry of infos; pages are added to and removed from viewpager directly,
     * and each page view is itself the key object ViewPager tracks.
     */
    private class GalleryAdapter extends PagerAdapter {

        public GalleryAdapter() {
        }

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            // Works because instantiateItem returns the inflated view itself as the page key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            viewpager.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Inflated without a parent, then added to the pager at the end of this method.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.gallery_item, null);
            TextView blueLock = v.findViewById(R.id.open_lock);
            TextView blueLockId = v.findViewById(R.id.open_title);
            TextView bluesNc = v.findViewById(R.id.open_syn);
            TextView bluesPsw = v.findViewById(R.id.open_psw);
            TextView openTenant = v.findViewById(R.id.open_tenant);
            TextView lockStatus = v.findViewById(R.id.open_status);
            TextView tv_Electricity = v.findViewById(R.id.open_electricity);
            TextView tv_signal = v.findViewById(R.id.open_signal);
            RelativeLayout rlTime = v.findViewById(R.id.open_rl);
            LinearLayout structure = v.findViewById(R.id.open_ll);
            LinearLayout button = v.findViewById(R.id.ll_buttom);
            LinearLayout cha = v.findViewById(R.id.ll_w);
            View line = v.findViewById(R.id.line);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) cha.getLayoutParams();
            // roleId 4 hides the button that opens TenantAddActivity; any other role shows it.
            if (infos.get(position).roleId == 4) {
                openTenant.setVisibility(View.GONE);
            } else {
                openTenant.setVisibility(View.VISIBLE);
            }
            // subTypeId 4 gets the Bluetooth layout (full-size button area, no top margin, divider
            // and time row shown, temporary-password button only when showTempPasswordButton is
            // set); every other type gets the compact layout with a 50 top margin.
            if (infos.get(position).subTypeId == 4) {
                //蓝牙门锁
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                button.setLayoutParams(layoutParams);
                layoutParams1.topMargin = 0;
                cha.setLayoutParams(layoutParams1);
                line.setVisibility(View.VISIBLE);
                if (infos.get(position).showTempPasswordButton) {
                    bluesPsw.setVisibility(View.VISIBLE);
                } else {
                    bluesPsw.setVisibility(View.GONE);
                }
                structure.setVisibility(View.VISIBLE);
                rlTime.setVisibility(View.VISIBLE);
                // setCompoundDrawables draws nothing without bounds, so the icon is sized to its
                // own minimum size first.
                Drawable top = getResources().getDrawable(R.mipmap.open_05);
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                bluesNc.setCompoundDrawables(null, top, null, null);//只放上面
                bluesNc.setText("同步时间");
                bluesNc.setOnClickListener(view -> {
                    //同步时间
                    if (!isAu()) {
                        return;
                    }
                    BleHelp bleHelp = BleHelp.getInstance();
                    // If Bluetooth is off this only asks to turn it on and returns; the user must
                    // tap again once it is on.
                    if (!bleHelp.isEnabled()) {
                        bleHelp.enable();
                        return;
                    }
                    // Time sync needs no server data, so the bundle carries only the MAC address
                    // and empty strings for the other keys.
                    bleType = "syn";
                    Bundle bundle = new Bundle();
                    bundle.putString("macAddress", infos.get(position).serialNum);
                    bundle.putString("tempData", "");
                    bundle.putString("localKey", "");
                    bundle.putString("codePsw", "");
                    bundle.putString("bleType", bleType);
                    ((BaseActivity) getActivity()).jumpActivity(
                            OpenBluetoothActivity.class, bundle);
                });
            } else {
                //指纹门锁
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                button.setLayoutParams(layoutParams);
                layoutParams1.topMargin = 50;
                cha.setLayoutParams(layoutParams1);
                line.setVisibility(View.GONE);
                // subTypeId 1 hides the structure block; other non-Bluetooth types show it.
                if (infos.get(position).subTypeId == 1) {
                    structure.setVisibility(View.GONE);
                } else {
                    structure.setVisibility(View.VISIBLE);
                }
                rlTime.setVisibility(View.GONE);
                bluesPsw.setVisibility(View.VISIBLE);
                Drawable top = getResources().getDrawable(R.mipmap.open_07);
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                bluesNc.setCompoundDrawables(null, top, null, null);//只放上面
                bluesNc.setText("指纹授权");
                bluesNc.setOnClickListener(view -> {
                    //指纹授权
                    if (!isAu()) {
                        return;
                    }
                    //密码指纹
                    String swit = (String) PreUtils.get(getContext(), "switch", "");
                    boolean switchFin = (boolean) PreUtils.get(getContext(), "switchFin", false);
                    // The fingerprint preference wins over the password one; with neither set the
                    // authorization request is sent with an empty password. Type "2" marks this as
                    // an authorization or unlock action rather than a password delivery.
                    if (switchFin) {
                        showPopupFin("2", position);
                    } else if (swit.equals("true")) {
                        showPopup("2", position);
                    } else {
                        postFingerprint("", infos.get(position).id, "");
                    }

                });
            }

            // Same room-label rule as the title, shown on the card and also passed on to
            // TenantAddActivity.
            String bleAddr = "";
            if (TextUtils.isEmpty(infos.get(position).community)) {
                bleAddr = infos.get(position).address + infos.get(position).gate;
            } else {
                bleAddr = infos.get(position).community + " " + infos.get(position).gate;
            }
            if (!TextUtils.isEmpty(infos.get(position).deviceName)) {
                bleAddr = bleAddr + "(" + infos.get(position).deviceName + ")";
            }
            blueLockId.setText(bleAddr);
            Double power = infos.get(position).power;
            // Power levels 5 down to 0 map to icons dian_01 through dain_06; any other value
            // leaves the default drawable.
            if (power == 5.0) {
                ComDataUtil.changeDrawable(getActivity(), tv_Electricity, R.mipmap.dian_01, 3);
            } else if (power == 4.0) {
                ComDataUtil.changeDrawable(getActivity(), tv_Electricity, R.mipmap.dian_02, 3);
            } else if (power == 3.0) {
                ComDataUtil.changeDrawable(getActivity(), tv_Electricity, R.mipmap.dian_03, 3);
            } else if (power == 2.0) {
                ComDataUtil.changeDrawable(getActivity(), tv_Electricity, R.mipmap.dian_04, 3);
            } else if (power == 1.0) {
                ComDataUtil.changeDrawable(getActivity(), tv_Electricity, R.mipmap.dian_05, 3);
            } else if (power == 0.0) {
                ComDataUtil.changeDrawable(getActivity(), tv_Electricity, R.mipmap.dain_06, 3);
            }
            blueLock.setOnClickListener(view -> {
                //就是这里调用开锁事件
                Long endTime = infos.get(position).endTime;
                long newTime = System.currentTimeMillis();
                if (endTime < newTime) {
                    ToastUtils.show("门锁使用日期已到期！请联系业主");
                    return;
                }
                if (!isAu()) {
                    return;
                }
                BleHelp bleHelp = BleHelp.getInstance();
                if (!bleHelp.isEnabled()) {
                    bleHelp.enable();
                    return;
                }
                // Recorded here because postChange and the screens after it read bleType when they
                // build the unlock bundle.
                bleType = "open";
                ComDataUtil.showLoadingDialog(getActivity(), true);
                // initLocal is called with 6 before the device-change check and with 60 in both of
                // postChange's callbacks.
                HttpRequest.initLocal(getActivity(), 6);
                postChange(position);
            });
            bluesPsw.setOnClickListener(view -> {
                //密码授权或者临时密码
                if (!isAu()) {
                    return;
                }
                String swit = (String) PreUtils.get(getContext(), "switch", "");
                boolean switchFin = (boolean) PreUtils.get(getContext(), "switchFin", false);
                // Type "1" marks a password delivery; with no verification set a Bluetooth lock
                // asks for a temporary password and any other lock goes to the temporary-password
                // endpoint through the "psw" type.
                if (switchFin) {
                    showPopupFin("1", position);
                } else if (swit.equals("true")) {
                    showPopup("1", position);
                } else {
                    if (infos.get(position).subTypeId == 4) {
                        //蓝牙门锁
                        postBluetoothPsw(infos.get(position).serialNum, "");
                    } else {
                        //指纹门锁
                        postFingerprint("psw", infos.get(position).id, "");
                    }
                }

            });
            // A final copy is needed because bleAddr is reassigned above and the lambda can only
            // capture an effectively final variable.
            final String finalBleAddr1 = bleAddr;
            openTenant.setOnClickListener(view -> {
                if (!isAu()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("deviceId", infos.get(position).id);
                bundle.putInt("subTypeId", infos.get(position).subTypeId);
                bundle.putString("deviceArea", finalBleAddr1);
                bundle.putInt("deviceRentType", infos.get(position).deviceRentType);
                ((BaseActivity) getActivity()).jumpActivity(
                        TenantAddActivity.class,
                        bundle);

            });
            viewpager.addView(v);
            return v;
        }
    }


    //密码授权开锁
    private void postFingerprint(String type, int deviceId, String psw) {
        final ArrayMap<String, String> map = new ArrayMap<>();
        map.put("deviceId", deviceId + "");
        // Sends -1 as the user id when none is stored.
        int userId = (int) PreUtils.get(getContext(), "userId", -1);
        map.put("userId", userId + "");
        map.put("password", psw);
        String url = "";
        // Any non-empty type selects the temporary-password endpoint; an empty type selects
        // fingerprint entry.
        if (!TextUtils.isEmpty(type)) {
            url = "https://api.doorlock.example/api/temporaryPassword";
        } else {
            url = "https://api.doorlock.example/api/fingerprintEntry";
        }
        HttpRequest.postRequest(getActivity(), ((BaseActivity) getActivity()).getHeader(), map, url, "POST", new BeanRequest() {
            @Override
            public void onSuccess(Object data) {
                // Returned data is shown as a code in the "fin" format; no data means the server
                // delivered it by SMS.
                if (data != null) {
                    showBluetoothPsw("fin", data.toString());
                } else {
                    ToastUtils.show("授权成功！请查看短信");
                }

            }

            @Override
            public void onSuccessWarn(Object data, int code, String msg) {
                ((BaseActivity) getActivity()).code400(code, msg);
            }
        });
    }

    //蓝牙门锁获取临时密码
    private void postBluetoothPsw(String deviceMac, String psw) {
        ComDataUtil.showLoadingDialog(getActivity(), true);
        final ArrayMap<String, String> map = new ArrayMap<>();
        // The password is empty when no password verification was done; type is always "1".
        map.put("authPassword", psw);
        map.put("deviceMac", deviceMac);
        map.put("type", "1");
        HttpRequest.getRequest(getActivity(), ((BaseActivity) getActivity()).getHeader(), map, "https://api.doorlock.example/api/ble/getTempPassword", new BeanRequest() {
            @Override
            public void onSuccess(Object data) {
                // Returned data is shown in the spaced "blue" format; no data means the result
                // went out by SMS.
                if (data != null) {
                    showBluetoothPsw("blue", data.toString());
                } else {
                    ToastUtils.show("授权成功！请查看短信");
                }

            }

            @Override
            public void onSuccessWarn(Object data, int code, String msg) {
                ((BaseActivity) getActivity()).code400(code, msg);
            }
        });
    }

    /**
     * 查看获取密码结果--send--需要数据
     */
    private void showBluetoothPsw(String blue, String send) {
        ShowPopupLocation blue_i_cl = new ShowPopupLocation(getActivity(), R.layout.popup_n_sysn, "BOTTOM", null);
        TextView title = (TextView) blue_i_cl.view.findViewById(R.id.popup_blooth_title);
        TextView psw = (TextView) blue_i_cl.view.findViewById(R.id.popup_blooth_psw);
        TextView sos = (TextView) blue_i_cl.view.findViewById(R.id.popup_blooth_sos);
        String pswd = "";
        // In "fin" mode a tab is placed after the characters at index 5 and 10, so "123456789012"
        // becomes "123456", tab, "78901", tab, "2". Otherwise every character is followed by two
        // tabs, so "1234" shows as four spaced digits.
        if (blue.equals("fin")) {
            title.setText("指纹授权");
            for (int i = 0; i < send.length(); i++) {
                if (i == 5) {
                    pswd = pswd + send.charAt(i) + "\t";
                } else if (i == 10) {
                    pswd = pswd + send.charAt(i) + "\t";
                } else {
                    pswd = pswd + send.charAt(i);
                }
            }
        } else {
            title.setText("临时密码");
            for (int i = 0; i < send.length(); i++) {
                pswd = pswd + send.charAt(i) + "\t\t";
            }
        }

        psw.setText(pswd);
        sos.setText("有效期: 10分钟,点击密码即可复制");
        psw.setOnClickListener(view -> {
            blue_i_cl.mPopWindow.dismiss();
            //获取剪贴板管理器
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The tabs are display spacing only, so all of them are removed before copying.
            String t = psw.getText().toString().replace("\t", "").trim();
            cm.setText(t);
            ((BaseActivity) getActivity()).showToast("复制成功");
        });
    }


    /**
     * setCompoundDrawables draws nothing without bounds, so the icon gets its minimum size before
     * it is placed on the right.
     */
    private void dright(TextView text, int id) {
        Drawable top = getResources().getDrawable(id);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        text.setCompoundDrawables(null, null, top, null);//放右边
    }

    /**
     * 蓝牙开锁接口
     */
    private void postChange(int i) {
        // Asks the server whether the phone has changed before unlocking; the callbacks decide
        // between verification, a local-key unlock and face verification.
        HttpRequest.postRequest(getContext(), ((BaseActivity) getActivity()).getHeader(), null, "https://api.doorlock.example/api/ble/checkDeviceChange", "GET", new BeanRequest() {
            @Override
            public void onSuccess(Object data) {
                HttpRequest.initLocal(getActivity(), 60);
                String swit = (String) PreUtils.get(getContext(), "switch", "");
                boolean switchFin = (boolean) PreUtils.get(getContext(), "switchFin", false);
                // No device change: verification follows the same preference order as the buttons,
                // and with none set the unlock screen is opened directly with the device's
                // tempData.
                if (switchFin) {
                    showPopupFin("2", i);
                } else {
                    if (swit.equals("true")) {
                        showPopup("2", i);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("macAddress", infos.get(i).serialNum);
                        bundle.putString("tempData", infos.get(i).tempData);
                        bundle.putString("localKey", "");
                        bundle.putString("codePsw", "");
                        bundle.putString("bleType", bleType);
                        ((BaseActivity) getActivity()).jumpActivity(
                                OpenBluetoothActivity.class, bundle);
                    }
                }
            }

            @Override
            public void onSuccessWarn(Object data, int code, String msg) {
                HttpRequest.initLocal(getActivity(), 60);
                // Code -5 still opens the unlock screen, with localKey set to "yes" in place of
                // the empty string used elsewhere.
                if (code == -5) {
                    Bundle bundle = new Bundle();
                    bundle.putString("macAddress", infos.get(i).serialNum);
                    bundle.putString("tempData", infos.get(i).tempData);
                    bundle.putString("localKey", "yes");
                    bundle.putString("codePsw", "");
                    bundle.putString("bleType", bleType);
                    ((BaseActivity) getActivity()).jumpActivity(
                            OpenBluetoothActivity.class, bundle);
                } else if (code == 4016) {
                    //人脸识别
                    String mg;
                    if (TextUtils.isEmpty(msg)) {
                        mg = "系统检测到您当前使用手机非上次使用手机,是否进行人脸认证?";
                    } else {
                        mg = msg;
                    }
                    BaseActivity.getDialog(getActivity(), "设备更换通知", mg, new BaseActivity.OnDialogEventListener() {
                        @Override
                        public void onDialog(DialogInterface d) {
                            d.dismiss();
                            // Saves the page index because the face result arrives later in
                            // onActivityResult and postPic needs it to resume the unlock.
                            poi = i;
                            //调用人脸识别接口
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                                //启动权限初始化
                                PermissionInit.getPermission(getActivity(), true, 0, new BasePermission() {
                                    @Override
                                    public void initPermission() {
                                        ((BaseActivity) getActivity()).initFace();
                                        ((BaseActivity) getActivity()).setFaceConfig();
                                        startActivityForResult(new Intent(getActivity(), FaceLivenessExpActivity.class), RESULT_CODE);
                                    }
                                });
                            } else {
                                ((BaseActivity) getActivity()).initFace();
                                ((BaseActivity) getActivity()).setFaceConfig();
                                startActivityForResult(new Intent(getActivity(), FaceLivenessExpActivity.class), RESULT_CODE);
                            }
                        }

                        @Override
                        public void onDiacancle(DialogInterface d) {
                            d.dismiss();
                        }
                    }).show();
                } else {
                    ((BaseActivity) getActivity()).code400(code, msg);
                }
            }
        });
    }


    /**
     * 选择密码开锁
     */
    private void showPopup(String type, int i) {
        // Reuses one layout for both purposes: type "1" asks for the password to deliver a
        // password, type "2" for unlocking a Bluetooth lock or authorizing a fingerprint.
        ShowPopupLocation show = new ShowPopupLocation(getActivity(), R.layout.popup_psw, "CENTER", null);
        TextView psw_tel = (TextView) show.view.findViewById(R.id.psw_tel);
        VerifyCodeView psw_code = (VerifyCodeView) show.view.findViewById(R.id.psw_code);
        TextView psw_submit = (TextView) show.view.findViewById(R.id.psw_submit);
        if (type.equals("1")) {
            psw_tel.setText("下发密码时需要输入授权密码");
        } else if (type.equals("2")) {
            if (infos.get(i).subTypeId == 4) {
                psw_tel.setText("蓝牙开锁时需要输入授权密码");
            } else {
                psw_tel.setText("授权指纹时需要输入授权密码");
            }
        }
        psw_submit.setOnClickListener(view -> {
            //获取密码
            String content = psw_code.getEditContent();
            // An empty entry keeps the popup open and shows a hint.
            if (content == null || content.equals("")) {
                ((BaseActivity) getActivity()).showToast("请输入授权密码");
                return;
            }
            show.mPopWindow.dismiss();
            // Routes by lock type and purpose: Bluetooth with "1" requests a temporary password,
            // Bluetooth with "2" opens the unlock screen with the entered code, and other locks go
            // to the temporary-password or fingerprint-entry endpoint.
            if (infos.get(i).subTypeId == 4) {
                if (type.equals("1")) {
                    postBluetoothPsw(infos.get(i).serialNum, content);
                } else {
                    //蓝牙通讯
                    Bundle bundle = new Bundle();
                    bundle.putString("macAddress", infos.get(i).serialNum);
                    bundle.putString("tempData", infos.get(i).tempData);
                    bundle.putString("localKey", "");
                    bundle.putString("codePsw", content);
                    bundle.putString("bleType", bleType);
                    ((BaseActivity) getActivity()).jumpActivity(
                            OpenBluetoothActivity.class, bundle);
                }
            } else {
                if (type.equals("1")) {
                    postFingerprint("psw", infos.get(i).id, content);
                } else {
                    postFingerprint("", infos.get(i).id, content);
                }

            }
        });

    }

    /**
     * The face screen is started with this request code, and its result is recognized in
     * onActivityResult by the result code having this same value.
     */
    int RESULT_CODE = 88;
    /**
     * Index of the device whose unlock is waiting for face verification; set before the face
     * screen starts.
     */
    private int poi;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //人脸识别
        if (resultCode == RESULT_CODE) {
            // The face image arrives as a Base64 string; a missing or empty one only shows a retry
            // message.
            String user_image = data.getStringExtra("user_image");
            KLog.e("user_images length:" + (user_image == null ? 0 : user_image.length()));
            if (user_image == null || user_image.isEmpty()) {
                ((BaseActivity) getActivity()).showToast("获取头像失败，请重试！");
            } else {
                Bitmap bitmap = ComDataUtil.base64ToBitmap(user_image);
                Date d = new Date(System.currentTimeMillis());
                String userImagePath = "";
                File file;
                // Up to Android 9 the photo is written to the app's internal cache folder. Later
                // versions use the app's own pictures folder. The millisecond timestamp gives each
                // file a distinct name.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    file = new File(getActivity().getCacheDir(), d.getTime() + "certification.jpg");
                } else {
                    file = new File(String.valueOf(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)), d.getTime() + "certification.jpg");
                }
                // The bitmap is written and compressed to a file and read back as Base64; both
                // files are deleted once the string is built.
                File file1 = ComDataUtil.compressImage(file, ComApplication.USER_MAX_SIZE, bitmap);
                userImagePath = file1.getPath();
                String compressPath = ImageBase64.getImageStr(userImagePath);
                file1.delete();
                file.delete();
                KLog.e("compressPath length:" + (compressPath == null ? 0 : compressPath.length()));
                postPic(compressPath);
            }
        }
    }

    /**
     * 图片转前后台验证
     */
    private void postPic(String authPassword) {
        ComDataUtil.showLoadingDialog(getContext(), true);

        // Sends the compressed face image as Base64 for the server to verify the device change.
        final Map<String, String> map = new ArrayMap<>();
        map.put("faceImageBase64", authPassword);
        HttpRequest.postRequest(getActivity(), ((BaseActivity) getActivity()).getHeader(), map, "https://api.doorlock.example/api/ble/deviceChangeVerify", "POST", new BeanRequest() {
            @Override
            public void onSuccess(Object data) {
                ((BaseActivity) getActivity()).showToast("验证成功！");
                //成功就进入下一步
                String swit = (String) PreUtils.get(getContext(), "switch", "");
                boolean switchFin = (boolean) PreUtils.get(getContext(), "switchFin", false);
                // On success the unlock continues exactly as in postChange's success branch, using
                // the saved index poi.
                if (switchFin) {
                    showPopupFin("2", poi);
                } else {
                    if (swit.equals("true")) {
                        showPopup("2", poi);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("macAddress", infos.get(poi).serialNum);
                        bundle.putString("tempData", infos.get(poi).tempData);
                        bundle.putString("localKey", "");
                        bundle.putString("codePsw", "");
                        bundle.putString("bleType", bleType);
                        ((BaseActivity) getActivity()).jumpActivity(
                                OpenBluetoothActivity.class, bundle);
                    }
                }
            }

            @Override
            public void onSuccessWarn(Object data, int code, String msg) {
                ((BaseActivity) getActivity()).code400(code, msg);
            }
        });
    }


    /**
     *
     * 指纹使用方法
     */
    private FingerprintManager fingerprintManager; //指纹管理类
    /**
     * Non-null only while a scan is running; stopListener cancels it and resets it to null.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Set by stopListener so that the error callback raised by a cancellation shows no toast.
     */
    private boolean isUserCancel; //用户是否取消

    /**
     * Shows the password layout as a fingerprint prompt by hiding the code field and disabling the
     * submit button, then starts listening for a finger.
     */
    public void showPopupFin(final String type, int i) {
        ShowPopupLocation show = new ShowPopupLocation(getActivity(), R.layout.popup_psw, "CENTER", null);
        TextView psw_tel = (TextView) show.view.findViewById(R.id.psw_tel);
        VerifyCodeView psw_code = (VerifyCodeView) show.view.findViewById(R.id.psw_code);
        TextView psw_submit = (TextView) show.view.findViewById(R.id.psw_submit);
        ImageView psw_fin = (ImageView) show.view.findViewById(R.id.psw_fin);
        TextView psw_title = (TextView) show.view.findViewById(R.id.psw_title);
        //创建fingerprintManager对象，以便后续使用。
        initFinView();
        psw_title.setText("请验证指纹");
        psw_tel.setVisibility(View.INVISIBLE);
        psw_code.setVisibility(View.GONE);
        psw_fin.setVisibility(View.VISIBLE);
        psw_submit.setVisibility(View.INVISIBLE);
        psw_submit.setEnabled(false);
        psw_submit.setClickable(false);
        psw_submit.setFocusable(false);
        // Closing the popup by any route restores the background and cancels the scan.
        show.mPopWindow.setOnDismissListener(() -> {
            show.backgroundAlpha(1f, getActivity());
            stopListener();
        });
        if (ComDataUtil.isSupportFingerPrint(getActivity())) {
            // The scan runs with a cipher built from a key from ComDataUtil, wrapped in a
            // CryptoObject.
            Cipher cipherInit = ComDataUtil.cipherInit(ComDataUtil.keyInit());
            startListener(show, cipherInit, type, i);
        } else {
            // Without fingerprint support the popup is closed at once and a message is shown.
            show.mPopWindow.dismiss();
            ToastUtils.show("当前设备暂不支持指纹识别");
        }

    }


    protected void initFinView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = getActivity().getSystemService(FingerprintManager.class);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void startListener(ShowPopupLocation show, Cipher cipher, String type, int i) {
        // Reset so that errors from this new scan are shown again.
        isUserCancel = false;
        cancellationSignal = new CancellationSignal();
        // Flags are 0; the callbacks route the result back into the same lock and purpose logic
        // used by the password popup.
        fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher), cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Errors are shown unless the user's own cancellation caused them.
                if (!isUserCancel) {
                    ToastUtils.show(errString.toString());
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                        ToastUtils.show(errString.toString());
                    }
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                // Hints such as moving the finger are shown as they arrive while the scan goes on.
                ToastUtils.show(helpString.toString());
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                //就在这里调用开锁
                show.mPopWindow.dismiss();
                // Same routing as the password popup, but every request is sent with an empty
                // password because the fingerprint took its place.
                if (infos.get(i).subTypeId == 4) {
                    if (type.equals("1")) {
                        postBluetoothPsw(infos.get(i).serialNum, "");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("macAddress", infos.get(i).serialNum);
                        bundle.putString("tempData", infos.get(i).tempData);
                        bundle.putString("localKey", "");
                        bundle.putString("codePsw", "");
                        bundle.putString("bleType", bleType);
                        ((BaseActivity) getActivity()).jumpActivity(
                                OpenBluetoothActivity.class, bundle);
                    }
                } else {
                    if (type.equals("1")) {
                        postFingerprint("psw", infos.get(i).id, "");
                    } else {
                        postFingerprint("", infos.get(i).id, "");
                    }

                }
            }

            @Override
            public void onAuthenticationFailed() {

                // A finger that does not match only shows a message; the scan keeps running for
                // another try.
                ToastUtils.show("指纹验证失败，请再试一次");
            }
        }, null);
    }

    private void stopListener() {
        // Safe to call more than once: after the first call the signal is null and later calls do
        // nothing.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
            isUserCancel = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the scan when the fragment leaves the foreground so the sensor is not held in the
        // background.
        stopListener();
    }

}
