/*
 * Supplies Reason rows to a spinner. getView and getDropDownView both delegate to getSpinnerView,
 * so the closed spinner and its open list draw rows the same way. Row 0 keeps the layout's own
 * icon, while every other row gets the reason icon.
 */
package com.quatelin.payment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.paymodels.models.Reason;

import java.util.ArrayList;

import routematch.payment.R;

public class ReasonSpinnerAdapter extends ArrayAdapter<Reason> {

    private Context mCtx;
    private LayoutInflater mLayoutInflater;
    private ArrayList<Reason> mReasonArrayList;

    public ReasonSpinnerAdapter(Context ctx, int resourceId, ArrayList<Reason> reasonArrayList) {
        super(ctx, resourceId, reasonArrayList);
        mCtx = ctx;
        mReasonArrayList = reasonArrayList;
        mLayoutInflater = (LayoutInflater)
                mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getSpinnerView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getSpinnerView(position, convertView, parent);
    }

    public View getSpinnerView(int position, View convertView, ViewGroup parent) {
        final Reason reason = getItem(position);
        // convertView is ignored and a fresh row is inflated on every call, so no icon set for
        // another position can carry over; the resourceId given to the constructor plays no part
        // in these rows.
        View spinnerView = mLayoutInflater.inflate(R.layout.reason_item,
                parent,
                false);
        TextView reasonText = spinnerView.findViewById(R.id.reason_text);
        ImageView reasonIcon = spinnerView.findViewById(R.id.reason_icon);
        // The prompt have to load a different image as an icon
        // the default is the Reason icon
        if (position == 0) {
            reasonText.setText(reason.getReason());
        } else {
            reasonText.setText(reason.getReason());
            reasonIcon.setImageResource(R.drawable.reason);
        }

        return spinnerView;
    }
}
