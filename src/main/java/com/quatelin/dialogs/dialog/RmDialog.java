/*
 * A dialog anchored to the bottom of the screen, inflated from R.layout.dialog with header, body
 * and footer sections. ButterKnife binds the views in onCreate, so they exist only once the dialog
 * has been created; newInstance forces that, which lets callers configure the dialog before
 * show(). Most content setters make their view visible and then fill it, while the visibility
 * setters take View.VISIBLE, INVISIBLE or GONE. The window spans the full width, takes a fraction
 * of the screen height and dims what lies behind it.
 */
package com.quatelin.dialogs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.Spannable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quatelin.dialogs.R;

public class RmDialog extends Dialog {

    /** Alters the height of the window with respect to the height of the device.
     ** (0 - 1.0) E.g 0.5 will alter the dialog to 50% of the height of the device.
     **/
    public final float mDialogHeightPercentage = 0.55f;

    /**
     * Not bound by ButterKnife; onCreate looks it up by id and gives it the default background.
     */
    ConstraintLayout mLayout;
    @BindView(R.id.header)
    ConstraintLayout mHeader;
    @BindView(R.id.header_image)
    ImageView mHeaderImage;
    @BindView(R.id.header_progressbar)
    ProgressBar mHeaderProgressBar;
    @BindView(R.id.header_text)
    TextView mHeaderText;
    @BindView(R.id.cancel_btn)
    ImageView mCancelBtn;
    @BindView(R.id.body)
    ConstraintLayout mBody;
    @BindView(R.id.body_image)
    ImageView mBodyImage;
    @BindView(R.id.body_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.body_radiogroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.body_text)
    TextView mBodyText;
    @BindView(R.id.body_text_progress)
    TextView mTextProgress;
    @BindView(R.id.footer)
    ConstraintLayout mFooter;
    @BindView(R.id.footer_link_img)
    ImageView mFooterLinkImage;
    @BindView(R.id.footer_btn)
    Button mFooterBtn;
    @BindView(R.id.footer_link_text)
    TextView mFooterLink;

    /**
     * The DialogSlideAnim style supplies the window theme and animation.
     */
    public RmDialog(@NonNull Context context) {
        super(context, R.style.DialogSlideAnim);
    }

    public static RmDialog newInstance(@NonNull Context context) {
        RmDialog newdialog = new RmDialog(context);

        if (newdialog.isShowing()) {
            newdialog.dismiss();
        }
        // create() runs onCreate now, so every @BindView field is set before any setter touches
        // it.
        newdialog.create();
        return newdialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog);

        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        setWindowHeight(mDialogHeightPercentage);

        // Binding must follow setContentView, because the bound views come from that layout.
        ButterKnife.bind(this);

