/*
 * Takes a cash payment for a customer who arrives as JSON in the "Customer" intent extra. onCreate
 * decodes the customer, attaches a currency formatter to the input and prefills it with the fare.
 * It then shows the fare and, if the customer already paid cash, the earlier amount and its
 * change, and starts two delayed animations. Next parses the input, refuses anything above the
 * limit with an error and a shake, and otherwise adds a cash debit Payment and returns the
 * customer to HomeActivity. Cancel returns the customer without adding a payment, and the back key
 * is ignored.
 */
package com.quatelin.payment.activities.payment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easyandroidanimations.library.FlipHorizontalAnimation;
import com.easyandroidanimations.library.FoldLayout;
import com.easyandroidanimations.library.ShakeAnimation;
import com.easyandroidanimations.library.UnfoldAnimation;
import com.quatelin.debugger.RmDebugger;
import com.quatelin.payment.activities.HomeActivity;
import com.quatelin.payment.util.CurrencyFormatter;
import com.quatelin.payment.util.CurrencyTextEditFormatter;
import com.quatelin.payment.util.RMContextWrapper;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.Customer;
import com.quatelin.paymodels.models.Payment;

import java.math.BigDecimal;

import routematch.payment.R;

public class CashPaymentActivity extends AppCompatActivity {

    /**
     * Upper limit handed to the input formatter and checked again by the Next handler.
     */
    private static final BigDecimal MAX_TRIP_FARE = new BigDecimal(500d);

    /**
     * Decoded in onCreate; a payment added by Next is stored on this object, and this same object
     * is handed back to HomeActivity.
     */
    private Customer mCustomer;

    /**
     * The amount of an earlier cash payment on the customer, or zero when there is none; it
     * decides whether the tendered and change rows are shown.
     */
    private BigDecimal mCashTenderedAmount = BigDecimal.ZERO;
    /**
     * Set from getSummarizedFarePrice; it drives the fare display and the default input value.
     */
    private BigDecimal mTotalFarePrice = BigDecimal.ZERO;

    @BindView(R.id.change_total_layout) View mCashSummaryLayout;
    @BindView(R.id.cash_tendered_layout) View mCashTenderedLayout;
    @BindView(R.id.input_cash_payment_layout) TextInputLayout mCashPaymentInputLayout;
    @BindView(R.id.input_cash_payment_amount) EditText mCashPaymentInput;
    @BindView(R.id.currency_icon) ImageView mCurrencyIcon;
    @BindView(R.id.change_total) TextView mChange;
    @BindView(R.id.change_total_decimal) TextView mChangeDecimal;
    @BindView(R.id.cash_tendered_amount) TextView mCashTendered;
    @BindView(R.id.fare_price) TextView mFarePriceTV;
    @BindView(R.id.fare_price_decimal) TextView mFarePriceDecimalTV;
    @BindView(R.id.cash_summary_change_notice) TextView mCashPaymentNotice;
    @BindView(R.id.cash_summary_container) View mCashSummaryList;
    @BindView(R.id.next) Button mNext;
    @BindView(R.id.cancel) Button mCancel;

    /**
     * These getters return the state set in onCreate; before onCreate runs, the customer is null
     * and both amounts are zero.
     */
    public Customer getCustomer() { return mCustomer;}

    public BigDecimal getCashTenderedAmount() { return mCashTenderedAmount;}

