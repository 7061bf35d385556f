package io.realm;

import android.util.JsonReader;

import com.quatelin.paymodels.models.Coupon;
import com.quatelin.paymodels.models.Customer;
import com.quatelin.paymodels.models.Driver;
import com.quatelin.paymodels.models.Extra;
import com.quatelin.paymodels.models.ExtraSelection;
import com.quatelin.paymodels.models.LogMessage;
import com.quatelin.paymodels.models.Payment;
import com.quatelin.paymodels.models.Reason;
import com.quatelin.paymodels.models.RestCall;
import com.quatelin.paymodels.models.RestQuery;
import com.quatelin.paymodels.models.SmartCard;
import com.quatelin.paymodels.models.Transaction;
import com.quatelin.paymodels.models.TripManifest;
import com.quatelin.paymodels.models.fixedroute.FareTicker;
import com.quatelin.paymodels.models.fixedroute.LocationDTO;
import com.quatelin.paymodels.models.fixedroute.Price;
import com.quatelin.paymodels.models.fixedroute.RouteDTO;
import com.quatelin.paymodels.models.fixedroute.SmartcardTapDTO;
import com.quatelin.paymodels.models.hhv.HhvLog;
import com.quatelin.paymodels.models.hhv.HhvPayment;
import com.quatelin.paymodels.models.hhv.HhvPaymentResult;
import com.quatelin.paymodels.models.hhv.HhvTransaction;
import com.quatelin.paymodels.models.hhv.Rider;
import com.quatelin.paymodels.models.hhv.TripInfo;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

// Handles all transformed model classes in this module.
@RealmModule
class PayModelsRealmModuleMediator extends RealmProxyMediator {

