/*
 * Maps six edit boxes to their setting keys and loads each box from SettingUtil. Save writes every
 * box back, trimmed, and Reset restores the defaults and then reloads the boxes. The FIELDS table
 * drives both loading and saving, so adding a row is enough to add a setting.
 */
package com.quatelin.payment.activities;

import android.os.Bundle;
import android.widget.EditText;

import com.quatelin.payment.data.DataManager;
import com.quatelin.payment.util.SettingUtil;

import javax.inject.Inject;

import routematch.payment.R;

/**
 * Shows and edits the settings SettingUtil keeps; Save writes them back, Reset restores the
 * defaults.
 */
public class SettingsActivity extends BaseNoNavBarActivity {
    // Pairs of edit text id and setting key
    private static final int[][] FIELDS = {
            {R.id.edit_agency_designator, R.string.key_agency_designator},
            {R.id.edit_tablet_name, R.string.key_tablet_name},
            {R.id.edit_card_reader_ip_addr, R.string.key_card_reader_ip_addr},
            {R.id.edit_card_reader_port, R.string.key_card_reader_port},
            {R.id.edit_card_reader_timeout, R.string.key_card_reader_timeout},
            {R.id.edit_validator_ip_addr, R.string.key_validator_ip_addr}};

    /**
     * Filled by activityComponent().inject(this) in onCreate.
     */
    @Inject
    DataManager mDataManager;
    private SettingUtil mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The component must exist before injection, so inject runs after super.onCreate has set
        // the activity up.
        activityComponent().inject(this);
        mSettings = SettingUtil.getInstance(this);
        showSettings();

        // Saves every field on each click, even unchanged ones, and leaves the screen open.
        findViewById(R.id.button_save).setOnClickListener(v -> {
            for (int[] field : FIELDS) {
                mSettings.updateSetting(getString(field[1]), ((EditText) findViewById(field[0])).getText().toString().trim());
            }
        });
        // resetSetting alone only changes stored values; showSettings must run afterwards or the
        // boxes would keep the old text.
        findViewById(R.id.button_reset).setOnClickListener(v -> {
            mSettings.resetSetting();
            showSettings();
        });
    }

    /**
     * A key with no stored value shows as an empty box, because "" is the default passed to
     * getSetting.
     */
    private void showSettings() {
        for (int[] field : FIELDS) {
            ((EditText) findViewById(field[0])).setText(mSettings.getSetting(getString(field[1]), ""));
        }
    }
}
