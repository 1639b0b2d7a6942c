/*
 * Moves itself by translation and leaves the parent's layout untouched. ACTION_DOWN records the
 * raw pointer and the current translation. ACTION_MOVE becomes a drag once the finger passes the
 * touch slop. Any gesture that never becomes a drag goes to TextView, so clicks still work.
 */
package com.evmebex.renthousesystem.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * A floating button that can be dragged aside. A touch that does not move is a click.
 */
public class MobileButton extends TextView {
    private float downX, downY, startX, startY;
    private boolean dragging;

    public MobileButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based and ignore this view's translation, so the
                // deltas stay steady while the view moves under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // With a slop of 8 px, moving 6 px right and 6 px down gives 8.49, which starts
                // the drag.
                if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    // A drag cancels the pending click.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    // The copy keeps the pointer data; handed to TextView as a cancel, it clears
                    // the pressed state and the pending click, and recycle returns the copy.
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    // Adding the deltas to the translation at touch-down makes the view follow the
                    // finger from where it was.
                    setTranslationX(startX + dx);
                    setTranslationY(startY + dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Consuming the release after a drag keeps TextView from firing a click.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
