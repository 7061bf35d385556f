/*
 * Charges a customer's fare against their stored balance. onCreate decodes the customer from the
 * intent, shows the fare and extras totals, and wires cancel to return home with the customer
 * unchanged. Next normally charges the full fare. When Rule allows no negative amount and the
 * balance is above zero but below the fare, it charges only the balance. It then saves the
 * customer asynchronously and returns home. Back is disabled, so cancel and next are the only
 * exits.
 */
package com.quatelin.payment.activities.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quatelin.payment.activities.BaseNoNavBarActivity;
import com.quatelin.payment.activities.HomeActivity;
import com.quatelin.payment.adapters.ExtrasListViewAdapter;
import com.quatelin.payment.data.DataManager;
import com.quatelin.payment.models.Rule;
import com.quatelin.payment.util.CurrencyFormatter;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.Customer;
import com.quatelin.paymodels.models.Extra;
import com.quatelin.paymodels.models.Payment;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.inject.Inject;

import routematch.payment.R;

public class RMPayActivity extends BaseNoNavBarActivity {
    // butterknife bindings
    @BindView(R.id.next) Button mNext;
    @BindView(R.id.cancel) Button mCancel;
    @BindView(R.id.extras_total) TextView mExtraFareTotalCharge;
    @BindView(R.id.extras_total_decimal) TextView mExtraFareTotalChargeDecimal;
    @BindView(R.id.fare_price) TextView mFarePriceTV;
    @BindView(R.id.fare_price_decimal) TextView mFarePriceDecimalTV;
    @BindView(R.id.extras_list) ListView mExtraListView;
    // data
    @Inject DataManager mDataManager;
    /**
     * Decoded in onCreate and handed back to HomeActivity by both buttons.
     */
    private Customer mCustomer;
    private ArrayList<Extra> mExtraArrayList;
    private BigDecimal mTotalFarePrice;
    private BigDecimal mTotalExtraCharge;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rmpay);
        ButterKnife.bind(this);
        activityComponent().inject(this);
        mCustomer = GsonProvider.getGson().fromJson(getIntent().getStringExtra("Customer"), Customer.class);
        mExtraArrayList = new ArrayList(mCustomer.getExtrasList());
        mTotalFarePrice = mCustomer.getSummarizedFarePrice();
        mTotalExtraCharge = mCustomer.getTotalExtraPrice();
        this.setFarePrice(mTotalFarePrice);
        this.initExtrasList();
        mCancel.setOnClickListener((v) -> this.returnToHomeWithCustomerUpdate());
        mNext.setOnClickListener((v) ->  {
            // Example: allowance 0, balance 1.50, fare 2.50 gives a payment of 1.50 and a final
            // balance of 0. With a balance of 0 or less, or any nonzero allowance, the full 2.50
            // is charged and the balance can go below zero.
            BigDecimal paymentAmount = mTotalFarePrice;
            // without negative allowance, charge only the remaining positive balance
            if (Rule.getInstance().getAllowablePayNegative().compareTo(BigDecimal.ZERO) == 0 && mCustomer.getBalance().compareTo(mTotalFarePrice) < 0 && mCustomer.getBalance().compareTo(BigDecimal.ZERO) > 0) {
                paymentAmount = mCustomer.getBalance();
            }
            // This constructor takes no reason, unlike the no-pay payment.
            Payment payment = new Payment(paymentAmount.doubleValue(), getString(R.string.rm_pay), getString(R.string.debit));
            mCustomer.addPayment(payment);
            BigDecimal balance = mCustomer.getBalance().subtract(paymentAmount);
            mCustomer.setBalance(balance);
            // Saved on every next press, without waiting before returning home.
            mDataManager.getDatabaseHelper().saveOrUpdateAsync(mCustomer);
            this.returnToHomeWithCustomerUpdate();
        });
    }

    private void setFarePrice(BigDecimal farePrice) {
        String strFarePrice[] = CurrencyFormatter.convertToStringArr(farePrice);
        this.mFarePriceTV.setText(strFarePrice[0]);
        this.mFarePriceDecimalTV.setText(strFarePrice[1]);
    }

    private void initExtrasList() {
        ExtrasListViewAdapter adapter = new ExtrasListViewAdapter(this, mExtraArrayList);
        this.mExtraListView.setAdapter(adapter);
        this.mExtraListView.setEnabled(false);
        String strTotalExtraFare[] = CurrencyFormatter.convertToStringArr(mTotalExtraCharge);
        this.mExtraFareTotalCharge.setText(strTotalExtraFare[0]);
        this.mExtraFareTotalChargeDecimal.setText(strTotalExtraFare[1]);
    }

    private void returnToHomeWithCustomerUpdate() {
        HomeActivity.returnWithCustomerUpdate(this, mCustomer);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Left empty so that the system back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {}
}
