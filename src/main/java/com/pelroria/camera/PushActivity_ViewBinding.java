/*
 * Binds the push screen's layout to its activity. The constructor finds the title text view and
 * the web view and stores them in the activity. It also sends clicks on the exit and browser
 * buttons to the activity's one onViewClick handler. unbind undoes this once: it nulls the
 * activity's view fields and detaches both listeners.
 */
package com.pelroria.camera;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dy.capture.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PushActivity_ViewBinding implements Unbinder {
  public PushActivity target;

  public View viewExit;

  public View viewBrowser;

  public PushActivity_ViewBinding(final PushActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    // Each button is kept in a field of this binding so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.siv_exit, "method 'onViewClick'");
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_browser, "method 'onViewClick'");
    viewBrowser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PushActivity target = this.target;
    // Because the first unbind clears this.target, any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mWebView = null;

    viewExit.setOnClickListener(null);
    viewExit = null;
    viewBrowser.setOnClickListener(null);
    viewBrowser = null;
  }
}
