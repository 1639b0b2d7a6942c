// Stand-in for BGABanner (the served version is built on the old support library): a
// RelativeLayout holding an androidx ViewPager with one ImageView a page. As a guide, it finds its
// enter and skip views among its siblings; the enter view shows on the last page only, the skip
// view on the others, and both call the GuideDelegate.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends RelativeLayout {

    private final ViewPager viewPager;
    private View enterView;
    private View skipView;

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pager here draws no indicator points and never turns pages by itself, unlike the
        // library's BGABanner, which shows page points and auto-plays by default.
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateGuideViews();
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(BGALocalImageSize localImageSize, ImageView.ScaleType scaleType, int... drawableResIds) {
        final List<ImageView> pages = new ArrayList<>();
        for (int resId : drawableResIds) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(scaleType);
            Bitmap bitmap = localImageSize.decode(getResources(), resId);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(resId);
            }
            pages.add(imageView);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        updateGuideViews();
    }

    public void setEnterSkipViewIdAndDelegate(int enterViewId, int skipViewId, final GuideDelegate delegate) {
        View root = getRootView();
        enterView = root.findViewById(enterViewId);
        skipView = root.findViewById(skipViewId);
        OnClickListener listener = v -> delegate.onClickEnterOrSkip();
        enterView.setOnClickListener(listener);
        skipView.setOnClickListener(listener);
        updateGuideViews();
    }

    private void updateGuideViews() {
        if (enterView == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        boolean lastPage = adapter != null && viewPager.getCurrentItem() == adapter.getCount() - 1;
        enterView.setVisibility(lastPage ? VISIBLE : GONE);
        skipView.setVisibility(lastPage ? GONE : VISIBLE);
    }

    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }
}
