// Stand-in for SmartRefreshLayout 1.x (the library is not served): a layout around one content
// view, its list. A downward drag while the content is at its top calls onRefresh, an upward drag
// while it is at its end calls onLoadMore; finishRefresh/finishLoadMore end those states after
// the given delay, and finishLoadMoreWithNoMoreData stops load-more until the next refresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_REFRESH = 1;
    private static final int DRAG_LOAD_MORE = 2;

    private final int touchSlop;
    /** How far a drag must go before its release refreshes or loads more. */
    private final int triggerDistance;
    private View header;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private int drag = DRAG_NONE;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setRefreshHeader(View header) {
        this.header = header;
        header.setVisibility(GONE);
        // The header only shows over the content while pulled or refreshing; the library moves the
        // content down with the drag and takes a RefreshHeader rather than any View.
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setRefreshFooter(View footer) {
        this.footer = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    /** When on, load-more starts as soon as an upward drag begins at the end of the content. */
    public void setEnableAutoLoadMore(boolean enabled) {
        // In the library this loads more once the list scrolls to its end, with no drag; here it
        // still needs an upward drag past the touch slop at the end.
        enableAutoLoadMore = enabled;
    }

    @Override
    public void finishRefresh(int delayed) {
        postDelayed(() -> {
            refreshing = false;
            show(header, false);
        }, delayed);
    }

    @Override
    public void finishLoadMore(int delayed) {
        postDelayed(() -> {
            loading = false;
            show(footer, false);
        }, delayed);
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        loading = false;
        // This hides the footer; the library keeps it showing its no-more-data text.
        show(footer, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            drag = DRAG_NONE;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && drag == DRAG_NONE) {
            startDrag(ev.getY() - downY);
        }
        return drag != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && drag == DRAG_NONE) {
            startDrag(ev.getY() - downY);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            release(action == MotionEvent.ACTION_UP ? ev.getY() - downY : 0);
        }
        return true;
    }

    private void startDrag(float dy) {
        if (refreshing || loading || Math.abs(dy) <= touchSlop) {
            return;
        }
        View content = getChildAt(0);
        if (dy > 0 && refreshListener != null && !content.canScrollVertically(-1)) {
            drag = DRAG_REFRESH;
            show(header, true);
        } else if (dy < 0 && enableLoadMore && !noMoreData && loadMoreListener != null
                && !content.canScrollVertically(1)) {
            drag = DRAG_LOAD_MORE;
            if (enableAutoLoadMore) {
                loadMore();
            }
        }
    }

    private void release(float dy) {
        if (drag == DRAG_REFRESH) {
            if (dy >= triggerDistance) {
                refreshing = true;
                noMoreData = false;
                refreshListener.onRefresh(this);
            } else {
                show(header, false);
            }
        } else if (drag == DRAG_LOAD_MORE && !loading && -dy >= triggerDistance) {
            loadMore();
        }
        drag = DRAG_NONE;
    }

    private void loadMore() {
        loading = true;
        show(footer, true);
        loadMoreListener.onLoadMore(this);
    }

    private static void show(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? VISIBLE : GONE);
        }
    }
}
