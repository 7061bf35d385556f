/*
 * Turns Wi-Fi P2P group details into a QR code bitmap and, on the scanning side, supplies scanner
 * callbacks that turn a decoded code back into those details. A successful decode is parsed into a
 * WifiP2pQrSchema, serialized again to JSON with Gson, and broadcast with the
 * NEW_WIFI_P2P_CONNECTION action under the CONNECTION_INFO extra. A scan error is logged and
 * broadcast as CODE_READ_ERROR with no extras, so receivers must register for both actions to get
 * results.
 */
package com.quatelin.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.budiyev.android.codescanner.DecodeCallback;
import com.budiyev.android.codescanner.ErrorCallback;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.quatelin.logger.RmLogger;
import com.quatelin.qrcode.schema.WifiP2pQrSchema;

import net.glxn.qrgen.android.QRCode;

public class RmQrCode {

    public static final String PACKAGE_NAME = "com.quatelin.qrcode.RmQrCode";

    public static final String NEW_WIFI_P2P_CONNECTION = PACKAGE_NAME + ".NEW_WIFI_P2P_CONNECTION";
    public static final String CONNECTION_INFO = PACKAGE_NAME + ".CONNECTION_INFO";
    public static final String CODE_READ_ERROR = PACKAGE_NAME + ".CODE_READ_ERROR";

    /**
     * Packs the three values into a WifiP2pQrSchema and lets QRGen encode it, and the reading side
     * decodes the text with parseSchema on the same schema class.
     */
    public static Bitmap generateWifiP2pQrCode(String groupOwnerName, String groupOwnerAddress, String passPhrase) {
        WifiP2pQrSchema schema = new WifiP2pQrSchema();
        schema.setGroupOwnerName(groupOwnerName);
        schema.setGroupOwnerAddress(groupOwnerAddress);
        schema.setPassphrase(passPhrase);
        return QRCode.from(schema).bitmap();
    }

    public static DecodeCallback getWifiP2pCallback(final Activity activity) {
        return new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull Result result) {
                WifiP2pQrSchema info = (WifiP2pQrSchema) new WifiP2pQrSchema().parseSchema(result.getText());
                Gson gson = new Gson();
                Intent intent = new Intent(NEW_WIFI_P2P_CONNECTION);
                intent.putExtra(CONNECTION_INFO, gson.toJson(info));
                activity.sendBroadcast(intent);
            }
        };
    }

    public static ErrorCallback getWifiP2pErrorCallback(final Activity activity) {
        return new ErrorCallback() {
            @Override
            public void onError(@NonNull Exception error) {
                RmLogger.getInstance(activity).error(error, "QR Code read error.");
                Intent intent = new Intent(CODE_READ_ERROR);
                activity.sendBroadcast(intent);
            }
        };
    }
}
