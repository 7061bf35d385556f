/*
 * Runs the fare-collection screen for one rider. In onCreate it reads a JSON list of customers
 * from the caller and loads the stored record with the same rideReference. It then applies an
 * optional preset pay type and fills the profile, balance, fare, extras and payment-type views.
 * Each payment type starts its own screen with the customer serialized into the shared mBundle.
 * Those screens return through returnWithCustomerUpdate and onNewIntent, or through the summary
 * screen's result. A successful summary result records a transaction and sends the status, paid
 * value, fares and coupons back before finishing. mCustomer is the shared state: it must be set
 * before getPaytype runs and before any view is filled.
 */
package com.quatelin.payment.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.easyandroidanimations.library.ShakeAnimation;
import com.google.gson.reflect.TypeToken;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.quatelin.logger.RmLogger;
import com.quatelin.payment.MainApplication;
import com.quatelin.payment.activities.payment.CashPaymentActivity;
import com.quatelin.payment.activities.payment.CouponPaymentActivity;
import com.quatelin.payment.activities.payment.NoPayActivity;
import com.quatelin.payment.activities.payment.RMPayActivity;
import com.quatelin.payment.activities.payment.SmartCardPaymentActivity;
import com.quatelin.payment.adapters.ExtrasListViewAdapter;
import com.quatelin.payment.adapters.PaymentTypesListViewAdapter;
import com.quatelin.payment.data.CustomerSyncHandler;
import com.quatelin.payment.data.DataManager;
import com.quatelin.payment.models.CouponSelectionEvent;
import com.quatelin.payment.models.Rule;
import com.quatelin.payment.network.NetworkConnectivity;
import com.quatelin.payment.util.CurrencyFormatter;
import com.quatelin.payment.util.CurrencyTextEditFormatter;
import com.quatelin.payment.util.DialogFactory;
import com.quatelin.payment.util.NumberTextAnimation;
import com.quatelin.payment.util.RMContextWrapper;
import com.quatelin.payment.util.SmartCardReader;
import com.quatelin.payment.util.SmartCardReaderConnection;
import com.quatelin.payment.util.StringDecorator;
import com.quatelin.payment.util.ToastFactory;
import com.quatelin.payment.util.TransactionHelper;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.Coupon;
import com.quatelin.paymodels.models.Customer;
import com.quatelin.paymodels.models.Driver;
import com.quatelin.paymodels.models.Extra;
import com.quatelin.paymodels.models.Payment;
import com.quatelin.paymodels.models.Reason;
import com.quatelin.paymodels.models.SmartCard;
import com.quatelin.paymodels.models.Transaction;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.realm.RealmChangeListener;
import io.realm.Sort;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

import routematch.payment.R;

