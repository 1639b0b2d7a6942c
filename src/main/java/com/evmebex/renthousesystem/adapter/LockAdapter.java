/*
 * Lists the users of a device, drawing each row either as a Bluetooth layout (name, phone, freeze,
 * delete, temporary) or as a lock layout (name, fingerprint state, temporary, code, freeze,
 * change, delete). The layout is chosen per item by isBluetooth. Both row kinds hide the freeze
 * and delete actions for owners and restyle their buttons by the frozen flag. Taps are sent back
 * through onInnerClickListener with the row position. The caller registers the listener with
 * setOnInnerClickListener, and taps made before then do nothing.
 */
package com.evmebex.renthousesystem.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.socks.library.KLog;
import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;
import com.evmebex.renthousesystem.util.ComDataUtil;

import java.util.List;

/**
 * @describe:设备用户列表（锁，蓝牙）
 */
public class LockAdapter extends BaseAdapter {
    /**
     * Read in place. getView indexes it by position, and the callbacks report that same index so
     * the caller can look the row up in this list.
     */
    public List<AllTenantsInfo> list;
    public Context context;

    public LockAdapter(List<AllTenantsInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * An isBluetooth value of 1 selects the Bluetooth layout; any other value, 0 included, selects
     * the lock layout.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        //加载不同的部件（锁，蓝牙）
        return list.get(position).isBluetooth == 1 ? iniBluetooth(position, view) : initLock(position, view);
    }

