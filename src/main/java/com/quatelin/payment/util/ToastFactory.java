/*
 * Shows messages in custom layouts, either as a Toast or as a Snackbar. createToast inflates the
 * toast layout, sets its text and shows the toast at once. createSnackbar restyles a Snackbar with
 * a transparent background, bottom-start placement and padding. It hides the built-in text,
 * inserts an inflated layout carrying the text, and returns the Snackbar unshown, so the caller
 * decides when to show it.
 */
package com.quatelin.payment.util;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import routematch.payment.R;

public class ToastFactory {
    /**
     * Creates a Toast object to display text
     * @param pActivity context of the activity
     * @param pText text to be displayed
     */
    public static void createToast(Activity pActivity, String pText) {
        LayoutInflater inflater = LayoutInflater.from(pActivity);
        ViewGroup container = (ViewGroup) pActivity.findViewById(R.id.toast_layout_root);
        // With a non-null container the layout is attached and the container is returned, so the
        // text lookup below still searches the inflated views.
        View layout = inflater.inflate(R.layout.toast_layout, container);

        TextView text = layout.findViewById(android.support.v4.R.id.text);
        text.setText(pText);

        Toast pToast = new Toast(pActivity);
        pToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        pToast.setDuration(Toast.LENGTH_LONG);
        pToast.setView(layout);
        pToast.show();
    }

    public static Snackbar createSnackbar(Activity pActivity, View pParentView, String pText) {

        LayoutInflater inflater = pActivity.getLayoutInflater();

        Snackbar pSnackbar = Snackbar.make(pParentView, pText, Snackbar.LENGTH_LONG);
        // 5000 ms replaces the LENGTH_LONG duration passed to make just above.
        pSnackbar.setDuration(5000);

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) pSnackbar.getView();
        snackbarLayout.setBackgroundColor(ContextCompat.getColor(pActivity, R.color.color_transparent));


        // The cast requires the Snackbar view's parent to lay it out with FrameLayout parameters.
        FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)snackbarLayout.getLayoutParams();
        params.gravity = Gravity.START|Gravity.BOTTOM;
        snackbarLayout.setLayoutParams(params);

        snackbarLayout.setPadding(50,50,50,50);
        // Hide the default snackbar text; the custom layout below shows the text instead
        TextView tvSnackBar=  (TextView)snackbarLayout.findViewById(R.id.snackbar_text);
        tvSnackBar.setVisibility(View.INVISIBLE);

        // Inflated with no parent, so it takes no layout parameters from the snackbar until it is
        // added below.
        View snackbarView = inflater.inflate(R.layout.hhv_toast_layout, null);
        TextView pHHVText = snackbarView.findViewById(android.support.v4.R.id.text);
        pHHVText.setText(pText);

        // Index 0 places the custom view before the snackbar's own children.
        snackbarLayout.addView(snackbarView, 0);

        return pSnackbar;
    }
}
