/*
 * Runs the app's main screen, which has five tab-backed fragment pages, a sector menu for adding
 * houses or tenants, first-run guide overlays and a delayed version check. onCreate binds views,
 * builds the pager and tabs, wires the sector menu, and shows the guide chain if the "mainGuide"
 * preference is unset. MyTask waits one second and then calls postVersion, which shows an optional
 * or a forced update popup. The Bluetooth lock flow uses the shared BleHelp instance and the num
 * field as a step counter. It alternates device writes with calls to the server's openLock and
 * bindDevice endpoints, then posts a COMPLETED message to handler so the success toast runs on the
 * main thread.
 */
package com.evmebex.renthousesystem.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.rance.library.ButtonData;
import com.rance.library.ButtonEventListener;
import com.rance.library.SectorMenuButton;
import com.socks.library.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.fragment.EquipmentFragment;
import com.evmebex.renthousesystem.fragment.HomeFragment;
import com.evmebex.renthousesystem.fragment.TenantsFragment;
import com.evmebex.renthousesystem.fragment.UserFragment;
import com.evmebex.renthousesystem.global.HttpService;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.FinishActivityManager;
import com.evmebex.renthousesystem.util.PreUtils;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.util.VersionUpdate;
import com.evmebex.renthousesystem.util.bluetooth.BleHelp;
import com.evmebex.renthousesystem.view.GuideView;
import com.evmebex.renthousesystem.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.home_bace)
    TextView homeBace;
    @BindView(R.id.home_add)
    TextView homeAdd;
    /**
     * Holds only the forced-update popup built by shp, so onDestroy can dismiss it; the optional
     * popup lives inside ShowPopupLocation instead.
     */
    PopupWindow mPopWindow;
    @BindView(R.id.bottom_sector_menu)
    SectorMenuButton sectorMenuButton;
    /**
     * Filled in initView in tab order; PagerAdapter.getItem reads from it by position, so its
     * order must match title and ints.
     */
    private List<Fragment> mFragment;
    PagerAdapter mPagerAdapter;
    /**
     * Tab labels by position; getCount uses this array's length, so mFragment must have at least
     * this many entries.
     */
    String[] title = new String[]{"房产", "租客", "", "消息", "我的"};
    /**
     * Unselected tab icons by position; positions 0 and 1 are swapped to their selected icons and
     * back in the tab listener.
     */
    int[] ints = new int[]{R.mipmap.home_01, R.mipmap.tenants_01, R.mipmap.tenants_01, R.mipmap.msg_001, R.mipmap.user_01};
    GuideView guideView;
    /**
     * Set only when the main guide is about to show, because the guide's click handler then points
     * the second guide at this fragment's listView.
     */
    private HomeFragment adapterItem;
    /**
     * Step counter for the lock flow: 1 idle, 2 after the first device write, 3 after the bind
     * command is sent, 4 after the unlock key is sent; getDeviceReturnData branches on it.
     */
    int num = 1;
    private BleHelp instance;
    /**
     * The last 8 hex characters of the device's reply at step 2, sent to the server by getOpenKey
     * and getBind.
     */
    private String deviceRandomValue = "";
    private String deviceMac = "";
    /**
     * Server-issued bind command, saved in getBind so postBind can upload it after the device
     * answers it.
     */
    private String bindCmd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Registers this activity with the app-wide manager that tracks open activities.
        FinishActivityManager.getManager().addActivity(this);
        initView();
        // The sector menu is bound by ButterKnife; this guards against a layout that lacks it.
        if (sectorMenuButton != null) {
            initBottomSectorMenuButton();
        }
        // The guide runs once: the flag is written only when the user taps the first guide, so
        // closing the app before that shows it again next launch.
        if (!PreUtils.getBoolean(context, "mainGuide", false)) {
            // getItem returns the list entry, which is the same HomeFragment instance the pager
            // shows at position 0.
            adapterItem = (HomeFragment) mPagerAdapter.getItem(0);
            showGuide("添加租客以及预约安装门锁的入口\n都在这里哟！", sectorMenuButton, "main");
        }
    }

    /**
     * Starts a BLE scan with only the service and characteristic UUIDs set; every device reported
     * through getRssi is handed to openLock using its reported name as the MAC.
     */
    private void initBle() {
        BleHelp.getInstance().init(this, new BleHelp.BleCallback() {
            @Override
            public void connectSuccess() {
            }

            @Override
            public void getRssi(int rssi, final String name) {
                // MAC对应一把锁
                //具体操作锁的逻辑需要根据业务方自己后台获取
                openLock(name);
            }

            @Override
            public void error(int errorCode) {
            }

            @Override
            public void getDeviceReturnData(byte[] data) {
            }
        });
        //mac不需要给值，只需要配置uuid
        BleHelp.getInstance().setMacAndUuids("1",
                HttpService.serviceCharactUuid,
                HttpService.readCharactUuid,
                HttpService.writeCharactUuid);
        // Must follow init and setMacAndUuids so the scan starts with the callback and UUIDs
        // already in place.
        BleHelp.getInstance().start();
    }


    /**
     * Builds a dimmed overlay that highlights the target view, with the content text placed above
     * it and a tap-to-dismiss label; type decides what happens after the tap.
     */
    private void showGuide(String content, View view, final String type) {
        TextView textGuideView = new TextView(context);
        textGuideView.setText(content);
        textGuideView.setTextSize(20);
        textGuideView.setTextColor(getResources().getColor(R.color.white));
        textGuideView.setGravity(Gravity.CENTER);
        textGuideView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView customGuideView = new TextView(context);
        customGuideView.setText("我知道啦！");
        customGuideView.setTextSize(22);
        customGuideView.setTextColor(getResources().getColor(R.color.white));
        customGuideView.setGravity(Gravity.CENTER);
        customGuideView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //修改参数设置引导层效果
        guideView = GuideView.Builder
                .newInstance(this)
                .setTargetView(view)//设置目标
                .setTextGuideView(textGuideView)
                .setCustomGuideView(customGuideView)
                .setOffset(0, 180)
                .setDirction(GuideView.Direction.TOP)
                .setShape(GuideView.MyShape.RECTANGULAR)   //设置透明区域形状
                .setRadius(10)
                .setContain(false)
                .setBgColor(R.color.colorBlack88)
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        // Hides the current overlay first, so at most one guide is on screen when
                        // the "main" branch starts the next one.
                        guideView.hide();
                        // For "main", saves the flag and chains straight to the second guide on
                        // the house list; for "home", it only saves its own flag, which ends the
                        // chain.
                        if (type.equals("main")) {
                            PreUtils.putBoolean(context, "mainGuide", true);
                            showGuide("将房产向左滑动\n可以对房产进行删除哟！", adapterItem.listView, "home");
                        } else if (type.equals("home")) {
                            PreUtils.putBoolean(context, "homeGuide", true);
                        }
                    }
                })
                .build();
        // show runs after build, so the click listener assigned to guideView already points at
        // this overlay.
        guideView.show();
    }

    /**
     * 创建最下面的爆炸按钮, 同时创建其中的菜单选项
     */
    private void initBottomSectorMenuButton() {
        // One icon button per drawable; the list order is the order the menu lays them out.
        final List<ButtonData> buttonDatas = new ArrayList<>();
        int[] drawables = new int[]{R.mipmap.home_add_tenants, R.mipmap.zuke};
        for (int i = 0; i < drawables.length; i++) {
            ButtonData buttonData = ButtonData.buildIconButton(this, drawables[i], 0);
            buttonDatas.add(buttonData);
        }
        sectorMenuButton.setButtonDatas(buttonDatas);
        // Click handling is attached only after the button data is set.
        setListener(sectorMenuButton);
    }

    /**
     * 为按钮设置点击事件监听
     */
    private void setListener(final SectorMenuButton buttonMenu) {
        buttonMenu.setButtonEventListener(new ButtonEventListener() {

            @Override
            public void onButtonClicked(int index) {
                // Read on each click, so a certification done in another screen counts without
                // recreating this activity.
                boolean authenticationStatus = PreUtils.getBoolean(context, "authenticationStatus", false);
                switch (index) {
                    case 1://房产添加
                        // Uncertified users get a dialog whose confirm opens certification, and
                        // the return skips the add-house screen.
                        if (!authenticationStatus) {
                            getDialog(MainActivity.this, "提示", "您暂未实名认证，需实名认证后才可操作", new OnDialogEventListener() {
                                @Override
                                public void onDialog(DialogInterface dialog) {
                                    jumpActivity(UserCertificationActivity.class, null);
                                }

                                @Override
                                public void onDiacancle(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                            return;
                        }
                        // A certified user goes to the house-state picker.
                        jumpActivity(SelectHouseStateActivity.class, null);
                        break;
                    case 2://租客添加
                        // Same certification gate as the house branch, so neither add action is
                        // reachable without it.
                        if (!authenticationStatus) {
                            getDialog(MainActivity.this, "提示", "您暂未实名认证，需实名认证后才可操作", new OnDialogEventListener() {
                                @Override
                                public void onDialog(DialogInterface dialog) {
                                    jumpActivity(UserCertificationActivity.class, null);
                                }

                                @Override
                                public void onDiacancle(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                            return;
                        }
                        // The "tenants" type is passed to the shared house picker.
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "tenants");
                        jumpActivity(SelectHouseActivity.class, bundle);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onExpand() {
            }

            @Override
            public void onCollapse() {
            }
        });
    }


    private void initView() {
        // Starts the delayed version check before the pager is built; its result arrives later on
        // the main thread.
        new MyTask().execute();
        mFragment = new ArrayList<>();
        mFragment.add(new HomeFragment());
        mFragment.add(new TenantsFragment());
        // Position 2 gets a second TenantsFragment instance, so the pager has one fragment for
        // each of the five titles.
        mFragment.add(new TenantsFragment());
        mFragment.add(new EquipmentFragment());
        mFragment.add(new UserFragment());
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mPagerAdapter);
        // 关联TabLayout
        tab.setupWithViewPager(viewpager);
        // A limit of size minus one, which is 4 here, keeps every page alive, so fragments such as
        // HomeFragment keep their views while the user switches tabs.
        viewpager.setOffscreenPageLimit(mFragment.size() - 1);
        // Each tab gets the custom icon and label view from getTabView; the selection listener
        // below looks up tab_iv and tab_tv inside it.
        for (int i = 0; i < tab.getTabCount(); i++) {
            TabLayout.Tab tabAt = tab.getTabAt(i);
            tabAt.setCustomView(mPagerAdapter.getTabView(i));
        }
        // TabLayout选择监听
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Swaps in the filled icon for positions 0, 1, 3 and 4; position 2 keeps its icon and
            // only its text colour changes.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        tab.getCustomView().findViewById(R.id.tab_iv).setBackgroundResource(R.mipmap.home);
                        break;
                    case 1:
                        tab.getCustomView().findViewById(R.id.tab_iv).setBackgroundResource(R.mipmap.tenants);
                        break;
                    case 3:
                        tab.getCustomView().findViewById(R.id.tab_iv).setBackgroundResource(R.mipmap.msg);
                        break;
                    case 4:
                        tab.getCustomView().findViewById(R.id.tab_iv).setBackgroundResource(R.mipmap.user);
                        break;
                    default:
                        break;
                }
                // Text colour is set for every position, including 2, after the icon switch.
                TextView tabTv = tab.getCustomView().findViewById(R.id.tab_tv);
                tabTv.setTextColor(getResources().getColor(R.color.color53));

            }

            // Mirrors onTabSelected by restoring the icons from the ints array and the grey text
            // colour.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        tab.getCustomView().findViewById(R.id.tab_iv).setBackgroundResource(R.mipmap.home_01);
                        break;
                    case 1:
                        tab.getCustomView().findViewById(R.id.tab_iv).setBackgroundResource(R.mipmap.tenants_01);
                        break;
                    case 3:
                        tab.getCustomView().findViewById(R.id.tab_iv).setBackgroundResource(R.mipmap.msg_001);
                        break;
                    case 4:
                        tab.getCustomView().findViewById(R.id.tab_iv).setBackgroundResource(R.mipmap.user_01);
                        break;
                    default:
                        break;
                }
                TextView tabTv = tab.getCustomView().findViewById(R.id.tab_tv);
                tabTv.setTextColor(getResources().getColor(R.color.colorBlack55));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    /**
     * Both header views are bound to this handler, but the switch has only a default branch, so
     * clicks on them do nothing.
     */
    @OnClick({R.id.home_bace, R.id.home_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * 获取版本信息
     */
    private void postVersion() {
        // Sends platform and the current version as query parameters; a separate empty map is
        // passed for the other argument slot.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("platform", "android");
        params.put("version", version);
        HttpRequest.getRequest("https://app-service.rental.example/api/system/version", this, new ArrayMap<String, String>(), params, new BeanRequest() {
            @Override
            public void onSucess(String response, int code, String data) {
                // The code check comes first, and a reply without "data" or any of its four keys
                // throws JSONException, which is logged and shows no popup.
                if (code == 200) {
                    try {
                        JSONObject jso = new JSONObject(response);
                        JSONObject jsonObject = jso.getJSONObject("data");
                        int update = jsonObject.getInt("update");
                        String versionStr = jsonObject.getString("version");
                        String content = jsonObject.getString("content");
                        String downloadUrl = jsonObject.getString("downloadUrl");
                        // An update value of 1 shows a dismissible popup, 2 shows the blocking
                        // one, and any other value shows nothing.
                        if (update == 1) {
                            ShowPopupLocation showPopupLocation = new ShowPopupLocation(MainActivity.this, R.layout.popup_version, "CENTER", null);
                            showUpdata(showPopupLocation, versionStr, content, downloadUrl);
                        } else if (update == 2) {
                            // 必须更新后才能使用
                            shp(versionStr, downloadUrl);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFaild(Exception reeor) {

            }
        });
    }

    /**
     * Shows the blocking update popup: its only button opens the browser download and closes this
     * activity.
     */
    private void shp(String versionStr, final String downloadUrl) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_version, null);
        final TextView tv_down = (TextView) view.findViewById(R.id.update_version);
        final TextView tv_content = (TextView) view.findViewById(R.id.update_content);
        final TextView tv_yes = (TextView) view.findViewById(R.id.update_yes);
        final TextView tv_no = (TextView) view.findViewById(R.id.update_no);

        // Fills the whole screen and is not focusable or outside-touchable, so touches never reach
        // the screen below while it is up.
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mPopWindow.setAnimationStyle(R.style.AnimCenter);// 添加弹出、弹入的动画
        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        mPopWindow.setFocusable(false);
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.update();
        //设置Popupwindow后背景变半透明
        backgroundAlpha(0.5f);

        // Hiding the cancel button leaves confirming as the only way out.
        tv_no.setVisibility(View.GONE);
        tv_down.setText("V" + versionStr);
        tv_content.setText("小屋管家当前版本无法满足需求,需更新后才能使用，请点击“立即体验”进入浏览器更新当前版本");
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                //跳转到浏览器更新
                openBrowserUpdate(downloadUrl);
                // Finishes after sending the user to the browser, so the outdated version cannot
                // keep running past this popup.
                finish();

            }
        });


    }

    /**
     * 设置Popupwindow后背景变半透明
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's window, so everything in it, popups aside, is drawn
        // at that opacity; 1.0 is fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 显示版本更新弹窗
     *
     * @param showPopupLocation
     * @param versionStr
     */
    private void showUpdata(final ShowPopupLocation showPopupLocation,
                            String versionStr, String content, final String downloadUrl) {
        // The views come from the layout that ShowPopupLocation has already inflated and shown.
        TextView tv_down = (TextView) showPopupLocation.view.findViewById(R.id.update_version);
        TextView tv_content = (TextView) showPopupLocation.view.findViewById(R.id.update_content);
        TextView tv_yes = (TextView) showPopupLocation.view.findViewById(R.id.update_yes);
        tv_down.setText("V" + versionStr);
        tv_content.setText(content);
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup before the confirm dialog, so only the dialog is on screen.
                showPopupLocation.mPopWindow.dismiss();
                getDialog(MainActivity.this, "提示", "请在顶部通知栏查看下载进度", new OnDialogEventListener() {
                    @Override
                    public void onDialog(DialogInterface dialog) {
                        // A null or empty URL only gives a toast; otherwise VersionUpdate takes
                        // over the download.
                        if (downloadUrl == null || downloadUrl.isEmpty()) {
                            showToast("应用下载地址不存在！");
                        } else {
                            VersionUpdate.newInstance().gotoUpdate(context, downloadUrl);
                        }
                    }

                    @Override
                    public void onDiacancle(DialogInterface dialog) {
                    }
                }).show();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a showing popup here keeps its window from outliving the activity.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing, so the tabs and their
        // fragments stay alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false); //返回键时转入后台
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delays the version check by one second off the main thread; onPostExecute then runs on the
     * main thread, where the popup can be shown.
     */
    private class MyTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                // If the sleep is interrupted, the exception is logged and the check still runs,
                // just sooner.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Skips the request if the activity is already closing, so no popup is shown on a
            // dying window.
            if (!isFinishing()) {
                //版本管理
                postVersion();
            }
        }
    }

    /**
     * Serves fragments from mFragment and labels from title; getTabView builds the custom tab
     * views that initView attaches.
     */
    public class PagerAdapter extends FragmentPagerAdapter {


        public PagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragment.get(position);
        }

        @Override
        public int getCount() {
            // Counted from title, not mFragment, so both must have the same length.
            return title.length;
        }

        /**
         * Position 0 is drawn in its selected state because the pager opens on the first page and
         * the selection listener does not fire for that first selection.
         */
        public View getTabView(int position) {
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_table, null);
            ImageView tab_iv = view.findViewById(R.id.tab_iv);
            TextView tab_tv = view.findViewById(R.id.tab_tv);
            tab_iv.setBackgroundResource(ints[position]);
            tab_tv.setText(title[position]);
            if (position == 0) {
                tab_tv.setTextColor(view.getResources().getColor(R.color.color53));
                tab_iv.setBackgroundResource(R.mipmap.home);
            }
            return view;
        }
    }

    /**
     * Drives one unlock: connect, read the device's random value, get a key from the server, bind
     * first if the server asks, then send the key and report success.
     */
    private void openLock(String mac) {
        instance = BleHelp.getInstance();
        // Gives the shared BleHelp instance a new callback for this MAC; the steps below run in
        // device-callback order, with num telling which reply is arriving.
        instance.init(this, new BleHelp.BleCallback() {

            @Override
            public void getRssi(int rssi, final String name) {

            }

            @Override
            public void connectSuccess() {
                //通信桥搭建成功。
                KLog.e("通信桥搭建成功！");
                // Only step 1 sends the opening command, so a repeated connect callback does not
                // restart the exchange.
                if (num == 1) {
                    num = 2;
                    instance.sendDataToDevice("F5F94208001100002034213543");
                }
            }

            @Override
            public void getDeviceReturnData(byte[] data) {
                KLog.e("返回值：" + num + "--" + BleHelp.byteArrayToHexString(data));
                // At step 2 the reply holds the random value, and the MAC is stripped of colons
                // before both go to the server.
                if (num == 2) {
                    String hexString = BleHelp.byteArrayToHexString(data);
                    // Keeps the last 8 hex characters, which are the last 4 bytes; for a 6-byte
                    // reply, the 12-character string gives substring(4), characters 4 to 11.
                    String result = hexString.substring(hexString.length() - 8);
                    KLog.e("BleHelp：" + result);
                    deviceRandomValue = result;
                    // For example, "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
                    String macStr = mac.replace(":", "");
                    KLog.e("BleHelp：" + macStr);
                    deviceMac = macStr;
                    getOpenKey();
                } else if (num == 3) {
                    //密钥通信：接受设备返回的值，上传服务器
                    postBind();
                } else if (num == 4) {
                    // At step 4 the device has received the key: success is reported to the main
                    // thread, the link is closed, and num goes back to 1 so the next connect
                    // starts over.
                    new WorkThread().start();
                    instance.disConnect(true);
                    num = 1;
                }
            }

            @Override
            public void error(int errorCode) {

            }

        });
        // Targets the given MAC, unlike initBle, which leaves the MAC unset.
        BleHelp.getInstance().setMacAndUuids(mac,
                HttpService.serviceCharactUuid,
                HttpService.readCharactUuid,
                HttpService.writeCharactUuid);
        BleHelp.getInstance().start();
    }

    /**
     * 密钥绑定
     */
    private void postBind() {
        // Uploads the bind command the device accepted; on code 200 it asks for the unlock key
        // again, and the flow moves on to step 4.
        Map<String,String> map=new ArrayMap<>();
        map.put("bindCmd",bindCmd);
        map.put("deviceMac",deviceMac);
        HttpRequest.postRequest( this, null, map, "POST", "https://app-service.rental.example/api/ble/bindDevice", new BeanRequest() {

            @Override
            public void onSucess(String response, int code, String data) {
                // Any other code, or a network failure, leaves num at 3, and nothing further is
                // sent.
                if (code == 200) {
                    getOpenKey();
                }
            }

            @Override
            public void onFaild(Exception reeor) {

            }
        });
    }

    /**
     * 获取解锁解密信息
     * deviceRandomValue    设备返回的配对下发指令的最后四位内容
     * deviceMac
     */
    private void getOpenKey() {
        // The server answers 200 with the key to send, or 4015 when the device must be bound
        // first.
        Map<String,String> map = new ArrayMap<>();
        map.put("deviceRandomValue", deviceRandomValue);
        map.put("deviceMac", deviceMac);
        HttpRequest.getRequest( "https://app-service.rental.example/api/ble/openLock", this, null, map, new BeanRequest() {
            @Override
            public void onSucess(String response, int code, String data) {
                if (code == 200) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String data1 = json.getString("data");
                        // num is set before the write, so the device's reply is handled as step 4.
                        num = 4;
                        instance.sendDataToDevice(data1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else if (code==4015){
                    // Code 4015 switches to getBind; after binding, postBind calls this method
                    // again.
                    getBind();
                }
            }

            @Override
            public void onFaild(Exception reeor) {

            }
        });
    }

    /**
     * 密钥绑定
     * deviceRandomValue    设备返回的配对下发指令的最后四位内容
     * deviceMac
     */
    private void getBind() {
       // Requests a bind command for this device and random value; on code 200 it is saved, sent,
       // and num becomes 3.
       Map<String,String> map = new ArrayMap<>();
        map.put("deviceRandomValue", deviceRandomValue);
        map.put("deviceMac", deviceMac);
        HttpRequest.getRequest( "https://app-service.rental.example/api/ble/bindDevice", this, null, map,new BeanRequest() {
            @Override
            public void onSucess(String response, int code, String data) {
                if (code == 200) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String data1 = json.getString("data");
                        // Saved so postBind can upload the same command once the device replies.
                        bindCmd = data1;
                        num = 3;
                        instance.sendDataToDevice(data1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFaild(Exception reeor) {

            }
        });
    }

    /**
     * Created on the main thread with the no-argument constructor, so its messages, and the toast,
     * are handled on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case COMPLETED:
                    showToast("开锁成功！");
                    break;
                default:
                    break;
            }
        }
    };
    //COMPLETED表示开锁完成
    private static final int COMPLETED = 0;

    //子线程，通知主线程开锁完成
    private class WorkThread extends Thread {
        /**
         * Each unlock starts a new thread, which only posts the message; the handler shows the
         * toast.
         */
        public void run() {
            // 将COMPLETED消息添加到消息队列中
            Message msg = new Message();
            // Must match COMPLETED in handleMessage; any other value falls to the default branch
            // and shows nothing.
            msg.what = COMPLETED;
            handler.sendMessage(msg);
        }
    }
}
