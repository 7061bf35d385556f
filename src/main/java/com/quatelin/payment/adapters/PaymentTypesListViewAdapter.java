/*
 * Lists payment menu entries as plain text rows; each row is inflated once and then reused, with
 * only its label text reset.
 */
package com.quatelin.payment.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import routematch.payment.R;

public final class PaymentTypesListViewAdapter extends ArrayAdapter<String> {

    private Context mCtx;
    private List<String> mPaymentMenu;

    @SuppressWarnings("WeakerAccess")
    public PaymentTypesListViewAdapter(@NonNull Context context,
                                       List<String> paymentMenu) {

        super(context, 0, paymentMenu);
        this.mCtx = context;
        this.mPaymentMenu = paymentMenu;
    }

    /**
     * Only the label is set, so a recycled row needs nothing else cleared; items are read through
     * getItem rather than the stored list.
     */
    public View getView(int position,
                        @Nullable View convertView,
                        @NonNull ViewGroup parent) {

        final String paymentMenu = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.
                    from(getContext()).
                    inflate(R.layout.payment_type_menu,
                            parent,
                            false);
        }

        TextView mMenuName = (TextView) convertView.findViewById(R.id.menu_name);
        mMenuName.setText(paymentMenu);
        return convertView;
    }

}
