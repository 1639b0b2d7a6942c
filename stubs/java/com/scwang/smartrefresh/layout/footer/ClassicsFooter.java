// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (the library is not served): a line of
// text that the refresh layout shows at its bottom while it loads more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {

    public ClassicsFooter(Context context) {
        super(context);
        setText("正在加载...");
        setGravity(Gravity.CENTER);
        setPadding(0, 20, 0, 20);
        setBackgroundColor(Color.WHITE);
    }
}
