// Stand-in for SlideListView (not served): a ListView whose rows open a slide menu when swiped
// to the left. The menu shows one coloured button per SlideMenuItem over the row's right end;
// a click closes it and reports the row's position and the button's index to the listener.
package com.zcw.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

public class SlideListView extends ListView {

    private final int slideDistance;
    private List<SlideMenuItem> menuItems;
    private OnSlideMenuItemClickListener listener;
    private float downX;
    private float downY;
    private boolean swiped;

    public SlideListView(Context context) {
        this(context, null);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slideDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
    }

    public void setSlideMenu(List<SlideMenuItem> menuItems, OnSlideMenuItemClickListener listener) {
        this.menuItems = menuItems;
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiped = false;
        } else if (swiped) {
            return true;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && menuItems != null) {
            float dx = downX - ev.getX();
            int position = pointToPosition((int) downX, (int) downY);
            if (dx > slideDistance && dx > Math.abs(ev.getY() - downY) && position != INVALID_POSITION) {
                swiped = true;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                showMenu(position);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showMenu(final int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        LinearLayout menu = new LinearLayout(getContext());
        final PopupWindow popup = new PopupWindow(menu, LinearLayout.LayoutParams.WRAP_CONTENT,
                row.getHeight() > 0 ? row.getHeight() : LinearLayout.LayoutParams.WRAP_CONTENT, true);
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menuItems.size(); i++) {
            final SlideMenuItem item = menuItems.get(i);
            final int index = i;
            TextView button = new TextView(getContext());
            button.setText(item.text);
            button.setTextColor(Color.WHITE);
            button.setGravity(Gravity.CENTER);
            button.setPadding(padding, padding / 2, padding, padding / 2);
            button.setBackgroundColor(ContextCompat.getColor(getContext(), item.colorResId));
            button.setOnClickListener(v -> {
                popup.dismiss();
                listener.slideMenuItemClick(position, item, index);
            });
            menu.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        popup.showAsDropDown(row, 0, -row.getHeight(), Gravity.END);
    }

    public interface OnSlideMenuItemClickListener {
        void slideMenuItemClick(int position, SlideMenuItem item, int menuIndex);
    }
}
