/*
 * Connects RecommendedFriendActivity's annotated view fields and its click handler to the views of
 * a layout. The constructor looks up each id in the source view and casts it into the matching
 * field. For title_left, recom_money, recom_look and recom_share, it also installs a
 * DebouncingOnClickListener that forwards to onViewClicked. Those four views are kept in private
 * fields so that unbind can detach their listeners. unbind then nulls every target field and the
 * stored views, and may run only once per binding.
 */
package com.evmebex.renthousesystem.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmebex.renthousesystem.R;

public class RecommendedFriendActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks the binding as already released.
   */
  private RecommendedFriendActivity target;

  /**
   * The title_left view, held so unbind can detach its click listener.
   */
  private View view7f090159;

  /**
   * The recom_money view, kept for listener removal in unbind.
   */
  private View view7f0901b8;

  private View view7f0901b5;

  private View view7f0901bb;

  @UiThread
  public RecommendedFriendActivity_ViewBinding(RecommendedFriendActivity target) {
    // The window's decor view contains the whole content layout, so every id set by setContentView
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendedFriendActivity_ViewBinding(final RecommendedFriendActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the message names the field and method, so the
    // failing binding can be identified.
    view = Utils.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
    target.titleLeft = Utils.castView(view, R.id.title_left, "field 'titleLeft'", ImageView.class);
    view7f090159 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and cast in one step and are not stored by the
    // binding.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.recomEr = Utils.findRequiredViewAsType(source, R.id.recom_er, "field 'recomEr'", ImageView.class);
    target.recomCode = Utils.findRequiredViewAsType(source, R.id.recom_code, "field 'recomCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recom_money, "field 'recomMoney' and method 'onViewClicked'");
    target.recomMoney = Utils.castView(view, R.id.recom_money, "field 'recomMoney'", TextView.class);
    view7f0901b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recomNum = Utils.findRequiredViewAsType(source, R.id.recom_num, "field 'recomNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recom_look, "field 'recomLook' and method 'onViewClicked'");
    target.recomLook = Utils.castView(view, R.id.recom_look, "field 'recomLook'", TextView.class);
    view7f0901b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recom_share, "field 'recomShare' and method 'onViewClicked'");
    target.recomShare = Utils.castView(view, R.id.recom_share, "field 'recomShare'", TextView.class);
    view7f0901bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.title_right_tv, "field 'titleRightTv'", TextView.class);
    target.recomTv = Utils.findRequiredViewAsType(source, R.id.recom_tv, "field 'recomTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendedFriendActivity target = this.target;
    // A second unbind fails fast instead of silently nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeft = null;
    target.titleName = null;
    target.recomEr = null;
    target.recomCode = null;
    target.recomMoney = null;
    target.recomNum = null;
    target.recomLook = null;
    target.recomShare = null;
    target.titleRightTv = null;
    target.recomTv = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the released activity.
    view7f090159.setOnClickListener(null);
    view7f090159 = null;
    view7f0901b8.setOnClickListener(null);
    view7f0901b8 = null;
    view7f0901b5.setOnClickListener(null);
    view7f0901b5 = null;
    view7f0901bb.setOnClickListener(null);
    view7f0901bb = null;
  }
}
