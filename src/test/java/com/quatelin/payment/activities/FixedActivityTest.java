/*
 * Robolectric tests of FixedActivity's fare counting. setUp stores route "10" and saves a product
 * list with two route-10 cash fares and one smart-card fare, and tearDown destroys the screen and
 * deletes that list. The first test adds fares in the grid, connects through the menu and sends a
 * validator tap over a loopback socket, then checks the fares returned with RESULT_OK. The second
 * feeds taps directly as MESSAGE_RECEIVED broadcasts, checks which are listed and counted, and
 * checks that cancel returns no data.
 */
package com.quatelin.payment.activities;

import static com.quatelin.payment.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.quatelin.data.controller.RmData;
import com.quatelin.payment.MainApplication;
import com.quatelin.payment.data.DataManager;
import com.quatelin.payment.injection.module.RestModule;
import com.quatelin.payment.layouts.MenuFactory;
import com.quatelin.payment.models.ProductList;
import com.quatelin.payment.util.CustomerService;
import com.quatelin.paymodels.GsonProvider;
import com.quatelin.paymodels.models.fixedroute.FareTicker;
import com.quatelin.paymodels.models.fixedroute.SmartcardTapDTO;
import com.quatelin.stubs.keystore.AndroidKeyStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import routematch.payment.R;

@RunWith(RobolectricTestRunner.class)
public class FixedActivityTest {
    // What "manifest route" keeps for route 10 of the agency stand-in's data: its fares and the smart-card fares
    private static final String ROUTE_10 = "{\"products\":["
            + product("route-10::full", "Adult", 250, "10", "Cash") + ","
            + product("route-10::senior", "Senior", 100, "10", "Cash") + ","
            + product("card::full", "Card adult", 225, "", "SmartCard") + "]}";

    private DataManager mDataManager;
    /**
     * Each test must assign this, since tearDown shuts it down unconditionally.
     */
    private ActivityController<FixedActivity> mController;

    /**
     * Values are inserted into the JSON unescaped, so names and SKUs must not contain quotes or
     * backslashes; an empty route is used for the card fare.
     */
    private static String product(String sku, String name, int price, String route, String medium) {
        return "{\"identifier\":\"" + sku + "\",\"attributes\":{\"identifier\":\"" + sku + "\",\"name\":\"" + name
                + "\",\"ticker_type\":\"Cash\",\"price\":{\"value\":" + price + ",\"symbol\":\"$\"},\"route_identifier\":\""
                + route + "\",\"payment_medium\":\"" + medium + "\"}}";
    }

    @Before
    public void setUp() {
        AndroidKeyStoreProvider.install();
        mDataManager = MainApplication.getDataManager();
        // The screen shows this route name, and it matches the route_identifier of the two cash
        // fares.
        mDataManager.getPreferencesHelper().setSharedPreferenceString(CustomerService.SHARED_PREF_KEY_ROUTE_NAME, "10");
        mDataManager.getDatabaseHelper().saveOrUpdateSync(RestModule.getGson().fromJson(ROUTE_10, ProductList.class));
    }

    @After
    public void tearDown() {
        // Tears RmData's LAN link down, freeing the validator port
        mController.pause().stop().destroy();
        // Runs work posted during destruction before the saved product list is deleted.
        shadowOf(Looper.getMainLooper()).idle();
        mDataManager.getDatabaseHelper().deleteAllDataByClass(ProductList.class);
    }

    @Test
    public void routeFaresAreCountedWithAValidatorTapAndReturned() throws Exception {
        mController = Robolectric.buildActivity(FixedActivity.class).setup();
        FixedActivity activity = mController.get();
        assertEquals("10", text(activity, R.id.text_location));
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.grid_fare_recycler);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Of the three saved products, only the two route-10 cash fares may appear in the grid.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Adult", ((TextView) grid.getChildAt(0).findViewById(R.id.text_fare_ticker_title)).getText().toString());

