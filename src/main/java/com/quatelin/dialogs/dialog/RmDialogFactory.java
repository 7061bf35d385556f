/*
 * Builds ready-styled RmDialog presets, one per dialog type that RmDialogController.build maps to
 * a preset. Each preset starts from RmDialog.newInstance, so the views are already bound, and then
 * sets visibility, header colour and button background on top of the layout defaults.
 * getDismissClickEvent supplies a reusable footer-button behaviour through
 * DialogClickEventInterface, applied with the controller's setClickEvent.
 */
package com.quatelin.dialogs.dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;

import com.quatelin.dialogs.R;

public class RmDialogFactory {

    public static RmDialog progress(@NonNull Context context) {
        RmDialog dialog = RmDialog.newInstance(context);

        // Only the spinner in the body is shown; the rest of the layout keeps its defaults.
        dialog.setProgressBarVisibilty(View.VISIBLE);

        return dialog;
    }

    public static RmDialog progressHeader(@NonNull Context context) {
        RmDialog dialog = RmDialog.newInstance(context);

        // Shows the spinner in the header instead of the body.
        dialog.setProgressBarHeaderVisibilty(View.VISIBLE);

        return dialog;
    }

    public static RmDialog information(@NonNull Context context) {
        RmDialog dialog = RmDialog.newInstance(context);

        dialog.setHeaderVisibilty(View.VISIBLE);
        dialog.setCancelBtnVisibilty(View.VISIBLE);
        // The footer is hidden with GONE; setBtnText or setFooterLinkText in the controller reveal
        // it again.
        dialog.setFooterVisibility(View.GONE);
        dialog.setCancelable(true);

        dialog.setHeaderTextColour(
                context.getResources().getColor(R.color.color_primary));

        return dialog;
    }

    public static RmDialog radio(@NonNull Context context) {
        RmDialog dialog = RmDialog.newInstance(context);
        dialog.setRadioGroupVisibility(View.VISIBLE);

        dialog.setHeaderTextColour(
                context.getResources().getColor(R.color.color_primary));

        dialog.setButtonBackground(context.getDrawable(R.drawable.btn_secondary_selector));

        return dialog;
    }

    public static RmDialog success(@NonNull Context context) {
        RmDialog dialog = RmDialog.newInstance(context);

        dialog.setHeaderTextColour(
                context.getResources().getColor(R.color.color_primary));

        dialog.setButtonBackground(context.getDrawable(R.drawable.btn_secondary_selector));

        return dialog;
    }

    /**
     * Cancelable, but the cancel button keeps its layout visibility; warning also shows it
     * explicitly.
     */
    public static RmDialog error(@NonNull Context context) {
        RmDialog dialog = RmDialog.newInstance(context);
        dialog.setCancelable(true);

        // Context.getColor exists from API 23 onward; older releases fall back to
        // Resources.getColor.
        if(Build.VERSION.SDK_INT >= 23) {
            dialog.setHeaderTextColour(
                    context.getColor(R.color.color_error));
        } else {
            dialog.setHeaderTextColour(
                    context.getResources().getColor(R.color.color_error));
        }

        dialog.setButtonBackground(context.getDrawable(R.drawable.btn_error_selector));

        return dialog;
    }

    public static RmDialog warning(@NonNull Context context) {
        RmDialog dialog = RmDialog.newInstance(context);
        dialog.setCancelBtnVisibilty(View.VISIBLE);
        dialog.setCancelable(true);

        if(Build.VERSION.SDK_INT >= 23) {
            dialog.setHeaderTextColour(
                    context.getColor(R.color.color_error));
        } else {
            dialog.setHeaderTextColour(
                    context.getResources().getColor(R.color.color_error));
        }

        dialog.setButtonBackground(context.getDrawable(R.drawable.btn_error_selector));

        return dialog;
    }

    /**
     * Returns a callback that, when run on a dialog, sets its footer button to dismiss that same
     * dialog.
     */
    public static DialogClickEventInterface getDismissClickEvent() {
        return new DialogClickEventInterface() {
            @Override
            public void runEvent(RmDialog dialog) {
                dialog.setOnClickListenerFooterBtn(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses only while the dialog is showing, so a second tap does
                        // nothing.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        };
    }

    /**
     * Receives the live dialog so a caller can attach listeners to it; the controller invokes it
     * only when a dialog exists.
     */
    public interface DialogClickEventInterface {
        void runEvent(RmDialog dialog);
    }
}
