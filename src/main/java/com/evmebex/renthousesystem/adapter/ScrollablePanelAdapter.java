package com.evmebex.renthousesystem.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmebex.renthousesystem.R;
import com.evmebex.renthousesystem.bean.DateInfo;
import com.evmebex.renthousesystem.bean.OrderInfo;
import com.evmebex.renthousesystem.bean.RoomInfo;
import com.evmebex.renthousesystem.view.panel.PanelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The booking calendar: one row per room, one column per day. A cell shows the guest on the first
 * day of a stay and is coloured by reserve ("1" checked in, "2" booked); free days are white.
 * Listener positions are list indexes, without the title row and column.
 */
public class ScrollablePanelAdapter extends PanelAdapter {
    private List<RoomInfo> roomInfoList = new ArrayList<>();
    private List<DateInfo> dateInfoList = new ArrayList<>();
    private List<List<OrderInfo>> ordersList = new ArrayList<>();
    public onInnerClickListener onClickListener;

    public interface onInnerClickListener {
        /** A room title: the lock's details. */
        void onLook(int position);

        /** A free day: book a tenant. */
        void onAdd(int position, int real);

        /** A day with one checked-in tenant. */
        void onDetail(int position, int real);

        /** A day with a booking, or with several tenants. */
        void onDel(int row, int column);
    }

    public void setOnInnerClickListener(onInnerClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setRoomInfoList(List<RoomInfo> roomInfoList) {
        this.roomInfoList = roomInfoList;
    }

    public void setDateInfoList(List<DateInfo> dateInfoList) {
        this.dateInfoList = dateInfoList;
    }

    public void setOrdersList(List<List<OrderInfo>> ordersList) {
        this.ordersList = ordersList;
    }

    @Override
    public int getRowCount() {
        return roomInfoList.size() + 1;
    }

    @Override
    public int getColumnCount() {
        return dateInfoList.size() + 1;
    }

    @Override
    public View getView(ViewGroup parent, final int row, final int column) {
        TextView cell = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_panel_cell, parent, false);
        int color = R.color.panel_title;
        if (row == 0 && column == 0) {
            cell.setText("房间/日期");
        } else if (row == 0) {
            DateInfo dateInfo = dateInfoList.get(column - 1);
            // "yyyy-MM-dd" shows as "MM-dd"; week 0 and 7 are both Sunday.
            cell.setText(dateInfo.getDate().substring(5) + "\n周" + "日一二三四五六".charAt(dateInfo.getWeek() % 7));
        } else if (column == 0) {
            cell.setText(roomInfoList.get(row - 1).getRoomName());
            cell.setOnClickListener(v -> {
                if (onClickListener != null) onClickListener.onLook(row - 1);
            });
        } else {
            final OrderInfo order = ordersList.get(row - 1).get(column - 1);
            if (order.getReserve() == null) {
                color = R.color.panel_free;
            } else {
                color = order.getReserve().equals("2") ? R.color.panel_booked : R.color.panel_checked_in;
                cell.setText(order.isBegin() ? order.getGuestName() : "");
            }
            cell.setOnClickListener(v -> {
                if (onClickListener == null) return;
                if (order.getReserve() == null) {
                    onClickListener.onAdd(row - 1, column - 1);
                } else if (order.getNum() > 1 || order.getReserve().equals("2")) {
                    onClickListener.onDel(row - 1, column - 1);
                } else {
                    onClickListener.onDetail(row - 1, column - 1);
                }
            });
        }
        cell.setBackgroundColor(ContextCompat.getColor(parent.getContext(), color));
        return cell;
    }
}
