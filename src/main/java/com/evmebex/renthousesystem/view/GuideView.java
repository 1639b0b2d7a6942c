/*
 * Builder writes straight into the fields of one GuideView, and build hands that view back; show
 * attaches it over the activity's decor view, and hide detaches it. On each layout and draw,
 * targetRect maps the target into overlay coordinates. onLayout places the guide column beside
 * that rectangle, clamped to the overlay. onDraw fills everything except the rectangle, or a
 * circle around it, with the paint colour. The constructor needs an Activity context, and
 * setTargetView must be called before the overlay is laid out or drawn.
 */
package com.evmebex.renthousesystem.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * First-run overlay: dims the screen except a hole around the target view, and shows the text
 * and the custom view beside the target. A click anywhere on it calls the callback.
 */
public class GuideView extends FrameLayout {

    public enum Direction {TOP, BOTTOM}

    public enum MyShape {RECTANGULAR, CIRCULAR}

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private final Activity activity;
    private final LinearLayout guideLayout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View targetView;
    private int offsetX, offsetY, radius;
    private Direction direction = Direction.BOTTOM;
    private MyShape shape = MyShape.RECTANGULAR;
    private boolean contain;

    private GuideView(Context context) {
        super(context);
        // The cast requires an Activity context, because show adds the overlay to that activity's
        // window.
        activity = (Activity) context;
        // FrameLayout skips onDraw by default; without this the dim layer and hole are never
        // painted.
        setWillNotDraw(false);
        guideLayout = new LinearLayout(context);
        guideLayout.setOrientation(LinearLayout.VERTICAL);
        // The column wraps its content, so its measured size decides where onLayout places it.
        addView(guideLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        // Detaching only when attached lets hide be called more than once.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * The target's bounds in this overlay's coordinates, enlarged by radius when contain is set.
     */
    private RectF targetRect() {
        // Both positions are in window coordinates, so subtracting the overlay's own position
        // gives the target's offset inside the overlay: a target at (100, 400) with the overlay at
        // (0, 80) starts at (100, 320).
        int[] target = new int[2], self = new int[2];
        targetView.getLocationInWindow(target);
        getLocationInWindow(self);
        RectF r = new RectF(target[0] - self[0], target[1] - self[1],
                target[0] - self[0] + targetView.getWidth(), target[1] - self[1] + targetView.getHeight());
        if (contain) {
            // Negative insets grow every side by radius, so a 200x100 target with radius 10
            // becomes 220x120.
            r.inset(-radius, -radius);
        }
        return r;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        RectF r = targetRect();
        // The guide is centred on the target, offsetY away from its top or bottom edge.
        int x = (int) (r.centerX() - guideLayout.getMeasuredWidth() / 2f) + offsetX;
        // With a target bottom of 500 and offsetY 20, BOTTOM gives y = 520; with a top of 300 and
        // a guide 150 tall, TOP gives 300 - 20 - 150 = 130.
        int y = direction == Direction.TOP
                ? (int) r.top - offsetY - guideLayout.getMeasuredHeight()
                : (int) r.bottom + offsetY;
        // The min keeps the guide's far edge inside the overlay and the max keeps its near edge
        // there; a guide wider than the overlay ends up at 0.
        x = Math.max(0, Math.min(x, getWidth() - guideLayout.getMeasuredWidth()));
        y = Math.max(0, Math.min(y, getHeight() - guideLayout.getMeasuredHeight()));
        guideLayout.layout(x, y, x + guideLayout.getMeasuredWidth(), y + guideLayout.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF r = targetRect();
        Path path = new Path();
        // Under EVEN_ODD, points inside both the full rectangle and the hole count twice and stay
        // unfilled, which cuts out the hole.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (shape == MyShape.CIRCULAR) {
            // The circle's diameter is the longer side, so a 200x100 target gets radius 100.
            path.addCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2f, Path.Direction.CW);
        } else {
            // radius serves as the corner radius here and also as the margin that contain adds.
            path.addRoundRect(r, radius, radius, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }

    public static class Builder {
        private final GuideView guideView;

        private Builder(Context ctx) {
            guideView = new GuideView(ctx);
        }

        public static Builder newInstance(Context ctx) {
            return new Builder(ctx);
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public Builder setTextGuideView(View view) {
            // Index 0 puts the text above any custom view, whatever order the setters run in.
            guideView.guideLayout.addView(view, 0);
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guideView.guideLayout.addView(view);
            return this;
        }

        public Builder setOffset(int x, int y) {
            guideView.offsetX = x;
            guideView.offsetY = y;
            return this;
        }

        public Builder setDirction(Direction dir) {
            guideView.direction = dir;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guideView.shape = shape;
            return this;
        }

        public Builder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        public Builder setContain(boolean contain) {
            guideView.contain = contain;
            return this;
        }

        public Builder setBgColor(int colorRes) {
            // Without this call, the paint keeps Paint's default black.
            guideView.paint.setColor(guideView.getResources().getColor(colorRes));
            return this;
        }

        public Builder setOnclickListener(final OnClickCallback callback) {
            guideView.setOnClickListener(v -> callback.onClickedGuideView());
            return this;
        }

        public GuideView build() {
            // Each call returns the same instance, so later setter calls still change the built
            // view.
            return guideView;
        }
    }
}
