/*
 * Binds FeedbackActivity's views for ButterKnife. The constructor looks up each view in the source
 * view, assigns it to the activity's field, and attaches a DebouncingOnClickListener that forwards
 * to onViewClicked on the five clickable views. The clickable views are kept in fields so unbind
 * can detach their listeners and clear every field it set. The one-argument constructor uses the
 * window's decor view as the source.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.evmebex.renthousesystem.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a second unbind is detected when this is null.
   */
  private FeedbackActivity target;

  /**
   * Kept only so unbind can remove the click listeners it added.
   */
  private View feedbackSelectView;
  private View feedbackSubmitView;
  private View feedbackIv01View;
  private View feedbackIv02View;
  private View feedbackIv03View;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.feedback_select, "field 'feedbackSelect' and method 'onViewClicked'");
    target.feedbackSelect = Utils.castView(view, R.id.feedback_select, "field 'feedbackSelect'", TextView.class);
    feedbackSelectView = view;
    // The debouncing listener drops clicks that arrive in quick succession before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.feedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'feedbackContent'", EditText.class);
    target.feedbackNum = Utils.findRequiredViewAsType(source, R.id.feedback_num, "field 'feedbackNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.feedback_submit, "field 'feedbackSubmit' and method 'onViewClicked'");
    target.feedbackSubmit = Utils.castView(view, R.id.feedback_submit, "field 'feedbackSubmit'", TextView.class);
    feedbackSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    view = Utils.findRequiredView(source, R.id.feedback_iv_01, "field 'feedbackIv01' and method 'onViewClicked'");
    target.feedbackIv01 = Utils.castView(view, R.id.feedback_iv_01, "field 'feedbackIv01'", ImageView.class);
    feedbackIv01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_iv_02, "field 'feedbackIv02' and method 'onViewClicked'");
    target.feedbackIv02 = Utils.castView(view, R.id.feedback_iv_02, "field 'feedbackIv02'", ImageView.class);
    feedbackIv02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_iv_03, "field 'feedbackIv03' and method 'onViewClicked'");
    target.feedbackIv03 = Utils.castView(view, R.id.feedback_iv_03, "field 'feedbackIv03'", ImageView.class);
    feedbackIv03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackSelect = null;
    target.feedbackContent = null;
    target.feedbackNum = null;
    target.feedbackSubmit = null;
    target.titleBar = null;
    target.feedbackIv01 = null;
    target.feedbackIv02 = null;
    target.feedbackIv03 = null;

    // Listeners are removed because they hold a reference to the activity through target.
    feedbackSelectView.setOnClickListener(null);
    feedbackSelectView = null;
    feedbackSubmitView.setOnClickListener(null);
    feedbackSubmitView = null;
    feedbackIv01View.setOnClickListener(null);
    feedbackIv01View = null;
    feedbackIv02View.setOnClickListener(null);
    feedbackIv02View = null;
    feedbackIv03View.setOnClickListener(null);
    feedbackIv03View = null;
  }
}
