/*
 * Rebuilds the extra list from the database, filling in the counts the customer already has, and
 * lets the adapter edit them. Edits reach this screen as FareExtraEvent on the Otto bus, which it
 * receives only while resumed. Done copies the latest event's extras and total onto the customer
 * and returns the customer through HomeActivity.
 */
package com.quatelin.payment.activities;

import android.os.Bundle;
import android.widget.ListView;

import com.quatelin.payment.MainApplication;
import com.quatelin.payment.adapters.ExtraSelectionListViewAdapter;
import com.quatelin.payment.util.FareExtraEvent;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.Customer;
import com.quatelin.paymodels.models.Extra;
import com.quatelin.paymodels.models.ExtraSelection;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import routematch.payment.R;

/**
 * Picks how many of each stored extra the trip carries; Done hands the customer with the new
 * extras back to HomeActivity.
 */
public class AddExtraActivity extends BaseNoNavBarActivity {
    private Customer mCustomer;
    private FareExtraEvent mEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_extra);
        // The Customer extra is required, because the loop below reads the parsed customer's
        // extras.
        mCustomer = GsonProvider.getGson().fromJson(getIntent().getStringExtra("Customer"), Customer.class);

        // Each row starts from the count the customer already has of that extra
        ArrayList<ExtraSelection> selections = new ArrayList<>();
        for (ExtraSelection stored : MainApplication.getDataManager().getDatabaseHelper().findAll(ExtraSelection.class)) {
            int amount = 0;
            for (Extra extra : mCustomer.getExtrasList()) {
                // Extras match by item name; if the customer lists a name twice, the last amount
                // wins. Example: stored extras A and B, with the customer holding 2 of B, give
                // rows A 0 and B 2.
                if (extra.getItemName().equals(stored.getItemName())) {
                    amount = extra.getAmount();
                }
            }
            selections.add(new ExtraSelection(stored.getItemName(), amount, stored.getPrice()));
        }
        ListView extrasListView = (ListView) findViewById(R.id.list_extras);
        extrasListView.setAdapter(new ExtraSelectionListViewAdapter(this, selections, mCustomer.getExtrasList()));

        findViewById(R.id.button_done).setOnClickListener(v -> {
            // If no event has arrived since the screen opened, the customer goes back unchanged.
            if (mEvent != null) {
                // The list is copied, so later changes to the event's list do not alter the
                // customer.
                mCustomer.setExtrasList(new ArrayList<>(mEvent.getExtraList()));
                mCustomer.setTotalExtraPrice(mEvent.getTotal());
            }
            HomeActivity.returnWithCustomerUpdate(this, mCustomer);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.getBusInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MainApplication.getBusInstance().unregister(this);
    }

    @Subscribe
    public void handleExtraListUpdated(FareExtraEvent event) {
        mEvent = event;
    }

    /**
     * Empty, so Back does nothing and Done is the only way out.
     */
    @Override
    public void onBackPressed() {
    }
}
