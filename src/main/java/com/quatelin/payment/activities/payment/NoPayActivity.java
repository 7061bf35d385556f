/*
 * Records a customer's fare as not paid, with a reason picked from a spinner. onCreate decodes the
 * customer from the launching intent, shows the fare and extras totals, and fills the spinner with
 * reasons. The spinner listener stores the chosen Reason in mReason and switches the view flipper
 * between a full-width cancel button (prompt item 0) and the btn_layout child (any other item).
 * Next adds a debit payment carrying that reason, lowers and saves the balance when the customer
 * has one, and hands the customer back to the home screen, as cancel also does.
 */
package com.quatelin.payment.activities.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quatelin.payment.activities.BaseNoNavBarActivity;
import com.quatelin.payment.activities.HomeActivity;
import com.quatelin.payment.adapters.ExtrasListViewAdapter;
import com.quatelin.payment.adapters.ReasonSpinnerAdapter;
import com.quatelin.payment.data.DataManager;
import com.quatelin.payment.util.CurrencyFormatter;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.Customer;
import com.quatelin.paymodels.models.Extra;
import com.quatelin.paymodels.models.Payment;
import com.quatelin.paymodels.models.Reason;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import routematch.payment.R;

public class NoPayActivity extends BaseNoNavBarActivity {
    // butterknife bindings
    @BindView(R.id.next) Button mNext;
    @BindView(R.id.cancel) Button mCancel;
    @BindView(R.id.cancel_btn_full_size) Button mCancelFullWidth;
    @BindView(R.id.extras_total) TextView mExtraFareTotalCharge;
    @BindView(R.id.extras_total_decimal) TextView mExtraFareTotalChargeDecimal;
    @BindView(R.id.fare_price) TextView mFarePriceTV;
    @BindView(R.id.fare_price_decimal) TextView mFarePriceDecimalTV;
    @BindView(R.id.extras_list) ListView mExtraListView;
    @BindView(R.id.reason_spinner) Spinner spinner;
    @BindView(R.id.btn_flip_view) ViewFlipper mBtnVF;
    // data
    @Inject DataManager mDataManager;
    /**
     * Decoded once in onCreate, changed by the next handler, and passed back to HomeActivity on
     * every exit path.
     */
    private Customer mCustomer;
    /**
     * Set only by the spinner listener; the next handler reads its id and text, so it must hold a
     * selection before next is pressed.
     */
    private Reason mReason;
    private ArrayList<Extra> mExtraArrayList;
    /**
     * Summarized fare shown on screen and charged in full as the no-pay debit.
     */
    private BigDecimal mTotalFarePrice;
    private BigDecimal mTotalExtraCharge;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_pay);
        ButterKnife.bind(this);
        activityComponent().inject(this);
        // The JSON must arrive in the "Customer" string extra, because the next line dereferences
        // the decoded customer right away.
        mCustomer = GsonProvider.getGson().fromJson(getIntent().getStringExtra("Customer"), Customer.class);
        // Copies the customer's extras into a new list that the extras adapter is given.
        mExtraArrayList = new ArrayList(mCustomer.getExtrasList());
        mTotalFarePrice = mCustomer.getSummarizedFarePrice();
        mTotalExtraCharge = mCustomer.getTotalExtraPrice();
        this.setFarePrice(mTotalFarePrice);
        this.initExtrasList();
        // Reasons stored in the database take priority, behind the bundled list's prompt (item 0).
        // The bundled resource list is used only when that table is empty.
        ArrayList<Reason> reasons = (ArrayList)mDataManager.getDatabaseHelper().findAll(Reason.class);
        if(reasons.isEmpty()) {
            reasons = this.getDefaultNoPayReasons();
        } else {
            reasons.add(0, this.getDefaultNoPayReasons().get(0));
        }
        spinner.setAdapter(new ReasonSpinnerAdapter(this, R.layout.reason_item, reasons));
        // The listener is attached only after the adapter is set, so it reads items from the final
        // reasons list, with the prompt at position 0.
        noPayReasonSelect(spinner);
        mCancelFullWidth.setOnClickListener((v) -> this.returnToHomeWithCustomerUpdate());
        mCancel.setOnClickListener((v) -> this.returnToHomeWithCustomerUpdate());
        mNext.setOnClickListener((v) ->  {
            // The amount is the whole summarized fare converted to double, tagged with the no-pay
            // label, the selected reason's id and text, and the debit type.
            Payment payment = new Payment(this.mTotalFarePrice.doubleValue(), getString(R.string.nopay),this.mReason.getId(), this.mReason.getReason(), getString(R.string.debit));
            mCustomer.addPayment(payment);
            // A customer with no balance only gets the payment in memory, carried back through
            // returnToHomeWithCustomerUpdate. Example: balance 10.00 and fare 2.50 give a saved
            // balance of 7.50.
            if(mCustomer.getBalance() != null) {
                BigDecimal balance = mCustomer.getBalance().subtract(mTotalFarePrice);
                mCustomer.setBalance(balance);
                // The save is asynchronous, so the return to home below does not wait for it.
                mDataManager.getDatabaseHelper().saveOrUpdateAsync(mCustomer);
            }
            this.returnToHomeWithCustomerUpdate();
        });
    }

    private void noPayReasonSelect(Spinner spinner) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                mReason = (Reason) adapterView.getItemAtPosition(position);
                // Position 0 is the prompt entry, which counts as no reason chosen.
                if (position != 0) {
                    mBtnVF.setDisplayedChild(mBtnVF.indexOfChild(findViewById(R.id.btn_layout)));
                } else {
                    mBtnVF.setDisplayedChild(mBtnVF.indexOfChild(findViewById(R.id.cancel_btn_full_size)));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }

    /**
     * Writes element 0 of the formatter's array into the main price view and element 1 into the
     * decimal view.
     */
    private void setFarePrice(BigDecimal farePrice) {
        String strFarePrice[] = CurrencyFormatter.convertToStringArr(farePrice);
        this.mFarePriceTV.setText(strFarePrice[0]);
        this.mFarePriceDecimalTV.setText(strFarePrice[1]);
    }

    private void initExtrasList() {
        ExtrasListViewAdapter adapter = new ExtrasListViewAdapter(this, mExtraArrayList);
        this.mExtraListView.setAdapter(adapter);
        // Disabled so the extras rows are for display only.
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
     * Builds Reasons from two parallel string arrays, pairing names and ids by index. The id array
     * needs at least as many entries as the name array, and each id must parse as a Long or
     * Long.valueOf throws.
     */
    private ArrayList<Reason> getDefaultNoPayReasons(){
        ArrayList<Reason> reasons = new ArrayList<>();
        List<String> reasonsArray = Arrays.asList(getBaseContext().getResources().getStringArray(R.array.no_pay_reasons));
        List<String> reasonIds = Arrays.asList(getBaseContext().getResources().getStringArray(R.array.no_pay_reasons_id));
        for(int i=0; i<reasonsArray.size(); i++) {
            reasons.add(new Reason(Long.valueOf(reasonIds.get(i)),reasonsArray.get(i),true));
        }

        return reasons;
    }
}
