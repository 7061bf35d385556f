/*
 * Binds twelve view fields of FixedActivity to views found by id under a root view, and sets them
 * back to null in unbind. The one-argument constructor uses the window's decor view as that root,
 * so it must run after the activity's content view is set. unbind may be called only once; after
 * it, the activity's fields are null.
 */
package com.quatelin.payment.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatelin.payment.layouts.GridRecyclerView;

import routematch.payment.R;

public class FixedActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. A null value marks the bindings as cleared, which is what makes a
   * second unbind throw.
   */
  private FixedActivity target;

  @UiThread
  public FixedActivity_ViewBinding(FixedActivity target) {
    // Searching from the decor view covers the whole window, so every id below must exist in the
    // activity's current layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixedActivity_ViewBinding(FixedActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception quoting the given description if the id is
    // missing. The typed variant also fails if the view found is of another class.
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.text_fixed_time, "field 'mTimeTextView'", TextView.class);
    target.mLocationTextView = Utils.findRequiredViewAsType(source, R.id.text_location, "field 'mLocationTextView'", TextView.class);
    target.mPassengerCount = Utils.findRequiredViewAsType(source, R.id.text_passenger_count, "field 'mPassengerCount'", TextView.class);
    target.mSmartcardListLabelTextView = Utils.findRequiredViewAsType(source, R.id.text_smart_card_list_label, "field 'mSmartcardListLabelTextView'", TextView.class);
    target.mFinishText = Utils.findRequiredViewAsType(source, R.id.text_finish_page, "field 'mFinishText'", TextView.class);
    // These three fields take a plain View, so no class check is made on them.
    target.mFinishView = Utils.findRequiredView(source, R.id.relative_finish_page, "field 'mFinishView'");
    target.mCancelView = Utils.findRequiredView(source, R.id.relative_cancel_page, "field 'mCancelView'");
    target.mSmartcardListTitle = Utils.findRequiredView(source, R.id.view_smart_card_list_label, "field 'mSmartcardListTitle'");
    target.mMenu = Utils.findRequiredViewAsType(source, R.id.image_menu, "field 'mMenu'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_status_layout, "field 'mToolbar'", Toolbar.class);
    target.mFareRecyclerView = Utils.findRequiredViewAsType(source, R.id.grid_fare_recycler, "field 'mFareRecyclerView'", GridRecyclerView.class);
    target.mSmartcardRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_list_smart_card, "field 'mSmartcardRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FixedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means a repeat call throws at the check above instead of
    // clearing again.
    this.target = null;

    target.mTimeTextView = null;
    target.mLocationTextView = null;
    target.mPassengerCount = null;
    target.mSmartcardListLabelTextView = null;
    target.mFinishText = null;
    target.mFinishView = null;
    target.mCancelView = null;
    target.mSmartcardListTitle = null;
    target.mMenu = null;
    target.mToolbar = null;
    target.mFareRecyclerView = null;
    target.mSmartcardRecyclerView = null;
  }
}
