/*
 * Reads a Customer from the JSON extra "Customer" and shows its fare, its extras total, its change
 * and their sum, with read-only lists of payments and extras. Next serialises the same Customer
 * back as "UpdatedCustomer" with RESULT_OK. Cancel returns RESULT_CANCELED with no data.
 */
package com.quatelin.payment.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quatelin.payment.adapters.ExtrasListViewAdapter;
import com.quatelin.payment.adapters.PaymentSummaryListViewAdapter;
import com.quatelin.payment.util.CurrencyFormatter;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.Customer;
import com.quatelin.paymodels.models.Payment;

import java.math.BigDecimal;
import java.util.ArrayList;

import routematch.payment.R;

/**
 * Confirmation screen before the transaction is recorded: Next returns the customer to
 * HomeActivity as "UpdatedCustomer" with RESULT_OK, Cancel returns RESULT_CANCELED.
 */
public class SummaryActivity extends BaseNoNavBarActivity {
    @BindView(R.id.total_fare) TextView mTotalFareTV;
    @BindView(R.id.payment_list) ListView mPaymentListView;
    @BindView(R.id.change_total) TextView mChangeTV;
    @BindView(R.id.change_total_decimal) TextView mChangeDecimalTV;
    @BindView(R.id.next) Button mNextBtn;
    @BindView(R.id.cancel) Button mCancelBtn;
    @BindView(R.id.extras_list) ListView mExtraListView;
    @BindView(R.id.extras_total) TextView mExtraChargeTV;
    @BindView(R.id.extras_total_decimal) TextView mExtraChargeDecimalTV;
    @BindView(R.id.fare_price) TextView mFarePriceTV;
    @BindView(R.id.fare_price_decimal) TextView mFarePriceDecimalTV;
    /**
     * Parsed once in onCreate and returned unchanged by Next.
     */
    private Customer mCustomer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        // The bound views are null until ButterKnife.bind runs, so it must come after
        // setContentView and before any setAmount call.
        ButterKnife.bind(this);
        // A missing "Customer" extra gives a null JSON string, which leaves mCustomer unusable for
        // the getters below.
        mCustomer = GsonProvider.getGson().fromJson(getIntent().getStringExtra("Customer"), Customer.class);

        setAmount(mFarePriceTV, mFarePriceDecimalTV, mCustomer.getFarePrice());
        setAmount(mExtraChargeTV, mExtraChargeDecimalTV, mCustomer.getTotalExtraPrice());
        setAmount(mChangeTV, mChangeDecimalTV, mCustomer.getChange());
        // The total is fare plus extras; for example a fare of 2.50 with 1.00 of extras shows
        // 3.50. Change is not part of it.
        mTotalFareTV.setText(CurrencyFormatter.convertToString(mCustomer.getFarePrice().add(mCustomer.getTotalExtraPrice())));

        // The payments map's values are copied into a list for the adapter, so the order follows
        // the map's iteration order.
        mPaymentListView.setAdapter(new PaymentSummaryListViewAdapter(this, new ArrayList<Payment>(mCustomer.getPayments().values())));
        // The lists are disabled so their rows cannot be selected on a confirmation screen.
        mPaymentListView.setEnabled(false);
        mExtraListView.setAdapter(new ExtrasListViewAdapter(this, new ArrayList<>(mCustomer.getExtrasList())));
        mExtraListView.setEnabled(false);

        mNextBtn.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("UpdatedCustomer", GsonProvider.getGson().toJson(mCustomer)));
            finish();
        });
        mCancelBtn.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    /**
     * Splits an amount into its whole and decimal parts and shows them in two views;
     * convertToStringArr must return at least two elements.
     */
    private void setAmount(TextView wholeTV, TextView decimalTV, BigDecimal amount) {
        String[] amountArr = CurrencyFormatter.convertToStringArr(amount);
        wholeTV.setText(amountArr[0]);
        decimalTV.setText(amountArr[1]);
    }

    /**
     * Left empty so the back key does nothing; only Next or Cancel can close the screen and set a
     * result.
     */
    @Override
    public void onBackPressed() {
    }
}
