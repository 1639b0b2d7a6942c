package com.evmebex.renthousesystem.view.panel;

import android.view.View;
import android.view.ViewGroup;

/**
 * Cells for a ScrollablePanel. Row 0 holds the column titles and column 0 the row titles; cell
 * (0, 0) is the corner. All cells of a row share its height and all cells of a column its width.
 */
public abstract class PanelAdapter {

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract View getView(ViewGroup parent, int row, int column);
}
