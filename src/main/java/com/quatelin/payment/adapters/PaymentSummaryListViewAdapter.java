/*
 * Shows each Payment as a row with its type, an icon chosen from that type, and the amount
 * formatted by CurrencyFormatter. The view fields hold the views of the row being bound and are
 * looked up again on every getView call.
 */
package com.quatelin.payment.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.payment.util.CurrencyFormatter;
import com.quatelin.paymodels.models.Payment;

import java.math.BigDecimal;
import java.util.ArrayList;

import routematch.payment.R;

public class PaymentSummaryListViewAdapter extends ArrayAdapter<Payment> {

    private ArrayList<Payment> mPaymentList;
    private Context mCtx;
    private TextView mPaymentName;
    private ImageView mPaymentIcon;
    private TextView mPaymentAmount;

    public PaymentSummaryListViewAdapter(@NonNull Context context, ArrayList<Payment> paymentArrayList) {
        super(context, 0, paymentArrayList);
        mPaymentList = paymentArrayList;
        mCtx = context;
    }

    @NonNull
    @Override
    public View getView(int position,
                        @Nullable View convertView,
                        @NonNull ViewGroup parent) {

        final Payment payment = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.payment_summary_item,
                    parent, false);
        }

        mPaymentName = (TextView) convertView.findViewById(R.id.payment_name);
        mPaymentIcon = (ImageView) convertView.findViewById(R.id.payment_icon);
        mPaymentAmount = (TextView) convertView.findViewById(R.id.payment_amount);

        final String paymentSelectionName = payment.getType();
        // Underscores are dropped only for display, so "A_B" shows as "AB"; the icon lookup below
        // receives the type unchanged.
        mPaymentName.setText(paymentSelectionName.replace("_", ""));
        setPaymentIcon(paymentSelectionName, mPaymentIcon);
        // The amount is wrapped in a BigDecimal, and CurrencyFormatter decides the symbol and
        // decimal places.
        mPaymentAmount.setText(CurrencyFormatter.convertToString(new BigDecimal(payment.getAmount())));
        return convertView;
    }

    /**
     * Unmatched types show no icon.
     */
    private void setPaymentIcon(String paymentName, ImageView paymentIcon) {
        // The type must equal a localized string resource exactly, so any difference in case or
        // underscores leaves the row without an icon.
        if (paymentName.equals(mCtx.getString(R.string.cash))) {
            paymentIcon.setImageResource(R.drawable.payment_dollar_sign);
        } else if (paymentName.equals(mCtx.getString(R.string.smart_card))) {
            paymentIcon.setImageResource(R.drawable.payment_smart_card_icon);
        }else if(paymentName.equals(mCtx.getString(R.string.rm_pay))){
            paymentIcon.setImageResource(R.drawable.payment_rm_pay_icon);
        } else {
            paymentIcon.setImageDrawable(null);
        }
    }
}
