/*
 * Fetches the business rules for one agency from the REST service and applies the three it
 * recognizes. getBusinessRules sends the category and agency as request data and returns at once,
 * so all the work happens in the callback. On a 200 reply it walks the "rules" array of the first
 * body element and matches each rule's meta identity. For a known identity it reads the value from
 * the inner rule object, stores it in the Rule singleton and saves it through SettingUtil under
 * the public setting key. Unknown identities are skipped, and any parsing exception ends the loop
 * and is logged.
 */
package com.quatelin.payment.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.quatelin.debugger.RmDebugger;
import com.quatelin.dialogs.dialog.RmDialogController;
import com.quatelin.logger.RmLogger;
import com.quatelin.payment.MainApplication;
import com.quatelin.payment.data.DataManager;
import com.quatelin.payment.models.Rule;

import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessRulesUtil {
    /**
     * Each rule has three names: the public setting key used when saving, the VALUE field read
     * from the inner rule object, and the IDENTITY string matched against meta.identity.
     */
    public static final String ALLOWABLE_NOPAY_NEGATIVE = "ruleAllowNopayNegative";
    private static final String ALLOWABLE_NOPAY_NEGATIVE_VALUE = "allowableNopayNegative";
    private static final String ALLOWABLE_NOPAY_NEGATIVE_IDENTITY = "ALLOWABLE_NOPAY_NEGATIVE";

    public static final String ALLOWABLE_PAY_NEGATIVE  = "ruleAllowPayNegative";
    private static final String ALLOWABLE_PAY_NEGATIVE_VALUE = "allowablePayNegative";
    private static final String ALLOWABLE_PAY_NEGATIVE_IDENTITY = "ALLOWABLE_PAY_NEGATIVE";

    public static final String SHOW_RIDER_BALANCE = "ruleShowRiderBalance";
    private static final String SHOW_RMDP_RIDER_BALANCE_VALUE = "showRmdpRiderBalance";
    private static final String SHOW_RMDP_RIDER_BALANCE_IDENTITY = "SHOW_RMDP_RIDER_BALANCE";

    /**
     * These are the request keys and JSON field names; every request asks for the pay_driver_app
     * category.
     */
    private static final String CATEGORIES = "categories";
    private static final String AGENCY = "agency";
    private static final String RULES = "rules";
    private static final String RULE = "rule";
    private static final String META = "meta";
    private static final String IDENTITY = "identity";
    private static final String CATEGORIES_KEY = "pay_driver_app";


    /**
     * Nothing is returned to the caller, so a bad reply or a failed call shows only in the logs,
     * and Rule keeps its earlier values.
     */
    public static void getBusinessRules(DataManager dm, String agency) {
        RmDebugger.i("BusinessRulesUtil::getBusinessRules ==> " + agency);
        final Context ctx = MainApplication.getAppContext();
        // LinkedHashMap keeps the insertion order, with categories before agency.
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        data.put(CATEGORIES, CATEGORIES_KEY);
        data.put(AGENCY, agency);
        Call<List<JsonElement>> call = dm.getRestService().getRules(data);
        call.enqueue(new Callback<List<JsonElement>>() {
            @Override
            public void onResponse(@NonNull Call<List<JsonElement>> call, @NonNull Response<List<JsonElement>> response) {
                // The dialog is dismissed as soon as any reply arrives, whatever its status.
                RmDialogController.getInstance().dismissDialog();
                // Only the first element of the body is used. A non-200 code, a null or empty
                // body, or a JSON null first element goes to the error log below.
                if (response.code() == 200 && response.body() != null && response.body().size() > 0
                        && !response.body().get(0).isJsonNull()) {
                    try {
                        RmLogger.getInstance(ctx).info("Successfully obtained business rules");
                        // Each entry is expected to look like {rule: {meta: {identity}, rule:
                        // {valueField}}}. If "rules" is missing, the array is null, the loop
                        // throws, and the catch below logs it.
                        JsonArray rules = response.body().get(0).getAsJsonObject().getAsJsonArray(RULES);
                        for (int i = 0; i < rules.size(); i++) {
                             // trim() lets an identity with surrounding spaces still match a case
                             // label. A missing identity throws and ends the loop.
                             String identity = rules.get(i).getAsJsonObject().getAsJsonObject(RULE).getAsJsonObject(META).get(IDENTITY).getAsString().trim();
                             String key = "";
                            // the rule's identity decides which value key is read from it
                            switch (identity) {

                                case ALLOWABLE_NOPAY_NEGATIVE_IDENTITY:
                                    key = ALLOWABLE_NOPAY_NEGATIVE_VALUE;
                                    // The value sits in rule.rule, beside rule.meta. A missing or
                                    // non-numeric field throws, so later rules in the array are
                                    // not applied.
                                    double allowable_nopay_negative = rules.get(i).getAsJsonObject().getAsJsonObject(RULE).getAsJsonObject(RULE).get(key).getAsDouble();
                                    Rule.getInstance().setAllowableNopayNegative(allowable_nopay_negative);
                                    RmDebugger.i("allowableNopayNegative is " + Rule.getInstance().getAllowableNopayNegative().toPlainString());
                                    // The value is saved as a string from Double.toString, so -5
                                    // is stored as "-5.0".
                                    SettingUtil.getInstance(ctx).updateSetting(ALLOWABLE_NOPAY_NEGATIVE, Double.toString(allowable_nopay_negative));
                                    break;

                                case ALLOWABLE_PAY_NEGATIVE_IDENTITY:
                                    key = ALLOWABLE_PAY_NEGATIVE_VALUE;
                                    double allowable_negative = rules.get(i).getAsJsonObject().getAsJsonObject(RULE).getAsJsonObject(RULE).get(key).getAsDouble();
                                    Rule.getInstance().setAllowablePayNegative(allowable_negative);
                                    RmDebugger.i("allowableNegative is " + Rule.getInstance().getAllowablePayNegative().toPlainString());
                                    SettingUtil.getInstance(ctx).updateSetting(ALLOWABLE_PAY_NEGATIVE, Double.toString(allowable_negative));
                                    break;

                                case SHOW_RMDP_RIDER_BALANCE_IDENTITY:
                                    key = SHOW_RMDP_RIDER_BALANCE_VALUE;
                                    boolean showRiderBalance = rules.get(i).getAsJsonObject().getAsJsonObject(RULE).getAsJsonObject(RULE).get(key).getAsBoolean();
                                    Rule.getInstance().setShowRiderBalance(showRiderBalance);
                                    RmDebugger.i("showRmdpRiderBalance is " + showRiderBalance);
                                    // Unlike the two numeric rules, this one is saved as a boolean
                                    // rather than as a string.
                                    SettingUtil.getInstance(ctx).updateSetting(SHOW_RIDER_BALANCE, showRiderBalance);
                                    break;

                                default:
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        // Rules applied earlier in the array before the exception stay in Rule and
                        // in the settings.
                        RmLogger.getInstance(MainApplication.getAppContext()).error("failure to grab business rules: " + e);
                    }

                } else {
                    // Reached for a non-200 code or an empty or null body. Neither Rule nor the
                    // settings change.
                    RmLogger.getInstance(ctx).error("Invalid rules response: " + response.toString());

                }
            }

            @Override
            public void onFailure(@NonNull Call<List<JsonElement>> call, @NonNull Throwable t) {
                // Called when the request could not complete, and only the throwable's message is
                // logged.
                RmLogger.getInstance(ctx).error("Failure during Business Rules call " + t.getMessage());
            }
        });
    }
}
