/*
 * Declares the app-wide Singleton graph built from ApplicationModule, RestModule and
 * KeyStoreModule, and exposes its main objects so that components depending on it can reach them.
 * DaggerApplicationComponent implements it, and DaggerConfigComponent reads dataManager() from it
 * to fill activities.
 */
package com.quatelin.payment.injection.component;

import android.app.Application;
import android.content.Context;

import com.quatelin.payment.data.CustomerSyncHandler;
import com.quatelin.payment.data.DataManager;
import com.quatelin.payment.data.local.DatabaseHelper;
import com.quatelin.payment.data.local.PreferencesHelper;
import com.quatelin.payment.data.remote.RestService;
import com.quatelin.payment.injection.ApplicationContext;
import com.quatelin.payment.injection.module.ApplicationModule;
import com.quatelin.payment.injection.module.KeyStoreModule;
import com.quatelin.payment.injection.module.RestModule;
import com.quatelin.payment.util.CustomerService;

import dagger.Component;

import io.realm.Realm;

import java.security.KeyStore;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Component(
        modules = {
                ApplicationModule.class,
                RestModule.class,
                KeyStoreModule.class
        }
)
public interface ApplicationComponent {
    @ApplicationContext
    Context context();
    Application application();

    // The qualifier is part of the binding key, so only a RestService provided under the name
    // paymentApi satisfies this method.
    @Named("paymentApi")
    RestService restService();
    PreferencesHelper preferencesHelper();
    DatabaseHelper databaseHelper();
    Realm realm();
    DataManager dataManager();
    KeyStore keyStore();

    // These fill fields of objects created outside the graph, so they must be called before those
    // objects use the injected DataManager.
    void inject(CustomerService service);
    void inject(CustomerSyncHandler handler);
}
