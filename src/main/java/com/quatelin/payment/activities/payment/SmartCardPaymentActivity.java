/*
 * Runs the smart card payment screen. It decodes the customer passed in the launching intent,
 * shows the fare and extras, binds the card reader service and polls for the customer's card once
 * the service connects. Each poll result switches the screen between the waiting, verified and
 * retry layouts, and the reader's own display is set to match. Confirming a verified card records
 * a debit payment, lowers the saved balance and returns home with the updated customer. Cancelling
 * stops polling and returns without a charge.
 */
package com.quatelin.payment.activities.payment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quatelin.logger.RmLogger;
import com.quatelin.payment.MainApplication;
import com.quatelin.payment.activities.BaseNoNavBarActivity;
import com.quatelin.payment.activities.HomeActivity;
import com.quatelin.payment.adapters.ExtrasListViewAdapter;
import com.quatelin.payment.data.DataManager;
import com.quatelin.payment.util.CurrencyFormatter;
import com.quatelin.payment.util.SmartCardReader;
import com.quatelin.payment.util.SmartCardReaderConnection;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.Customer;
import com.quatelin.paymodels.models.Extra;
import com.quatelin.paymodels.models.Payment;
import com.quatelin.paymodels.models.SmartCard;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.inject.Inject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import routematch.payment.R;

public class SmartCardPaymentActivity extends BaseNoNavBarActivity {

    @BindView(R.id.view_flipper)
    ViewFlipper viewFlipper;

    @BindView(R.id.smart_card_btn_layout)
    ViewFlipper viewFlipperBtn;

    @BindView(R.id.smart_card_success_gif)
    GifImageView mSmartCardSuccessGIV;

    @BindView(R.id.next)
    Button mNext;

    @BindView(R.id.cancel)
    Button mCancel;

    @BindView(R.id.cancel_retry)
    Button mCancelRetryBtn;

    @BindView(R.id.retry_btn)
    Button mRetryBtn;

    @BindView(R.id.extras_total)
    TextView mExtraFareTotalCharge;

    @BindView(R.id.extras_total_decimal)
    TextView mExtraFareTotalChargeDecimal;

    @BindView(R.id.fare_price)
    TextView mFarePriceTV;

    @BindView(R.id.fare_price_decimal)
    TextView mFarePriceDecimalTV;

    @BindView(R.id.extras_list)
    ListView mExtraListView;

    /**
     * Card data copied from the stored record for this customer. It is passed to the reader on
     * every poll, and its id goes into each recorded payment.
     */
    private SmartCard mTestSmartCard;

    private SmartCardReaderConnection mReaderServiceConnection;

    /**
     * Subscription of the current poll. It is null when no poll is active, because both poll
     * termination and cancelCardPolling clear it.
     */
    private Disposable mCardPollingDisposable;

    /**
     * Set once from the customer in onCreate. The fare total also caps what Next charges.
     */
    private BigDecimal mTotalFarePrice;
    private BigDecimal mTotalExtraCharge;
    private Customer mCustomer;
    private ArrayList<Extra> mExtraArrayList;

