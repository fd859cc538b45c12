/*
 * Binds AttractionsActivity's title, back button, WebView and no-data image from a root view. It
 * wires back_iv clicks to onViewClicked through a debouncing listener. unbind() clears those
 * fields and may be called only once.
 */
package com.sj.aksj.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sj.aksj.R;
import com.tendcloud.dot.DotOnclickListener;

public class AttractionsActivity_ViewBinding implements Unbinder {
  private AttractionsActivity target;

  private View backIvView;

  /**
   * Uses the activity window's decor view as the root for the lookups.
   */
  public AttractionsActivity_ViewBinding(AttractionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AttractionsActivity_ViewBinding(final AttractionsActivity target, View source) {
    this.target = target;

    View view;
    // findRequired* lookups throw when the id is absent from source. The quoted text names the
    // field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onViewClicked'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.noDataIv = Utils.findRequiredViewAsType(source, R.id.no_data_iv, "field 'noDataIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    AttractionsActivity target = this.target;
    // A second unbind() throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.backIv = null;
    target.webView = null;
    target.noDataIv = null;

    // Replaces the back button's listener, so the view no longer holds a reference to target.
    backIvView.setOnClickListener(DotOnclickListener.getDotOnclickListener(null));
    backIvView = null;

    this.target = null;
  }
}
