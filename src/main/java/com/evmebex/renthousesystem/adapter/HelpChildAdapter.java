/*
 * Binds the sub-entries of one help category as rows holding a single title, inflating
 * item_help_child once per row view and caching its TextView in the tag. HelpAdapter builds one of
 * these for each category row.
 */
package com.evmebex.renthousesystem.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.HelpInfo;

import java.util.List;

/**
 * 帮助分类下的子条目
 */

public class HelpChildAdapter extends BaseAdapter {
    public List<HelpInfo.DataBean.SubListBean> list;
    public Context context;

    public HelpChildAdapter(List<HelpInfo.DataBean.SubListBean> list, Context context) {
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
        // Returning the index keeps the id that HelpAdapter forwards on a click equal to the
        // child's position.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        if (view == null) {
            viewHold = new ViewHold();
            view = View.inflate(context, R.layout.item_help_child, null);
            viewHold.title = view.findViewById(R.id.child_title);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        // 子条目标题
        viewHold.title.setText(list.get(position).title);
        return view;
    }

    class ViewHold {
        TextView title;
    }
}