public final class HomeActivity extends BaseNoNavBarActivity {
    /**
     * Request code for the summary screen. onActivityResult acts only when a result carries this
     * code together with RESULT_OK, and only then is a transaction written and the result returned
     * to the caller.
     */
    private static final int REQUEST_VERIFY_SUBMIT_PAYMENT = 1;
    /**
     * Each MENU_ constant is matched in setPaymentTypes against the strings of the
     * payment_types_menu resource array. A menu entry runs its branch only if its text equals one
     * of these exactly, case included; any other entry does nothing when tapped.
     */
    private static final String MENU_SMARTCARD = "SmartCard";
    private static final String MENU_CASH = "Cash";
    private static final String MENU_RMPAY = "RMPay";
    private static final String MENU_COUPON = "Coupon";
    private static final String MENU_NO_PAY = "No Pay";
    /**
     * Handed to the currency formatter on the top-up amount field in setBalance.
     */
    private static final BigDecimal MAX_TRIP_FARE = new BigDecimal(500);
    @BindView(R.id.active_finish_btn)
    Button mNextBtn;
    @BindView(R.id.finish_btn_layout)
    ViewFlipper mFinishBtnVF;
    @BindView(R.id.user_avatar)
    ImageView mUserAvatarIV;
    @BindView(R.id.user_name)
    TextView mUserNameTV;
    @BindView(R.id.balance)
    TextView mBalanceAmountTV;
    @BindView(R.id.balance_decimal)
    TextView mBalanceAmountDecimalTV;
    @BindView(R.id.add_extra)
    Button mAddExtraBtn;
    @BindView(R.id.payment_types_listView)
    ListView mPaymentTypesListView;
    @BindView(R.id.fare_price)
    TextView mFarePriceTV;
    @BindView(R.id.fare_price_decimal)
    TextView mFarePriceDecimalTV;
    @BindView(R.id.extras_total)
    TextView mExtraChargeTV;
    @BindView(R.id.extras_total_decimal)
    TextView mExtraChargeDecimalTV;
    @BindView(R.id.extras_list)
    ListView mExtraListView;
    @BindView(R.id.profile_progress_wheel)
    ProgressWheel profilePW;
    @BindView(R.id.cancel_btn)
    Button mCancelBtn;
    @Inject
    DataManager mDataManager;
    /**
     * Set to this activity in onCreate and cast back to Activity for every dialog and toast, so it
     * must keep holding this activity.
     */
    private Context mCtx;
    private SmartCardReaderConnection mReaderServiceConnection;
    private List<String> mPaymentTypes;
    private PaymentTypesListViewAdapter mPaymentTypesAdapter;
    /**
     * One bundle is shared by every launch. The "Customer" key is overwritten with fresh JSON of
     * mCustomer before each payment screen is started and when the finish button is set up, so a
     * screen opened later gets the latest written state.
     */
    private Bundle mBundle;
    /**
     * The customer being charged, read by almost every method. It is set in onCreate from the
     * database record, replaced by applyCustomerUpdate, and changed in place by getPaytype,
     * setMatchPayment, the top-up dialog and returnResponse.
     */
    private Customer mCustomer;
    private Intent mAddExtra;
    private CustomerSyncHandler mCustomerSyncHandler;
    private ArrayList<Extra> mExtraList;
    private ExtrasListViewAdapter mExtrasAdapter;
    private RealmChangeListener mCallback;
    private ProgressDialog mProgressDialog;
    private NetworkConnectivity mNetworkConnectivity;
    // View to hide or show
    @BindView(R.id.balance_container)
    View mBalanceView;
    private RMContextWrapper mRmContextWrapper;
    private TransactionHelper mTransactionHelper;
    /**
     * The preset pay type of this screen. Every path that consumes it resets it to "".
     */
    private String defaultPayType = "";
    /**
     * Multiplier that turns the fare into whole hundredths for the "RMMobile.paidValue" extra in
     * returnResponse.
     */
    private static BigDecimal base_value = new BigDecimal(100);
    /**
     * Compared with the customer's message in onCreate. A match shows the trip-not-found warning
     * instead of the payment views.
     */
    private static final String TRIP_NOT_FOUND = "Trip not found";
    @BindView(R.id.balance_progress_wheel)
    ProgressWheel balancePW;
    @BindView(R.id.top_up_btn)
    Button topUpBtn;

