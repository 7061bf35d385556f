/*
 * Counts fixed-route passengers per fare. Grid fares are ticked by hand through
 * FareRecyclerViewAdapter. Smart-card fares are kept off the grid and count only approved taps,
 * which arrive as MESSAGE_RECEIVED broadcasts once the LAN link is started from the menu. Fares
 * come from the stored ProductList, can be refreshed from the REST service or added by name, and
 * every change recomputes the total over both lists. Cancel returns no data, and Back is disabled.
 */
package com.quatelin.payment.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.quatelin.data.controller.RmData;
import com.quatelin.data.model.ConnectionInfo;
import com.quatelin.debugger.RmDebugger;
import com.quatelin.logger.RmLogger;
import com.quatelin.payment.adapters.FareRecyclerViewAdapter;
import com.quatelin.payment.adapters.ItemSpacingDecorator;
import com.quatelin.payment.adapters.SmartcardRecyclerViewAdapter;
import com.quatelin.payment.data.DataManager;
import com.quatelin.payment.injection.module.RestModule;
import com.quatelin.payment.interfaces.FareTickListener;
import com.quatelin.payment.layouts.GridRecyclerView;
import com.quatelin.payment.layouts.MenuFactory;
import com.quatelin.payment.models.Product;
import com.quatelin.payment.models.ProductList;
import com.quatelin.payment.models.SmartCardDummy;
import com.quatelin.payment.util.CustomerService;
import com.quatelin.payment.util.SettingUtil;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.fixedroute.FareTicker;
import com.quatelin.paymodels.models.fixedroute.SmartcardTapDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import routematch.payment.R;

/**
 * Fixed-route fare counting: a grid of the route's fare counters, the smart-card taps the validator
 * reports over LAN, and the passenger total. Finish returns the counted fares with RESULT_OK.
 */
public class FixedActivity extends BaseNoNavBarActivity implements FareTickListener {
    // The tablet listens on this port for the taps the validator reports
    static final int VALIDATOR_PORT = 18082;

    @BindView(R.id.text_fixed_time) TextView mTimeTextView;
    @BindView(R.id.text_location) TextView mLocationTextView;
    @BindView(R.id.text_passenger_count) TextView mPassengerCount;
    @BindView(R.id.text_smart_card_list_label) TextView mSmartcardListLabelTextView;
    @BindView(R.id.text_finish_page) TextView mFinishText;
    @BindView(R.id.relative_finish_page) View mFinishView;
    @BindView(R.id.relative_cancel_page) View mCancelView;
    @BindView(R.id.view_smart_card_list_label) View mSmartcardListTitle;
    @BindView(R.id.image_menu) ImageView mMenu;
    @BindView(R.id.toolbar_status_layout) Toolbar mToolbar;
    @BindView(R.id.grid_fare_recycler) GridRecyclerView mFareRecyclerView;
    @BindView(R.id.recycler_list_smart_card) RecyclerView mSmartcardRecyclerView;
    /**
     * Injected by activityComponent().inject in onCreate, after ButterKnife binds the views.
     */
    @Inject DataManager mDataManager;

    private FareRecyclerViewAdapter mFareAdapter;
    private SmartcardRecyclerViewAdapter mSmartcardAdapter;
    // Smart-card fares are not on the grid; approved taps count on them by pass sku
    private final List<FareTicker> mSmartcardTickers = new ArrayList<>();
    private MenuFactory.MenuDialog mMenuDialog;
    /**
     * Set once the LAN link has been started from the menu, so onDestroy tears down only after a
     * connect from this screen.
     */
    private boolean mLanStarted;