    public BigDecimal getTotalFarePrice() { return mTotalFarePrice;}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_cash);
        // Binding has to follow setContentView, because the views are found in the layout that was
        // just inflated.
        ButterKnife.bind(this);

        String jsonCustomer = getIntent().getStringExtra("Customer");
        // Every step below reads this customer, so the extra must hold a Customer in JSON form.
        mCustomer = GsonProvider.getGson().fromJson(jsonCustomer, Customer.class);

        //Move cursor to the end of the CashPayment input
        mCashPaymentInput.setSelection(mCashPaymentInput.getText().length());

        //Text Watcher on CashPayment input to parse cash tendered amount
        CurrencyTextEditFormatter currencyTextEditFormatter = new CurrencyTextEditFormatter(
                mCashPaymentInput, mCashPaymentInputLayout, MAX_TRIP_FARE,
                new RMContextWrapper(this));

        // The watcher reformats the input as the user types, with MAX_TRIP_FARE passed as its cap.
        mCashPaymentInput.addTextChangedListener(currencyTextEditFormatter);

        mCashTenderedAmount = BigDecimal.ZERO;
        // An earlier cash payment is looked up under the R.string.cash text, which is the same
        // type string that Next uses when it adds one, so the lookup finds payments made on this
        // screen.
        if (mCustomer.getPayments().get(getString(R.string.cash)) != null) {
            Payment payment = mCustomer.getPayments().get(getString(R.string.cash));
            mCashTenderedAmount = new BigDecimal(payment.getAmount());
            // Sets the input to zero; if the fare is positive, the next step overwrites it with
            // the fare, so the zero stays only when the fare is not positive.
            mCashPaymentInput.setText(CurrencyFormatter.convertToString(BigDecimal.ZERO));
        }
        mTotalFarePrice = mCustomer.getSummarizedFarePrice();

        // A fare of, say, 3.50 prefills the input with 3.50, so Next alone pays the exact fare; a
        // zero fare leaves the input as it was.
        if (mTotalFarePrice.compareTo(BigDecimal.ZERO) > 0) {
            mCashPaymentInput.setText(CurrencyFormatter.convertToString(mTotalFarePrice));
        }

        setFarePrice(mTotalFarePrice);
        // The change shown comes from the customer's own getChange(), not from a subtraction here,
        // and the rows appear only for a positive earlier tender.
        if (mCashTenderedAmount.compareTo(BigDecimal.ZERO) > 0) {
            setTenderedAmount(mCashTenderedAmount, mCustomer.getChange());
        }

        currencyIconAnimation();
        cashSummaryAnimation();

        // Looks up the same ids that ButterKnife already bound, so these fields keep pointing at
        // the same buttons.
        mNext = (Button)findViewById(R.id.next);
        mCancel = (Button)findViewById(R.id.cancel);

        mCancel.setOnClickListener((v)->{
            returnToHomeWithCustomerUpdate();
        });

        mNext.setOnClickListener((v) -> {
            // Above MAX_TRIP_FARE is refused. For example, 500.01 is rejected and 500.00 is accepted.
            BigDecimal amount =
                    CurrencyFormatter.convertToBigDecimal(mCashPaymentInput.getText().toString());

            // An input that does not parse logs a warning and does nothing else: no error is shown
            // and the screen stays open.
            if (amount == null) {
            RmDebugger.w("payment conversion amount came back as null...failure");
            } else if (amount.compareTo(MAX_TRIP_FARE) > 0) {
                // The error is shown on the input layout, and no payment is added, so the user can
                // correct the amount and press Next again.
                mCashPaymentInputLayout.setErrorEnabled(true);
                mCashPaymentInputLayout.setError(getString(R.string.cashPaymentInputErrorMsg));
                new ShakeAnimation(mCashPaymentInput).setNumOfShakes(3).setDuration(100).animate();
            } else if (amount.compareTo(MAX_TRIP_FARE) <= 0) {
                // The amount is stored as a double, with the cash string as its type and the debit
                // string beside it, and it is added to the customer before the return.
                Payment payment = new Payment(amount.doubleValue(), getString(R.string.cash), getString(R.string.debit));
                mCustomer.addPayment(payment);

                returnToHomeWithCustomerUpdate();
            }
        });
    }

    /**
     * Before every touch is dispatched, including touches on the input itself, the soft keyboard
     * is hidden if any view has focus. The event is then passed on as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // any touch hides the soft keyboard
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The formatter's array is split across two views: element 0 goes to the main fare view and
     * element 1 to the decimal view, so the array must have at least two entries.
     */
    public void setFarePrice(BigDecimal amount) {
        String[] delineatedAmount = CurrencyFormatter.convertToStringArr(amount);

        mFarePriceTV.setText(delineatedAmount[0]);
        mFarePriceDecimalTV.setText(delineatedAmount[1]);
    }

    /**
     * Makes the summary, the notice and the tendered rows visible, then fills the tendered text
     * and splits the change across two views the same way setFarePrice does.
     */
    public void setTenderedAmount(BigDecimal cashTendered, BigDecimal change) {
        mCashSummaryLayout.setVisibility(View.VISIBLE);
        mCashPaymentNotice.setVisibility(View.VISIBLE);
        mCashTenderedLayout.setVisibility(View.VISIBLE);

        mCashTendered.setText(CurrencyFormatter.convertToString(cashTendered));

        String[] changeText = CurrencyFormatter.convertToStringArr(change);
        mChange.setText(changeText[0]);
        mChangeDecimal.setText(changeText[1]);
    }

    /**
     * With back swallowed, the screen is left through Cancel or Next, and both pass the customer
     * to HomeActivity.
     */
    @Override
    public void onBackPressed() {
        //do nothing when back key is pressed
    }

    /**
     * Flips the currency icon after a short delay
     */
    private void currencyIconAnimation() {
        // The 100 ms ticks do nothing, so the timer only acts as an 800 ms delay before the flip;
        // this runs after the summary unfold, which starts at 500 ms.
        new CountDownTimer(800, 100) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                new FlipHorizontalAnimation(mCurrencyIcon).animate();
            }
        }.start();
    }

    /**
     * Unfolds the cash summary into view after a short delay
     */
    private void cashSummaryAnimation() {
        // The container is hidden first so that it does not flash fully drawn during the 500 ms
        // before the unfold animation brings it in.
        mCashSummaryList.setVisibility(View.INVISIBLE);
        new CountDownTimer(500, 100) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                new UnfoldAnimation(mCashSummaryList)
                        .setNumOfFolds(10)
                        .setOrientation(FoldLayout.Orientation.HORIZONTAL)
                        .animate();
            }
        }.start();
    }

    /**
     * The fade transition is set right after HomeActivity is started with the updated customer, so
     * it applies to that change of screen.
     */
    private void returnToHomeWithCustomerUpdate() {
        HomeActivity.returnWithCustomerUpdate(this, mCustomer);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
