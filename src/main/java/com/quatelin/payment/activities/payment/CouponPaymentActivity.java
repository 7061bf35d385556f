/*
 * Lets the user choose coupons for a customer who arrives as JSON in the "Customer" intent extra,
 * and turns the choice into coupon payments. The selection list shows every stored coupon sorted
 * by id, with the customer's current coupons put in place of the matching stored ones. While the
 * screen is resumed, selection changes arrive as CouponSelectionEvent on the application bus. Each
 * event replaces the working coupon list, refreshes the summary and the total, and switches
 * between the enabled and disabled Next button. Next writes the list and its payments back to the
 * customer, Cancel returns it unchanged, and both go back to HomeActivity.
 */
package com.quatelin.payment.activities.payment;

import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quatelin.payment.MainApplication;
import com.quatelin.payment.activities.BaseNoNavBarActivity;
import com.quatelin.payment.activities.HomeActivity;
import com.quatelin.payment.adapters.SelectionListViewAdapter;
import com.quatelin.payment.adapters.SelectionSummaryListViewAdapter;
import com.quatelin.payment.data.DataManager;
import com.quatelin.payment.models.CouponSelectionEvent;
import com.quatelin.payment.util.CurrencyFormatter;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.Coupon;
import com.quatelin.paymodels.models.Customer;
import com.quatelin.paymodels.models.Payment;
import com.squareup.otto.Subscribe;

import io.realm.Sort;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.inject.Inject;

import routematch.payment.R;

public class CouponPaymentActivity extends BaseNoNavBarActivity {

    @BindView(R.id.coupon_selection_listView) ListView mCouponSelectionListView;
    @BindView(R.id.coupon_list) ListView mCouponListView;
    @BindView(R.id.cancel) Button mCancelBtn;
    @BindView(R.id.next) Button mNextBtn;
    @BindView(R.id.coupon_total) TextView mCouponTotal;
    @BindView(R.id.coupon_total_decimal) TextView mCouponTotalDecimal;
    @BindView(R.id.fare_price) TextView mFarePriceTV;
    @BindView(R.id.fare_price_decimal) TextView mFarePriceDecimalTV;
    @BindView(R.id.next_btn_flip_layout) ViewFlipper mNextBtnFlipView;

    /**
     * Injected in onCreate; it has to be set before setCouponSelection reads coupons from the
     * database.
     */
    @Inject DataManager mDataManager;

    private SelectionListViewAdapter mCouponListViewAdapter;
    private SelectionSummaryListViewAdapter mCouponSummaryAdapter;

    private Customer mCustomer;
    /**
     * The working selection, copied from the customer. The summary adapter is built on this very
     * list, so it is changed in place, never reassigned.
     */
    private ArrayList<Coupon> mCoupons;
    private ArrayList<Coupon> mCouponArrayList;