    // Set of transformed model classes in this module.
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of 24 equals the number of model classes listed. Adding a class
        // without raising it only costs a resize, not correctness.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(24);
        modelClasses.add(Rider.class);
        modelClasses.add(HhvPaymentResult.class);
        modelClasses.add(HhvTransaction.class);
        modelClasses.add(HhvPayment.class);
        modelClasses.add(HhvLog.class);
        modelClasses.add(TripInfo.class);
        modelClasses.add(RestCall.class);
        modelClasses.add(RestQuery.class);
        modelClasses.add(LogMessage.class);
        modelClasses.add(Payment.class);
        modelClasses.add(Extra.class);
        modelClasses.add(ExtraSelection.class);
        modelClasses.add(Reason.class);
        modelClasses.add(Coupon.class);
        modelClasses.add(TripManifest.class);
        modelClasses.add(Driver.class);
        modelClasses.add(Price.class);
        modelClasses.add(FareTicker.class);
        modelClasses.add(LocationDTO.class);
        modelClasses.add(RouteDTO.class);
        modelClasses.add(SmartcardTapDTO.class);
        modelClasses.add(SmartCard.class);
        modelClasses.add(Customer.class);
        modelClasses.add(Transaction.class);
        // Callers get a read-only view, so the module's class list cannot be altered after
        // startup. Any attempt to add or remove through getModelClasses throws
        // UnsupportedOperationException.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a fresh map on every call, so callers may keep or modify the result without affecting
     * later calls. It holds one entry per model class, each taken from that class's proxy, and
     * must cover the same 24 classes as MODEL_CLASSES.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A capacity of 24 matches the entry count below.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>(24);
        infoMap.put(Rider.class, com_quatelin_paymodels_models_hhv_RiderRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(HhvPaymentResult.class, com_quatelin_paymodels_models_hhv_HhvPaymentResultRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(HhvTransaction.class, com_quatelin_paymodels_models_hhv_HhvTransactionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(HhvPayment.class, com_quatelin_paymodels_models_hhv_HhvPaymentRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(HhvLog.class, com_quatelin_paymodels_models_hhv_HhvLogRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(TripInfo.class, com_quatelin_paymodels_models_hhv_TripInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RestCall.class, com_quatelin_paymodels_models_RestCallRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RestQuery.class, com_quatelin_paymodels_models_RestQueryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(LogMessage.class, com_quatelin_paymodels_models_LogMessageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Payment.class, com_quatelin_paymodels_models_PaymentRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Extra.class, com_quatelin_paymodels_models_ExtraRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ExtraSelection.class, com_quatelin_paymodels_models_ExtraSelectionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Reason.class, com_quatelin_paymodels_models_ReasonRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Coupon.class, com_quatelin_paymodels_models_CouponRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(TripManifest.class, com_quatelin_paymodels_models_TripManifestRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Driver.class, com_quatelin_paymodels_models_DriverRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Price.class, com_quatelin_paymodels_models_fixedroute_PriceRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(FareTicker.class, com_quatelin_paymodels_models_fixedroute_FareTickerRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(LocationDTO.class, com_quatelin_paymodels_models_fixedroute_LocationDTORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RouteDTO.class, com_quatelin_paymodels_models_fixedroute_RouteDTORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SmartcardTapDTO.class, com_quatelin_paymodels_models_fixedroute_SmartcardTapDTORealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SmartCard.class, com_quatelin_paymodels_models_SmartCardRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Customer.class, com_quatelin_paymodels_models_CustomerRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Transaction.class, com_quatelin_paymodels_models_TransactionRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * Returns the column index info for one model class by delegating to its proxy. The schemaInfo
     * passed in is handed on unchanged.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // checkClass runs before any branch, so a class outside this module is rejected up front
        // rather than falling through the whole chain. The final throw covers a class that passes
        // checkClass but has no branch here.
        checkClass(clazz);

        // Matching uses equals on the exact class, so branch order does not matter and no subclass
        // matches a parent's branch.
        if (clazz.equals(Rider.class)) {
            return com_quatelin_paymodels_models_hhv_RiderRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(HhvPaymentResult.class)) {
            return com_quatelin_paymodels_models_hhv_HhvPaymentResultRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(HhvTransaction.class)) {
            return com_quatelin_paymodels_models_hhv_HhvTransactionRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(HhvPayment.class)) {
            return com_quatelin_paymodels_models_hhv_HhvPaymentRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(HhvLog.class)) {
            return com_quatelin_paymodels_models_hhv_HhvLogRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(TripInfo.class)) {
            return com_quatelin_paymodels_models_hhv_TripInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(RestCall.class)) {
            return com_quatelin_paymodels_models_RestCallRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(RestQuery.class)) {
            return com_quatelin_paymodels_models_RestQueryRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(LogMessage.class)) {
            return com_quatelin_paymodels_models_LogMessageRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(Payment.class)) {
            return com_quatelin_paymodels_models_PaymentRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(Extra.class)) {
            return com_quatelin_paymodels_models_ExtraRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(ExtraSelection.class)) {
            return com_quatelin_paymodels_models_ExtraSelectionRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(Reason.class)) {
            return com_quatelin_paymodels_models_ReasonRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(Coupon.class)) {
            return com_quatelin_paymodels_models_CouponRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(TripManifest.class)) {
            return com_quatelin_paymodels_models_TripManifestRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(Driver.class)) {
            return com_quatelin_paymodels_models_DriverRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(Price.class)) {
            return com_quatelin_paymodels_models_fixedroute_PriceRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(FareTicker.class)) {
            return com_quatelin_paymodels_models_fixedroute_FareTickerRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(LocationDTO.class)) {
            return com_quatelin_paymodels_models_fixedroute_LocationDTORealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(RouteDTO.class)) {
            return com_quatelin_paymodels_models_fixedroute_RouteDTORealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(SmartcardTapDTO.class)) {
            return com_quatelin_paymodels_models_fixedroute_SmartcardTapDTORealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(SmartCard.class)) {
            return com_quatelin_paymodels_models_SmartCardRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(Customer.class)) {
            return com_quatelin_paymodels_models_CustomerRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(Transaction.class)) {
            return com_quatelin_paymodels_models_TransactionRealmProxy.createColumnInfo(schemaInfo);
        }
        // Reached only for a class with no branch above. Every class in MODEL_CLASSES needs a
        // branch in this chain.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Maps each model class to a fixed name string. Each string must stay identical to the name
     * its class is registered under. Renaming a model class without updating its string here makes
     * the two disagree.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // Unknown classes are rejected before the name lookup, as in createColumnInfo.
        checkClass(clazz);

        if (clazz.equals(Rider.class)) {
            return "Rider";
        }
        if (clazz.equals(HhvPaymentResult.class)) {
            return "HhvPaymentResult";
        }
        if (clazz.equals(HhvTransaction.class)) {
            return "HhvTransaction";
        }
        if (clazz.equals(HhvPayment.class)) {
            return "HhvPayment";
        }
        if (clazz.equals(HhvLog.class)) {
            return "HhvLog";
        }
        if (clazz.equals(TripInfo.class)) {
            return "TripInfo";
        }
        if (clazz.equals(RestCall.class)) {
            return "RestCall";
        }
        if (clazz.equals(RestQuery.class)) {
            return "RestQuery";
        }
        if (clazz.equals(LogMessage.class)) {
            return "LogMessage";
        }
        if (clazz.equals(Payment.class)) {
            return "Payment";
        }
        if (clazz.equals(Extra.class)) {
            return "Extra";
        }
        if (clazz.equals(ExtraSelection.class)) {
            return "ExtraSelection";
        }
        if (clazz.equals(Reason.class)) {
            return "Reason";
        }
        if (clazz.equals(Coupon.class)) {
            return "Coupon";
        }
        if (clazz.equals(TripManifest.class)) {
            return "TripManifest";
        }
        if (clazz.equals(Driver.class)) {
            return "Driver";
        }
        if (clazz.equals(Price.class)) {
            return "Price";
        }
        if (clazz.equals(FareTicker.class)) {
            return "FareTicker";
        }
        if (clazz.equals(LocationDTO.class)) {
            return "LocationDTO";
        }
        if (clazz.equals(RouteDTO.class)) {
            return "RouteDTO";
        }
        if (clazz.equals(SmartcardTapDTO.class)) {
            return "SmartcardTapDTO";
        }
        if (clazz.equals(SmartCard.class)) {
            return "SmartCard";
        }
        if (clazz.equals(Customer.class)) {
            return "Customer";
        }
        if (clazz.equals(Transaction.class)) {
            return "Transaction";
        }
        // Reached only when a class passes checkClass but has no name branch.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Creates an empty proxy for a row. The row, realm, column info, default-value flag and
     * excluded field list are handed over through the thread-local object context rather than
     * through the proxy constructor.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz,
                                                Object baseRealm,
                                                Row row,
                                                ColumnInfo columnInfo,
                                                boolean acceptDefaultValue,
                                                List<String> excludeFields) {
        // The context comes from BaseRealm.objectContext, which is per thread. Concurrent calls on
        // different threads therefore do not see each other's row or column info.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is set before checkClass and before any proxy is constructed. Moving
            // this line after the branches would build proxies with an empty or stale context.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass sits inside the try block, so even a rejected class still passes through
            // the finally block and clears the context just set.
            checkClass(clazz);

            if (clazz.equals(Rider.class)) {
                // clazz.cast only narrows the static type; the proxy is a subclass of Rider, so
                // the cast succeeds. The same holds for every branch below.
                return clazz.cast(new com_quatelin_paymodels_models_hhv_RiderRealmProxy());
            }
            if (clazz.equals(HhvPaymentResult.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_hhv_HhvPaymentResultRealmProxy());
            }
            if (clazz.equals(HhvTransaction.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_hhv_HhvTransactionRealmProxy());
            }
            if (clazz.equals(HhvPayment.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_hhv_HhvPaymentRealmProxy());
            }
            if (clazz.equals(HhvLog.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_hhv_HhvLogRealmProxy());
            }
            if (clazz.equals(TripInfo.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_hhv_TripInfoRealmProxy());
            }
            if (clazz.equals(RestCall.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_RestCallRealmProxy());
            }
            if (clazz.equals(RestQuery.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_RestQueryRealmProxy());
            }
            if (clazz.equals(LogMessage.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_LogMessageRealmProxy());
            }
            if (clazz.equals(Payment.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_PaymentRealmProxy());
            }
            if (clazz.equals(Extra.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_ExtraRealmProxy());
            }
            if (clazz.equals(ExtraSelection.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_ExtraSelectionRealmProxy());
            }
            if (clazz.equals(Reason.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_ReasonRealmProxy());
            }
            if (clazz.equals(Coupon.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_CouponRealmProxy());
            }
            if (clazz.equals(TripManifest.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_TripManifestRealmProxy());
            }
            if (clazz.equals(Driver.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_DriverRealmProxy());
            }
            if (clazz.equals(Price.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_fixedroute_PriceRealmProxy());
            }
            if (clazz.equals(FareTicker.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_fixedroute_FareTickerRealmProxy());
            }
            if (clazz.equals(LocationDTO.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_fixedroute_LocationDTORealmProxy());
            }
            if (clazz.equals(RouteDTO.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_fixedroute_RouteDTORealmProxy());
            }
            if (clazz.equals(SmartcardTapDTO.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_fixedroute_SmartcardTapDTORealmProxy());
            }
            if (clazz.equals(SmartCard.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_SmartCardRealmProxy());
            }
            if (clazz.equals(Customer.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_CustomerRealmProxy());
            }
            if (clazz.equals(Transaction.class)) {
                return clazz.cast(new com_quatelin_paymodels_models_TransactionRealmProxy());
            }
            // This throw is also inside the try block, so the context is cleared before the
            // exception leaves the method.
            throw getMissingProxyClassException(clazz);
        } finally {
            // Clearing in finally means that a return, a thrown checkClass error or a
            // missing-proxy exception all leave this thread's context empty. A later newInstance
            // call therefore cannot pick up this call's row, realm or exclusion list.
            objectContext.clear();
        }
    }

    /**
     * Returns the same unmodifiable set on every call; no copy is made.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies a standalone object into the realm, or updates the existing row when update is true,
     * using the proxy for the object's model class. The cache is passed to every proxy so that
     * objects already copied in this operation are reused, not copied twice.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update,
                                                 Map<RealmModel, RealmObjectProxy> cache,
                                                 Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // No checkClass call is made here. A class from outside this module is caught only by the
        // final throw after all 24 comparisons fail.
        if (clazz.equals(Rider.class)) {
            // The column info from the realm's schema is cast to the proxy's own ColumnInfo
            // subtype. This relies on the schema having been built from createColumnInfo above for
            // the same class.
            return clazz.cast(com_quatelin_paymodels_models_hhv_RiderRealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_hhv_RiderRealmProxy.RiderColumnInfo) realm.getSchema().getColumnInfo(Rider.class), (Rider) obj, update, cache, flags));
        }
        if (clazz.equals(HhvPaymentResult.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_HhvPaymentResultRealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_hhv_HhvPaymentResultRealmProxy.HhvPaymentResultColumnInfo) realm.getSchema().getColumnInfo(HhvPaymentResult.class), (HhvPaymentResult) obj, update, cache, flags));
        }
        if (clazz.equals(HhvTransaction.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_HhvTransactionRealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_hhv_HhvTransactionRealmProxy.HhvTransactionColumnInfo) realm.getSchema().getColumnInfo(HhvTransaction.class), (HhvTransaction) obj, update, cache, flags));
        }
        if (clazz.equals(HhvPayment.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_HhvPaymentRealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_hhv_HhvPaymentRealmProxy.HhvPaymentColumnInfo) realm.getSchema().getColumnInfo(HhvPayment.class), (HhvPayment) obj, update, cache, flags));
        }
        if (clazz.equals(HhvLog.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_HhvLogRealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_hhv_HhvLogRealmProxy.HhvLogColumnInfo) realm.getSchema().getColumnInfo(HhvLog.class), (HhvLog) obj, update, cache, flags));
        }
        if (clazz.equals(TripInfo.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_TripInfoRealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_hhv_TripInfoRealmProxy.TripInfoColumnInfo) realm.getSchema().getColumnInfo(TripInfo.class), (TripInfo) obj, update, cache, flags));
        }
        if (clazz.equals(RestCall.class)) {
            return clazz.cast(com_quatelin_paymodels_models_RestCallRealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_RestCallRealmProxy.RestCallColumnInfo) realm.getSchema().getColumnInfo(RestCall.class), (RestCall) obj, update, cache, flags));
        }
        if (clazz.equals(RestQuery.class)) {
            return clazz.cast(com_quatelin_paymodels_models_RestQueryRealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_RestQueryRealmProxy.RestQueryColumnInfo) realm.getSchema().getColumnInfo(RestQuery.class), (RestQuery) obj, update, cache, flags));
        }
        if (clazz.equals(LogMessage.class)) {
            return clazz.cast(com_quatelin_paymodels_models_LogMessageRealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_LogMessageRealmProxy.LogMessageColumnInfo) realm.getSchema().getColumnInfo(LogMessage.class), (LogMessage) obj, update, cache, flags));
        }
        if (clazz.equals(Payment.class)) {
            return clazz.cast(com_quatelin_paymodels_models_PaymentRealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_PaymentRealmProxy.PaymentColumnInfo) realm.getSchema().getColumnInfo(Payment.class), (Payment) obj, update, cache, flags));
        }
        if (clazz.equals(Extra.class)) {
            return clazz.cast(com_quatelin_paymodels_models_ExtraRealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_ExtraRealmProxy.ExtraColumnInfo) realm.getSchema().getColumnInfo(Extra.class), (Extra) obj, update, cache, flags));
        }
        if (clazz.equals(ExtraSelection.class)) {
            return clazz.cast(com_quatelin_paymodels_models_ExtraSelectionRealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_ExtraSelectionRealmProxy.ExtraSelectionColumnInfo) realm.getSchema().getColumnInfo(ExtraSelection.class), (ExtraSelection) obj, update, cache, flags));
        }
        if (clazz.equals(Reason.class)) {
            return clazz.cast(com_quatelin_paymodels_models_ReasonRealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_ReasonRealmProxy.ReasonColumnInfo) realm.getSchema().getColumnInfo(Reason.class), (Reason) obj, update, cache, flags));
        }
        if (clazz.equals(Coupon.class)) {
            return clazz.cast(com_quatelin_paymodels_models_CouponRealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_CouponRealmProxy.CouponColumnInfo) realm.getSchema().getColumnInfo(Coupon.class), (Coupon) obj, update, cache, flags));
        }
        if (clazz.equals(TripManifest.class)) {
            return clazz.cast(com_quatelin_paymodels_models_TripManifestRealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_TripManifestRealmProxy.TripManifestColumnInfo) realm.getSchema().getColumnInfo(TripManifest.class), (TripManifest) obj, update, cache, flags));
        }
        if (clazz.equals(Driver.class)) {
            return clazz.cast(com_quatelin_paymodels_models_DriverRealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_DriverRealmProxy.DriverColumnInfo) realm.getSchema().getColumnInfo(Driver.class), (Driver) obj, update, cache, flags));
        }
        if (clazz.equals(Price.class)) {
            return clazz.cast(com_quatelin_paymodels_models_fixedroute_PriceRealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_fixedroute_PriceRealmProxy.PriceColumnInfo) realm.getSchema().getColumnInfo(Price.class), (Price) obj, update, cache, flags));
        }
        if (clazz.equals(FareTicker.class)) {
            return clazz.cast(com_quatelin_paymodels_models_fixedroute_FareTickerRealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_fixedroute_FareTickerRealmProxy.FareTickerColumnInfo) realm.getSchema().getColumnInfo(FareTicker.class), (FareTicker) obj, update, cache, flags));
        }
        if (clazz.equals(LocationDTO.class)) {
            return clazz.cast(com_quatelin_paymodels_models_fixedroute_LocationDTORealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_fixedroute_LocationDTORealmProxy.LocationDTOColumnInfo) realm.getSchema().getColumnInfo(LocationDTO.class), (LocationDTO) obj, update, cache, flags));
        }
        if (clazz.equals(RouteDTO.class)) {
            return clazz.cast(com_quatelin_paymodels_models_fixedroute_RouteDTORealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_fixedroute_RouteDTORealmProxy.RouteDTOColumnInfo) realm.getSchema().getColumnInfo(RouteDTO.class), (RouteDTO) obj, update, cache, flags));
        }
        if (clazz.equals(SmartcardTapDTO.class)) {
            return clazz.cast(com_quatelin_paymodels_models_fixedroute_SmartcardTapDTORealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_fixedroute_SmartcardTapDTORealmProxy.SmartcardTapDTOColumnInfo) realm.getSchema().getColumnInfo(SmartcardTapDTO.class), (SmartcardTapDTO) obj, update, cache, flags));
        }
        if (clazz.equals(SmartCard.class)) {
            return clazz.cast(com_quatelin_paymodels_models_SmartCardRealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_SmartCardRealmProxy.SmartCardColumnInfo) realm.getSchema().getColumnInfo(SmartCard.class), (SmartCard) obj, update, cache, flags));
        }
        if (clazz.equals(Customer.class)) {
            return clazz.cast(com_quatelin_paymodels_models_CustomerRealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_CustomerRealmProxy.CustomerColumnInfo) realm.getSchema().getColumnInfo(Customer.class), (Customer) obj, update, cache, flags));
        }
        if (clazz.equals(Transaction.class)) {
            return clazz.cast(com_quatelin_paymodels_models_TransactionRealmProxy.copyOrUpdate(realm, (com_quatelin_paymodels_models_TransactionRealmProxy.TransactionColumnInfo) realm.getSchema().getColumnInfo(Transaction.class), (Transaction) obj, update, cache, flags));
        }
        // Reached when the resolved class matches none of the module's classes.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Inserts one object without returning a managed copy. Its class is resolved the same way as
     * in copyOrUpdate.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy)
                ? object.getClass().getSuperclass()
                : object.getClass());

        // The else-if chain stops at the first match, so exactly one proxy insert runs per call.
        if (clazz.equals(Rider.class)) {
            com_quatelin_paymodels_models_hhv_RiderRealmProxy.insert(realm, (Rider) object, cache);
        } else if (clazz.equals(HhvPaymentResult.class)) {
            com_quatelin_paymodels_models_hhv_HhvPaymentResultRealmProxy.insert(realm, (HhvPaymentResult) object, cache);
        } else if (clazz.equals(HhvTransaction.class)) {
            com_quatelin_paymodels_models_hhv_HhvTransactionRealmProxy.insert(realm, (HhvTransaction) object, cache);
        } else if (clazz.equals(HhvPayment.class)) {
            com_quatelin_paymodels_models_hhv_HhvPaymentRealmProxy.insert(realm, (HhvPayment) object, cache);
        } else if (clazz.equals(HhvLog.class)) {
            com_quatelin_paymodels_models_hhv_HhvLogRealmProxy.insert(realm, (HhvLog) object, cache);
        } else if (clazz.equals(TripInfo.class)) {
            com_quatelin_paymodels_models_hhv_TripInfoRealmProxy.insert(realm, (TripInfo) object, cache);
        } else if (clazz.equals(RestCall.class)) {
            com_quatelin_paymodels_models_RestCallRealmProxy.insert(realm, (RestCall) object, cache);
        } else if (clazz.equals(RestQuery.class)) {
            com_quatelin_paymodels_models_RestQueryRealmProxy.insert(realm, (RestQuery) object, cache);
        } else if (clazz.equals(LogMessage.class)) {
            com_quatelin_paymodels_models_LogMessageRealmProxy.insert(realm, (LogMessage) object, cache);
        } else if (clazz.equals(Payment.class)) {
            com_quatelin_paymodels_models_PaymentRealmProxy.insert(realm, (Payment) object, cache);
        } else if (clazz.equals(Extra.class)) {
            com_quatelin_paymodels_models_ExtraRealmProxy.insert(realm, (Extra) object, cache);
        } else if (clazz.equals(ExtraSelection.class)) {
            com_quatelin_paymodels_models_ExtraSelectionRealmProxy.insert(realm, (ExtraSelection) object, cache);
        } else if (clazz.equals(Reason.class)) {
            com_quatelin_paymodels_models_ReasonRealmProxy.insert(realm, (Reason) object, cache);
        } else if (clazz.equals(Coupon.class)) {
            com_quatelin_paymodels_models_CouponRealmProxy.insert(realm, (Coupon) object, cache);
        } else if (clazz.equals(TripManifest.class)) {
            com_quatelin_paymodels_models_TripManifestRealmProxy.insert(realm, (TripManifest) object, cache);
        } else if (clazz.equals(Driver.class)) {
            com_quatelin_paymodels_models_DriverRealmProxy.insert(realm, (Driver) object, cache);
        } else if (clazz.equals(Price.class)) {
            com_quatelin_paymodels_models_fixedroute_PriceRealmProxy.insert(realm, (Price) object, cache);
        } else if (clazz.equals(FareTicker.class)) {
            com_quatelin_paymodels_models_fixedroute_FareTickerRealmProxy.insert(realm, (FareTicker) object, cache);
        } else if (clazz.equals(LocationDTO.class)) {
            com_quatelin_paymodels_models_fixedroute_LocationDTORealmProxy.insert(realm, (LocationDTO) object, cache);
        } else if (clazz.equals(RouteDTO.class)) {
            com_quatelin_paymodels_models_fixedroute_RouteDTORealmProxy.insert(realm, (RouteDTO) object, cache);
        } else if (clazz.equals(SmartcardTapDTO.class)) {
            com_quatelin_paymodels_models_fixedroute_SmartcardTapDTORealmProxy.insert(realm, (SmartcardTapDTO) object, cache);
        } else if (clazz.equals(SmartCard.class)) {
            com_quatelin_paymodels_models_SmartCardRealmProxy.insert(realm, (SmartCard) object, cache);
        } else if (clazz.equals(Customer.class)) {
            com_quatelin_paymodels_models_CustomerRealmProxy.insert(realm, (Customer) object, cache);
        } else if (clazz.equals(Transaction.class)) {
            com_quatelin_paymodels_models_TransactionRealmProxy.insert(realm, (Transaction) object, cache);
        } else {
            // There is no checkClass here; an unknown class is rejected only after every
            // comparison fails.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Bulk insert. An empty collection writes nothing and throws nothing, because the whole body
     * is skipped when the iterator has no first element.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // One iterator is shared across both steps. The first element is consumed here, and the
        // proxy's iterator overload continues from the second element onward.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // A single cache, sized to the collection, is shared by every element. An object that
        // appears twice, or is referenced from several elements, is written once and reuses its
        // row key.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        // The class of the whole batch is taken from the first element only. Every element in the
        // collection is expected to be of that same model class.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routeUpdate
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy)
                    ? object.getClass().getSuperclass()
                    : object.getClass());

            // The first element goes through the single-object insert before the rest are handed
            // over. This also rejects an unknown class before any bulk work starts.
            if (clazz.equals(Rider.class)) {
                com_quatelin_paymodels_models_hhv_RiderRealmProxy.insert(realm, (Rider) object, cache);
            } else if (clazz.equals(HhvPaymentResult.class)) {
                com_quatelin_paymodels_models_hhv_HhvPaymentResultRealmProxy.insert(realm, (HhvPaymentResult) object, cache);
            } else if (clazz.equals(HhvTransaction.class)) {
                com_quatelin_paymodels_models_hhv_HhvTransactionRealmProxy.insert(realm, (HhvTransaction) object, cache);
            } else if (clazz.equals(HhvPayment.class)) {
                com_quatelin_paymodels_models_hhv_HhvPaymentRealmProxy.insert(realm, (HhvPayment) object, cache);
            } else if (clazz.equals(HhvLog.class)) {
                com_quatelin_paymodels_models_hhv_HhvLogRealmProxy.insert(realm, (HhvLog) object, cache);
            } else if (clazz.equals(TripInfo.class)) {
                com_quatelin_paymodels_models_hhv_TripInfoRealmProxy.insert(realm, (TripInfo) object, cache);
            } else if (clazz.equals(RestCall.class)) {
                com_quatelin_paymodels_models_RestCallRealmProxy.insert(realm, (RestCall) object, cache);
            } else if (clazz.equals(RestQuery.class)) {
                com_quatelin_paymodels_models_RestQueryRealmProxy.insert(realm, (RestQuery) object, cache);
            } else if (clazz.equals(LogMessage.class)) {
                com_quatelin_paymodels_models_LogMessageRealmProxy.insert(realm, (LogMessage) object, cache);
            } else if (clazz.equals(Payment.class)) {
                com_quatelin_paymodels_models_PaymentRealmProxy.insert(realm, (Payment) object, cache);
            } else if (clazz.equals(Extra.class)) {
                com_quatelin_paymodels_models_ExtraRealmProxy.insert(realm, (Extra) object, cache);
            } else if (clazz.equals(ExtraSelection.class)) {
                com_quatelin_paymodels_models_ExtraSelectionRealmProxy.insert(realm, (ExtraSelection) object, cache);
            } else if (clazz.equals(Reason.class)) {
                com_quatelin_paymodels_models_ReasonRealmProxy.insert(realm, (Reason) object, cache);
            } else if (clazz.equals(Coupon.class)) {
                com_quatelin_paymodels_models_CouponRealmProxy.insert(realm, (Coupon) object, cache);
            } else if (clazz.equals(TripManifest.class)) {
                com_quatelin_paymodels_models_TripManifestRealmProxy.insert(realm, (TripManifest) object, cache);
            } else if (clazz.equals(Driver.class)) {
                com_quatelin_paymodels_models_DriverRealmProxy.insert(realm, (Driver) object, cache);
            } else if (clazz.equals(Price.class)) {
                com_quatelin_paymodels_models_fixedroute_PriceRealmProxy.insert(realm, (Price) object, cache);
            } else if (clazz.equals(FareTicker.class)) {
                com_quatelin_paymodels_models_fixedroute_FareTickerRealmProxy.insert(realm, (FareTicker) object, cache);
            } else if (clazz.equals(LocationDTO.class)) {
                com_quatelin_paymodels_models_fixedroute_LocationDTORealmProxy.insert(realm, (LocationDTO) object, cache);
            } else if (clazz.equals(RouteDTO.class)) {
                com_quatelin_paymodels_models_fixedroute_RouteDTORealmProxy.insert(realm, (RouteDTO) object, cache);
            } else if (clazz.equals(SmartcardTapDTO.class)) {
                com_quatelin_paymodels_models_fixedroute_SmartcardTapDTORealmProxy.insert(realm, (SmartcardTapDTO) object, cache);
            } else if (clazz.equals(SmartCard.class)) {
                com_quatelin_paymodels_models_SmartCardRealmProxy.insert(realm, (SmartCard) object, cache);
            } else if (clazz.equals(Customer.class)) {
                com_quatelin_paymodels_models_CustomerRealmProxy.insert(realm, (Customer) object, cache);
            } else if (clazz.equals(Transaction.class)) {
                com_quatelin_paymodels_models_TransactionRealmProxy.insert(realm, (Transaction) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // For a one-element collection the iterator is now exhausted, so the bulk overload is
            // never called.
            if (iterator.hasNext()) {
                // routeUpdate all the elements according to its clazz
                if (clazz.equals(Rider.class)) {
                    com_quatelin_paymodels_models_hhv_RiderRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(HhvPaymentResult.class)) {
                    com_quatelin_paymodels_models_hhv_HhvPaymentResultRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(HhvTransaction.class)) {
                    com_quatelin_paymodels_models_hhv_HhvTransactionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(HhvPayment.class)) {
                    com_quatelin_paymodels_models_hhv_HhvPaymentRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(HhvLog.class)) {
                    com_quatelin_paymodels_models_hhv_HhvLogRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TripInfo.class)) {
                    com_quatelin_paymodels_models_hhv_TripInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RestCall.class)) {
                    com_quatelin_paymodels_models_RestCallRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RestQuery.class)) {
                    com_quatelin_paymodels_models_RestQueryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LogMessage.class)) {
                    com_quatelin_paymodels_models_LogMessageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Payment.class)) {
                    com_quatelin_paymodels_models_PaymentRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Extra.class)) {
                    com_quatelin_paymodels_models_ExtraRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ExtraSelection.class)) {
                    com_quatelin_paymodels_models_ExtraSelectionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Reason.class)) {
                    com_quatelin_paymodels_models_ReasonRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Coupon.class)) {
                    com_quatelin_paymodels_models_CouponRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TripManifest.class)) {
                    com_quatelin_paymodels_models_TripManifestRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Driver.class)) {
                    com_quatelin_paymodels_models_DriverRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Price.class)) {
                    com_quatelin_paymodels_models_fixedroute_PriceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FareTicker.class)) {
                    com_quatelin_paymodels_models_fixedroute_FareTickerRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LocationDTO.class)) {
                    com_quatelin_paymodels_models_fixedroute_LocationDTORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RouteDTO.class)) {
                    com_quatelin_paymodels_models_fixedroute_RouteDTORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SmartcardTapDTO.class)) {
                    com_quatelin_paymodels_models_fixedroute_SmartcardTapDTORealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SmartCard.class)) {
                    com_quatelin_paymodels_models_SmartCardRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Customer.class)) {
                    com_quatelin_paymodels_models_CustomerRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Transaction.class)) {
                    com_quatelin_paymodels_models_TransactionRealmProxy.insert(realm, iterator, cache);
                } else {
                    // Unreachable for a class that passed the first chain, since both chains list
                    // the same classes. It stays in step if only one chain is edited.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Inserts one object, or updates its existing row, without returning a managed copy. The cache
     * records written objects so shared references are written once.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(Rider.class)) {
            com_quatelin_paymodels_models_hhv_RiderRealmProxy.insertOrUpdate(realm, (Rider) obj, cache);
        } else if (clazz.equals(HhvPaymentResult.class)) {
            com_quatelin_paymodels_models_hhv_HhvPaymentResultRealmProxy.insertOrUpdate(realm, (HhvPaymentResult) obj, cache);
        } else if (clazz.equals(HhvTransaction.class)) {
            com_quatelin_paymodels_models_hhv_HhvTransactionRealmProxy.insertOrUpdate(realm, (HhvTransaction) obj, cache);
        } else if (clazz.equals(HhvPayment.class)) {
            com_quatelin_paymodels_models_hhv_HhvPaymentRealmProxy.insertOrUpdate(realm, (HhvPayment) obj, cache);
        } else if (clazz.equals(HhvLog.class)) {
            com_quatelin_paymodels_models_hhv_HhvLogRealmProxy.insertOrUpdate(realm, (HhvLog) obj, cache);
        } else if (clazz.equals(TripInfo.class)) {
            com_quatelin_paymodels_models_hhv_TripInfoRealmProxy.insertOrUpdate(realm, (TripInfo) obj, cache);
        } else if (clazz.equals(RestCall.class)) {
            com_quatelin_paymodels_models_RestCallRealmProxy.insertOrUpdate(realm, (RestCall) obj, cache);
        } else if (clazz.equals(RestQuery.class)) {
            com_quatelin_paymodels_models_RestQueryRealmProxy.insertOrUpdate(realm, (RestQuery) obj, cache);
        } else if (clazz.equals(LogMessage.class)) {
            com_quatelin_paymodels_models_LogMessageRealmProxy.insertOrUpdate(realm, (LogMessage) obj, cache);
        } else if (clazz.equals(Payment.class)) {
            com_quatelin_paymodels_models_PaymentRealmProxy.insertOrUpdate(realm, (Payment) obj, cache);
        } else if (clazz.equals(Extra.class)) {
            com_quatelin_paymodels_models_ExtraRealmProxy.insertOrUpdate(realm, (Extra) obj, cache);
        } else if (clazz.equals(ExtraSelection.class)) {
            com_quatelin_paymodels_models_ExtraSelectionRealmProxy.insertOrUpdate(realm, (ExtraSelection) obj, cache);
        } else if (clazz.equals(Reason.class)) {
            com_quatelin_paymodels_models_ReasonRealmProxy.insertOrUpdate(realm, (Reason) obj, cache);
        } else if (clazz.equals(Coupon.class)) {
            com_quatelin_paymodels_models_CouponRealmProxy.insertOrUpdate(realm, (Coupon) obj, cache);
        } else if (clazz.equals(TripManifest.class)) {
            com_quatelin_paymodels_models_TripManifestRealmProxy.insertOrUpdate(realm, (TripManifest) obj, cache);
        } else if (clazz.equals(Driver.class)) {
            com_quatelin_paymodels_models_DriverRealmProxy.insertOrUpdate(realm, (Driver) obj, cache);
        } else if (clazz.equals(Price.class)) {
            com_quatelin_paymodels_models_fixedroute_PriceRealmProxy.insertOrUpdate(realm, (Price) obj, cache);
        } else if (clazz.equals(FareTicker.class)) {
            com_quatelin_paymodels_models_fixedroute_FareTickerRealmProxy.insertOrUpdate(realm, (FareTicker) obj, cache);
        } else if (clazz.equals(LocationDTO.class)) {
            com_quatelin_paymodels_models_fixedroute_LocationDTORealmProxy.insertOrUpdate(realm, (LocationDTO) obj, cache);
        } else if (clazz.equals(RouteDTO.class)) {
            com_quatelin_paymodels_models_fixedroute_RouteDTORealmProxy.insertOrUpdate(realm, (RouteDTO) obj, cache);
        } else if (clazz.equals(SmartcardTapDTO.class)) {
            com_quatelin_paymodels_models_fixedroute_SmartcardTapDTORealmProxy.insertOrUpdate(realm, (SmartcardTapDTO) obj, cache);
        } else if (clazz.equals(SmartCard.class)) {
            com_quatelin_paymodels_models_SmartCardRealmProxy.insertOrUpdate(realm, (SmartCard) obj, cache);
        } else if (clazz.equals(Customer.class)) {
            com_quatelin_paymodels_models_CustomerRealmProxy.insertOrUpdate(realm, (Customer) obj, cache);
        } else if (clazz.equals(Transaction.class)) {
            com_quatelin_paymodels_models_TransactionRealmProxy.insertOrUpdate(realm, (Transaction) obj, cache);
        } else {
            // There is no checkClass here; an unknown class fails only after the full chain.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Bulk insert-or-update with the same structure as the bulk insert. An empty collection does
     * nothing, and the first element's class decides the proxy used for every element.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        // The first element is taken from this iterator, and the remainder is passed on through
        // the same iterator.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The shared cache lets objects referenced from several elements map to a single row
        // within this call.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routeUpdate
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element is written on its own before the rest. This also fails fast on an
            // unknown class before any bulk call.
            if (clazz.equals(Rider.class)) {
                com_quatelin_paymodels_models_hhv_RiderRealmProxy.insertOrUpdate(realm, (Rider) object, cache);
            } else if (clazz.equals(HhvPaymentResult.class)) {
                com_quatelin_paymodels_models_hhv_HhvPaymentResultRealmProxy.insertOrUpdate(realm, (HhvPaymentResult) object, cache);
            } else if (clazz.equals(HhvTransaction.class)) {
                com_quatelin_paymodels_models_hhv_HhvTransactionRealmProxy.insertOrUpdate(realm, (HhvTransaction) object, cache);
            } else if (clazz.equals(HhvPayment.class)) {
                com_quatelin_paymodels_models_hhv_HhvPaymentRealmProxy.insertOrUpdate(realm, (HhvPayment) object, cache);
            } else if (clazz.equals(HhvLog.class)) {
                com_quatelin_paymodels_models_hhv_HhvLogRealmProxy.insertOrUpdate(realm, (HhvLog) object, cache);
            } else if (clazz.equals(TripInfo.class)) {
                com_quatelin_paymodels_models_hhv_TripInfoRealmProxy.insertOrUpdate(realm, (TripInfo) object, cache);
            } else if (clazz.equals(RestCall.class)) {
                com_quatelin_paymodels_models_RestCallRealmProxy.insertOrUpdate(realm, (RestCall) object, cache);
            } else if (clazz.equals(RestQuery.class)) {
                com_quatelin_paymodels_models_RestQueryRealmProxy.insertOrUpdate(realm, (RestQuery) object, cache);
            } else if (clazz.equals(LogMessage.class)) {
                com_quatelin_paymodels_models_LogMessageRealmProxy.insertOrUpdate(realm, (LogMessage) object, cache);
            } else if (clazz.equals(Payment.class)) {
                com_quatelin_paymodels_models_PaymentRealmProxy.insertOrUpdate(realm, (Payment) object, cache);
            } else if (clazz.equals(Extra.class)) {
                com_quatelin_paymodels_models_ExtraRealmProxy.insertOrUpdate(realm, (Extra) object, cache);
            } else if (clazz.equals(ExtraSelection.class)) {
                com_quatelin_paymodels_models_ExtraSelectionRealmProxy.insertOrUpdate(realm, (ExtraSelection) object, cache);
            } else if (clazz.equals(Reason.class)) {
                com_quatelin_paymodels_models_ReasonRealmProxy.insertOrUpdate(realm, (Reason) object, cache);
            } else if (clazz.equals(Coupon.class)) {
                com_quatelin_paymodels_models_CouponRealmProxy.insertOrUpdate(realm, (Coupon) object, cache);
            } else if (clazz.equals(TripManifest.class)) {
                com_quatelin_paymodels_models_TripManifestRealmProxy.insertOrUpdate(realm, (TripManifest) object, cache);
            } else if (clazz.equals(Driver.class)) {
                com_quatelin_paymodels_models_DriverRealmProxy.insertOrUpdate(realm, (Driver) object, cache);
            } else if (clazz.equals(Price.class)) {
                com_quatelin_paymodels_models_fixedroute_PriceRealmProxy.insertOrUpdate(realm, (Price) object, cache);
            } else if (clazz.equals(FareTicker.class)) {
                com_quatelin_paymodels_models_fixedroute_FareTickerRealmProxy.insertOrUpdate(realm, (FareTicker) object, cache);
            } else if (clazz.equals(LocationDTO.class)) {
                com_quatelin_paymodels_models_fixedroute_LocationDTORealmProxy.insertOrUpdate(realm, (LocationDTO) object, cache);
            } else if (clazz.equals(RouteDTO.class)) {
                com_quatelin_paymodels_models_fixedroute_RouteDTORealmProxy.insertOrUpdate(realm, (RouteDTO) object, cache);
            } else if (clazz.equals(SmartcardTapDTO.class)) {
                com_quatelin_paymodels_models_fixedroute_SmartcardTapDTORealmProxy.insertOrUpdate(realm, (SmartcardTapDTO) object, cache);
            } else if (clazz.equals(SmartCard.class)) {
                com_quatelin_paymodels_models_SmartCardRealmProxy.insertOrUpdate(realm, (SmartCard) object, cache);
            } else if (clazz.equals(Customer.class)) {
                com_quatelin_paymodels_models_CustomerRealmProxy.insertOrUpdate(realm, (Customer) object, cache);
            } else if (clazz.equals(Transaction.class)) {
                com_quatelin_paymodels_models_TransactionRealmProxy.insertOrUpdate(realm, (Transaction) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Skipped when the collection held exactly one element.
            if (iterator.hasNext()) {
                // routeUpdate all the elements according to its clazz
                if (clazz.equals(Rider.class)) {
                    com_quatelin_paymodels_models_hhv_RiderRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(HhvPaymentResult.class)) {
                    com_quatelin_paymodels_models_hhv_HhvPaymentResultRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(HhvTransaction.class)) {
                    com_quatelin_paymodels_models_hhv_HhvTransactionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(HhvPayment.class)) {
                    com_quatelin_paymodels_models_hhv_HhvPaymentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(HhvLog.class)) {
                    com_quatelin_paymodels_models_hhv_HhvLogRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TripInfo.class)) {
                    com_quatelin_paymodels_models_hhv_TripInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RestCall.class)) {
                    com_quatelin_paymodels_models_RestCallRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RestQuery.class)) {
                    com_quatelin_paymodels_models_RestQueryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LogMessage.class)) {
                    com_quatelin_paymodels_models_LogMessageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Payment.class)) {
                    com_quatelin_paymodels_models_PaymentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Extra.class)) {
                    com_quatelin_paymodels_models_ExtraRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ExtraSelection.class)) {
                    com_quatelin_paymodels_models_ExtraSelectionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Reason.class)) {
                    com_quatelin_paymodels_models_ReasonRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Coupon.class)) {
                    com_quatelin_paymodels_models_CouponRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TripManifest.class)) {
                    com_quatelin_paymodels_models_TripManifestRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Driver.class)) {
                    com_quatelin_paymodels_models_DriverRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Price.class)) {
                    com_quatelin_paymodels_models_fixedroute_PriceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FareTicker.class)) {
                    com_quatelin_paymodels_models_fixedroute_FareTickerRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LocationDTO.class)) {
                    com_quatelin_paymodels_models_fixedroute_LocationDTORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RouteDTO.class)) {
                    com_quatelin_paymodels_models_fixedroute_RouteDTORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SmartcardTapDTO.class)) {
                    com_quatelin_paymodels_models_fixedroute_SmartcardTapDTORealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SmartCard.class)) {
                    com_quatelin_paymodels_models_SmartCardRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Customer.class)) {
                    com_quatelin_paymodels_models_CustomerRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Transaction.class)) {
                    com_quatelin_paymodels_models_TransactionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates a managed object from a JSONObject, or updates the existing one when update is true.
     * The proxy for the given class does the parsing, and JSONException from it propagates to the
     * caller.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The requested class is checked against the module before any JSON is read.
        checkClass(clazz);

        if (clazz.equals(Rider.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_RiderRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(HhvPaymentResult.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_HhvPaymentResultRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(HhvTransaction.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_HhvTransactionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(HhvPayment.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_HhvPaymentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(HhvLog.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_HhvLogRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(TripInfo.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_TripInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(RestCall.class)) {
            return clazz.cast(com_quatelin_paymodels_models_RestCallRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(RestQuery.class)) {
            return clazz.cast(com_quatelin_paymodels_models_RestQueryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(LogMessage.class)) {
            return clazz.cast(com_quatelin_paymodels_models_LogMessageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(Payment.class)) {
            return clazz.cast(com_quatelin_paymodels_models_PaymentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(Extra.class)) {
            return clazz.cast(com_quatelin_paymodels_models_ExtraRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(ExtraSelection.class)) {
            return clazz.cast(com_quatelin_paymodels_models_ExtraSelectionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(Reason.class)) {
            return clazz.cast(com_quatelin_paymodels_models_ReasonRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(Coupon.class)) {
            return clazz.cast(com_quatelin_paymodels_models_CouponRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(TripManifest.class)) {
            return clazz.cast(com_quatelin_paymodels_models_TripManifestRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(Driver.class)) {
            return clazz.cast(com_quatelin_paymodels_models_DriverRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(Price.class)) {
            return clazz.cast(com_quatelin_paymodels_models_fixedroute_PriceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(FareTicker.class)) {
            return clazz.cast(com_quatelin_paymodels_models_fixedroute_FareTickerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(LocationDTO.class)) {
            return clazz.cast(com_quatelin_paymodels_models_fixedroute_LocationDTORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(RouteDTO.class)) {
            return clazz.cast(com_quatelin_paymodels_models_fixedroute_RouteDTORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(SmartcardTapDTO.class)) {
            return clazz.cast(com_quatelin_paymodels_models_fixedroute_SmartcardTapDTORealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(SmartCard.class)) {
            return clazz.cast(com_quatelin_paymodels_models_SmartCardRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(Customer.class)) {
            return clazz.cast(com_quatelin_paymodels_models_CustomerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(Transaction.class)) {
            return clazz.cast(com_quatelin_paymodels_models_TransactionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        // Reached only for a class that passes checkClass but has no JSON branch.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Creates a managed object by reading from a streaming JsonReader. IOException from the reader
     * propagates unchanged.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // The class is rejected before the reader is touched, so an unknown class consumes no
        // input.
        checkClass(clazz);

        if (clazz.equals(Rider.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_RiderRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(HhvPaymentResult.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_HhvPaymentResultRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(HhvTransaction.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_HhvTransactionRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(HhvPayment.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_HhvPaymentRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(HhvLog.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_HhvLogRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(TripInfo.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_TripInfoRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(RestCall.class)) {
            return clazz.cast(com_quatelin_paymodels_models_RestCallRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(RestQuery.class)) {
            return clazz.cast(com_quatelin_paymodels_models_RestQueryRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(LogMessage.class)) {
            return clazz.cast(com_quatelin_paymodels_models_LogMessageRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(Payment.class)) {
            return clazz.cast(com_quatelin_paymodels_models_PaymentRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(Extra.class)) {
            return clazz.cast(com_quatelin_paymodels_models_ExtraRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(ExtraSelection.class)) {
            return clazz.cast(com_quatelin_paymodels_models_ExtraSelectionRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(Reason.class)) {
            return clazz.cast(com_quatelin_paymodels_models_ReasonRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(Coupon.class)) {
            return clazz.cast(com_quatelin_paymodels_models_CouponRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(TripManifest.class)) {
            return clazz.cast(com_quatelin_paymodels_models_TripManifestRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(Driver.class)) {
            return clazz.cast(com_quatelin_paymodels_models_DriverRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(Price.class)) {
            return clazz.cast(com_quatelin_paymodels_models_fixedroute_PriceRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(FareTicker.class)) {
            return clazz.cast(com_quatelin_paymodels_models_fixedroute_FareTickerRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(LocationDTO.class)) {
            return clazz.cast(com_quatelin_paymodels_models_fixedroute_LocationDTORealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(RouteDTO.class)) {
            return clazz.cast(com_quatelin_paymodels_models_fixedroute_RouteDTORealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(SmartcardTapDTO.class)) {
            return clazz.cast(com_quatelin_paymodels_models_fixedroute_SmartcardTapDTORealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(SmartCard.class)) {
            return clazz.cast(com_quatelin_paymodels_models_SmartCardRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(Customer.class)) {
            return clazz.cast(com_quatelin_paymodels_models_CustomerRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(Transaction.class)) {
            return clazz.cast(com_quatelin_paymodels_models_TransactionRealmProxy.createUsingJsonStream(realm, reader));
        }
        // Reached only for a class that passes checkClass but has no stream branch.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Builds an unmanaged copy of a managed object, following references down to maxDepth. The
     * cache lets objects reached more than once share one copy.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // getSuperclass is taken unconditionally. realmObject must therefore be a managed proxy
        // instance: a standalone model object would resolve to its parent class and reach the
        // throw.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(Rider.class)) {
            // The copy starts at depth 0, the depth of the root object, and proceeds toward
            // maxDepth.
            return clazz.cast(com_quatelin_paymodels_models_hhv_RiderRealmProxy.createDetachedCopy((Rider) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(HhvPaymentResult.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_HhvPaymentResultRealmProxy.createDetachedCopy((HhvPaymentResult) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(HhvTransaction.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_HhvTransactionRealmProxy.createDetachedCopy((HhvTransaction) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(HhvPayment.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_HhvPaymentRealmProxy.createDetachedCopy((HhvPayment) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(HhvLog.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_HhvLogRealmProxy.createDetachedCopy((HhvLog) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(TripInfo.class)) {
            return clazz.cast(com_quatelin_paymodels_models_hhv_TripInfoRealmProxy.createDetachedCopy((TripInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(RestCall.class)) {
            return clazz.cast(com_quatelin_paymodels_models_RestCallRealmProxy.createDetachedCopy((RestCall) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(RestQuery.class)) {
            return clazz.cast(com_quatelin_paymodels_models_RestQueryRealmProxy.createDetachedCopy((RestQuery) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(LogMessage.class)) {
            return clazz.cast(com_quatelin_paymodels_models_LogMessageRealmProxy.createDetachedCopy((LogMessage) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Payment.class)) {
            return clazz.cast(com_quatelin_paymodels_models_PaymentRealmProxy.createDetachedCopy((Payment) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Extra.class)) {
            return clazz.cast(com_quatelin_paymodels_models_ExtraRealmProxy.createDetachedCopy((Extra) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(ExtraSelection.class)) {
            return clazz.cast(com_quatelin_paymodels_models_ExtraSelectionRealmProxy.createDetachedCopy((ExtraSelection) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Reason.class)) {
            return clazz.cast(com_quatelin_paymodels_models_ReasonRealmProxy.createDetachedCopy((Reason) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Coupon.class)) {
            return clazz.cast(com_quatelin_paymodels_models_CouponRealmProxy.createDetachedCopy((Coupon) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(TripManifest.class)) {
            return clazz.cast(com_quatelin_paymodels_models_TripManifestRealmProxy.createDetachedCopy((TripManifest) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Driver.class)) {
            return clazz.cast(com_quatelin_paymodels_models_DriverRealmProxy.createDetachedCopy((Driver) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Price.class)) {
            return clazz.cast(com_quatelin_paymodels_models_fixedroute_PriceRealmProxy.createDetachedCopy((Price) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(FareTicker.class)) {
            return clazz.cast(com_quatelin_paymodels_models_fixedroute_FareTickerRealmProxy.createDetachedCopy((FareTicker) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(LocationDTO.class)) {
            return clazz.cast(com_quatelin_paymodels_models_fixedroute_LocationDTORealmProxy.createDetachedCopy((LocationDTO) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(RouteDTO.class)) {
            return clazz.cast(com_quatelin_paymodels_models_fixedroute_RouteDTORealmProxy.createDetachedCopy((RouteDTO) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(SmartcardTapDTO.class)) {
            return clazz.cast(com_quatelin_paymodels_models_fixedroute_SmartcardTapDTORealmProxy.createDetachedCopy((SmartcardTapDTO) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(SmartCard.class)) {
            return clazz.cast(com_quatelin_paymodels_models_SmartCardRealmProxy.createDetachedCopy((SmartCard) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Customer.class)) {
            return clazz.cast(com_quatelin_paymodels_models_CustomerRealmProxy.createDetachedCopy((Customer) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Transaction.class)) {
            return clazz.cast(com_quatelin_paymodels_models_TransactionRealmProxy.createDetachedCopy((Transaction) realmObject, 0, maxDepth, cache));
        }
        // Reached when the resolved superclass is not one of this module's classes.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Always true for this mediator.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