    /**
     * Registered only between onResume and onPause, so taps reported while the screen is paused
     * are not counted.
     */
    private final BroadcastReceiver mTapReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onSmartcardTap(intent.getStringExtra(RmData.CONTENT));
        }
    };

    /**
     * Shows the time and reschedules itself for the next whole minute. At 10:15:42.300 the
     * remainder is 42300 ms, so the next run is 17700 ms later, at 10:16:00.
     */
    private final Runnable mClock = new Runnable() {
        @Override
        public void run() {
            mTimeTextView.setText(DateFormat.getTimeFormat(FixedActivity.this).format(new Date()));
            mTimeTextView.postDelayed(this, 60000 - System.currentTimeMillis() % 60000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed);
        // The views must be bound and the DataManager injected before anything below uses them.
        ButterKnife.bind(this);
        activityComponent().inject(this);

        mLocationTextView.setText(mDataManager.getPreferencesHelper().getSharedPreferenceString(CustomerService.SHARED_PREF_KEY_ROUTE_NAME));

        mFareAdapter = new FareRecyclerViewAdapter(this, new ArrayList<>());
        mFareAdapter.setFareTickListener(this);
        mFareRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // 8 dp converted to pixels; with a density of 2 the gap is 16 px.
        mFareRecyclerView.addItemDecoration(new ItemSpacingDecorator((int) (8 * getResources().getDisplayMetrics().density)));
        mFareRecyclerView.setAdapter(mFareAdapter);
        // A null ProductList leaves the grid empty until fares are fetched.
        showFares(mDataManager.getDatabaseHelper().findFirst(ProductList.class));

        mSmartcardAdapter = new SmartcardRecyclerViewAdapter(this, new ArrayList<>());
        mSmartcardAdapter.setActivity(this);
        mSmartcardRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSmartcardRecyclerView.setAdapter(mSmartcardAdapter);

        mMenuDialog = new MenuFactory.MenuDialog(this);
        mMenuDialog.addOption(MenuFactory.ADD_FARE, v -> {
            mMenuDialog.dismiss();
            showAddFareDialog();
        }).addOption(MenuFactory.CONNECT, v -> {
            mMenuDialog.dismiss();
            connectValidator();
        }).addOption(MenuFactory.GET_FARES, v -> {
            mMenuDialog.dismiss();
            getFares();
        });
        mMenu.setOnClickListener(v -> mMenuDialog.show());

        // All tickers, smart-card ones included, go back as JSON along with a success status code.
        mFinishView.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("RMMobile.statusCode", getString(R.string.status_code_success));
            data.putExtra("RMMobile.fares", GsonProvider.getGson().toJson(allTickers()));
            setResult(RESULT_OK, data);
            finish();
        });
        mCancelView.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(mTapReceiver, new IntentFilter(RmData.MESSAGE_RECEIVED));
        // Running the clock at once fills in the time straight away and starts the per-minute
        // schedule; onPause removes the pending run.
        mClock.run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mTapReceiver);
        mTimeTextView.removeCallbacks(mClock);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown happens only after a connect from this screen.
        if (mLanStarted) {
            RmData.instance().teardown();
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onFareTicked(FareTicker fareTicker, int tick) {
        // Every tick recomputes the total from all tickers rather than applying the tick amount.
        updatePassengerCount();
    }

    /**
     * Adds the list's fares that are not shown yet (by sku), so a refresh keeps the counts taken.
     */
    private void showFares(ProductList productList) {
        // Each product's ticker takes the product identifier as its sku, which is also the key
        // smart-card taps are matched on.
        if (productList != null && productList.getProducts() != null) {
            for (Product product : productList.getProducts()) {
                FareTicker fareTicker = product.getFareTicker();
                fareTicker.setSku(product.getIdentifier());
                // Example: after fares A and B are shown and counted, a refresh that returns B and
                // C adds only C, so B keeps its count.
                if (findTicker(allTickers(), fareTicker.getSku()) != null) {
                    continue;
                }
                if (fareTicker.isSmartcard()) {
                    mSmartcardTickers.add(fareTicker);
                } else {
                    mFareAdapter.addFare(fareTicker);
                }
            }
        }
        // Notifies once for the whole batch, even when nothing was added.
        mFareAdapter.notifyDataSetChanged();
        updatePassengerCount();
    }

    private List<FareTicker> allTickers() {
        // A new list on each call, grid tickers first and then smart-card ones, so changing it
        // changes neither source.
        List<FareTicker> fareTickers = new ArrayList<>(mFareAdapter.getFareTickers());
        fareTickers.addAll(mSmartcardTickers);
        return fareTickers;
    }

    private static FareTicker findTicker(List<FareTicker> fareTickers, String sku) {
        for (FareTicker fareTicker : fareTickers) {
            // A null sku matches nothing, not even a ticker without one.
            if (sku != null && sku.equals(fareTicker.getSku())) {
                return fareTicker;
            }
        }
        return null;
    }

    private void updatePassengerCount() {
        int count = 0;
        for (FareTicker fareTicker : allTickers()) {
            // Example: grid counts of 3 and 2 plus one approved tap give 6.
            count += fareTicker.getCount();
        }
        mPassengerCount.setText(String.valueOf(count));
    }

    /**
     * A tap arrives as SmartcardTapDTO JSON; it is listed, and an approved one is counted on the
     * smart-card fare of its pass.
     */
    private void onSmartcardTap(String json) {
        SmartcardTapDTO tap;
        try {
            tap = SmartcardTapDTO.fromJSON(json);
        } catch (JsonSyntaxException e) {
            RmDebugger.w("FixedActivity ignored a validator message: " + json);
            return;
        }
        // A null result is dropped without being listed.
        if (tap == null) {
            return;
        }
        // A tap without a status is listed as a failure.
        int status = tap.getTapStatus() == null ? SmartcardTapDTO.FAILURE_STATUS : tap.getTapStatus();
        mSmartcardAdapter.addCard(new SmartCardDummy(status, tap.getPassSku()));
        // The newest tap is shown at the top and scrolled into view.
        mSmartcardAdapter.notifyItemInserted(0);
        mSmartcardRecyclerView.scrollToPosition(0);
        // Only approved taps change counts; failed taps are only listed.
        if (status == SmartcardTapDTO.SUCCESS_STATUS) {
            smartcardTicker(tap).increment();
            updatePassengerCount();
        }
    }

    private FareTicker smartcardTicker(SmartcardTapDTO tap) {
        FareTicker fareTicker = findTicker(mSmartcardTickers, tap.getPassSku());
        if (fareTicker != null) {
            return fareTicker;
        }
        // The first approved tap of an unknown pass creates its ticker at zero, which the caller
        // then raises to one.
        fareTicker = new FareTicker(tap.getPassName(), "", "", 0);
        fareTicker.setSku(tap.getPassSku());
        fareTicker.setPaymentMedium(FareTicker.MEDIUM_SMARTCARD);
        mSmartcardTickers.add(fareTicker);
        return fareTicker;
    }

    private void showAddFareDialog() {
        final EditText nameInput = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(MenuFactory.ADD_FARE)
                .setView(nameInput)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String name = nameInput.getText().toString().trim();
                    // Blank names are ignored.
                    if (!name.isEmpty()) {
                        mFareAdapter.addFare(new FareTicker(name, "", "", 0));
                        // The new fare is appended, so only the last row is announced.
                        mFareAdapter.notifyItemInserted(mFareAdapter.getItemCount() - 1);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void connectValidator() {
        // The validator's IP comes from settings, with the resource value as the fallback.
        String ip = SettingUtil.getInstance(this).getSetting(getString(R.string.key_validator_ip_addr), getString(R.string.validator_ip_addr));
        // The IP doubles as the device name, and the passphrase is empty.
        ConnectionInfo validator = new ConnectionInfo(ip, ip, "");
        validator.setDeviceServerPort(VALIDATOR_PORT);
        // Both ports are the same, because this tablet listens on that port and also dials the
        // validator on it.
        validator.setDeviceClientPort(VALIDATOR_PORT);
        // pair and connect act on the instance that init has just set up, so init comes first.
        RmData.init(getApplicationContext(), RmData.LAN_PROTOCOL);
        RmData.instance().pair(validator);
        RmData.instance().connect();
        mLanStarted = true;
    }

    private void getFares() {
        String route = mDataManager.getPreferencesHelper().getSharedPreferenceString(CustomerService.SHARED_PREF_KEY_ROUTE_NAME);
        // The route name stored in preferences scopes the request.
        mDataManager.getRestService().getFares("trip_fare", 100, route).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // A success with no body is logged with its status code, the same as any other
                // failure.
                if (response.isSuccessful() && response.body() != null) {
                    ProductList productList = RestModule.getGson().fromJson(response.body(), ProductList.class);
                    // showFares changes views, so it runs on the UI thread.
                    runOnUiThread(() -> showFares(productList));
                } else {
                    RmLogger.getInstance(FixedActivity.this).error("FixedActivity could not get fares: " + response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Network errors are only logged, and the fares already shown stay as they were.
                RmLogger.getInstance(FixedActivity.this).error(t, "FixedActivity could not get fares");
            }
        });
    }
}