        grid.getChildAt(0).findViewById(R.id.image_fixed_increment).performClick();
        grid.getChildAt(0).findViewById(R.id.image_fixed_increment).performClick();
        grid.getChildAt(1).findViewById(R.id.image_fixed_increment).performClick();
        // Adult twice and senior once give 3 passengers.
        assertEquals("3", text(activity, R.id.text_passenger_count));

        // Menu > Connect: the tablet listens for the validator on the LAN
        activity.findViewById(R.id.image_menu).performClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_fixed_menu);
        // Item 1 of the menu must be CONNECT for the click below to open the LAN link.
        assertEquals(MenuFactory.CONNECT, menu.getAdapter().getItem(1));
        menu.getAdapter().getView(1, null, menu).performClick();

        String tap = new SmartcardTapDTO("validator-1", "2024-01-15T08:00:00", "SC-0001", "Card adult", "card::full",
                SmartcardTapDTO.SUCCESS_STATUS, "127.0.0.1", FixedActivity.VALIDATOR_PORT).jsonToString();
        sendFromValidator(tap);
        RecyclerView taps = (RecyclerView) activity.findViewById(R.id.recycler_list_smart_card);
        // The socket is read off the main thread, so the looper is run until the tap shows in the
        // list; the count then goes from 3 to 4.
        waitFor(() -> taps.getAdapter().getItemCount() == 1);
        assertEquals("4", text(activity, R.id.text_passenger_count));

        activity.findViewById(R.id.relative_finish_page).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(activity.getString(R.string.status_code_success), result.getStringExtra("RMMobile.statusCode"));
        // The order expected is the grid fares, then the card: adult 2, senior 1, card::full 1.
        List<FareTicker> fares = GsonProvider.getGson().fromJson(result.getStringExtra("RMMobile.fares"),
                new TypeToken<List<FareTicker>>() { }.getType());
        assertEquals(3, fares.size());
        assertEquals("route-10::full", fares.get(0).getSku());
        assertEquals(2, fares.get(0).getCount());
        assertEquals(1, fares.get(1).getCount());
        assertEquals("card::full", fares.get(2).getSku());
        assertEquals(1, fares.get(2).getCount());
    }

    @Test
    public void onlyApprovedTapsCountAndCancelReturnsNothing() {
        mController = Robolectric.buildActivity(FixedActivity.class).setup();
        FixedActivity activity = mController.get();
        // Four messages: a tap with status 2, one with no status, text that is not JSON, and a
        // status-1 tap for a SKU not in the saved list. The asserts require three listed and only
        // one counted.
        tap(activity, "{\"pass_sku\":\"card::full\",\"tap_status\":2}");
        tap(activity, "{\"pass_sku\":\"card::full\"}");
        tap(activity, "not a tap");
        tap(activity, "{\"pass_sku\":\"card::week\",\"pass_name\":\"Week pass\",\"tap_status\":1}");
        RecyclerView taps = (RecyclerView) activity.findViewById(R.id.recycler_list_smart_card);
        assertEquals(3, taps.getAdapter().getItemCount());
        assertEquals("1", text(activity, R.id.text_passenger_count));

        activity.findViewById(R.id.relative_cancel_page).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Cancelling leaves no result intent at all.
        assertNull(shadowOf(activity).getResultIntent());
    }

    private static void tap(Activity activity, String content) {
        // Skips the socket and goes straight to the screen's receiver; idling delivers it at once.
        activity.sendBroadcast(new Intent(RmData.MESSAGE_RECEIVED).putExtra(RmData.CONTENT, content));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // One message per connection, as the LAN link reads to EOF
    private static void sendFromValidator(String json) throws Exception {
        // Tries up to 251 times, 20 ms apart (about 5 s), because the listener may not be bound
        // yet. The last IOException is rethrown, and closing the socket marks the message end.
        for (int i = 0; ; i++) {
            try (Socket peer = new Socket("127.0.0.1", FixedActivity.VALIDATOR_PORT)) {
                peer.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
                return;
            } catch (IOException e) {
                if (i == 250) {
                    throw e;
                }
                Thread.sleep(20);
            }
        }
    }

}
