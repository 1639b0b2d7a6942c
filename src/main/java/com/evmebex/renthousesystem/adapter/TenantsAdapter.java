/*
 * Binds AllTenantsInfo entries to tenant-management rows from item_tenants, showing address, name,
 * phone and stay dates, plus a countdown when fewer than ten days remain. Row buttons for service,
 * renewal and freeze/thaw report the row position through one onInnerClickListener with six
 * callbacks. Tenants without a phone also get temporary and fingerprint sending buttons. The
 * frozen flag switches the freeze button between lock and thaw calls and greys out service and
 * renewal, while isCheck and checked drive a selection checkbox. Views are inflated once per row
 * and reused through a ViewHold tag, so each bind resets the state it depends on.
 */
package com.evmebex.renthousesystem.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.util.ComDataUtil;

import java.util.List;

public class TenantsAdapter extends BaseAdapter {
    public List<AllTenantsInfo> list;
    public Context context;
    /**
     * Stays null until setOnInnerClickListener is called; each click handler checks for null
     * first.
     */
    public onInnerClickListener onClickListener;

    public void setOnInnerClickListener(onInnerClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface onInnerClickListener {
        /**
         * onService and onTenants are wired to the without and renewal buttons, onLock or onThaw
         * to the freeze button by the frozen flag, and onTemporary and onFingerprint to the two
         * send buttons.
         */
        void onService(int position);

        void onTenants(int position);
        void onTemporary(int position);
        void onFingerprint(int position);
        void onLock(int position);
        void onThaw(int position);
    }

    public TenantsAdapter(List<AllTenantsInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = View.inflate(context, R.layout.item_tenants, null);

            viewHold.name = convertView.findViewById(R.id.tenants_name);
            viewHold.tel = convertView.findViewById(R.id.tenants_tel);
            viewHold.time = convertView.findViewById(R.id.tenants_time);
            viewHold.address = convertView.findViewById(R.id.tenants_address);
            viewHold.data = convertView.findViewById(R.id.tenants_data);
            viewHold.without = convertView.findViewById(R.id.tenants_without);
            viewHold.freeze = convertView.findViewById(R.id.tenants_freeze);
            viewHold.renewal = convertView.findViewById(R.id.tenants_renewal);
            viewHold.uncheck_iv = convertView.findViewById(R.id.uncheck_iv);
            viewHold.checkBox = convertView.findViewById(R.id.tenants_check);
            viewHold.send = convertView.findViewById(R.id.tenants_send);
            viewHold.temporary = convertView.findViewById(R.id.tenants_send_temporary);
            viewHold.fingerprint = convertView.findViewById(R.id.tenants_send_fingerprint);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        // Runs on every bind, recycled rows included, passing 100 to ComDataUtil.expandTouchArea
        // for each of the three action buttons.
        ComDataUtil.expandTouchArea(viewHold.without,100);
        ComDataUtil.expandTouchArea(viewHold.freeze,100);
        ComDataUtil.expandTouchArea(viewHold.renewal,100);

        // deviceSubTypeId 4 hides both send buttons, while other values show them; the send layout
        // is separately hidden when a phone number exists.
        if (list.get(position).deviceSubTypeId == 4){
            viewHold.temporary.setVisibility(View.GONE);
            viewHold.fingerprint.setVisibility(View.GONE);
        }else {
            viewHold.temporary.setVisibility(View.VISIBLE);
            viewHold.fingerprint.setVisibility(View.VISIBLE);
        }

        String addressStr;
        // A present community gives community, a space and gate; otherwise address and gate are
        // concatenated directly.
        if (list.get(position).community != null && !list.get(position).community.isEmpty()) {
            addressStr = list.get(position).community + " " + list.get(position).gate;
        } else {
            addressStr = list.get(position).address + list.get(position).gate;
        }
        viewHold.address.setText(addressStr);

        long nowTime = System.currentTimeMillis();

        // show the remaining days (rounded up) when fewer than 10 are left
        if (list.get(position).endTime >= nowTime) {
            long dt = list.get(position).endTime - nowTime;
            // The divisor is one day in milliseconds as a double, so the fraction survives. For
            // example, 36 hours gives 1.5, which ceil turns into 2, while 9.2 days becomes 10 and
            // fails the check below. Exactly at endTime the result is 0.
            int dayTime = (int) Math.ceil(dt / (1000 * 60 * 60 * 24.0));
            if (dayTime < 10) {
                viewHold.time.setText("(" + dayTime + "天后到期)");
            } else {
                viewHold.time.setText("");
            }
        }else {
            viewHold.time.setText("");
        }

        String startTime,endTime;
        String timeFormat = "yyyy/MM/dd";
        // Rent type 2 shows hours and minutes; every other type shows only the date.
        if (list.get(position).deviceRentType == 2){
            timeFormat ="yyyy/MM/dd HH:mm";
            startTime = ComDataUtil.stampToDate(timeFormat, list.get(position).startTime);
            endTime = ComDataUtil.stampToDate(timeFormat, list.get(position).endTime);
        }else {
            startTime = ComDataUtil.stampToDate("yyyy/MM/dd", list.get(position).startTime);
            endTime = ComDataUtil.stampToDate("yyyy/MM/dd", list.get(position).endTime);
        }
        viewHold.data.setText("居住日期：" + startTime + "-" + endTime);



        // A null or empty name falls back to the fixed placeholder label.
        String hiding ="匿名";
        if (list.get(position).name != null && !list.get(position).name.isEmpty()) {
            hiding =list.get(position).name;
        }
        viewHold.name.setText(hiding);
        // With a phone number, the send layout is hidden; without one, it is shown and its
        // temporary and fingerprint buttons get listeners for this position.
        if (list.get(position).phoneNum != null && !list.get(position).phoneNum.isEmpty()) {
            viewHold.send.setVisibility(View.GONE);
            viewHold.tel.setText(list.get(position).phoneNum);

        } else {
            viewHold.tel.setText("");
            viewHold.send.setVisibility(View.VISIBLE);
            viewHold.temporary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onTemporary(position);
                    }
                }
            });
            viewHold.fingerprint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onFingerprint(position);
                    }
                }
            });
        }
        boolean frozen = list.get(position).frozen;
        // isCheck "1" turns on selection mode, where unfrozen rows show the checkbox and frozen
        // rows show uncheck_iv instead; outside that mode both are hidden.
        if (list.get(position).isCheck.equals("1")) {
            if (frozen){
                viewHold.checkBox.setVisibility(View.GONE);
                viewHold.uncheck_iv.setVisibility(View.VISIBLE);
            }else {
                viewHold.checkBox.setVisibility(View.VISIBLE);
                viewHold.uncheck_iv.setVisibility(View.GONE);
            }
        } else {
            viewHold.checkBox.setVisibility(View.GONE);
            viewHold.uncheck_iv.setVisibility(View.GONE);
        }

        // The checked state is set on every bind, so a recycled checkbox never keeps the previous
        // row's tick.
        if (list.get(position).checked.equals("1")) {
            viewHold.checkBox.setChecked(true);
        } else {
            viewHold.checkBox.setChecked(false);
        }

        // Service and renewal report this row's position in both states (the fragment refuses them
        // for a frozen tenant); frozen rows grey them out, and their freeze button calls onThaw.
        viewHold.without.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onService(position);
                }
            }
        });

        viewHold.renewal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onTenants(position);
                }
            }
        });
        // Frozen rows relabel the freeze button and give service and renewal back_line_hui with
        // colorBlack55; unfrozen rows restore their blue drawables and colours, with renewal
        // padding set in raw pixels, 50 horizontal and 15 vertical.
        if (frozen){
            viewHold.freeze.setText("解冻");
            viewHold.without.setBackgroundResource(R.drawable.back_line_hui);
            viewHold.without.setTextColor(ContextCompat.getColor(context, R.color.colorBlack55));
            viewHold.renewal.setBackgroundResource(R.drawable.back_line_hui);
            viewHold.renewal.setTextColor(ContextCompat.getColor(context, R.color.colorBlack55));

            viewHold.freeze.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onThaw(position);
                    }
                }
            });
        }else if (!frozen){
            viewHold.freeze.setText("冻结");
            viewHold.without.setBackgroundResource(R.drawable.back_line_blue_50);
            viewHold.without.setTextColor(ContextCompat.getColor(context, R.color.colorBlack16));
            viewHold.renewal.setBackgroundResource(R.drawable.back_liu_blue);
            viewHold.renewal.setPadding(50, 15, 50, 15);
            viewHold.renewal.setTextColor(ContextCompat.getColor(context, R.color.white));
            viewHold.freeze.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onLock(position);
                    }
                }
            });
        }



        return convertView;
    }

    /**
     * Cached child views; send is the LinearLayout whose visibility follows the phone-number
     * check.
     */
    class ViewHold {
        TextView name, tel, address,time, data, without, freeze, renewal,temporary,fingerprint;
        CheckBox checkBox;
        ImageView uncheck_iv;
        LinearLayout send;
    }


}
