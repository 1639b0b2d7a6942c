// Stand-in for SmartRefreshLayout 1.x's MaterialHeader (the library is not served): a spinning
// progress circle that the refresh layout shows at its top while pulled or refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.widget.ProgressBar;

public class MaterialHeader extends ProgressBar {

    public MaterialHeader(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
