/*
 * Drives the app under Robolectric from system properties. It sets the screen qualifiers, grants
 * every permission the manifest requests and gives bindService real binders for in-process
 * services. Then it starts one component, or a JSON list of steps in the same process. A started
 * service gets a ResultReceiver that prints replies, and the launcher waits for the first one. A
 * started activity is followed through the screens it opens, up to six activities in all; the
 * launcher prints the results of finished ones and the visible texts of the top screen, the latest
 * dialog and toasts, then saves a PNG. Each step ends by printing and clearing the broadcasts sent
 * during it.
 */
package com.quatelin.payment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.quatelin.data.ShadowWifiP2pServiceDiscovery;
import com.quatelin.data.controller.WifiP2pSdController;
import com.quatelin.payment.activities.HhvControlActivity;
import com.quatelin.stubs.keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The start command: does the host's part of starting one component of the app under Robolectric
 * and shows what comes of it. Not a test; its name keeps it out of the normal test run.
 * Usage: the README (system properties launch.*).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowWifiP2pServiceDiscovery.class)
public class AppLauncher {
    /**
     * Filled by the ResultReceiver callback and polled by the wait loop in startService, so every
     * access locks on the list itself.
     */
    private final List<String> mReplies = new ArrayList<>();

    @Test
    public void launch() throws Exception {
        // The default is a 1280x800 dp landscape screen; an empty value keeps Robolectric's
        // default qualifiers.
        String qualifiers = System.getProperty("launch.qualifiers", "w1280dp-h800dp-land");
        if (!qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        AndroidKeyStoreProvider.install();
        Application app = RuntimeEnvironment.getApplication();
        // Permissions the user would have granted on the tablet.
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // requestedPermissions is null when the manifest requests none.
        if (permissions != null) {
            shadowOf(app).grantPermissions(permissions);
        }
        // Done before any component starts, so a service bound in an activity's onCreate already
        // gets its binder.
        bindLocalServices(app);

        // launch.wait is in milliseconds and is run after each screen opens; a value that is not a
        // whole number makes parseLong throw.
        long waitMs = Long.parseLong(System.getProperty("launch.wait", "3000"));
        String steps = readJson(System.getProperty("launch.steps", ""));
        // launch.steps wins when set, and launch.component and launch.extras are then ignored.
        if (steps.isEmpty()) {
            run(app, System.getProperty("launch.component", ""), readJson(System.getProperty("launch.extras", "")), waitMs);
        } else {
            // Several components in one process, e.g. a login and a manifest sync before a payment.
            for (JsonElement step : new JsonParser().parse(steps).getAsJsonArray()) {
                JsonObject o = step.getAsJsonObject();
                // For example,
                // {"component":".activities.HhvControlActivity","extras":{"version":"1.5.2"}} runs
                // that screen with the extras turned back into JSON text, so putExtras parses them
                // like launch.extras. A missing component means the launch intent.
                run(app, o.has("component") ? o.get("component").getAsString() : "",
                        o.has("extras") ? o.get("extras").toString() : "", waitMs);
            }
        }
    }

    /**
     * Robolectric hands bindService a null binder; the system would create the app's own service and
     * pass its onBind result, so do that for the in-process (not exported) services.
     */
    private static void bindLocalServices(Application app) throws Exception {
        ServiceInfo[] services = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        // services is null when the manifest declares none.
        for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
            if (!info.exported) {
                ComponentName name = new ComponentName(app, info.name);
                Intent intent = new Intent().setComponent(name);
                // Each non-exported service is created, so its onCreate runs, and its onBind
                // result is registered for its component name. A class that cannot be loaded stops
                // the launch with its exception.
                Service service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), intent)
                        .create().get();
                shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(intent));
            }
        }
    }

    private void run(Application app, String component, String extras, long waitMs) throws Exception {
        Intent intent = componentIntent(app, component);
        putExtras(intent, extras);
        // An empty component needs a launcher activity in the manifest, since the component of the
        // launch intent is read here.
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        System.out.println("== start " + cls.getName() + " " + describe(intent.getExtras()));

        // Anything that is not a Service is treated as an activity; asSubclass throws for any
        // other class.
        if (Service.class.isAssignableFrom(cls)) {
            startService(cls.asSubclass(Service.class), intent, waitMs);
        } else {
            startActivity(app, cls.asSubclass(Activity.class), intent, waitMs);
        }
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            System.out.println("== broadcast " + broadcast.getAction() + " " + describe(broadcast.getExtras()));
        }
        // Cleared so the next step prints only its own broadcasts.
        shadowOf(app).clearBroadcastIntents();
    }

    /**
     * "@file" reads the JSON from a file.
     */
    private static String readJson(String value) throws Exception {
        // "@steps.json" is read as UTF-8 from that path; any other value, including an empty one,
        // is returned as it is.
        if (value.startsWith("@")) {
            return new String(Files.readAllBytes(Paths.get(value.substring(1))), StandardCharsets.UTF_8);
        }
        return value;
    }

    private static Intent componentIntent(Application app, String name) {
        if (name.isEmpty()) {
            return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        // A leading dot is relative to the app package: ".activities.HhvControlActivity" becomes
        // com.quatelin.payment.activities.HhvControlActivity.
        if (name.startsWith(".")) {
            name = "com.quatelin.payment" + name;
        }
        return new Intent().setClassName(app, name);
    }

    /**
     * JSON object of extras: strings, numbers (int when whole) and booleans as they are; an object
     * or array is put as its JSON text, which is how the other app sends models.
     */
    private static void putExtras(Intent intent, String json) {
        // Blank or whitespace-only extras add nothing; anything else must be a JSON object, or
        // getAsJsonObject throws.
        if (json.trim().isEmpty()) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            // A JSON null leaves the key out of the intent.
            if (v.isJsonNull()) {
                continue;
            }
            if (!v.isJsonPrimitive()) {
                intent.putExtra(e.getKey(), v.toString());
                continue;
            }
            JsonPrimitive p = v.getAsJsonPrimitive();
            // A few examples: true is put as a boolean, 5 and 5.0 as int 5, and 2.5 as a double.
            // 3000000000 is whole but larger than Integer.MAX_VALUE, so it is put as a double. "5"
            // is a JSON string and stays a String.
            if (p.isBoolean()) {
                intent.putExtra(e.getKey(), p.getAsBoolean());
            } else if (p.isNumber() && p.getAsDouble() == Math.rint(p.getAsDouble())
                    && Math.abs(p.getAsDouble()) <= Integer.MAX_VALUE) {
                intent.putExtra(e.getKey(), p.getAsInt());
            } else if (p.isNumber()) {
                intent.putExtra(e.getKey(), p.getAsDouble());
            } else {
                intent.putExtra(e.getKey(), p.getAsString());
            }
        }
    }

    private void startService(Class<? extends Service> cls, Intent intent, long waitMs) throws Exception {
        // Cleared per step, so a reply from an earlier service does not end this wait.
        mReplies.clear();
        // Stands in for the other app's receiver; replies are printed as they arrive.
        intent.putExtra("receiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                String reply = "== reply " + resultCode + " " + describe(resultData);
                System.out.println(reply);
                synchronized (mReplies) {
                    mReplies.add(reply);
                }
            }
        });
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        // Waits at least 15 s whatever launch.wait says: 3000 gives 15000 ms and 20000 gives 20000
        // ms. The loop stops early at the first reply.
        long end = System.currentTimeMillis() + Math.max(waitMs, 15000);
        while (System.currentTimeMillis() < end) {
            runFor(100);
            synchronized (mReplies) {
                if (!mReplies.isEmpty()) {
                    break;
                }
            }
        }
        // A further 200 ms lets the service finish work after its first reply before the next step
        // or the end.
        runFor(200);
        if (mReplies.isEmpty()) {
            System.out.println("== no reply");
        }
    }

    private void startActivity(Application app, Class<? extends Activity> cls, Intent intent, long waitMs)
            throws Exception {
        List<Activity> started = new ArrayList<>();
        // The HHV screen needs Wi-Fi P2P state. Sticky enabled and not-connected broadcasts go out
        // before it is created, so its receivers see them on registration. The connected group
        // follows only after creation, once its channel exists.
        boolean p2p = cls == HhvControlActivity.class;
        if (p2p) {
            wifiP2p(app, false);
        }
        Activity activity = open(cls, intent);
        if (p2p) {
            wifiP2p(app, true);
        }
        started.add(activity);
        // Lets the screen's posted and timed work run before looking for screens it opened.
        runFor(waitMs);
        // Follow the screens the app opens itself, so the last one is what the screen shows.
        Intent next;
        // getNextStartedActivity hands out each recorded intent once. Each screen is opened from
        // that intent, so its extras are kept. The count of six stops a chain of screens that
        // keeps starting others.
        while (started.size() < 6 && (next = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("== started " + next.getComponent().getClassName() + " " + describe(next.getExtras()));
            Class<?> nextCls = Class.forName(next.getComponent().getClassName());
            activity = open(nextCls.asSubclass(Activity.class), next);
            started.add(activity);
            runFor(waitMs);
        }

        // The last activity in start order that is not finishing becomes the top; finished ones
        // print their result code and result extras instead.
        Activity top = null;
        for (Activity a : started) {
            if (a.isFinishing()) {
                System.out.println("== result of " + a.getClass().getSimpleName() + ": "
                        + resultName(shadowOf(a).getResultCode()) + " "
                        + describe(shadowOf(a).getResultIntent() == null ? null : shadowOf(a).getResultIntent().getExtras()));
            } else {
                top = a;
            }
        }
        if (top == null) {
            // When every screen finished, the last one started is printed and drawn.
            top = started.get(started.size() - 1);
        }
        System.out.println("== screen " + top.getClass().getSimpleName());
        View root = top.getWindow().getDecorView();
        printTexts(root);
        // The latest dialog is printed only while still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = null;
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            dialogRoot = dialog.getWindow().getDecorView();
            printTexts(dialogRoot);
        }
        // Toasts with their own view are printed through their view tree; the latest toast's text
        // is printed separately below.
        for (Toast toast : shadowOf(app).getShownToasts()) {
            if (toast.getView() != null) {
                System.out.println("== toast");
                printTexts(toast.getView());
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
        }
        // The default path is target/launch.png, relative to the working directory.
        screenshot(root, dialogRoot, System.getProperty("launch.screenshot", "target/launch.png"));
    }

    /** Creates the activity, then starts, resumes and shows it only if it did not finish in onCreate, as Android does. */
    private static Activity open(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
        if (!controller.get().isFinishing()) {
            // postCreate gets no saved state, as on a first start.
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }

    /**
     * The Wi-Fi P2P framework's broadcasts: sticky enabled, this tablet, not connected; once the app has
     * its channel, a group formed with this tablet as owner on 127.0.0.1, for the validator to join.
     */
    private static void wifiP2p(Application app, boolean connected) throws Exception {
        // The detailed state is the one of the same name, CONNECTED or DISCONNECTED, on a P2P
        // network marked available.
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        Intent connection = new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION).putExtra(
                WifiP2pManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                        ConnectivityManager.TYPE_WIFI_P2P, 0, true, state));
        if (connected) {
            WifiP2pInfo info = new WifiP2pInfo();
            info.groupFormed = true;
            info.isGroupOwner = true;
            info.groupOwnerAddress = InetAddress.getByName("127.0.0.1");
            // Connection info is set for the channel the app keeps in WifiP2pSdController's static
            // mChannel, so this needs the screen created first. A connection-info request on that
            // channel then gets this group.
            shadowOf(app.getSystemService(WifiP2pManager.class)).setConnectionInfo(
                    ReflectionHelpers.getStaticField(WifiP2pSdController.class, "mChannel"), info);
            app.sendBroadcast(connection);
        } else {
            WifiP2pDevice tablet = new WifiP2pDevice();
            tablet.deviceName = "Tablet";
            tablet.deviceAddress = "02:00:00:00:00:01";
            // Sticky, so receivers registered later still get the latest state.
            app.sendStickyBroadcast(new Intent(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
                    .putExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_ENABLED));
            app.sendStickyBroadcast(new Intent(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)
                    .putExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE, tablet));
            app.sendStickyBroadcast(connection);
        }
        // Delivers the broadcasts before the framework's ones are dropped from the record.
        shadowOf(Looper.getMainLooper()).idle();
        // They are the framework's, not the app's.
        shadowOf(app).getBroadcastIntents().removeIf(i -> i.getAction().startsWith("android.net.wifi.p2p."));
    }

    private static void runFor(long ms) throws InterruptedException {
        // Steps of 50 ms, each advancing the looper clock and real time, so background threads
        // also progress. Values round up: 120 gives three steps (150 ms), and 0 runs nothing.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        // A view that is not shown is skipped with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString();
            // An empty field prints its hint in parentheses, e.g. "(Amount)".
            if (text.isEmpty() && tv.getHint() != null) {
                text = "(" + tv.getHint() + ")";
            }
            if (!text.isEmpty()) {
                System.out.println(idName(view) + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static String idName(View view) {
        try {
            // Prints, for example, "  [header_text] "; an id with no resource entry throws and
            // gives the plain indent.
            return view.getId() == View.NO_ID ? "  " : "  [" + view.getResources().getResourceEntryName(view.getId()) + "] ";
        } catch (Exception e) {
            return "  ";
        }
    }

    private static String resultName(int code) {
        // -1 prints RESULT_OK and 0 prints RESULT_CANCELED; any other code prints as a number,
        // e.g. "1".
        return code == Activity.RESULT_OK ? "RESULT_OK" : code == Activity.RESULT_CANCELED ? "RESULT_CANCELED" : "" + code;
    }

    private static String describe(Bundle bundle) {
        if (bundle == null) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder("{");
        // Keys are sorted so output is stable. Object arrays are listed by element, e.g. {a=1,
        // b=[x, y]}, and a null bundle prints {}.
        for (String key : new TreeSet<>(bundle.keySet())) {
            Object value = bundle.get(key);
            // The separator goes in only once something follows the opening brace.
            sb.append(sb.length() > 1 ? ", " : "").append(key).append('=')
                    .append(value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value));
        }
        return sb.append('}').toString();
    }

    private static void screenshot(View root, View dialogRoot, String path) throws Exception {
        int w = root.getWidth();
        int h = root.getHeight();
        // A window that was never laid out has zero size and cannot be drawn.
        if (w == 0 || h == 0) {
            System.out.println("== no screenshot: the window has no size");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // The dialog is drawn centred over the screen dimmed by 128/255 black. For a 1280x800 root
        // and a 600x400 dialog, the offset is (340, 200).
        if (dialogRoot != null && dialogRoot.getWidth() > 0) {
            canvas.drawARGB(128, 0, 0, 0);
            canvas.translate((w - dialogRoot.getWidth()) / 2f, (h - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + path);
    }
}
