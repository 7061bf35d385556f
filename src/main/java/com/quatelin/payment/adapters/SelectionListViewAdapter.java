/*
 * Lists coupons with their value, count and add and remove buttons, and keeps one
 * CouponSelectionEvent holding the chosen coupons. The constructor seeds the event with coupons
 * that are already selected. Each tap rewrites the count shown and replaces the coupon at that
 * position in the list shared with the ArrayAdapter base. It then updates the event and posts that
 * same event object on the application bus. Adding a coupon whose name is not in a non-empty event
 * is refused with a toast, so only one coupon name can be chosen at a time.
 */
package com.quatelin.payment.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.payment.MainApplication;
import com.quatelin.payment.models.CouponSelectionEvent;
import com.quatelin.payment.util.CurrencyFormatter;
import com.quatelin.payment.util.ToastFactory;
import com.quatelin.paymodels.models.Coupon;

import java.util.ArrayList;

import routematch.payment.R;

public class SelectionListViewAdapter extends ArrayAdapter<Coupon> {

    private ArrayList<Coupon> mSelectionList;
    private Context mCtx;
    /**
     * Created once per adapter and mutated on every tap; bus subscribers receive the same object
     * each time.
     */
    private CouponSelectionEvent mEvent;

    @SuppressWarnings("WeakerAccess")
    public SelectionListViewAdapter(@NonNull Context context, ArrayList<Coupon> selectionArrayList) {
        super(context, 0, selectionArrayList);
        mCtx = context;
        mSelectionList = selectionArrayList;
        mEvent = new CouponSelectionEvent();
        for (Coupon coupon : selectionArrayList) {
            // Only coupons with a positive selected count start in the event, so a list opened
            // with earlier choices already blocks other coupon names.
            if (coupon.getSelectedCount() > 0) {
                mEvent.addCoupon(coupon);
            }
        }
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        final Coupon coupon = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.selection_listview_item, parent, false);
        }

        TextView mItemName = (TextView) convertView.findViewById(R.id.name);
        TextView mPrice = (TextView) convertView.findViewById(R.id.price);
        ImageView mIcon = (ImageView) convertView.findViewById(android.support.v4.R.id.icon);
        Button mAddBtn = (Button) convertView.findViewById(R.id.add_btn);
        Button mRemoveBtn = (Button) convertView.findViewById(R.id.remove_btn);
        final TextView mCountTV = (TextView) convertView.findViewById(R.id.count);

        final String itemName = coupon.getName();
        mItemName.setText(itemName);
        mCountTV.setText(String.valueOf(coupon.getSelectedCount()));
        // Coupon values are in hundredths: 150 is passed to CurrencyFormatter as 1.5.
        mPrice.setText(CurrencyFormatter.convertToString((double) coupon.getValue() / 100));
        mIcon.setImageResource(R.drawable.icon_coupon);

        //Add a Coupon to the Event Bus
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add goes ahead when the event is empty or already holds this name; otherwise
                // the count stays as it is and nothing is posted.
                if (!mEvent.exists(coupon.getName())
                        && !mEvent.getCouponList().isEmpty()) {
                    // The cast requires that this adapter be built with an Activity as its
                    // context.
                    ToastFactory.createToast((Activity) mCtx,
                            "Can only use the same type of coupon at a time"
                    );
                } else {
                    int count = Integer.valueOf(mCountTV.getText().toString());
                    mCountTV.setText(String.valueOf(++count));
                    // The total is the unit value times the new count: a value of 150 at count 2
                    // gives 3.0.
                    double totalPrice = coupon.getValue() / 100.0 * count;
                    Coupon updateCoupon = new Coupon(coupon.getId(), itemName, count, coupon.getValue(), totalPrice);
                    // The row keeps its count when it is bound again after scrolling.
                    mSelectionList.set(position, updateCoupon);
                    mEvent.addCoupon(updateCoupon);
                    MainApplication.getBusInstance().post(mEvent);
                }
            }
        });

        //Remove a Coupon from the Event Bus
        mRemoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.valueOf(mCountTV.getText().toString());
                // At 0 the decrement gives -1, the branch is skipped, and neither the list nor the
                // event changes.
                if (--count >= 0) {
                    double totalPrice = (coupon.getValue() / 100.0) * count;
                    mCountTV.setText(String.valueOf(count));
                    Coupon updateCoupon = new Coupon(coupon.getId(), itemName, count, coupon.getValue(), totalPrice);
                    mSelectionList.set(position, updateCoupon);
                    // removeCoupon receives the coupon with its lowered count, which is 0 after
                    // the last unit is removed.
                    mEvent.removeCoupon(updateCoupon);
                    MainApplication.getBusInstance().post(mEvent);
                }

            }
        });

        return convertView;
    }


}
