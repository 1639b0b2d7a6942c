/*
 * Shows help categories, each row holding a title with an icon chosen by position and a nested
 * list of that category's sub-entries. On every bind, getView builds a new HelpChildAdapter over
 * the category's subList and attaches it to the row's FullListView. Item clicks in that nested
 * list are forwarded through onInnerClickListener as the category position plus the child index.
 * The caller registers the listener with setOnInnerClickListener, and taps made before then do
 * nothing.
 */
package com.evmebex.renthousesystem.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.HelpInfo;
import com.evmebex.renthousesystem.view.FullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe: 帮助分类列表
 */
public class HelpAdapter extends BaseAdapter {
    public List<HelpInfo.DataBean> list;
    public Context context;


    /**
     * Null until setOnInnerClickListener is called. It is read at tap time, so a listener
     * registered after the rows were built still receives clicks.
     */
    public onInnerClickListener onClickListener;

    public interface onInnerClickListener {  /// 子条目点击回调
        void onEdit(int i, int p);
    }

    public void setOnInnerClickListener(onInnerClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public HelpAdapter(List<HelpInfo.DataBean> list, Context context) {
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

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHold viewHold;
        if (view == null) {
            viewHold = new ViewHold();
            view = View.inflate(context, R.layout.item_help, null);
            viewHold.title = view.findViewById(R.id.help_title);
            viewHold.lv = view.findViewById(R.id.lv_child);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) view.getTag();
        }
        // 分类标题
        viewHold.title.setText(list.get(position).title);
        // 按位置设置分类图标
        switch (position) {
            case 0:
                initPic(viewHold.title, R.mipmap.help_01);
                break;
            case 1:
                initPic(viewHold.title, R.mipmap.help_02);
                break;
            case 2:
                initPic(viewHold.title, R.mipmap.help_03);
                break;
            case 3:
                initPic(viewHold.title, R.mipmap.help_04);
                break;
            // From position 4 on, the drawables are cleared, so a reused row that showed an icon
            // at positions 0 to 3 does not keep it.
            default:
                viewHold.title.setCompoundDrawables(null, null, null, null);
                break;
        }
        // 分类下子条目的适配器
        final List<HelpInfo.DataBean.SubListBean> list1 = new ArrayList<>();
        // A new child adapter is created on every bind over an empty list. The items are added
        // after setAdapter, so notifyDataSetChanged is needed for the nested list to show them.
        HelpChildAdapter adapter = new HelpChildAdapter(list1, context);
        viewHold.lv.setAdapter(adapter);
        list1.addAll(list.get(position).subList);   // 填入该分类的子条目
        adapter.notifyDataSetChanged();
        // 子类点击
        viewHold.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view1, int i, long l) {
                // 回调分类位置和子条目 id
                if (onClickListener != null) {
                    // HelpChildAdapter.getItemId returns the index, so l is the child's position:
                    // tapping the third entry of category 1 calls onEdit(1, 2).
                    onClickListener.onEdit(position, (int) l);
                }
            }
        });
        return view;
    }

    class ViewHold {
        TextView title;
        FullListView lv;
    }

    /**
     * 图片添加
     */
    private void initPic(TextView txt, int id) {
        Drawable drawable = context.getResources().getDrawable(id);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        txt.setCompoundDrawables(drawable, null, null, null);
    }
}