    /**
     * 蓝牙
     */
    private View iniBluetooth(final int position, View view) {
        // This class declares no view type count, so the view handed in may have been built for a
        // lock row. The instanceof check on the tag inflates a fresh Bluetooth row in that case
        // instead of casting the wrong holder.
        BluetoothViewHold viewHold;
        if (view == null || !(view.getTag() instanceof BluetoothViewHold)) {
            /// 蓝牙条目
            viewHold = new BluetoothViewHold();
            view = View.inflate(context, R.layout.item_blutooth, null);
            viewHold.name = view.findViewById(R.id.bluetooth_name);
            viewHold.tel = view.findViewById(R.id.bluetooth_tel);
            viewHold.delete = view.findViewById(R.id.bluetooth_del);
            viewHold.bin = view.findViewById(R.id.bluetooth_bin);
            viewHold.temporary = view.findViewById(R.id.bluetooth_temporary);
            view.setTag(viewHold);
        } else {
            /// 复用已有视图
            viewHold = (BluetoothViewHold) view.getTag();
        }
        // 扩大点击区域
        ComDataUtil.expandTouchArea(viewHold.delete, 100);
        ComDataUtil.expandTouchArea(viewHold.bin, 100);
        AllTenantsInfo info = list.get(position);
        // An owner (isOwner "1") gets neither freeze nor delete. Any other user gets delete, and
        // gets freeze only when detail_style is "1". Every branch sets both visibilities, so a
        // reused row never keeps the previous row's state.
        if (info.isOwner.equals("1")) { /// 所有者
            viewHold.bin.setVisibility(View.GONE);
            viewHold.delete.setVisibility(View.GONE);
        } else {  /// 非所有者
            viewHold.delete.setVisibility(View.VISIBLE);
            if (info.detail_style.equals("1")) {
                viewHold.bin.setVisibility(View.VISIBLE);
            } else {
                viewHold.bin.setVisibility(View.GONE);
            }
        }
        /// 名称
        viewHold.name.setText(info.name);

        ///手机号
        viewHold.tel.setText(info.phoneNum);

        // The bin button serves as both freeze and unfreeze: a frozen user shows 解冻 with
        // equipment_04, and an active user shows 冻结 with equipment_03. The delete button looks the
        // same in both states.
        if (info.frozen) {///冻结
            viewHold.bin.setText("解冻");
            setDrawable(viewHold.bin, R.mipmap.equipment_04);
            viewHold.delete.setTextColor(ContextCompat.getColor(context, R.color.colorBlack16));
            setDrawable(viewHold.delete, R.mipmap.equipment_05);
        } else if (!info.frozen) { /// 未冻结
            viewHold.bin.setText("冻结");
            setDrawable(viewHold.bin, R.mipmap.equipment_03);
            viewHold.delete.setTextColor(ContextCompat.getColor(context, R.color.colorBlack16));
            setDrawable(viewHold.delete, R.mipmap.equipment_05);
        }
        /// 冻结/解冻
        viewHold.bin.setOnClickListener(new View.OnClickListener() {
            // Listeners are replaced on each bind and capture that bind's position, so a reused
            // row reports its current index rather than the one it was first built for.
            // onClickListener is read only when the tap happens.
            @Override
            public void onClick(View view) {
                if (onClickListener != null) onClickListener.onBin(position);
            }
        });
        /// 删除
        viewHold.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) onClickListener.onDel(position);
            }
        });
        /// 临时
        viewHold.temporary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) onClickListener.onTemporary(position);
            }
        });
        return view;
    }

    /**
     * 锁
     */
    private View initLock(final int position, View view) {
        ViewHold viewHold;
        // This is the same reuse guard as in the Bluetooth row: a tag that is not a ViewHold, such
        // as a BluetoothViewHold, forces a new item_equipment inflate.
        if (view == null || !(view.getTag() instanceof ViewHold)) {
            /// 锁 条目
            viewHold = new ViewHold();
            view = View.inflate(context, R.layout.item_equipment, null);
            viewHold.title = view.findViewById(R.id.equipment_title);
            viewHold.change = view.findViewById(R.id.equipment_change);
            viewHold.delete = view.findViewById(R.id.equipment_delete);
            viewHold.bin = view.findViewById(R.id.equipment_bin);
            viewHold.zhiwen = view.findViewById(R.id.equipment_zhiwen);
            viewHold.status = view.findViewById(R.id.equipment_zhi_status);
            viewHold.twmporary = view.findViewById(R.id.equipment_temporary);
            viewHold.code = view.findViewById(R.id.equipment_code);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }

        // 扩大点击区域
        ComDataUtil.expandTouchArea(viewHold.delete, 100);
        ComDataUtil.expandTouchArea(viewHold.bin, 100);

        AllTenantsInfo info = list.get(position);
        if (info.isOwner.equals("1")) {/// 所有者
            viewHold.bin.setVisibility(View.GONE);
            viewHold.delete.setVisibility(View.GONE);
        } else { /// 非所有者
            viewHold.delete.setVisibility(View.VISIBLE);
            if (info.detail_style.equals("1")) {
                viewHold.bin.setVisibility(View.VISIBLE);
            } else {
                viewHold.bin.setVisibility(View.GONE);
            }
        }
        /// 名称
        viewHold.title.setText(info.name);
        /// 是否录入指纹
        if (info.bound) {
            viewHold.zhiwen.setImageResource(R.mipmap.equipment_08);
            viewHold.status.setText("指纹已录入");
        } else {
            viewHold.zhiwen.setImageResource(R.mipmap.equipment_07);
            viewHold.status.setText("指纹未录入");
        }

        // This block runs after the fingerprint text, so for a frozen user its status message
        // replaces 指纹已录入 or 指纹未录入. The temporary and code buttons switch to the grey outline with
        // colorBlack55 text, and the change button uses equipment_02.
        if (info.frozen) {///冻结
            viewHold.status.setText("该用户已冻结");
            viewHold.twmporary.setBackgroundResource(R.drawable.back_line_hui);
            viewHold.twmporary.setTextColor(ContextCompat.getColor(context, R.color.colorBlack55));
            viewHold.code.setBackgroundResource(R.drawable.back_line_hui);
            viewHold.code.setTextColor(ContextCompat.getColor(context, R.color.colorBlack55));
            viewHold.bin.setText("解冻");
            setDrawable(viewHold.bin, R.mipmap.equipment_04);
            viewHold.change.setTextColor(ContextCompat.getColor(context, R.color.colorBlack55));
            setDrawable(viewHold.change, R.mipmap.equipment_02);
            viewHold.delete.setTextColor(ContextCompat.getColor(context, R.color.colorBlack16));
            setDrawable(viewHold.delete, R.mipmap.equipment_05);
        } else if (!info.frozen) { /// 未冻结
            // The active state restores the blue outline and colorBlack16 text on the temporary
            // and code buttons and the equipment_09 icon on the change button. This undoes any
            // frozen styling a reused row carried.
            viewHold.twmporary.setBackgroundResource(R.drawable.back_line_blue);
            viewHold.twmporary.setTextColor(ContextCompat.getColor(context, R.color.colorBlack16));
            viewHold.code.setBackgroundResource(R.drawable.back_line_blue);
            viewHold.code.setTextColor(ContextCompat.getColor(context, R.color.colorBlack16));
            viewHold.bin.setText("冻结");
            setDrawable(viewHold.bin, R.mipmap.equipment_03);
            viewHold.change.setTextColor(ContextCompat.getColor(context, R.color.colorBlack16));
            setDrawable(viewHold.change, R.mipmap.equipment_09);
            viewHold.delete.setTextColor(ContextCompat.getColor(context, R.color.colorBlack16));
            setDrawable(viewHold.delete, R.mipmap.equipment_05);
        }

        /// 临时
        viewHold.twmporary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap logs the row position through KLog before calling back.
                KLog.e(position);
                if (onClickListener != null) onClickListener.onTemporary(position);
            }
        });
        /// code
        viewHold.code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.e(position);
                if (onClickListener != null) onClickListener.onCode(position);
            }
        });
        /// 冻结/解冻
        viewHold.bin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.e(position);
                if (onClickListener != null) onClickListener.onBin(position);
            }
        });
        /// 锁删除
        viewHold.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) onClickListener.onDel(position);
            }
        });

        return view;
    }


    /**
     * Shared by both row kinds and null until setOnInnerClickListener is called. Every click
     * handler checks it, so taps are ignored until a listener is set.
     */
    public onInnerClickListener onClickListener;

    /**
     * onCode is fired only from lock rows; onTemporary, onBin and onDel come from both row kinds.
     */
    public interface onInnerClickListener {
        /**
         * In each method, position is the row's index in list.
         */
        void onCode(int position);

        void onTemporary(int position);

        void onBin(int position);

        void onDel(int position);
    }

    public void setOnInnerClickListener(onInnerClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Holder for item_equipment rows. The class of the tag tells initLock whether a reused view
     * can be rebound.
     */
    class ViewHold {
        TextView delete, bin, title, change, status, code, twmporary;
        ImageView zhiwen;
    }

    /**
     * Holder for item_blutooth rows, checked the same way by iniBluetooth.
     */
    class BluetoothViewHold {
        TextView name, tel, delete, bin, temporary;
    }

    /**
     * 图片添加
     */
    private void setDrawable(TextView txt, int id) {
        // Bounds are set to the drawable's minimum size because setCompoundDrawables uses the
        // bounds as given. The icon goes in the left slot, and the other three slots are cleared.
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        txt.setCompoundDrawables(drawable, null, null, null);
    }
}