    @Inject
    DataManager mDataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment_smart_card);
        ButterKnife.bind(this);

        activityComponent().inject(this);

        Intent intent = getIntent();
        // The customer arrives as JSON under the "Customer" extra. The rest of onCreate relies on
        // it being present and having a user id.
        Customer customer = GsonProvider.getGson().fromJson(intent.getStringExtra("Customer"), Customer.class);
        mCustomer = customer;

        // Looks up the stored card whose userId matches this customer. Its keys, iv, secret,
        // access code and id are then copied field by field into a new SmartCard used for polling.
        SmartCard storedCard = mDataManager.getDatabaseHelper().findObject(SmartCard.class, "userId", mCustomer.getUserId());

        mTestSmartCard = new SmartCard();
        mTestSmartCard.setKeyB(storedCard.getKeyB());
        mTestSmartCard.setKeyA(storedCard.getKeyA());
        mTestSmartCard.setIv(storedCard.getIv());
        mTestSmartCard.setSecret(storedCard.getSecret());
        mTestSmartCard.setAccessCode(storedCard.getAccessCode());
        mTestSmartCard.setId(storedCard.getId());

        mExtraArrayList = new ArrayList<>(customer.getExtrasList());
        mTotalFarePrice = customer.getSummarizedFarePrice();
        mTotalExtraCharge = customer.getTotalExtraPrice();

        setFarePrice(mTotalFarePrice);

        initExtrasList();

        // The reader is only reachable once the service is bound, so the first poll starts from
        // onServiceConnected rather than directly in onCreate.
        mReaderServiceConnection = new SmartCardReaderConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                super.onServiceConnected(className, service);
                startReadingCard();
            }
        };
        bindService(new Intent(this, SmartCardReader.class), mReaderServiceConnection, Context.BIND_AUTO_CREATE);

        mNext.setOnClickListener((View v) -> {
            // The display call is subscribed without handlers only so that it runs.
            mReaderServiceConnection.getSmartCardReader().setDisplayToReady().subscribe();

            BigDecimal priceToPayWithSmartCard = mTotalFarePrice;
            // If the customer's balance is below the total fare price, charge them the SmartCard value that they do have.
            if (mCustomer.getBalance().compareTo(mTotalFarePrice) < 0) {
                priceToPayWithSmartCard = mCustomer.getBalance();
            }

            Payment payment = new Payment(priceToPayWithSmartCard.doubleValue(), getString(R.string.smart_card),
                    mTestSmartCard.getId(), getString(R.string.debit));
            mCustomer.addPayment(payment);
            // Example: fare 5.00 with balance 3.00 charges 3.00 and leaves 0.00, while balance
            // 10.00 charges 5.00 and leaves 5.00.
            BigDecimal newBalance = mCustomer.getBalance().subtract(priceToPayWithSmartCard);
            mCustomer.setBalance(newBalance);

            // Saves the payment and new balance without waiting. The same customer object is
            // handed to the home screen straight after.
            mDataManager.getDatabaseHelper().saveOrUpdateAsync(mCustomer);

            returnToHomeWithCustomerUpdate();
        });

        // Retry goes back to the waiting layout and starts a fresh poll with the same card data.
        mRetryBtn.setOnClickListener((View v) -> {
            transitionToPollingDisplay();
            startReadingCard();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops any running poll and resets the reader display while the connection is still
        // bound, and only then unbinds.
        cancelCardPolling();
        unbindService(mReaderServiceConnection);
    }

    /**
     * Leaves without charging. Any poll is stopped first, and no payment is added to the customer
     * on this path.
     */
    public void cancel(View view) {
        cancelCardPolling();
        returnToHomeWithCustomerUpdate();
    }

    private void setFarePrice(BigDecimal fareTotal) {
        // The formatter splits the amount into two strings. The first goes to the main price view
        // and the second to the decimal view.
        String[] fareTotalFormatted = CurrencyFormatter.convertToStringArr(fareTotal);
        mFarePriceTV.setText(fareTotalFormatted[0]);
        mFarePriceDecimalTV.setText(fareTotalFormatted[1]);
    }

    private void startReadingCard() {
        // The reader display is set to validating first, and the poll starts only after that
        // completes.
        mReaderServiceConnection.getSmartCardReader().setDisplayToValidating().subscribe(new Action() {
            @Override
            public void run() throws Exception {
                // The subscription is kept so cancelCardPolling can dispose of it.
                // doAfterTerminate clears it when the poll ends by itself.
                mCardPollingDisposable = mReaderServiceConnection.getSmartCardReader().pollForSmartCard(mTestSmartCard)
                        .doAfterTerminate(new Action() {
                            @Override
                            public void run() throws Exception {
                                mCardPollingDisposable = null;
                            }
                        }).subscribe(smartCardReadResult -> {
                            // A read card shows the verified layout with Next, a cancelled poll
                            // returns home, and an invalid or missing card shows the retry layout.
                            // A result matching none of these leaves the screen as it is.
                            if (smartCardReadResult.isRead()) {
                                mReaderServiceConnection.getSmartCardReader().setDisplayToCardFound().subscribe();
                                transitionToVerifiedDisplay();
                            } else if (smartCardReadResult.isCancelled()) {
                                mReaderServiceConnection.getSmartCardReader().setDisplayToReady().subscribe();
                                returnToHomeWithCustomerUpdate();
                            } else if (smartCardReadResult.isInvalid() || smartCardReadResult.isNotFound()) {
                                mReaderServiceConnection.getSmartCardReader().setDisplayToFailed(true).subscribe();
                                transitionToRetryDisplay();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors are handled like an invalid card: they are logged, shown
                                // as failed on the reader and offered for retry.
                                RmLogger.getInstance(MainApplication.getAppContext()).error("Failed to read the smartcard.");
                                mReaderServiceConnection.getSmartCardReader().setDisplayToFailed(true).subscribe();
                                transitionToRetryDisplay();
                            }
                        });
            }
        });
    }

    private void cancelCardPolling() {
        // Asks the reader to stop polling and returns its display to ready. It then disposes of
        // the local subscription if it is still live, so no late result changes the screen.
        mReaderServiceConnection.getSmartCardReader().cancelSmartCardPolling();
        mReaderServiceConnection.getSmartCardReader().setDisplayToReady().subscribe();

        if (mCardPollingDisposable != null && !mCardPollingDisposable.isDisposed()) {
            mCardPollingDisposable.dispose();
            mCardPollingDisposable = null;
        }
    }

    private void transitionToPollingDisplay() {
        // Each flipper child is located by its view id, not by a fixed position.
        viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.smart_card_waiting_layout)));
        viewFlipperBtn.setDisplayedChild(viewFlipperBtn.indexOfChild(findViewById(R.id.cancel)));
    }

    private void transitionToRetryDisplay() {
        viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.smart_card_unverified_layout)));
        // The button flipper switches to the child with id retry, which is a different id from the
        // bound retry_btn button.
        viewFlipperBtn.setDisplayedChild(viewFlipperBtn.indexOfChild(findViewById(R.id.retry)));
    }

    private void transitionToVerifiedDisplay() {
        try {
            viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(findViewById(R.id.smart_card_verified_layout)));
            // The GIF is loaded from a drawable resource and set to play once. If loading throws
            // IOException, the message is logged and the button flipper is not switched to Next.
            GifDrawable gifFromAssets = new GifDrawable(getResources(), R.drawable.smarcard_success);
            mSmartCardSuccessGIV.setImageDrawable(gifFromAssets);
            gifFromAssets.setLoopCount(1);
            viewFlipperBtn.setDisplayedChild(viewFlipperBtn.indexOfChild(findViewById(R.id.next)));
        } catch (IOException e) {
            RmLogger.getInstance(MainApplication.getAppContext()).error(e.getMessage());
        }
    }

    private void initExtrasList() {
        // Extras are shown for reference only. The list is disabled so its rows cannot be used,
        // and the extras total is split into two views the same way as the fare.
        ExtrasListViewAdapter adapter = new ExtrasListViewAdapter(this, this.mExtraArrayList);
        mExtraListView.setAdapter(adapter);
        mExtraListView.setEnabled(false);

        String[] collectedExtrasFareTotal = CurrencyFormatter.convertToStringArr(this.mTotalExtraCharge);
        mExtraFareTotalCharge.setText(collectedExtrasFareTotal[0]);
        mExtraFareTotalChargeDecimal.setText(collectedExtrasFareTotal[1]);
    }

    private void returnToHomeWithCustomerUpdate() {
        // HomeActivity receives the current customer, including any payment and new balance set by
        // Next. A fade replaces the default transition.
        HomeActivity.returnWithCustomerUpdate(this, mCustomer);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
