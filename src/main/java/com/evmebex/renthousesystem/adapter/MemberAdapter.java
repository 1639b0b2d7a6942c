/*
 * Adapts a list of AllTenantsInfo for a ListView, reusing row views through a ViewHold tag. A tap
 * on a row's delete text calls the registered listener with that row's index into list.
 */
package com.evmebex.renthousesystem.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.AllTenantsInfo;

import java.util.List;

/**
 * One row per friend: name, phone and a delete action that reports the row position.
 */
public class MemberAdapter extends BaseAdapter {
    /**
     * Held, not copied: changes made by the caller show only after notifyDataSetChanged. A null
     * list makes getCount throw.
     */
    public List<AllTenantsInfo> list;
    public Context context;
    /**
     * May be null; delete taps are then ignored.
     */
    public onInnerClickListener onClickListener;

    public MemberAdapter(List<AllTenantsInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnInnerClickListener(onInnerClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface onInnerClickListener {
        void onDel(int position);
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
        // Callers index the list with the row id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHold hold;
        // A null view means a new row: it is inflated and its holder stored as the tag; otherwise
        // the tag gives the holder back.
        if (view == null) {
            hold = new ViewHold();
            view = View.inflate(context, R.layout.item_member, null);
            hold.name = view.findViewById(R.id.member_name);
            hold.tel = view.findViewById(R.id.member_tel);
            hold.del = view.findViewById(R.id.member_del);
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }
        hold.name.setText(list.get(i).name);
        hold.tel.setText(list.get(i).phoneNum);
        // Set again on every bind, so a recycled row reports its current position.
        hold.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // Reports the index only; the adapter neither removes the entry nor refreshes,
                    // so the listener must do both.
                    onClickListener.onDel(i);
                }
            }
        });
        return view;
    }

    class ViewHold {
        TextView name, tel, del;
    }
}
