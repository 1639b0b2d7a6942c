/*
 * Builds the tenant's main screen and then checks for an app update. The screen is a three-page
 * pager, locked against swiping, tied to a bottom TabLayout whose tabs carry custom icon-and-label
 * views. initView fills mFragment in the same order as title and ints, so index i of each belongs
 * to the same page, and PagerAdapter reads all three by position. Once the tabs exist, MyTask
 * waits one second off the main thread and, if the activity is still alive, calls postVersion. The
 * server's reply then chooses between an optional update popup (showUpdata) and a forced one
 * (shp).
 */
package com.evmebex.renthousesystem.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.fragment.EquipmentFragment;
import com.evmebex.renthousesystem.fragment.TenantsHomeFragment;
import com.evmebex.renthousesystem.fragment.UserFragment;
import com.evmebex.renthousesystem.httpUtil.BeanRequest;
import com.evmebex.renthousesystem.httpUtil.HttpRequest;
import com.evmebex.renthousesystem.util.ShowPopupLocation;
import com.evmebex.renthousesystem.util.VersionUpdate;
import com.evmebex.renthousesystem.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TenantsActivity extends BaseActivity {

    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;
    //底部tab的文字
    String[] title = {"房产", "消息", "我的"};
    //底部tab的图片
    int[] ints = {R.mipmap.home_01, R.mipmap.msg_001, R.mipmap.user_01};
    /**
     * Filled in initView in page order; getItem indexes it directly, so its size must equal
     * title.length, which getCount returns.
     */
    private List<Fragment> mFragment;
    PagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_main);
        // Binding has to come before initView, because tab and viewpager stay null until
        // ButterKnife assigns them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mFragment = new ArrayList<>();
        TenantsHomeFragment tenantsHomeFragment = new TenantsHomeFragment();
        EquipmentFragment equipmentFragment = new EquipmentFragment();
        UserFragment userFragment = new UserFragment();

        mFragment.add(tenantsHomeFragment);
        mFragment.add(equipmentFragment);
        mFragment.add(userFragment);
        //分配器
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        //ViewPager相关的分配器
        viewpager.setAdapter(mPagerAdapter);
        //TabLayout相关的分配器
        tab.setupWithViewPager(viewpager);
        //预加载
        viewpager.setOffscreenPageLimit(2);
        //设置tab的图片
        for (int i = 0; i < tab.getTabCount(); i++) {
            // Runs after setupWithViewPager because the tabs are created from the adapter's page
            // titles, giving three tabs here; each default tab body is replaced with the view from
            // getTabView.
            tab.getTabAt(i).setCustomView(mPagerAdapter.getTabView(i));
        }
        // The update check starts only after the tabs are built; MyTask adds the delay.
        new MyTask().execute();
        // Swaps the icon and label color of each tab as selection changes; the unselected icons
        // match those in ints. getTabView already gives position 0 its selected look, so page 0
        // appears selected from the start.
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabs) {
                switch (tabs.getPosition()) {
                    case 0:
                        tabs.getCustomView().findViewById(R.id.tab_iv).setBackgroundResource(R.mipmap.home);
                        break;
                    case 1:
                        tabs.getCustomView().findViewById(R.id.tab_iv).setBackgroundResource(R.mipmap.msg);
                        break;
                    case 2:
                        tabs.getCustomView().findViewById(R.id.tab_iv).setBackgroundResource(R.mipmap.user);
                        break;
                }
                ((TextView) tabs.getCustomView().findViewById(R.id.tab_tv)).setTextColor(getResources().getColor(R.color.color53));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabs) {
                switch (tabs.getPosition()) {
                    case 0:
                        tabs.getCustomView().findViewById(R.id.tab_iv).setBackgroundResource(R.mipmap.home_01);
                        break;
                    case 1:
                        tabs.getCustomView().findViewById(R.id.tab_iv).setBackgroundResource(R.mipmap.msg_001);
                        break;
                    case 2:
                        tabs.getCustomView().findViewById(R.id.tab_iv).setBackgroundResource(R.mipmap.user_01);
                        break;
                }

                ((TextView) tabs.getCustomView().findViewById(R.id.tab_tv)).setTextColor(getResources().getColor(R.color.colorBlack55));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tabs) {

            }
        });
    }

    /**
     * map is passed empty, and mapQS carries the platform and the current version value inherited
     * from the base activity.
     */
    private void postVersion() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        ArrayMap<String, Object> mapQS = new ArrayMap<>();
        mapQS.put("platform", "android");
        mapQS.put("version", version);
        String url = "https://app-service.example/api/system/version";
        HttpRequest.getRequest(url, TenantsActivity.this, map, mapQS, new BeanRequest() {
            @Override
            public void onSucess(String data, int code, String msg) {
                // Only code 200 is parsed; other codes, and failures reaching onFaild, show
                // nothing to the user.
                if (code == 200) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // Any value other than 1 or 2, such as 0, shows no popup. A missing key or
                        // a non-integer value throws JSONException, which is caught below, so no
                        // popup appears either.
                        int mandatory = jsonObject1.getInt("update");
                        String version = jsonObject1.getString("version");
                        String content = jsonObject1.getString("content");
                        String downloadUrl = jsonObject1.getString("downloadUrl");
                        // 1提示更新 2强制更新
                        if (mandatory == 1) {
                            //点击提示更新显示
                            ShowPopupLocation showPopupLocation = new ShowPopupLocation(TenantsActivity.this, R.layout.popup_version, "CENTER", null);
                            showUpdata(showPopupLocation, version, content, downloadUrl);
                        } else if (mandatory == 2) {
                            //强制更新
                            shp(version, downloadUrl);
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

    /**
     * Holds the forced-update popup so its button handler can dismiss it; the optional flow uses
     * the popup held by ShowPopupLocation instead.
     */
    PopupWindow mPopWindow;

    /**
     * Inflates its own popup_version view with the cancel button hidden, so opening the download
     * link is the only way out. Example: on a display 1080 px wide, the width is 1080 * 0.9 = 972
     * px, and the height fills the parent.
     */
    private void shp(String version, String downloadUrl) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(TenantsActivity.this).inflate(R.layout.popup_version, null);
        TextView update_version = view.findViewById(R.id.update_version);// 更新版本
        TextView update_content = view.findViewById(R.id.update_content);// 更新内容
        TextView update_yes = view.findViewById(R.id.update_yes);// 更新
        TextView update_no = view.findViewById(R.id.update_no);// 取消更新

        // context is not declared in this class; it is the field inherited from BaseActivity.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = (int) (wm.getDefaultDisplay().getWidth() * 0.9);
        mPopWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // 设置动画
        mPopWindow.setAnimationStyle(R.style.AnimCenter);
        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(false);
        // Dims the activity window behind the popup to half opacity; the popup's only button
        // finishes the activity afterwards.
        backgroundAlpha(0.5f);
        update_no.setVisibility(View.GONE);
        update_version.setText("V" + version);
        update_content.setText("蓝桥公寓当前版本无法满足需求,需更新后才能使用，请点击“立即体验”进入浏览器更新当前版本");

        update_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                openBrowserUpdate(downloadUrl);
                // Finishing right after opening the browser keeps the user from continuing on the
                // outdated version from this screen.
                finish();
            }
        });
    }

    /**
     * 设置窗口背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole activity window, from 0 (transparent) to 1 (opaque).
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Fills in the popup_version view that ShowPopupLocation has already inflated and shown.
     * Unlike shp, it leaves the cancel view as the layout defines it. The update button dismisses
     * the popup and asks for confirmation in a dialog before the download starts.
     */
    private void showUpdata(ShowPopupLocation showPopupLocation, String version, String content, final String downloadUrl) {
        View view = showPopupLocation.view;
        TextView update_version = view.findViewById(R.id.update_version);// 更新版本
        TextView update_content = view.findViewById(R.id.update_content);// 更新内容
        TextView update_yes = view.findViewById(R.id.update_yes);// 更新

        update_version.setText("V" + version);
        update_content.setText("更新内容:" + content);

        update_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupLocation.mPopWindow.dismiss();
                BaseActivity.getDialog(TenantsActivity.this, "提示", "请在顶部通知栏查看下载进度", new BaseActivity.OnDialogEventListener() {
                    @Override
                    public void onDialog(DialogInterface dialog) {
                        // A null or empty downloadUrl from the server produces a toast instead of
                        // a download; cancelling the dialog does nothing.
                        if (downloadUrl != null && !downloadUrl.isEmpty()) {
                            VersionUpdate.newInstance().gotoUpdate(context, downloadUrl);
                        } else {
                            showToast("应用下载地址不存在！");
                        }
                    }

                    @Override
                    public void onDiacancle(DialogInterface dialog) {

                    }
                }).show();

            }
        });
    }

    //Fragment的适配器
    public class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);

        }

        // ViewPager与TabLayout绑定后，这里获取到PageTitle就是Tab的Text。
        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from title, so title's order must match mFragment's.
            return title[position];
        }

        //返回切换到对应位置的Fragment对象
        // 获取要滑动的控件,指定位置的Fragment
        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in initView rather than creating a new one; position runs
            // from 0 to 2, as set by getCount.
            return mFragment.get(position);
        }

        // 获取要滑动的控件数
        @Override
        public int getCount() {
            // The page count follows title.length (3), not mFragment.size(); if the two ever
            // differ, getItem throws IndexOutOfBoundsException for a missing fragment.
            return title.length;
        }

        //设置底部TabLayout的子TabItem的View
        public View getTabView(int position) {
            //设置tab_item布局
            View view = LayoutInflater.from(TenantsActivity.this).inflate(R.layout.item_table, null);
            ImageView tab_iv = view.findViewById(R.id.tab_iv);
            TextView tab_tv = view.findViewById(R.id.tab_tv);
            // Starts with the unselected icon from ints; position 0 is then given the selected
            // icon and color, matching the pager's start on page 0.
            tab_iv.setBackgroundResource(ints[position]);
            tab_tv.setText(title[position]);
            //默认选择第一项
            if (position == 0) {
                tab_tv.setTextColor(view.getResources().getColor(R.color.color53));
                tab_iv.setBackgroundResource(R.mipmap.home);
            }
            return view;
        }
    }


    /**
     * Delays the update check by about one second after startup: the sleep runs on a background
     * thread, and onPostExecute then runs on the main thread. If the sleep is interrupted, the
     * exception is only logged and the check still goes ahead.
     */
    private class MyTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                Thread.sleep(1000);//休眠1秒
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Skips the request, and any popup it would show, when the activity was closed during
            // the delay.
            if (!isFinishing()) {
                postVersion();
            }
        }
    }

}
