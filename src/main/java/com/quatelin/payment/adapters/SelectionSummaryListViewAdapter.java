/*
 * Supplies the rows of a list of selected coupons. Each row is inflated from the extra_item
 * layout, or reused when the list hands back an old row, and shows the coupon's name, its selected
 * count as text and a fixed coupon icon.
 */
package com.quatelin.payment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.paymodels.models.Coupon;

import java.util.ArrayList;

import routematch.payment.R;

public class SelectionSummaryListViewAdapter extends ArrayAdapter<Coupon> {
    private Context mCtx;
    private ArrayList<Coupon> mSelectionList;
    private TextView mSelectionName;
    private ImageView mSelectionIcon;
    private TextView mSelectionAmount;

    public SelectionSummaryListViewAdapter(Context context, ArrayList<Coupon> selectionList) {
        super(context, 0, selectionList);
        mCtx = context;
        mSelectionList = selectionList;
    }

    public void refreshList(ArrayList<Coupon> selectionList) {
        mSelectionList = selectionList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Coupon coupon = getItem(position);
        String couponName;

        // A null convertView means no recycled row is available, so a new one is inflated without
        // attaching it to the parent; otherwise the old row's views are just filled again.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.extra_item, parent, false);
        }
        mSelectionName = (TextView) convertView.findViewById(R.id.extra_name);
        mSelectionIcon = (ImageView) convertView.findViewById(R.id.extra_icon);
        mSelectionAmount = (TextView) convertView.findViewById(R.id.extra_amount);

        couponName = coupon.getName();
        mSelectionName.setText(couponName);
        // The count is turned into a String because setText with a bare int would be read as a
        // resource id.
        mSelectionAmount.setText(String.valueOf(coupon.getSelectedCount()));
        mSelectionIcon.setImageResource(R.drawable.icon_coupon);

        return convertView;
    }
}