    /**
     * This may only be called when this
     * Activity is currently started but could be sitting
     * in the background. Context should not be the Applications context
     * as it will fail to start the Activity as it it needs a parent Activity
     *
     * @param context  the Activities context. this must not be the Application
     *                 context.
     * @param customer - Instance of the new customer object with the updated data from
     *                 another activity
     */
    public static void returnWithCustomerUpdate(@NonNull Context context, @NonNull Customer customer) {
        // The customer travels as Gson JSON under "UpdatedCustomer", the key applyCustomerUpdate
        // reads when onNewIntent delivers this intent.
        Bundle bundle = new Bundle();
        bundle.putString("UpdatedCustomer", GsonProvider.getGson().toJson(customer));
        Intent intent = new Intent(context, HomeActivity.class);
        /*Clears the screens above the existing HomeActivity and delivers the update
        to it through onNewIntent().
        * */
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The theme is set before setContentView so the inflated layout uses AppTheme. ButterKnife
        // can bind only after inflation, and injection must precede the first use of mDataManager
        // further down.
        setTheme(R.style.AppTheme);//changing to default theme
        setContentView(R.layout.activity_home);
        activityComponent().inject(this);
        ButterKnife.bind(HomeActivity.this);
        // The Rule singleton is reset before anything reads it, including isShowRiderBalance just
        // below and the allowable negatives used by the payment menu.
        Rule.getInstance().setDefaults();
        mCtx = HomeActivity.this;
        mBundle = new Bundle();
        mCustomerSyncHandler = CustomerSyncHandler.getInstance();
        mNetworkConnectivity = NetworkConnectivity.getInstance(this);
        mTransactionHelper = TransactionHelper.getInstance(this);

        mBalanceView = findViewById(R.id.balance_container);

        // INVISIBLE rather than GONE keeps the balance container's space, so the rest of the
        // layout does not move when the rider balance is hidden.
        if (!Rule.getInstance().isShowRiderBalance()) {
            mBalanceView.setVisibility(View.INVISIBLE);
        }

        /*Register listener for the cancel Btn*/
        setUpCancelPaymentBtn();
        mRmContextWrapper = new RMContextWrapper(this);
        mReaderServiceConnection = new SmartCardReaderConnection();
        // bindService is called before any early return in onCreate, so onDestroy's unbindService
        // follows a bind on every path: version mismatch, missing customer or normal run.
        bindService(new Intent(this, SmartCardReader.class), mReaderServiceConnection, BIND_AUTO_CREATE);

        /*
        * MAKE SURE WE HAVE OUR VERSION 1.5.2 AS ONE OF THE POSTED EXTRAS 
        * IN THE main Activity
        * */
        if (getIntent().hasExtra("version") && !getIntent().getStringExtra("version").equals("1.5.2")) {
            Intent finished = new Intent();
            finished.putExtra("Failure Message", "Incompatible version of the models : " + getIntent().getStringExtra("version") + "\n" + "Expected version 1.5.2");
            setResult(Activity.RESULT_CANCELED, finished);
            finish();
            return;
        }
        // "Pay Data" holds a JSON array of customers and only its first element is used. That
        // element only locates the stored record by rideReference, and only its fare price is
        // copied onto that record.
        String customerData = getIntent().getStringExtra("Pay Data");
        if (customerData != null) {
            Type type = new TypeToken<ArrayList<Customer>>() {
            }.getType();
            /*Coming from the Main Android Activity, So just save this customer*/
            List<Customer> updatedCustomers = GsonProvider.getGson().fromJson(customerData, type);
            // The first stored Driver supplies the id written onto the customer below.
            Driver currentDriver = mDataManager.getDatabaseHelper().findFirst(Driver.class);
            final long driverId = currentDriver.getId();
            Customer updatedCustomer = updatedCustomers.get(0);
            /*Make sure we have persisted the the updated customer Object*/
            Customer currentCustomer = mDataManager.getDatabaseHelper().findObject(Customer.class, "rideReference", updatedCustomer.getRideReference());
            // With no stored match the method logs and returns. The views stay unfilled and no
            // result is set.
            if (currentCustomer == null) {
                RmLogger.getInstance(this).info("Customer not found for tripID: " + updatedCustomer.getRideReference() + ", " + "current Customer: " + updatedCustomers.get(0).toString() + ",  ");
                return;
            }
            // Null names become empty strings because setUserProfile calls toUpperCase on both.
            if (currentCustomer.getForename() == null) {
                currentCustomer.setForename("");
            }

            if (currentCustomer.getSurname() == null) {
                currentCustomer.setSurname("");
            }
            currentCustomer.setDriverId(driverId);
            currentCustomer.setFarePrice(updatedCustomer.getFarePrice());
            mCustomer = currentCustomer;
            mDataManager.getDatabaseHelper().saveOrUpdateAsync(mCustomer);

            String payType = getIntent().getStringExtra("Preset Paytype");
            // getPaytype reads and changes mCustomer, so it must run after the assignment above.
            // Running it before the paid check and view setup means any preset payment it adds is
            // part of what is shown and later returned.
            getPaytype(payType);

            /*Check if customer has been paid for before*/
            if (mCustomer.isPaid()) {
                DialogFactory.createParamsAlterDialog((Activity) mCtx, getString(R.string.warning_payment_has_been_collected)).show();
                Intent i = new Intent();
                i.putExtra("StatusCode", getString(R.string.status_code_failure));
                setResult(Activity.RESULT_CANCELED, i);
            } else if (mCustomer.getMessage() != null && mCustomer.getMessage().equals(TRIP_NOT_FOUND)) {
                /*make sure it is not the case that the customer was not found so we did not get
                * a customer Object**/
                DialogFactory.createParamsAlterDialog((Activity) mCtx, getString(R.string.warning_trip_not_found)).show();
                Intent i = new Intent();
                i.putExtra("StatusCode", getString(R.string.status_code_customer_profile_not_found));
                setResult(Activity.RESULT_CANCELED, i);
            } else {
                setUserProfile(mCustomer);
                setExtraDetails();
                setPaymentTypes();
                // remove the customer object so when we return to our view it wont be there
                getIntent().removeExtra("Pay Data");
            }
        } else {
            /*
             * No customer data was passed in, so open the settings screen.
             */
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("paSeptaPre".equals("prod")) {
            checkForCrashes();
            checkForUpdates();
        }
        // Registration here is paired with unregister in onPause, so the app bus reaches this
        // screen only while it is resumed.
        MainApplication.getBusInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainApplication.getBusInstance().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When returnWithCustomerUpdate brings this instance forward with CLEAR_TOP and
        // SINGLE_TOP, the new customer arrives here instead of a new activity being created.
        applyCustomerUpdate(intent);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Only a successful return from the summary screen completes the flow; canceled results
        // and other request codes are ignored. The update is applied first so the transaction and
        // the returned fares use the customer the summary sent back. returnResponse finishes the
        // activity last.
        if (REQUEST_VERIFY_SUBMIT_PAYMENT == reqCode && RESULT_OK == resultCode) {
            /*Ensure we have updated the potential changes made to the customer from another screen
            * */
            applyCustomerUpdate(data);
            //write transaction
            capturePaymentTransaction();
            returnResponse();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate.
        unbindService(mReaderServiceConnection);
    }

    /**
     * Back is swallowed. The activity leaves only through the cancel confirmation, the result path
     * after the summary, or the version-mismatch finish.
     */
    @Override
    public void onBackPressed() {

    }

    private void checkForCrashes() {
        CrashManager.register(this, "YOUR_HOCKEYAPP_APP_ID");
    }

    private void checkForUpdates() {
        UpdateManager.register(this, "YOUR_HOCKEYAPP_APP_ID");
    }

    private void setUserProfile(Customer customer) {
        // The spinners stop before the data is shown. The name is upper-cased and joined by
        // StringDecorator.append.
        profilePW.stopSpinning();
        balancePW.stopSpinning();
        mUserAvatarIV.setImageResource(R.drawable.avatar);
        String userName = StringDecorator.append(customer.getForename().toUpperCase(),
                customer.getSurname().toUpperCase());
        mUserNameTV.setText(userName);
        // The balance is read from mCustomer rather than the argument; both callers pass
        // mCustomer, so the two agree.
        setBalance(mCustomer.getBalance());// should be current user balance
    }

    private void setBalance(BigDecimal balance) {
        // convertToStringArr splits an amount into two strings: element 0 goes to the main view
        // and element 1 to the decimal view. Fare and extras are shown the same way.
        String[] balanceArr = CurrencyFormatter.convertToStringArr(balance);
        mBalanceAmountTV.setText(balanceArr[0]);
        mBalanceAmountDecimalTV.setText(balanceArr[1]);
        topUpBtn.setVisibility(View.INVISIBLE);
        // A click inflates the top-up dialog and moves the cursor to the end of the amount field.
        // It also attaches a formatter that receives the input layout, MAX_TRIP_FARE and the
        // context wrapper.
        topUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = LayoutInflater.from(mCtx);
                final View dialogView = inflater.inflate(R.layout.top_up_dialog, null);
                final Dialog dialog = DialogFactory.createTopUpDialog(mCtx, dialogView);
                final TextInputLayout topUpInputLayout = (TextInputLayout) dialogView.findViewById(R.id.input_top_up_amount_layout);
                final EditText topUpInput = (EditText) dialogView.findViewById(R.id.input_top_up_amount);
                topUpInput.setSelection(topUpInput.getText().length());
                topUpInput.addTextChangedListener(new CurrencyTextEditFormatter(topUpInput, topUpInputLayout, MAX_TRIP_FARE, mRmContextWrapper));
                Button nextBtn = (Button) dialogView.findViewById(R.id.input_top_up_next);
                nextBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final BigDecimal topupValue = CurrencyFormatter.convertToBigDecimal(topUpInput.getText().toString());
                        // An amount equal to BigDecimal.ZERO sets an error on the input layout and
                        // shakes the dialog three times for 100 ms, leaving it open.
                        if (topupValue.equals(BigDecimal.ZERO)) {
                            topUpInputLayout.setErrorEnabled(true);
                            topUpInputLayout.setError(getString(R.string.topUpInputErrorMsg));
                            new ShakeAnimation(dialogView).setNumOfShakes(3).setDuration(100).animate();
                        } else {
                            BigDecimal oldBalance = mCustomer.getBalance();
                            // The new balance is the old one plus the top-up, rounded half-up to
                            // two decimals: 3.50 plus 10 gives 13.50. The customer is saved first,
                            // then the amount goes to TransactionHelper.topUp as a cash credit.
                            // The dialog then closes and the animation runs from the old to the
                            // new balance.
                            BigDecimal newBalance = oldBalance.add(topupValue).setScale(2, BigDecimal.ROUND_HALF_UP);
                            Payment payment = new Payment(mCustomer.getRmid(), topupValue.doubleValue(),
                                    getString(R.string.cash), getString(R.string.credit));
                            mCustomer.setBalance(newBalance);
                            mDataManager.getDatabaseHelper().saveOrUpdateAsync(mCustomer);
                            mTransactionHelper.topUp(payment);
                            dialog.dismiss();
                            NumberTextAnimation.startTopUpAnimation(oldBalance, newBalance, mBalanceAmountTV, mBalanceAmountDecimalTV);
                        }
                    }
                });
                Button cancelBtn = (Button) dialogView.findViewById(R.id.input_top_up_cancel);
                cancelBtn.setOnClickListener(v -> {
                    // Cancel closes the dialog without touching the balance.
                    dialog.cancel();
                });
                dialog.show();
            }
        });

    }

    private void setExtraDetails() {
        // The adapter gets a new ArrayList, so it holds its own list rather than the customer's.
        mExtraList = new ArrayList(mCustomer.getExtrasList());
        BigDecimal price = mCustomer.getSummarizedFarePrice();
        // A summarized fare of zero or less leaves nothing to collect, so the finish button
        // becomes active at once. Any positive fare shows the inactive button instead.
        if (price.compareTo(BigDecimal.ZERO) <= 0) {
            setFinishBtnActive();
        } else {
            setFinishBtnInactive();
        }
        String farePriceArr[] = CurrencyFormatter.convertToStringArr(price);
        mFarePriceTV.setText(farePriceArr[0]);
        mFarePriceDecimalTV.setText(farePriceArr[1]);
        String extraChargeArr[] = CurrencyFormatter.convertToStringArr(mCustomer.getTotalExtraPrice());
        mExtraChargeTV.setText(extraChargeArr[0]);
        mExtraChargeDecimalTV.setText(extraChargeArr[1]);
        setExtrasList();
    }

    private void setExtrasList() {
        mExtrasAdapter = new ExtrasListViewAdapter(this, mExtraList);
        mExtraListView.setAdapter(mExtrasAdapter);
        // Disabling the list keeps the extras display-only; rows cannot be selected.
        mExtraListView.setEnabled(false);//makes non-selectable
        mAddExtra = new Intent(this, AddExtraActivity.class);
        // In the first branch the add-extra screen gets the current customer JSON through the
        // shared bundle and slides in. In the other branch the user only sees a toast that the
        // service is unavailable.
        mAddExtraBtn.setOnClickListener(view -> {
            if ("paSeptaPre".equals("dev")) {
                mBundle.putString("Customer", GsonProvider.getGson().toJson(mCustomer));
                mAddExtra.putExtras(mBundle);
                startActivity(mAddExtra);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            } else {
                ToastFactory.createToast((Activity) mCtx, getString(R.string.warning_service_is_not_available));
            }
        });
    }

    public void setPaymentTypes() {
        // The menu order and text come straight from the resource array. Arrays.asList gives a
        // fixed-size list, which is all the adapter needs.
        mPaymentTypes = Arrays.asList(getResources().getStringArray(R.array.payment_types_menu));
        mPaymentTypesAdapter = new PaymentTypesListViewAdapter(this, mPaymentTypes);
        mPaymentTypesListView.setAdapter(mPaymentTypesAdapter);
        mPaymentTypesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = mPaymentTypesAdapter.getItem(position);
                // Each tap writes the current mCustomer into the shared bundle before the switch,
                // so every screen started below receives the customer as it was at the tap.
                mBundle.putString("Customer", GsonProvider.getGson().toJson(mCustomer));
                switch (item) {
                    case MENU_CASH:
                        Intent cashPaymentActivity = new Intent(mCtx, CashPaymentActivity.class);
                        cashPaymentActivity.putExtras(mBundle);
                        startActivity(cashPaymentActivity);
                        break;
                    case MENU_SMARTCARD:
                        if (mCustomer.getUserId() != null) {
                            // Payments are looked up by payment type name. A non-null entry under
                            // the smart card name means that method was already used for this
                            // customer, and a second use is refused; No Pay and RMPay follow the
                            // same rule.
                            if (mCustomer.getPayments().get(getString(R.string.smart_card)) != null) {
                                ToastFactory.createToast((Activity) mCtx, getString(R.string.smart_card_payment_already_used));
                            } else {
                                // Smart card payment needs a strictly positive balance, a stored
                                // smart card, a fare above zero and tethering on, checked in that
                                // order.
                                if (mCustomer.getBalance() != null && mCustomer.getBalance().compareTo(BigDecimal.ZERO) > 0) {
                                    if (mDataManager.getDatabaseHelper().findObject(SmartCard.class, "userId", mCustomer.getUserId()) == null) {
                                        ToastFactory.createToast((Activity) mCtx, getString(R.string.smart_card_no_account));
                                    } else {
                                        if (mCustomer.getSummarizedFarePrice().compareTo(BigDecimal.ZERO) <= 0) {
                                            ToastFactory.createToast((Activity) mCtx, getString(R.string.fare_must_be_greater_than_zero));
                                        } else if (!mNetworkConnectivity.isTetheringEnabled()) {
                                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                            DialogFactory.createParamsAlterDialog((Activity) mCtx, getString(R.string.warning_turn_on_hotspot), intent).show();
                                        } else {
                                            enableSmartCardReader();
                                        }
                                    }
                                } else {
                                    ToastFactory.createToast((Activity) mCtx, getString(R.string.payment_insufficient_fund_status));
                                }
                            }
                        } else {
                            String message;
                            // Without a userId the message depends on the first stored driver's
                            // status flag: true gives the offline-unavailable text, false the
                            // no-account text.
                            if (mDataManager.getDatabaseHelper().findFirst(Driver.class).getStatus()) {
                                message = getString(R.string.smart_card_unavailble_offline);
                            } else {
                                message = getString(R.string.smart_card_no_account);
                            }
                            ToastFactory.createToast((Activity) mCtx, message);
                        }
                        break;
                    case MENU_COUPON:
                        // The coupon branch accepts a fare of exactly zero, testing >= 0 where the
                        // smart card and RMPay branches require a fare above zero.
                        if (mCustomer.getSummarizedFarePrice().compareTo(BigDecimal.ZERO) >= 0) {
                            Intent couponPaymentActivity = new Intent(mCtx, CouponPaymentActivity.class);
                            couponPaymentActivity.putExtras(mBundle);
                            startActivity(couponPaymentActivity);
                        } else {
                            ToastFactory.createToast((Activity) mCtx, getString(R.string.fare_must_be_greater_than_zero));
                        }
                        break;
                    case MENU_NO_PAY:
                        if (mCustomer.getPayments().get(getString(R.string.nopay)) != null) {
                            ToastFactory.createToast((Activity) mCtx, getString(R.string.no_pay_used_already_msg));
                        } else {
                            BigDecimal allowableNoPayNegative = Rule.getInstance().getAllowableNopayNegative();
                            RmLogger.getInstance(getApplicationContext()).info("The customer balance would be " + mCustomer.getExpectedTransactionValue().toPlainString() + ", allowableNopayNegative is " + allowableNoPayNegative.toPlainString());
                            // No Pay is refused when the balance is positive. It is also refused
                            // when the allowance is nonzero and the expected transaction value
                            // falls below it. With an allowance of -10 and a balance that is not
                            // positive, an expected value of -12 is refused and -8 is let through.
                            // With an allowance of zero, only a positive balance refuses.
                            if ((mCustomer.getBalance() != null && mCustomer.getBalance().compareTo(BigDecimal.ZERO) > 0) || (mCustomer.getExpectedTransactionValue().compareTo(allowableNoPayNegative) < 0 && allowableNoPayNegative.compareTo(BigDecimal.ZERO) != 0)) {
                                ToastFactory.createToast((Activity) mCtx, getString(R.string.no_pay_warning_msg));
                            } else {
                                Intent noPayActivity = new Intent(mCtx, NoPayActivity.class);
                                noPayActivity.putExtras(mBundle);
                                startActivity(noPayActivity);
                            }
                        }
                        break;
                    case MENU_RMPAY:
                        if (mCustomer.getPayments().get(getString(R.string.rm_pay)) != null) {
                            ToastFactory.createToast((Activity) mCtx, getString(R.string.rmpay_already_used));
                        } else {
                            BigDecimal allowableRMPayNegative = Rule.getInstance().getAllowablePayNegative();
                            RmLogger.getInstance(getApplicationContext()).info("The customer balance would be " + mCustomer.getExpectedTransactionValue().toPlainString() + ", allowablePayNegative is " + allowableRMPayNegative.toPlainString());
                            // RMPay needs a non-null balance and an expected value at or above the
                            // allowance. With an allowance of -5, an expected value of -3 passes
                            // and -6 is refused. A passing customer still needs a fare above zero
                            // before the screen opens.
                            if (mCustomer.getBalance() != null && mCustomer.getExpectedTransactionValue().compareTo(allowableRMPayNegative) >= 0) {
                                if (mCustomer.getSummarizedFarePrice().compareTo(BigDecimal.ZERO) <= 0) {
                                    ToastFactory.createToast((Activity) mCtx, getString(R.string.fare_must_be_greater_than_zero));
                                } else {
                                    Intent intent = new Intent(mCtx, RMPayActivity.class);
                                    intent.putExtras(mBundle);
                                    startActivity(intent);
                                }

                            } else {
                                ToastFactory.createToast((Activity) mCtx, getString(R.string.payment_insufficient_fund_status));
                            }
                        }
                        break;
                }
            }
        });
    }

    private void setFinishBtnActive() {
        // The flipper shows whichever child is the active button. The intent is built once, but
        // extras are copied from the shared bundle at click time, so it carries the last
        // "Customer" JSON written there.
        mFinishBtnVF.setDisplayedChild(mFinishBtnVF.indexOfChild(findViewById(R.id.active_finish_btn)));
        final Intent intent = new Intent(this, SummaryActivity.class);
        mBundle.putString("Customer", GsonProvider.getGson().toJson(mCustomer));
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.putExtras(mBundle);
                // Starting with REQUEST_VERIFY_SUBMIT_PAYMENT is what lets onActivityResult record
                // the transaction and return the response.
                startActivityForResult(intent, REQUEST_VERIFY_SUBMIT_PAYMENT); // make sure we get a result called back to our views.
            }
        });
    }

    private void enableSmartCardReader() {
        // The waiting dialog cannot be cancelled by the user; it closes only in the success or
        // error callback of connectCardReader.
        mProgressDialog = ProgressDialog.show(HomeActivity.this, getString(R.string.title_dialog_waiting),
                getString(R.string.msg_dialog_smartcard_initialising), true);
        mProgressDialog.setCancelable(false);
        mReaderServiceConnection.getSmartCardReader().connectCardReader()
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                        // On success the smart card screen gets the shared bundle, which already
                        // holds the customer written by the menu tap.
                        Intent smartCardPaymentActivity = new Intent(mCtx, SmartCardPaymentActivity.class);
                        smartCardPaymentActivity.putExtras(mBundle);
                        startActivity(smartCardPaymentActivity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure the error is logged and a toast asks the user to check the
                        // settings; no payment screen opens.
                        RmLogger.getInstance(MainApplication.getAppContext()).error("ConnectionState Error, " + throwable.getMessage());
                        mProgressDialog.dismiss();
                        ToastFactory.createToast((Activity) mCtx, "Failed to connect to the card reader, check the setting, please");
                    }
                });
    }


    private void applyCustomerUpdate(Intent data) {
        // An intent without extras, or without "UpdatedCustomer" (Gson returns null for null
        // input), leaves the screen unchanged.
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            Customer updatedCustomer = GsonProvider.getGson().fromJson
                    (bundle.getString("UpdatedCustomer"), Customer.class);
            if (updatedCustomer != null) {
                profilePW.stopSpinning();
                balancePW.stopSpinning();
                // Change is credited to the balance once, by TransactionHelper.createTransaction.
                // The updated customer replaces the current one and the whole screen is rebuilt.
                mCustomer = updatedCustomer;
                setUserProfile(mCustomer);
                setExtraDetails();
                setPaymentTypes();
            }
        }
    }

    private void capturePaymentTransaction() {
        // The transaction is built from mCustomer, which onActivityResult has just updated, and
        // then handed to makeTransaction with this activity as context.
        Transaction transaction = mTransactionHelper.createTransaction(mCustomer);
        mTransactionHelper.makeTransaction(mCtx, transaction);
        RmLogger.getInstance(getApplicationContext()).info("Transaction has been recorded and the app is finished and returned to RMMobile with statusCode " + getString(R.string.status_code_success));
    }

    private void returnResponse() {
        /*Communicating back to the main Android App after collecting Payment*/
        BigDecimal farePrice = mCustomer.getFarePrice();
        String statusCode = getString(R.string.status_code_success);
        Intent dataIntent = new Intent();
        // The fare is multiplied by 100 and cut to an int: 2.50 becomes 250, and 2.505 becomes 250
        // because intValue drops the fraction. The value is sent as a one-element String array.
        String[] paidValue = {String.valueOf(farePrice.multiply(base_value).intValue())};
        dataIntent.putExtra("RMMobile.statusCode", statusCode);
        dataIntent.putExtra("RMMobile.paidValue", paidValue);

        // The preset pay type is added as a zero-amount debit only while the customer has fewer
        // than 3 payments, then cleared. It belongs to this screen, so a later trip never gets it.
        if (!defaultPayType.equals("") && mCustomer.getPayments().size() < 3) {
            mCustomer.addDefaultPayment(new Payment(0.0, defaultPayType, "debit"));
            defaultPayType = "";
        }

        List<Customer> customers = new ArrayList<>();
        customers.add(mCustomer);

        // The customer goes back as a one-element JSON list, the same shape read from "Pay Data",
        // with every stored coupon sent alongside.
        dataIntent.putExtra("RMMobile.fares", GsonProvider.getGson().toJson(customers));
        dataIntent.putExtra("RMMobile.coupons", GsonProvider.getGson().toJson
                (mDataManager.getDatabaseHelper().findAll(Coupon.class)));
        // RESULT_OK here replaces any RESULT_CANCELED the cancel button set earlier.
        setResult(Activity.RESULT_OK, dataIntent);
        finish();
    }

    /**
     * Source-retained and without members, so the annotation is dropped at compile time and marks
     * nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MenuItems {
    }

    private void setUpCancelPaymentBtn() {
        mCancelBtn.setOnClickListener(view -> {
            /*Return to our Main Android activity and return a cancel code .
            * */
            final Activity activity = (Activity) mCtx;
            // The canceled result is set as soon as the button is tapped, before the confirmation.
            // If the user declines, the activity stays open with that result pending until another
            // setResult replaces it. The runnable handed to the dialog is what calls finish.
            activity.setResult(Activity.RESULT_CANCELED);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            };
            DialogFactory.createConfirmationDialog(activity, getString
                    (R.string.msg_cancellation_confirmation), runnable).show();
        });
    }

    private void setFinishBtnInactive() {
        // Only the flipper child changes. The active button keeps its listener but is no longer
        // shown.
        mFinishBtnVF.setDisplayedChild(mFinishBtnVF.indexOfChild(findViewById(R.id.inactive_finish_btn)));
    }

    // Accepts a pay type, optionally in the form "prefix;type", in which case the part after ';' is used
    public void getPaytype(String payType) {
        Customer customer = mCustomer;
        // An empty string shows a warning toast and null returns silently. In both cases
        // defaultPayType stays as it was.
        if (payType != null && payType.equals("")) {
            ToastFactory.createToast((Activity) mCtx, getString(R.string.warning_empty_default_payment));
            return;
        } else if (payType == null) {
            return;
        }

        if (payType.contains(";")) {
            // Only the segment after the first ';' is kept: "X;Day Pass" gives "Day Pass", and
            // "a;b;c" gives "b".
            payType = payType.split(";")[1];
        }

        // Stored before matching. A match clears it again in setMatchPayment; with no match it
        // stays set, and returnResponse may add it as a zero-amount debit.
        defaultPayType = payType;

        // Pattern.quote makes the pay type literal, and find() matches it anywhere in a name,
        // ignoring case: "pass" matches a coupon named "Day Pass".
        Pattern pattern = Pattern.compile(Pattern.quote(payType), Pattern.CASE_INSENSITIVE);

        // Coupons come in ascending id order. Any stored coupon whose id equals one of the
        // customer's coupons is replaced by the customer's object at the same position, so the
        // matching below sees the customer's copy.
        List<Coupon> coupons = mDataManager.getDatabaseHelper().findAllSorted(Coupon.class, "id", Sort.ASCENDING);

        // Replace stored coupons with the customer's own copies
        for (Coupon storedCoupon : coupons) {
            for (Coupon customerCoupon : customer.getCouponList()) {
                if (storedCoupon.getId() == customerCoupon.getId()) {
                    int pos = coupons.indexOf(storedCoupon);
                    coupons.set(pos, customerCoupon);
                }
            }
        }

        // The first coupon in id order whose name matches wins, and the method returns. Reasons
        // are searched only when no coupon matched.
        for (Coupon coupon : coupons) {


            Boolean exists = pattern.matcher(coupon.getName()).find();
            if (exists) {
                RmLogger.getInstance(this).info("found match coupon: " + coupon.getName() + " with type " + payType + "; match? " + exists);


                // The coupon is rebuilt with 1 as its third argument and, as its last, its value
                // divided by 100: a value of 250 gives 2.5.
                Coupon matchedCoupon = new Coupon(coupon.getId(), coupon.getName(), 1, coupon.getValue(), Double.valueOf(coupon.getValue()) / 100);

                // customer and mCustomer are the same object here, so the payment is added in
                // place and the assignment keeps that reference.
                mCustomer = setMatchPayment(matchedCoupon, null, customer);
                return;

            }

        }

        // Reasons are searched in the order findAll returns them. The first whose text matches
        // leads to a No Pay payment.
        List<Reason> reasons = mDataManager.getDatabaseHelper().findAll(Reason.class);

        for (Reason reason : reasons) {


            Boolean exists = pattern.matcher(reason.getReason()).find();
            if (exists) {
                RmLogger.getInstance(this).info("found match reason: " + reason.getReason() + " with type " + payType + "; match? " + exists);


                Reason matchedReason = new Reason(reason.getId(), reason.getReason(), reason.getActive());

                mCustomer = setMatchPayment(null, matchedReason, customer);
                return;
            }

        }

    }

    private Customer setMatchPayment(Coupon coupon, Reason reason, Customer customer) {
        Payment newPayment;

        // A non-null coupon selects the coupon path. Otherwise reason is used and must be
        // non-null, since its id is read.
        boolean isCouponSelected = coupon != null;

        if (isCouponSelected) {
            CouponSelectionEvent event = new CouponSelectionEvent();
            event.addCoupon(coupon);

            // The coupon path debits the coupon's total. The customer's coupon list is then
            // replaced by the list of a new selection event that holds this coupon.
            newPayment = new Payment(coupon.getTotal(), "coupon", coupon.getId(), coupon.getName(), 1, "debit");

            customer.setCouponList(event.getCouponList());

        } else {
            // The reason path debits the full fare price under the No Pay name, with the reason's
            // id.
            newPayment = new Payment(customer.getFarePrice().doubleValue(), getString(R.string.nopay), reason.getId(), getString(R.string.debit));
        }


        customer.addDefaultPayment(newPayment);
        // Clearing defaultPayType keeps returnResponse from adding a second, zero-amount payment
        // for the same preset.
        defaultPayType = "";

        return customer;
    }
}
