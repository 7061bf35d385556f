/*
 * Robolectric tests that drive RmData over its Wi-Fi P2P service-discovery and LAN transports,
 * with real loopback sockets as the other device. Each test starts RmData with init and calls idle
 * to run queued broadcasts and callbacks. It then checks the status, the broadcasts collected by
 * listenFor and private fields read by reflection. For the Wi-Fi P2P side, sticky broadcasts and
 * shadow manager state are set up before init. After each test, stop tears RmData down and closes
 * the test's sockets, because RmData and its controller are held statically and would otherwise
 * carry into the next test.
 */
package com.quatelin.data;

import static com.quatelin.payment.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;

import com.quatelin.data.controller.RmData;
import com.quatelin.data.controller.WifiP2pSdController;
import com.quatelin.data.model.ConnectionInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWifiP2pServiceDiscovery.class)
public class RmDataTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list, so adds from receivers and reads from waitFor's checks need no
     * locking.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    /**
     * Test-side sockets are kept in fields so that stop closes them even when an assertion fails.
     */
    private Socket peer;
    private ServerSocket peerServer;

    private void listenFor(String action) {
        // Records the CONTENT extra of each matching broadcast, which is the message text RmData
        // reports.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getStringExtra(RmData.CONTENT));
            }
        }, new IntentFilter(action));
    }

    private static void idle() {
        // Runs everything posted to the main looper, so broadcasts and manager callbacks take
        // effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }


    private static NetworkInfo p2pNetwork(NetworkInfo.DetailedState detailed, NetworkInfo.State state) {
        // Builds the NetworkInfo extra, of type TYPE_WIFI_P2P, that a
        // WIFI_P2P_CONNECTION_CHANGED_ACTION broadcast carries.
        return ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI_P2P, 0, true, state);
    }

    private static void send(Socket socket, String text) throws IOException {
        // Writes raw UTF-8 with no length prefix or delimiter; the flush pushes it out at once.
        socket.getOutputStream().write(text.getBytes(StandardCharsets.UTF_8));
        socket.getOutputStream().flush();
    }

    @After
    public void stop() throws IOException {
        // Teardown comes first and idle runs whatever it queued; only then are the test sockets
        // closed.
        RmData.instance().teardown();
        idle();
        if (peer != null) {
            peer.close();
        }
        if (peerServer != null) {
            peerServer.close();
        }
    }

    @Test
    public void wifiP2pGroupOwnerExchangesMessagesWithAConnectedPeer() throws Exception {
        WifiP2pDevice tablet = new WifiP2pDevice();
        tablet.deviceName = "Tablet";
        tablet.deviceAddress = "02:00:00:00:00:01";
        // Sticky broadcasts reach a receiver registered later, so init still learns this device
        // and the disconnected state sent before it.
        app.sendStickyBroadcast(new Intent(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE, tablet));
        app.sendStickyBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_NETWORK_INFO,
                        p2pNetwork(NetworkInfo.DetailedState.DISCONNECTED, NetworkInfo.State.DISCONNECTED)));
        listenFor(RmData.MESSAGE_RECEIVED);

        RmData.init(app, RmData.WIFI_P2P_SD_PROTOCOL);
        idle();
        assertEquals(RmData.INITIALISED, RmData.instance().getStatus());
        // Name and address come from the sticky device broadcast, before any peer appears.
        assertEquals("Tablet", RmData.instance().getConnectionInfo().getDeviceName());
        assertEquals("02:00:00:00:00:01", RmData.instance().getConnectionInfo().getDeviceAddress());

        // Describes a formed group with this device as owner at loopback, so RmData takes the
        // owner's side on the local machine.
        WifiP2pInfo group = new WifiP2pInfo();
        group.groupFormed = true;
        group.isGroupOwner = true;
        group.groupOwnerAddress = InetAddress.getByName("127.0.0.1");
        // The shadow manager answers connection-info requests per channel, so the group is set on
        // the controller's own private static channel.
        WifiP2pManager.Channel channel = ReflectionHelpers.getStaticField(WifiP2pSdController.class, "mChannel");
        shadowOf((WifiP2pManager) app.getSystemService(Context.WIFI_P2P_SERVICE)).setConnectionInfo(channel, group);
        // A plain, non-sticky CONNECTED broadcast then sets off RmData's handling of the formed
        // group.
        app.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_NETWORK_INFO,
                        p2pNetwork(NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED)));
        idle();

        // The owner must already listen on port 4545 once idle has run, or this connect fails.
        peer = new Socket("127.0.0.1", 4545);
        waitFor(() -> RmData.CONNECTED.equals(RmData.instance().getStatus()));
        // The peer's JSON should come back unchanged as the CONTENT of a MESSAGE_RECEIVED
        // broadcast.
        send(peer, "{\"type\":\"PING\"}");
        waitFor(() -> received.contains("{\"type\":\"PING\"}"));

        RmData.instance().send("{\"type\":\"ACK\"}");
        // One read of up to 64 bytes is expected to return the whole 14-byte reply in one piece.
        byte[] buffer = new byte[64];
        int n = peer.getInputStream().read(buffer);
        assertEquals("{\"type\":\"ACK\"}", new String(buffer, 0, n, StandardCharsets.UTF_8));
    }

    @Test
    public void lanExchangesMessagesWithThePeerAtTheConnectionInfosPorts() throws Exception {
        listenFor(RmData.MESSAGE_RECEIVED);
        RmData.init(app, RmData.LAN_PROTOCOL);
        idle();
        assertEquals(RmData.INITIALISED, RmData.instance().getStatus());

        // The peer's listening socket on loopback, backlog 1; its port becomes the client port
        // RmData sends to.
        peerServer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int tabletPort;
        // Binding port 0 and closing at once yields a free port number for RmData's own server to
        // listen on.
        try (ServerSocket free = new ServerSocket(0)) {
            tabletPort = free.getLocalPort();
        }
        // As this test uses them, RmData listens on the info's server port and connects out to its
        // client port.
        ConnectionInfo peerInfo = new ConnectionInfo("Peer", "127.0.0.1", "");
        peerInfo.setDeviceServerPort(tabletPort);
        peerInfo.setDeviceClientPort(peerServer.getLocalPort());
        RmData.instance().pair(peerInfo);
        RmData.instance().connect();

        // Polls up to 50 times, 20 ms apart (about one second), until RmData's server accepts
        // connections.
        for (int i = 0; i < 50 && peer == null; i++) {
            try {
                peer = new Socket("127.0.0.1", tabletPort);
            } catch (IOException notYetListening) {
                Thread.sleep(20);
            }
        }
        assertNotNull(peer);
        send(peer, "{\"type\":\"PING\"}");
        // Half-closes, so RmData's reader sees the end of the stream after the PING.
        peer.shutdownOutput();
        waitFor(() -> received.contains("{\"type\":\"PING\"}"));
        // By the time the PING is delivered, status must already be CONNECTED.
        assertEquals(RmData.CONNECTED, RmData.instance().getStatus());

        RmData.instance().send("{\"type\":\"ACK\"}");
        // The reply comes in on the peer's server socket and is read until RmData closes its side,
        // so the whole text must equal the ACK.
        try (Socket fromTablet = peerServer.accept(); InputStream in = fromTablet.getInputStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1; b = in.read()) {
                text.write(b);
            }
            assertEquals("{\"type\":\"ACK\"}", text.toString("UTF-8"));
        }
    }

    @Test
    public void lanReportsASendBeforePairingAsFailedAndStopsAServerNoPeerHasReached() throws Exception {
        // A failed send is expected to broadcast the unsent message as CONTENT.
        listenFor(RmData.MESSAGE_SEND_FAILED);
        RmData.init(app, RmData.LAN_PROTOCOL);
        // Sent before pair, with no peer at all, so this send has to fail.
        RmData.instance().send("{\"type\":\"ACK\"}");
        waitFor(() -> received.contains("{\"type\":\"ACK\"}"));

        ConnectionInfo peerInfo = new ConnectionInfo("Peer", "127.0.0.1", "");
        // Only a server port is set, and nothing ever connects to it.
        try (ServerSocket free = new ServerSocket(0)) {
            peerInfo.setDeviceServerPort(free.getLocalPort());
        }
        RmData.instance().pair(peerInfo);
        RmData.instance().connect();
        // Reflection reaches the controller's private LAN server runnable so the test can watch
        // its server socket.
        Object server = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(RmData.class, "mController"),
                "mLanServerRunnable");
        // connect starts the server off the test thread, so the test waits until it has bound.
        waitFor(() -> ReflectionHelpers.getField(server, "mServerSocket") != null);
        RmData.instance().disconnect();
        // disconnect must close a server still waiting for a peer, not leave it blocked in accept.
        assertTrue(ReflectionHelpers.<ServerSocket>getField(server, "mServerSocket").isClosed());
    }

    @Test
    public void wifiP2pFailedConnectCanBeRetriedAndTeardownCancelsTheDiscoveryRestart() {
        RmData.init(app, RmData.WIFI_P2P_SD_PROTOCOL);
        idle();
        WifiP2pSdController controller = ReflectionHelpers.getStaticField(RmData.class, "mController");
        // Pairs on the controller directly, with the device address in the info's address slot.
        controller.pair(new ConnectionInfo("Validator", "02:00:00:00:00:02", ""));
        // The shadow makes the next P2P manager action fail with ERROR, so this connect fails.
        shadowOf((WifiP2pManager) app.getSystemService(Context.WIFI_P2P_SERVICE)).setNextActionFailure(WifiP2pManager.ERROR);
        controller.connect();
        idle();
        // A failed connect falls back to INITIALISED, which is what lets scan run next.
        assertEquals(RmData.INITIALISED, controller.getStatus());

        // With no failure queued, scan succeeds and moves status to SCANNING.
        controller.scan();
        idle();
        assertEquals(RmData.SCANNING, controller.getStatus());
        RmData.instance().teardown();
        // Advances the clock three minutes so any scheduled discovery restart would have run;
        // NOT_INITIALISED afterwards shows teardown cancelled it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(RmData.NOT_INITIALISED, controller.getStatus());
    }
}
