// Stand-in for the CommonTitleBar library (not served): a title bar with a left, a centre and a
// right view, each made as the layout attributes leftType/centerType/rightType say (the
// attributes are declared in stubs/res/values/attrs.xml).
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.renthousesystem.R;

public class CommonTitleBar extends RelativeLayout {

    private static final int TYPE_TEXT_VIEW = 1;
    private static final int TYPE_IMAGE_BUTTON = 2;

    private final View leftView;
    private final View centerView;
    private final View rightView;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        if (a.hasValue(R.styleable.CommonTitleBar_titleBarColor)) {
            setBackgroundColor(a.getColor(R.styleable.CommonTitleBar_titleBarColor, Color.WHITE));
        }
        leftView = addSide(a.getInt(R.styleable.CommonTitleBar_leftType, 0),
                a.getText(R.styleable.CommonTitleBar_leftText),
                a.getResourceId(R.styleable.CommonTitleBar_leftImageResource, 0), ALIGN_PARENT_LEFT);
        centerView = addSide(a.getInt(R.styleable.CommonTitleBar_centerType, 0),
                a.getText(R.styleable.CommonTitleBar_centerText), 0, CENTER_HORIZONTAL);
        rightView = addSide(a.getInt(R.styleable.CommonTitleBar_rightType, 0),
                a.getText(R.styleable.CommonTitleBar_rightText),
                a.getResourceId(R.styleable.CommonTitleBar_rightImageResource, 0), ALIGN_PARENT_RIGHT);
        a.recycle();
    }

    private View addSide(int type, CharSequence text, int imageResource, int rule) {
        View view;
        if (type == TYPE_TEXT_VIEW) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rule == CENTER_HORIZONTAL ? 18 : 15);
            view = textView;
        } else if (type == TYPE_IMAGE_BUTTON) {
            ImageButton imageButton = new ImageButton(getContext());
            imageButton.setImageResource(imageResource);
            imageButton.setBackgroundColor(Color.TRANSPARENT);
            view = imageButton;
        } else {
            // Any other type, such as the library's custom-view type 3, gives null and no view, so
            // the getters for that side return null.
            return null;
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        params.addRule(CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        addView(view, params);
        return view;
    }

    public ImageButton getLeftImageButton() {
        return leftView instanceof ImageButton ? (ImageButton) leftView : null;
    }

    public TextView getCenterTextView() {
        return centerView instanceof TextView ? (TextView) centerView : null;
    }

    public ImageButton getRightImageButton() {
        return rightView instanceof ImageButton ? (ImageButton) rightView : null;
    }
}
