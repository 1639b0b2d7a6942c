/*
 * Adapts TenantsInfo.ContentBean messages for a ListView, reusing each row's views through a
 * ViewHold tag. Each bind sets all four views, so a recycled row keeps nothing from its last
 * message.
 */
package com.evmebex.renthousesystem.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.TenantsInfo;
import com.evmebex.renthousesystem.util.ComDataUtil;

import java.util.List;

/**
 * One row per message: title, time and the start of the content. Personal messages (msg_type
 * "1") not yet read are marked 未读.
 */
public class MsgAdapter extends BaseAdapter {
    /**
     * Held, not copied; the caller must call notifyDataSetChanged after changing it, and a null
     * list makes getCount throw.
     */
    public List<TenantsInfo.ContentBean> list;
    public Context context;

    public MsgAdapter(List<TenantsInfo.ContentBean> list, Context context) {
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
        // EquipmentFragment indexes its list with the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold hold;
        // New rows are inflated and get a holder as tag; recycled rows take their holder back from
        // the tag.
        if (view == null) {
            hold = new ViewHold();
            view = View.inflate(context, R.layout.item_msg, null);
            hold.title = view.findViewById(R.id.msg_title);
            hold.time = view.findViewById(R.id.msg_time);
            hold.content = view.findViewById(R.id.msg_content);
            hold.unread = view.findViewById(R.id.msg_unread);
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }
        TenantsInfo.ContentBean bean = list.get(i);
        hold.title.setText(bean.title);
        hold.time.setText(ComDataUtil.stampToDate("yyyy-MM-dd HH:mm", bean.timeStamp));
        hold.content.setText(bean.content);
        // Visibility is set both ways so a recycled row loses an old marker. Example: msg_type "1"
        // with readed false shows it; "1" with readed true, any other type, or a null msg_type
        // hides it.
        hold.unread.setVisibility("1".equals(bean.msg_type) && !bean.readed ? View.VISIBLE : View.GONE);
        return view;
    }

    class ViewHold {
        TextView title, time, content, unread;
    }
}
