/*
 * Connects an RmDialog's view fields to views in its layout and keeps the cancel button so its
 * click listener can be removed later. A binding is made on the UI thread for one dialog. unbind
 * may be called only once, and after it the dialog's bound fields are null.
 */
package com.quatelin.dialogs.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatelin.dialogs.R;

/**
 * Binds RmDialog's view fields to the dialog layout and wires the cancel button to
 * cancelBtnOnClick(); unbind() clears both.
 */
public class RmDialog_ViewBinding implements Unbinder {
  private RmDialog target;

  /**
   * Held only so unbind can detach the click listener from the button.
   */
  private View cancelBtnView;

  @UiThread
  public RmDialog_ViewBinding(RmDialog target) {
    // Without an explicit source, views are looked up under the dialog window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RmDialog_ViewBinding(final RmDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message, so a layout change fails here rather than as a later null.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", ConstraintLayout.class);
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'mHeaderImage'", ImageView.class);
    target.mHeaderProgressBar = Utils.findRequiredViewAsType(source, R.id.header_progressbar, "field 'mHeaderProgressBar'", ProgressBar.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'mHeaderText'", TextView.class);
    // The cancel button is looked up once and used both for the field and for the click binding.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'cancelBtnOnClick'");
    target.mCancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'mCancelBtn'", ImageView.class);
    cancelBtnView = view;
    // The debouncing listener ignores clicks that come in quick succession, so a fast double tap
    // does not run cancelBtnOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancelBtnOnClick();
      }
    });
    target.mBody = Utils.findRequiredViewAsType(source, R.id.body, "field 'mBody'", ConstraintLayout.class);
    target.mBodyImage = Utils.findRequiredViewAsType(source, R.id.body_image, "field 'mBodyImage'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.body_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.body_radiogroup, "field 'mRadioGroup'", RadioGroup.class);
    target.mBodyText = Utils.findRequiredViewAsType(source, R.id.body_text, "field 'mBodyText'", TextView.class);
    target.mTextProgress = Utils.findRequiredViewAsType(source, R.id.body_text_progress, "field 'mTextProgress'", TextView.class);
    target.mFooter = Utils.findRequiredViewAsType(source, R.id.footer, "field 'mFooter'", ConstraintLayout.class);
    target.mFooterLinkImage = Utils.findRequiredViewAsType(source, R.id.footer_link_img, "field 'mFooterLinkImage'", ImageView.class);
    target.mFooterBtn = Utils.findRequiredViewAsType(source, R.id.footer_btn, "field 'mFooterBtn'", Button.class);
    target.mFooterLink = Utils.findRequiredViewAsType(source, R.id.footer_link_text, "field 'mFooterLink'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RmDialog target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binding drops its hold on the dialog before the fields
    // are reset.
    this.target = null;

    target.mHeader = null;
    target.mHeaderImage = null;
    target.mHeaderProgressBar = null;
    target.mHeaderText = null;
    target.mCancelBtn = null;
    target.mBody = null;
    target.mBodyImage = null;
    target.mProgressBar = null;
    target.mRadioGroup = null;
    target.mBodyText = null;
    target.mTextProgress = null;
    target.mFooter = null;
    target.mFooterLinkImage = null;
    target.mFooterBtn = null;
    target.mFooterLink = null;

    // Removing the listener drops the button's reference to the anonymous listener, which holds
    // the dialog.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
