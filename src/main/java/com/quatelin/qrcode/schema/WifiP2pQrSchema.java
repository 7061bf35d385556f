package com.quatelin.qrcode.schema;

import com.google.gson.Gson;

import net.glxn.qrgen.core.scheme.Schema;

/**
 * What a Wi-Fi P2P pairing QR code holds. The code's text is this object as JSON, so names with
 * any characters round-trip.
 */
public class WifiP2pQrSchema extends Schema {

    /**
     * The field names are the JSON keys in the code's text. Renaming one leaves existing codes'
     * values unread.
     */
    private String groupOwnerName;
    private String groupOwnerAddress;
    private String passphrase;

    public void setGroupOwnerName(String groupOwnerName) {
        this.groupOwnerName = groupOwnerName;
    }

    public void setGroupOwnerAddress(String groupOwnerAddress) {
        this.groupOwnerAddress = groupOwnerAddress;
    }

    public void setPassphrase(String passphrase) {
        this.passphrase = passphrase;
    }

    @Override
    public Schema parseSchema(String code) {
        return new Gson().fromJson(code, WifiP2pQrSchema.class);
    }

    @Override
    public String generateString() {
        return new Gson().toJson(this);
    }
}
