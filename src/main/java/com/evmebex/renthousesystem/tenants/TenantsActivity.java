/*
 * Builds the tenant home screen, a pager of three fragments joined to a tab layout. After the tabs
 * are built, each one gets a custom view with an icon and a label, and setTabState swaps the icon
 * and text colour as tabs are selected or unselected. The title, ints and intsSelected arrays and
 * the fragment list all share the tab position as their index, so they must keep the same length
 * and order.
 */
package com.evmebex.renthousesystem.tenants;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.activity.BaseActivity;
import com.evmebex.renthousesystem.fragment.EquipmentFragment;
import com.evmebex.renthousesystem.fragment.TenantsOpenFragment;
import com.evmebex.renthousesystem.fragment.TenantsUserFragment;
import com.evmebex.renthousesystem.view.NoScrollViewPager;

import java.util.Arrays;
import java.util.List;

/**
 * The tenant's home: tabs for opening the locks, the messages and the user page.
 */
public class TenantsActivity extends BaseActivity {

    //底部tab的文字
    String[] title = {"开门", "消息", "我的"};
    //底部tab的图片，未选中和选中
    int[] ints = {R.mipmap.home_01, R.mipmap.msg_001, R.mipmap.user_01};
    /**
     * Icons for selected tabs; entry i goes with title[i] and ints[i].
     */
    int[] intsSelected = {R.mipmap.home, R.mipmap.msg, R.mipmap.user};
    private List<Fragment> mFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant_home);
        TabLayout tab = findViewById(R.id.tab);
        NoScrollViewPager viewpager = findViewById(R.id.viewpager);
        // This order sets which fragment sits behind each title. Arrays.asList gives a fixed-size
        // list.
        mFragment = Arrays.asList(new TenantsOpenFragment(), new EquipmentFragment(), new TenantsUserFragment());
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }

            @Override
            public int getCount() {
                // The page count comes from title, so mFragment needs at least as many entries or
                // getItem fails for the last pages.
                return title.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return title[position];
            }
        });
        // This creates one tab per adapter page, with its label taken from getPageTitle.
        tab.setupWithViewPager(viewpager);
        //预加载
        viewpager.setOffscreenPageLimit(2);
        // Custom views go on after setupWithViewPager, which builds the tabs anew.
        for (int i = 0; i < tab.getTabCount(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_table, null);
            ((TextView) view.findViewById(R.id.tab_tv)).setText(title[i]);
            // The loop bound keeps i inside the tab count, so getTabAt returns a tab here.
            tab.getTabAt(i).setCustomView(view);
            // Tab 0 is selected from the start, so it gets the selected icon and colour here,
            // because the listener only reacts to later changes.
            setTabState(tab.getTabAt(i), i == 0);
        }
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabs) {
                setTabState(tabs, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabs) {
                setTabState(tabs, false);
            }

            // Reselecting leaves the state as it is, so there is nothing to change.
            @Override
            public void onTabReselected(TabLayout.Tab tabs) {

            }
        });
        // BaseActivity's version check, as on the other home screens.
        new MyTask().execute();
    }

    /**
     * Needs the custom view set in onCreate. The position picks from both icon arrays: for
     * position 1, selected gives R.mipmap.msg and unselected gives R.mipmap.msg_001.
     */
    private void setTabState(TabLayout.Tab tabs, boolean selected) {
        View view = tabs.getCustomView();
        int position = tabs.getPosition();
        view.findViewById(R.id.tab_iv).setBackgroundResource(selected ? intsSelected[position] : ints[position]);
        ((TextView) view.findViewById(R.id.tab_tv)).setTextColor(getResources().getColor(selected ? R.color.color53 : R.color.colorBlack55));
    }
}