    private BigDecimal mFarePrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coupon_payment);
        ButterKnife.bind(this);
        // Injection runs before setCouponSelection, which depends on mDataManager.
        activityComponent().inject(this);

        String jsonCustomer = getIntent().getStringExtra("Customer");
        mCustomer = GsonProvider.getGson().fromJson(jsonCustomer, Customer.class);

        // The copy keeps the customer's own list untouched until Next commits it, which is why
        // Cancel returns the customer unchanged.
        mCoupons = new ArrayList<>(mCustomer.getCouponList());

        mFarePrice = mCustomer.getSummarizedFarePrice();
        setFarePrice(mFarePrice);

        //display coupon selection
        setCouponSelection();
        //Initialize summary of previously selected coupons
        initCouponSummaryList();

        mCancelBtn.setOnClickListener((v) -> {
            returnToHomeWithCustomerUpdate(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        });

        mNextBtn.setOnClickListener((v) -> {
            // Only at this point does the customer's coupon list take the edited selection.
            mCustomer.setCouponList(mCoupons);

            //Save coupons as payments
            if (mCoupons.size() > 0) {
                // Add coupons payments
                for (Coupon coupon : mCoupons) {
                    // Each selected coupon becomes one "coupon" debit payment that carries the
                    // coupon's total, id, name and selected count.
                    Payment payment = new Payment(coupon.getTotal(), "coupon",
                            Long.valueOf(coupon.getId()), coupon.getName(),
                            coupon.getSelectedCount(), "debit");

                    mCustomer.addPayment(payment);
                }
            } else {
                // An empty selection removes the customer's "coupon" payments instead of adding
                // any.
                mCustomer.removePayment("coupon");
            }

            returnToHomeWithCustomerUpdate(android.R.anim.fade_in, android.R.anim.fade_out);
        });
    }

    @Override protected void onResume() {
        super.onResume();
        // The subscription lasts only from onResume to onPause, so selection events posted while
        // the screen is paused are not received here.
        MainApplication.getBusInstance().register(this);
    }

    @Override protected void onPause() {
        super.onPause();
        MainApplication.getBusInstance().unregister(this);
    }

    private void setFarePrice(BigDecimal amount) {
        String[] delineatedAmount = CurrencyFormatter.convertToStringArr(amount);

        mFarePriceTV.setText(delineatedAmount[0]);
        mFarePriceDecimalTV.setText(delineatedAmount[1]);
    }

    @Override
    public void onBackPressed() {
        //do nothing when back key is pressed
    }

    /**
     * Initializes the coupon selection ListView using SelectionListViewAdapter
     */
    private void setCouponSelection() {
        if (mCoupons.size() > 0) {
            mNextBtnFlipView.setDisplayedChild(mNextBtnFlipView.indexOfChild(findViewById(R.id.next)));
        } else {
            mNextBtnFlipView.setDisplayedChild(mNextBtnFlipView.indexOfChild(findViewById(R.id.next_disable_btn)));
        }
        //Retrieve all coupons from the database, sorted by id.
        ArrayList<Coupon> couponList = (ArrayList<Coupon>)mDataManager.getDatabaseHelper().findAllSorted(Coupon.class, "id", Sort.ASCENDING);
        //Replace stored coupons with the customer's already selected ones
        for (Coupon settingCoupon : couponList) {
            // Matching by id swaps in the customer's selected object so that its selection state
            // is shown. For example, stored ids 1, 2, 3 with 2 selected give stored 1, selected 2,
            // stored 3. set() does not change the list's size, so it can run inside the for-each
            // loop.
            for (Coupon selectedCoupon : mCoupons) {
                if (settingCoupon.getId() == selectedCoupon.getId()) {
                    couponList.set(couponList.indexOf(settingCoupon), selectedCoupon);
                }
            }
        }

        mCouponListViewAdapter = new SelectionListViewAdapter(this, couponList);
        mCouponSelectionListView.setAdapter(mCouponListViewAdapter);
    }


    @Subscribe
    public void handleCouponListUpdated(CouponSelectionEvent event) {
        updateCouponList(event.getCouponList());
        BigDecimal total = event.getTotal();

        if (total.compareTo(BigDecimal.ZERO) > 0) {
            mNextBtnFlipView.setDisplayedChild(mNextBtnFlipView.indexOfChild(findViewById(R.id.next)));
        } else if (mCustomer.getCouponList().size() > 0 && total.compareTo(BigDecimal.ZERO) == 0) {
            mNextBtnFlipView.setDisplayedChild(mNextBtnFlipView.indexOfChild(findViewById(R.id.next)));
        } else {
            mNextBtnFlipView.setDisplayedChild(mNextBtnFlipView.indexOfChild(findViewById(R.id.next_disable_btn)));
        }

        String[] delineatedAmount = CurrencyFormatter.convertToStringArr(total);

        mCouponTotal.setText(delineatedAmount[0]);
        mCouponTotalDecimal.setText(delineatedAmount[1]);
    }


    /**
     * Initializes the CouponSummary ListView.
     * uses the selected coupons and
     * SelectionSummaryListViewAdapter to display
     * already selected coupons
     */
    private void initCouponSummaryList() {
        // The adapter gets mCoupons itself, so later in-place updates show after
        // notifyDataSetChanged.
        mCouponSummaryAdapter = new SelectionSummaryListViewAdapter(this, mCoupons);

        mCouponListView.setAdapter(mCouponSummaryAdapter);
        // The summary list is disabled, so it only displays the selection and the user cannot
        // interact with it.
        mCouponListView.setEnabled(false);

        // Before any selection event arrives, the total comes from the customer's own coupon
        // value.
        String[] delineatedAmount = CurrencyFormatter.convertToStringArr(mCustomer.getCouponTotalValue());

        mCouponTotal.setText(delineatedAmount[0]);
        mCouponTotalDecimal.setText(delineatedAmount[1]);
    }

    /**
     * Replaces the selected coupons and refreshes the summary list
     *
     * @param couponList the newly selected coupons
     */
    private void updateCouponList(ArrayList<Coupon> couponList) {
        // Clearing and refilling keeps the same list object that the summary adapter was built
        // with, and the notify call then redraws it.
        mCoupons.clear();
        mCoupons.addAll(couponList);

        mCouponSummaryAdapter.notifyDataSetChanged();
    }

    private void returnToHomeWithCustomerUpdate(@AnimRes int enter, @AnimRes int exit) {
        // The given transition is set right after HomeActivity is started: Cancel passes slide
        // animations and Next passes fades.
        HomeActivity.returnWithCustomerUpdate(this, mCustomer);
        overridePendingTransition(enter, exit);
    }

}
