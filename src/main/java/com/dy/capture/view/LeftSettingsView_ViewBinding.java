/*
 * Binds a left settings panel. Three image buttons are stored in fields, and each gets a click
 * listener that forwards to target.onViewClick(v). Five RadioGroups are stored in fields without
 * listeners. Each clickable view is also kept in a field of this binding, so that unbind() can
 * detach its listener after clearing the target's fields. Lookups, casts and listeners here come
 * from binding.util helpers rather than ButterKnife's Utils, while unbinding follows the same
 * Unbinder contract.
 */
package com.dy.capture.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import com.dy.capture.R;

import binding.util.ViewClickListener;
import binding.util.ViewUtils;

public class LeftSettingsView_ViewBinding implements Unbinder {
  public LeftSettingsView target;

  /**
   * viewSettings, viewHome and viewNormal keep the clickable views so that their listeners can be
   * removed in unbind() even after the target's fields are nulled.
   */
  public View viewSettings;

  public View viewHome;

  public View viewNormal;

  public LeftSettingsView_ViewBinding(LeftSettingsView target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler: the view is found once, cast to
    // ImageView for the field, then given a listener. All three buttons share the target's
    // onViewClick and pass the clicked view along.
    view = ViewUtils.findRequiredView(source, R.id.siv_settings, "field 'mSivSettings' and method 'onViewClick'");
    target.mSivSettings = ViewUtils.castView(view, R.id.siv_settings, "field 'mSivSettings'", ImageView.class);
    viewSettings = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = ViewUtils.findRequiredView(source, R.id.siv_home, "field 'mSivHome' and method 'onViewClick'");
    target.mSivHome = ViewUtils.castView(view, R.id.siv_home, "field 'mSivHome'", ImageView.class);
    viewHome = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = ViewUtils.findRequiredView(source, R.id.siv_normal, "field 'mSivNormal' and method 'onViewClick'");
    target.mSivNormal = ViewUtils.castView(view, R.id.siv_normal, "field 'mSivNormal'", ImageView.class);
    viewNormal = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mRgPano = ViewUtils.findRequiredViewAsType(source, R.id.rg_pano, "field 'mRgPano'", RadioGroup.class);
    target.mRgCount = ViewUtils.findRequiredViewAsType(source, R.id.rg_count, "field 'mRgCount'", RadioGroup.class);
    target.mRgResolution = ViewUtils.findRequiredViewAsType(source, R.id.rg_resolution, "field 'mRgResolution'", RadioGroup.class);
    target.mRgTimeLapse = ViewUtils.findRequiredViewAsType(source, R.id.rg_timelapse, "field 'mRgTimeLapse'", RadioGroup.class);
    target.mRgSettings = ViewUtils.findRequiredViewAsType(source, R.id.rg_settings, "field 'mRgSettings'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    LeftSettingsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSivSettings = null;
    target.mSivHome = null;
    target.mSivNormal = null;
    target.mRgPano = null;
    target.mRgCount = null;
    target.mRgResolution = null;
    target.mRgTimeLapse = null;
    target.mRgSettings = null;

    // Listeners are detached through the views kept by this binding, not through the target's
    // fields, which were nulled just above.
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewNormal.setOnClickListener(null);
    viewNormal = null;
  }
}