        mLayout = (ConstraintLayout) findViewById(R.id.layout_constraint);
        mLayout.setBackground(getContext().getResources().getDrawable(R.drawable.default_background_color));
    }

    /**
     * The height is the screen height in pixels times the fraction, truncated to an int. For
     * example, 0.55 on a 1920-pixel screen gives 1056 pixels. The same call also anchors the
     * dialog to the bottom and sets a 50% dim behind it.
     */
    public void setWindowHeight(float heightPercentage) {
        int mHeightPixel = (int) (getContext().getResources().getDisplayMetrics().heightPixels * heightPercentage);
        getWindow().getAttributes().height = mHeightPixel;
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().dimAmount = (float) 0.5;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void setHeaderBackground(Drawable backgroundDrawable) {
        mHeader.setBackground(backgroundDrawable);
    }


    public void setHeaderVisibilty(int visibility){ mHeader.setVisibility(visibility);}


    public void setCancelBtnVisibilty(int visibility) {
        mCancelBtn.setVisibility(visibility);
    }


    public void setCancelBtnBackground(Drawable drawable){
        mCancelBtn.setBackground(drawable);
    }


    public void setBackgroundLayoutColor(Drawable drawable) { mLayout.setBackground(drawable);}


    public void setRadioGroupVisibility(int visibility) {
        mRadioGroup.setVisibility(visibility);
    }


    /**
     * Adds radio button into the radiogroup and applies constraint to its position. It is highly
     * recommended to use the method 'setRadioGroupVisibilty' before adding any radio buttons.
     **/
    public int addRadioButton(String radioBtnText, View.OnClickListener mListener) {
        // The generated id is returned so the caller can match it against the radio group's
        // checked button id.
        int linkID = View.generateViewId();
        RadioButton button = new RadioButton(getContext());
        button.setId(linkID);
        button.setText(radioBtnText);
        button.setOnClickListener(mListener);

        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 30 above and 8 below each button.
        params.setMargins(0, 30, 0, 8);
        button.setLayoutParams(params);

        // Copies the body's current constraints, pins the new id to the body's top-left, and
        // writes the constraints back before the button joins the group.
        ConstraintSet mConstraintSet = new ConstraintSet();
        mConstraintSet.clone(mBody);
        mConstraintSet.connect(linkID, ConstraintSet.TOP, mBody.getId(), ConstraintSet.TOP, 0);
        mConstraintSet.connect(linkID, ConstraintSet.LEFT, mBody.getId(), ConstraintSet.LEFT, 0);
        mConstraintSet.applyTo(mBody);
        mRadioGroup.addView(button);
        return linkID;
    }

    /**
     * ButterKnife wires this to the cancel button; cancel() fires any cancel listener and then
     * dismisses.
     */
    @OnClick(R.id.cancel_btn)
    public void cancelBtnOnClick() {
        this.cancel();
    }


    public void setHeaderImage(Drawable headerImage) {
        // The header image becomes visible as it is set, so callers need no separate visibility
        // call.
        mHeaderImage.setVisibility(View.VISIBLE);
        mHeaderImage.setImageDrawable(headerImage);
    }

    public void setHeaderText(String headerText) {
        mHeaderText.setVisibility(View.VISIBLE);
        mHeaderText.setText(headerText);
    }

    /**
     * The colour is unboxed, so it must not be null.
     */
    public void setHeaderTextColour(Integer color) {
        mHeaderText.setTextColor(color);
    }

    public void setBodyTextColor(int color) {
        mBodyText.setTextColor(color);
    }

    public void setBodyText(CharSequence bodyText) {
        mBodyText.setVisibility(View.VISIBLE);
        mBodyText.setText(bodyText);
    }

    /**
     * Same effect as setBodyText; since Spannable is a CharSequence, its spans (colours, images)
     * are kept in the TextView.
     */
    public void setBodySpannableText(Spannable bodyText) {
        mBodyText.setVisibility(View.VISIBLE);
        mBodyText.setText(bodyText);
    }

    public void setProgressText(CharSequence bodyText) {
        mTextProgress.setVisibility(View.VISIBLE);
        mTextProgress.setText(bodyText);
    }

    public void setBodyImage(Drawable bodyImage) {
        mBodyImage.setVisibility(View.VISIBLE);
        mBodyImage.setImageDrawable(bodyImage);
    }

    public void setProgressBarVisibilty(int visibility) {
        mProgressBar.setVisibility(visibility);
    }

    public void setProgressBarHeaderVisibilty(int visibility) {
        mHeaderProgressBar.setVisibility(visibility);
    }

    public void setFooterVisibility(int visibility) {
        mFooter.setVisibility(visibility);
    }

    public void setFooterLinkImageVisibility(int visibility) {
        mFooterLinkImage.setVisibility(visibility);
    }

    public void setFooterLinkImageColor(int color) {
        // Tints the footer image with the colour instead of replacing its drawable.
        mFooterLinkImage.setColorFilter(color);
    }



    public void setFooterTextColor(int color) {
        mFooterLink.setTextColor(color);
    }


    public void setFooterLinkImage(Drawable image) {
        mFooterLinkImage.setImageDrawable(image);
    }

    public void setOnClickFooterImage(View.OnClickListener listener) {
        mFooterLinkImage.setOnClickListener(listener);
    }

    public void setButtonBackground(Drawable drawable) {
        mFooterBtn.setBackground(drawable);
    }

    public void setButtonText(String buttonText) {
        mFooterBtn.setVisibility(View.VISIBLE);
        mFooterBtn.setText(buttonText);
    }

    public void setButtonTextColor(int color) {
        mFooterBtn.setTextColor(color);
    }

    public void setFooterLinkText(String FooterLinkText) {
        mFooterLink.setVisibility(View.VISIBLE);
        mFooterLink.setText(FooterLinkText);
        // Asks accessibility services to focus the link as soon as its text is set.
        mFooterLink.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    public void setOnClickListenerFooterBtn(View.OnClickListener listener) {
        mFooterBtn.setOnClickListener(listener);
    }

    public void setOnClickListenerFooterLink(View.OnClickListener listener) {
        mFooterLink.setOnClickListener(listener);
    }

    public void setOnClickListenerCancel(View.OnClickListener listener) {
        // A view keeps one click listener, so this replaces the one ButterKnife set for
        // cancelBtnOnClick; the button then cancels only if the new listener does so.
        mCancelBtn.setOnClickListener(listener);
    }

}
