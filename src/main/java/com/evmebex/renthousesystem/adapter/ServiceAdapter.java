/*
 * Binds a list of RenewalInfo entries to price-option rows inflated from item_pay_money, one row
 * per list element. Each row is either a fixed option or a custom-amount option. A fixed option
 * shows a whole-number price and an optional bonus. A custom-amount option shows an editable field
 * whose typed text is pushed to the registered onInnerClickListener. A separate state flag picks
 * one of two background and text-colour styles. Row views are inflated once, and their child views
 * are cached in a ViewHold stored as the view's tag, so every bind must reset visibility and
 * colours for both branches.
 */
package com.evmebex.renthousesystem.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.RenewalInfo;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {
    /**
     * Backing data read on every getCount, getItem and getView call; the adapter keeps the
     * caller's list object itself rather than a copy of it.
     */
    public List<RenewalInfo> list;
    public Context context;
    /**
     * Stays null until setOnInnerClickListener is called; the watcher checks for null, so text
     * typed before registration is dropped.
     */
    public onInnerClickListener onClickListener;

    public ServiceAdapter(List<RenewalInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnInnerClickListener(onInnerClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface onInnerClickListener {
        /**
         * Receives the whole current text of a custom-amount field each time it changes to a
         * non-empty value.
         */
        void onContent(String content);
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
        // Row ids are just positions, so they do not stay attached to an entry when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // four child views are looked up once; otherwise the holder cached in the tag is reused.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = View.inflate(context, R.layout.item_pay_money, null);
            viewHold.money = convertView.findViewById(R.id.pay_money);
            viewHold.data = convertView.findViewById(R.id.pay_data);
            viewHold.pay_ll = convertView.findViewById(R.id.pay_ll);
            viewHold.et_money = convertView.findViewById(R.id.pay_set_money);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        // Style "0" marks a fixed-price row; any other value shows the editable amount field
        // instead.
        if (list.get(position).style .equals("0")){

            viewHold.et_money.setVisibility(View.GONE);
            viewHold.money.setVisibility(View.VISIBLE);
            String mon = "" + list.get(position).price;
            String data = "" + list.get(position).bonus;
            // The text is cut at the first '.', so a price whose string form is "100.0" shows as
            // "100" and a bonus of "20.5" shows as "20".
            String mn = mon.substring(0, mon.indexOf("."));
            String ds = data.substring(0, data.indexOf("."));
            viewHold.money.setText("￥" + mn);
            // A bonus whose integer part is "0" hides the bonus label entirely.
            if (!ds.equals("0")) {
                viewHold.data.setVisibility(View.VISIBLE);
                viewHold.data.setText("送" + ds);
            } else {
                viewHold.data.setVisibility(View.GONE);
            }

        }else {

            viewHold.et_money.setVisibility(View.VISIBLE);
            viewHold.money.setVisibility(View.GONE);
            viewHold.data.setVisibility(View.GONE);

            // This listener replaces the previous one on every bind of a custom-amount row.
            viewHold.et_money.removeTextChangedListener(viewHold.watcher);
            viewHold.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only non-empty text is forwarded; deleting every digit makes no call, so the
                    // listener keeps the last value it received.
                    if (s.toString() != null) {
                        if (!s.toString().equals("")) {
                            if(onClickListener != null) {
                                onClickListener.onContent(s.toString());
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            viewHold.et_money.addTextChangedListener(viewHold.watcher);


        }

        // State "0" uses back_line_7c with color7c text; any other state uses back_7c with white
        // text, applied to both labels even when they are hidden.
        if (list.get(position).getState().equals("0")) {
            viewHold.pay_ll.setBackgroundResource(R.drawable.back_line_7c);
            viewHold.money.setTextColor(ContextCompat.getColor(context, R.color.color7c));
            viewHold.data.setTextColor(ContextCompat.getColor(context, R.color.color7c));
        } else {
            viewHold.pay_ll.setBackgroundResource(R.drawable.back_7c);
            viewHold.money.setTextColor(ContextCompat.getColor(context, R.color.white));
            viewHold.data.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        return convertView;
    }

    /**
     * Per-row cache of child views, plus the watcher currently attached to et_money, kept so the
     * next bind can remove it.
     */
    class ViewHold {
        TextView money, data;
        LinearLayout pay_ll;
        EditText et_money;
        TextWatcher watcher;
    }

}
