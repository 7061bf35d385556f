/*
 * Gives callers a fluent front for one dialog held in a static field and shared by every caller.
 * build(context, type) dismisses any dialog that is showing and puts a preset from
 * RmDialogFactory, or a plain RmDialog, in its place. The setters then change that dialog and each
 * returns this for chaining, and showDialog displays it. Calls must follow that order: build
 * first, then setters, then showDialog. Setters with a null check do nothing before build, and
 * every call after a new build acts on the new dialog.
 */
package com.quatelin.dialogs.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringDef;
import android.text.Spannable;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RmDialogController {

    /**
     * Created lazily on first getInstance; it holds no state of its own, since the dialog lives in
     * the static mDialog.
     */
    private static RmDialogController mController;
    /**
     * The one dialog every method acts on; null until build runs, then replaced on each build.
     */
    private static RmDialog mDialog;

    public static final String SUCCESS = "RMDIALOG_SUCCESS";
    public static final String PROGRESS = "RMDIALOG_PROGRESS";
    public static final String PROGRESS_HEADER = "RMDIALOG_PROGRESS_HEADER";
    public static final String ERROR = "RMDIALOG_ERROR";
    public static final String WARNING = "RMDIALOG_WARNING";
    public static final String INFORMATION= "RMDIALOG_INFORMATION";
    public static final String RADIO= "RMDIALOG_RADIO";
    public static final String NORMAL= "RMDIALOG_NORMAL";
    public static final String CUSTOM_IMAGE= "RMDIALOG_CUSTOM_IMAGE";
    public static final String CAUTION= "RMDIALOG_CAUTION";

    /**
     * Lint uses this to limit build's type argument to the ten constants; SOURCE retention means
     * nothing is checked at run time.
     */
    @StringDef({SUCCESS, PROGRESS, PROGRESS_HEADER, ERROR,
            WARNING, INFORMATION, RADIO, CAUTION, NORMAL, CUSTOM_IMAGE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogType {}


    public static RmDialogController getInstance() {
        if (mController == null) {
            mController = new RmDialogController();
        }
        return mController;
    }

    /**
     * Returns null before the first build.
     */
    public static RmDialog getDialog() {
        return mDialog;
    }

    /**
     * A dialog that is already showing is dismissed and shown again; build must have run first, so
     * that mDialog is set.
     */
    public RmDialogController showDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            this.dismissDialog();
        }

        mDialog.show();
        return this;
    }

    /**
     * Does nothing if there is no dialog or it is hidden.
     */
    public RmDialogController dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        return this;
    }

    /**
     * Keeps the cancel button in step with cancelability: true shows it and false hides it with
     * GONE, so the user cannot close the dialog with it either.
     */
    public RmDialogController setCancelable(boolean cancelable) {
        if (RmDialogController.mDialog != null) {
            RmDialogController.mDialog.setCancelable(cancelable);
            if(cancelable){
                RmDialogController.mDialog.setCancelBtnVisibilty(View.VISIBLE);
            } else {
                RmDialogController.mDialog.setCancelBtnVisibilty(View.GONE);
            }
        }

        return this;
    }

    public RmDialogController setHeaderText(String headerText) {
        if (RmDialogController.mDialog != null) {
            // RmDialog.setHeaderText only reveals the text view, so the header container is
            // revealed here too.
            RmDialogController.mDialog.setHeaderVisibilty(View.VISIBLE);
            mDialog.setHeaderText(headerText);
        }

        return this;
    }

    public RmDialogController setBodyText(String bodyText) {
        if(mDialog != null) {
            mDialog.setBodyText(bodyText);
        }

        return this;
    }

    //Added ability to set spannable text into body. This will enable icon,
    //smiley text and different color for different part of a text.
    public RmDialogController setBodySpannable(Spannable bodyText) {
        if(mDialog != null) {
            mDialog.setBodySpannableText(bodyText);
        }

        return this;
    }

    public RmDialogController setProgressText(String bodyText) {
        if(mDialog != null) {
            mDialog.setProgressText(bodyText);
        }

        return this;
    }

    public RmDialogController setBodyImage(Drawable bodyImage) {
        if(mDialog != null) {
            mDialog.setBodyImage(bodyImage);
        }

        return this;
    }


    public RmDialogController setBtnText(String buttonText) {
        if (RmDialogController.mDialog != null) {
            // The footer is revealed first, because the information preset sets it to GONE.
            RmDialogController.mDialog.setFooterVisibility(View.VISIBLE);
            RmDialogController.mDialog.setButtonText(buttonText);
        }

        return this;
    }

    public RmDialogController setFooterLinkText(String footerLinkText) {
        if (RmDialogController.mDialog != null) {
            RmDialogController.mDialog.setFooterVisibility(View.VISIBLE);
            RmDialogController.mDialog.setFooterLinkText(footerLinkText);
        }

        return this;
    }

    public RmDialogController setHeaderImage(Drawable headerImage) {
        if (RmDialogController.mDialog != null) {
            RmDialogController.mDialog.setHeaderVisibilty(View.VISIBLE);
            RmDialogController.mDialog.setHeaderImage(headerImage);
        }

        return this;
    }

    public RmDialogController setFooterImage(Drawable footerImage) {
        if (RmDialogController.mDialog != null) {
            // Makes the footer image visible and sets it; unlike the text setters, the footer
            // container itself is not revealed.
            RmDialogController.mDialog.setFooterLinkImageVisibility(View.VISIBLE);
            RmDialogController.mDialog.setFooterLinkImage(footerImage);
        }

        return this;
    }

    public RmDialogController setHeaderBackgroundImage(Drawable headerBackground) {
        if (RmDialogController.mDialog != null) {
            RmDialogController.mDialog.setHeaderVisibilty(View.VISIBLE);
            RmDialogController.mDialog.setHeaderBackground(headerBackground);
        }

        return this;
    }




    public RmDialogController setClickEvent(RmDialogFactory.DialogClickEventInterface event) {
        if(mDialog != null) {
            // The event runs at once against the current dialog; getDismissClickEvent, for
            // example, installs a footer-button listener that dismisses it.
            event.runEvent(mDialog);
        }

        return this;
    }

    public RmDialogController setOnFooterButtonClickListener(View.OnClickListener listener) {
        if(mDialog != null) {
            mDialog.setOnClickListenerFooterBtn(listener);
        }

        return this;
    }

    public RmDialogController setOnFooterImageClickListener(View.OnClickListener listener) {
        if(mDialog != null) {
            mDialog.setOnClickFooterImage(listener);
        }

        return this;
    }

    public RmDialogController setDialogHeight(float HeightPercentage) {
        if(mDialog != null) {
            // Takes a fraction of the screen height: 0.3 on a 2400-pixel screen gives 720 pixels.
            mDialog.setWindowHeight(HeightPercentage);
        }
        return this;
    }

    public RmDialogController changeDialogBackground(Drawable background) {
        if(RmDialogController.mDialog != null) {
            RmDialogController.mDialog.setBackgroundLayoutColor(background);
        }
        return this;
    }

    public RmDialogController setTextColor(int color) {
        // Colours only the footer link text and the body text; the header and button keep their
        // colours.
        RmDialogController.mDialog.setFooterTextColor(color);
        RmDialogController.mDialog.setBodyTextColor(color);
        return this;
    }

    public RmDialogController setHeaderTextColor(int color) {
        RmDialogController.mDialog.setHeaderTextColour(color);
        return this;
    }

    public RmDialogController setBodyTextColor(int color) {
        RmDialogController.mDialog.setBodyTextColor(color);
        return  this;
    }

    public RmDialogController setBtnBackgroundColor(Drawable color) {
        RmDialogController.mDialog.setButtonBackground(color);
        return this;
    }

    public RmDialogController setBtnTextColor(int color) {
        RmDialogController.mDialog.setButtonTextColor(color);
        return this;
    }

    public RmDialogController addRadioButton(String text, View.OnClickListener onClick) {
        // The generated button id is dropped; this is meant for the RADIO preset, whose radio
        // group is already visible.
        RmDialogController.mDialog.addRadioButton(text, onClick);
        return this;
    }

    /**
     * Any dialog that is showing is dismissed before the field is replaced, so only one stays on
     * screen.
     */
    public RmDialogController build(Context context, @DialogType String type) {
        if (mDialog != null && mDialog.isShowing()) {
            dismissDialog();
        }
        // This plain dialog is kept only for an unknown type; NORMAL, CAUTION and CUSTOM_IMAGE
        // get a created one below, so its views are bound before the setters run.
        mDialog = new RmDialog(context);
        // A switch on a String compares with equals, so any string with the same content matches;
        // a null type throws NullPointerException here.
        switch (type){
            case (SUCCESS):
                RmDialogController.mDialog = RmDialogFactory.success(context);
                break;
            case (PROGRESS):
                RmDialogController.mDialog = RmDialogFactory.progress(context);
                break;
            case (PROGRESS_HEADER):
                RmDialogController.mDialog = RmDialogFactory.progressHeader(context);
                break;
            case(ERROR):
                RmDialogController.mDialog = RmDialogFactory.error(context);
                break;
            case(WARNING):
                RmDialogController.mDialog = RmDialogFactory.warning(context);
                break;
            case(INFORMATION):
                RmDialogController.mDialog = RmDialogFactory.information(context);
                break;
            case(RADIO):
                RmDialogController.mDialog = RmDialogFactory.radio(context);
                break;
            case (NORMAL):
            case (CAUTION):
            case (CUSTOM_IMAGE):
                // These three types share an unstyled created dialog; their differences come only
                // from later setters.
                RmDialogController.mDialog = RmDialog.newInstance(context);
                break;
            default:
        }

        return this;
    }

}
