/*
 * Binds sixteen view fields of HhvControlActivity, wires five of those views to click handlers on
 * the activity, and undoes both in unbind. For each clickable id, the constructor finds the view
 * once and casts it into the activity's field. It also keeps the view in a private field here and
 * attaches a listener that calls the matching activity method. unbind nulls the activity's fields,
 * then detaches each listener through the remembered views. The close image and the cancel text
 * both route to the same closeButton method.
 */
package com.quatelin.payment.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import routematch.payment.R;

public class HhvControlActivity_ViewBinding implements Unbinder {
  private HhvControlActivity target;

  /**
   * These five fields hold the clickable views apart from the activity's fields. unbind can
   * therefore still reach them to remove listeners after the activity's references are nulled.
   */
  private View imageConnectionIconView;

  private View primaryActionView;

  private View secondaryActionView;

  private View cancelBtnView;

  private View cancelTextView;

  @UiThread
  public HhvControlActivity_ViewBinding(HhvControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HhvControlActivity_ViewBinding(final HhvControlActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler method, so a missing id reports both in
    // the failure message.
    view = Utils.findRequiredView(source, R.id.image_connection_icon, "field 'mImageConnectionIcon' and method 'imageClick'");
    // castView checks that the found view is an ImageView. The untyped view stays in the local
    // variable so it can be remembered and given the listener.
    target.mImageConnectionIcon = Utils.castView(view, R.id.image_connection_icon, "field 'mImageConnectionIcon'", ImageView.class);
    imageConnectionIconView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a burst of
    // taps does not call imageClick for each tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.imageClick();
      }
    });
    target.mImageConnectionStatus = Utils.findRequiredViewAsType(source, R.id.image_connection_status_icon, "field 'mImageConnectionStatus'", ImageView.class);
    target.mTabletName = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTabletName'", TextView.class);
    target.mConnectionUpdate = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mConnectionUpdate'", TextView.class);
    target.mConnectionInstructions = Utils.findRequiredViewAsType(source, R.id.text_footer, "field 'mConnectionInstructions'", TextView.class);
    target.mTvSummaryPayments = Utils.findRequiredViewAsType(source, R.id.text_summary_payments, "field 'mTvSummaryPayments'", TextView.class);
    target.mTvSummaryActions = Utils.findRequiredViewAsType(source, R.id.text_summary_actions, "field 'mTvSummaryActions'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_primary_action, "field 'mActionButton' and method 'primaryActionOnClick'");
    target.mActionButton = Utils.castView(view, R.id.btn_primary_action, "field 'mActionButton'", Button.class);
    primaryActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.primaryActionOnClick();
      }
    });
    // This id is bound to a TextView field, so the view at btn_secondary_action must be a TextView
    // or a subclass of it, such as Button.
    view = Utils.findRequiredView(source, R.id.btn_secondary_action, "field 'mForgetConnectionTV' and method 'secondaryActionOnClick'");
    target.mForgetConnectionTV = Utils.castView(view, R.id.btn_secondary_action, "field 'mForgetConnectionTV'", TextView.class);
    secondaryActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.secondaryActionOnClick();
      }
    });
    target.mPairedDeviceNameTV = Utils.findRequiredViewAsType(source, R.id.text_paired_device_name, "field 'mPairedDeviceNameTV'", TextView.class);
    target.mPairedDeviceStatusTV = Utils.findRequiredViewAsType(source, R.id.text_paired_device_status, "field 'mPairedDeviceStatusTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_cancel_button, "field 'mCancelBtn' and method 'closeButton'");
    target.mCancelBtn = Utils.castView(view, R.id.image_cancel_button, "field 'mCancelBtn'", ImageView.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeButton();
      }
    });
    target.mScanningBar = Utils.findRequiredViewAsType(source, R.id.progress_scanning, "field 'mScanningBar'", ProgressBar.class);
    // This is a second route to closeButton, so tapping either the cancel image or the cancel text
    // has the same effect. Each view still has its own remembered field, so both listeners can be
    // removed.
    view = Utils.findRequiredView(source, R.id.text_cancel_payments, "field 'mCancelText' and method 'closeButton'");
    target.mCancelText = Utils.castView(view, R.id.text_cancel_payments, "field 'mCancelText'", TextView.class);
    cancelTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeButton();
      }
    });
    target.mTroubleshootingLayout = Utils.findRequiredViewAsType(source, R.id.relative_troubleshooting, "field 'mTroubleshootingLayout'", RelativeLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HhvControlActivity target = this.target;
    // The guard is the same as in the other bindings: unbind runs once, and a second call throws
    // before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageConnectionIcon = null;
    target.mImageConnectionStatus = null;
    target.mTabletName = null;
    target.mConnectionUpdate = null;
    target.mConnectionInstructions = null;
    target.mTvSummaryPayments = null;
    target.mTvSummaryActions = null;
    target.mActionButton = null;
    target.mForgetConnectionTV = null;
    target.mPairedDeviceNameTV = null;
    target.mPairedDeviceStatusTV = null;
    target.mCancelBtn = null;
    target.mScanningBar = null;
    target.mCancelText = null;
    target.mTroubleshootingLayout = null;
    target.mSwipeRefreshLayout = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the activity. After this, a click can no longer reach an activity whose bindings are gone.
    imageConnectionIconView.setOnClickListener(null);
    imageConnectionIconView = null;
    primaryActionView.setOnClickListener(null);
    primaryActionView = null;
    secondaryActionView.setOnClickListener(null);
    secondaryActionView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    cancelTextView.setOnClickListener(null);
    cancelTextView = null;
  }
}
