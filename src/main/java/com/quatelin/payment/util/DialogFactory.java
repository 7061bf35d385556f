/*
 * Builds Android dialogs that share one setup: no title bar, the given or inflated view as
 * content, the DialogAnimation window style, a transparent window background and no dismissal by
 * touching outside. Each builder returns the dialog unshown, so the caller must call show. The
 * alert and confirmation builders also block the back button and wire their buttons so a tap
 * dismisses the dialog before any follow-up action runs.
 */
package com.quatelin.payment.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Objects;

import routematch.payment.R;

public class DialogFactory {

    /**
     * Wraps a caller-supplied view in a top-aligned dialog; unlike the other builders, it stays
     * cancelable with the back button.
     */
    public static Dialog createTopUpDialog(Context context, View view) {


        Dialog paymentDialog = new Dialog(context);
        paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paymentDialog.setContentView(view);
        Window window = paymentDialog.getWindow();
        // requireNonNull makes a missing window fail here with a NullPointerException rather than
        // at a later window call.
        Objects.requireNonNull(window).getAttributes().windowAnimations = R.style.DialogAnimation;

        window.setGravity(Gravity.TOP);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        paymentDialog.setCanceledOnTouchOutside(false);

        return paymentDialog;
    }

    /**
     * Alert whose OK button dismisses the dialog and then finishes the hosting activity, so the
     * screen closes after the message.
     */
    public static Dialog createParamsAlterDialog(final Activity activity, String msg) {
        final Dialog pDialog;
        View v = LayoutInflater.from(activity).inflate(R.layout.alert_dialog, null);
        Button btnOk = v.findViewById(R.id.alert_ok);
        TextView tvAlertMsg = v.findViewById(R.id.alert_msg);
        tvAlertMsg.setText(msg);

        pDialog = new Dialog(activity);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(v);
        Window window = pDialog.getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setCanceledOnTouchOutside(false);
        // With both cancel paths off, the OK button is the only way to leave the dialog.
        pDialog.setCancelable(false);
        btnOk.setOnClickListener(v1 -> {
            pDialog.dismiss();
            activity.finish();
        });

        return pDialog;
    }

    /**
     * Same alert, but OK starts the given intent instead of finishing the activity, so the current
     * activity stays on the back stack.
     */
    public static Dialog createParamsAlterDialog(final Activity activity, String msg, Intent intent) {
        final Dialog pDialog;
        View v = LayoutInflater.from(activity).inflate(R.layout.alert_dialog, null);
        Button btnOk = v.findViewById(R.id.alert_ok);
        TextView tvAlertMsg = v.findViewById(R.id.alert_msg);
        tvAlertMsg.setText(msg);

        pDialog = new Dialog(activity);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(v);
        Window window = pDialog.getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        btnOk.setOnClickListener(v1 -> {
            pDialog.dismiss();
            activity.startActivity(intent);
        });

        return pDialog;
    }

    /**
     * Confirm dismisses and then runs the optional callback, while deny only dismisses; a null
     * confirmation makes confirm behave like deny.
     */
    public static Dialog createConfirmationDialog(final Activity activity, final String msg, final Runnable confirmation) {
        final Dialog pDialog;
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_confirmation, null);
        Button btnConfirm = v.findViewById(R.id.btn_confirm);
        Button btnDeny = v.findViewById(R.id.btn_deny);
        TextView tvAlertMsg = v.findViewById(R.id.confirm_msg);
        tvAlertMsg.setText(msg);

        pDialog = new Dialog(activity);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(v);
        Window window = pDialog.getWindow();
        Objects.requireNonNull(window).getAttributes().windowAnimations = R.style.DialogAnimation;
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        btnConfirm.setOnClickListener(v1 -> {
            pDialog.dismiss();
            if (confirmation != null) {
                confirmation.run();
            }
        });

        btnDeny.setOnClickListener(v1 -> {
            pDialog.dismiss();
        });

        return pDialog;
    }
}
