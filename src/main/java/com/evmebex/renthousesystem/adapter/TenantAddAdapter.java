/*
 * Binds AllTenantsInfo entries to tenant rows from item_tenant_t, showing name, area, a formatted
 * stay period and a phone number. Delete, password and fingerprint buttons report the row position
 * through onInnerClickListener. Which buttons show depends on several things: the rent type,
 * whether the entry matches the id stored under "userId" in PreUtils, whether a phone number
 * exists, and subTypeId. Each bind also reapplies a shadow background to the row container through
 * BackShadow, and views are inflated once and reused through a ViewHold tag.
 */
package com.evmebex.renthousesystem.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jingewenku.abrahamcaijin.commonutil.AppValidationMgr;
import com.sxu.shadowdrawable.ShadowDrawable;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.util.ComDataUtil;
import com.evmebex.renthousesystem.util.PreUtils;

import java.util.List;

public class TenantAddAdapter extends BaseAdapter {
    public List<AllTenantsInfo> list;
    public Context context;
    /**
     * Stays null until set; every button checks for null before calling, so clicks are ignored
     * until a listener is registered.
     */
    public onInnerClickListener onClickListener;

    public TenantAddAdapter(List<AllTenantsInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }
    public void setOnInnerClickListener(onInnerClickListener onClickListener){
        this.onClickListener=onClickListener;
    }

    public interface onInnerClickListener{
        /**
         * Each callback receives the adapter position of the row whose button was pressed, so
         * callers look the entry up in list.
         */
        void onDel(int position);
        void onPsw(int position);
        void onFingerprint(int position);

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
            convertView = View.inflate(context, R.layout.item_tenant_t, null);
            viewHold.rl = convertView.findViewById(R.id.tenant_rl);
            viewHold.name = convertView.findViewById(R.id.tenants_name);
            viewHold.tel = convertView.findViewById(R.id.tenants_tel);
            viewHold.address = convertView.findViewById(R.id.tenants_address);
            viewHold.time = convertView.findViewById(R.id.tenants_time);
            viewHold.del = convertView.findViewById(R.id.tenants_del);
            viewHold.fingerprint = convertView.findViewById(R.id.tenants_fingerprint);
            viewHold.psw = convertView.findViewById(R.id.tenants_psw);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        BackShadow(viewHold.rl);
        // Read through PreUtils with -1 as the default and cast to int, which requires the stored
        // value to be an Integer.
        int userId = (int) PreUtils.get(context, "userId", -1);
        // Rent type 3 hides delete whoever the tenant is; other rent types fall through to the
        // self check below.
        if (list.get(position).deviceRentType == 3) {
            viewHold.del.setVisibility(View.GONE);
        } else {
            viewHold.del.setVisibility(View.VISIBLE);
            // the current user cannot delete themselves
            if (list.get(position).id == userId) {
                viewHold.del.setVisibility(View.GONE);
            } else {
                viewHold.del.setVisibility(View.VISIBLE);
            }
        }
        viewHold.address.setText(list.get(position).deviceArea);
        viewHold.name.setText(list.get(position).name);
        // Both ends use the minute-precision pattern yyyy/MM/dd HH:mm, converted from the
        // startTime and endTime stamps by ComDataUtil.stampToDate.
        viewHold.time.setText("居住日期："+ ComDataUtil.stampToDate("yyyy/MM/dd HH:mm",list.get(position).startTime)+"至"+ComDataUtil.stampToDate("yyyy/MM/dd HH:mm",list.get(position).endTime));

        // TextUtils.isEmpty treats null and "" alike. A tenant without a phone gets fingerprint
        // and password buttons, unless subTypeId is 4, and an empty tel label. With a phone, both
        // buttons are hidden.
        if (TextUtils.isEmpty(list.get(position).phoneNum)) {
            if (list.get(position).subTypeId == 4) {
                viewHold.fingerprint.setVisibility(View.GONE);
                viewHold.psw.setVisibility(View.GONE);
            } else {
                viewHold.fingerprint.setVisibility(View.VISIBLE);
                viewHold.psw.setVisibility(View.VISIBLE);
            }
            viewHold.tel.setText("");
        } else {
            viewHold.fingerprint.setVisibility(View.GONE);
            viewHold.psw.setVisibility(View.GONE);
            // The number is shown as returned by AppValidationMgr.phoneNoHide, not as stored.
            viewHold.tel.setText(AppValidationMgr.phoneNoHide(list.get(position).phoneNum));
        }

        // Listeners are reassigned on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        viewHold.del.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onDel(position);
            }
        });
        viewHold.fingerprint.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onFingerprint(position);

            }
        });
        viewHold.psw.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onPsw(position);
            }
        });
        return convertView;
    }
    class ViewHold {
        TextView name,tel,address,time,del,fingerprint,psw;
        RelativeLayout rl;
    }

    /**
     * Sets a ShadowDrawable on the row container with white and color22 colours, 5 and 10 dp
     * converted to pixels by ComDataUtil.dpToPx, and two zero arguments; it runs on every bind,
     * recycled rows included.
     */
    private void BackShadow(RelativeLayout v) {
        ShadowDrawable.setShadowDrawable(v, ContextCompat.getColor(context, R.color.white),
                ComDataUtil.dpToPx(5), ContextCompat.getColor(context, R.color.color22),
                ComDataUtil.dpToPx(10), 0, 0);
    }


}
