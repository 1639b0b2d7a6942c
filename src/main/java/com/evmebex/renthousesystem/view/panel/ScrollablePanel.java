package com.evmebex.renthousesystem.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import com.evmebex.renthousesystem.R;

/**
 * A table whose title row stays on top and whose title column stays on the left, while the cells
 * scroll both ways. The title row scrolls sideways together with the cells.
 */
public class ScrollablePanel extends LinearLayout {
    private final FrameLayout corner;
    private final LinearLayout titleRow;
    private final LinearLayout titleColumn;
    private final LinearLayout cells;

    public ScrollablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The cells keep a thin margin, so this colour draws the grid lines.
        setBackgroundColor(ContextCompat.getColor(context, R.color.panel_line));
        LinearLayout top = new LinearLayout(context);
        corner = new FrameLayout(context);
        top.addView(corner);
        titleRow = new LinearLayout(context);
        LinkedScrollView topScroll = new LinkedScrollView(context);
        topScroll.addView(titleRow);
        top.addView(topScroll);
        addView(top);

        LinearLayout body = new LinearLayout(context);
        titleColumn = new LinearLayout(context);
        titleColumn.setOrientation(VERTICAL);
        body.addView(titleColumn);
        cells = new LinearLayout(context);
        cells.setOrientation(VERTICAL);
        LinkedScrollView bodyScroll = new LinkedScrollView(context);
        bodyScroll.addView(cells);
        body.addView(bodyScroll);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(body);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        topScroll.partner = bodyScroll;
        bodyScroll.partner = topScroll;
    }

    /**
     * Builds the whole table from the adapter, replacing what was shown before.
     */
    public void setPanelAdapter(PanelAdapter panelAdapter) {
        corner.removeAllViews();
        titleRow.removeAllViews();
        titleColumn.removeAllViews();
        cells.removeAllViews();
        corner.addView(panelAdapter.getView(corner, 0, 0));
        for (int column = 1; column < panelAdapter.getColumnCount(); column++) {
            titleRow.addView(panelAdapter.getView(titleRow, 0, column));
        }
        for (int row = 1; row < panelAdapter.getRowCount(); row++) {
            titleColumn.addView(panelAdapter.getView(titleColumn, row, 0));
            LinearLayout line = new LinearLayout(getContext());
            for (int column = 1; column < panelAdapter.getColumnCount(); column++) {
                line.addView(panelAdapter.getView(line, row, column));
            }
            cells.addView(line);
        }
    }

    /**
     * A sideways scroller that moves its partner to the same position.
     */
    private static class LinkedScrollView extends HorizontalScrollView {
        LinkedScrollView partner;

        LinkedScrollView(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (partner.getScrollX() != l) {
                partner.scrollTo(l, 0);
            }
        }
    }
}
