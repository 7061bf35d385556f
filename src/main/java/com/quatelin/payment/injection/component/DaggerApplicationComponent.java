/*
 * Implements ApplicationComponent by wiring a provider for each binding once, in the constructor,
 * and answering each exposed method from those providers or straight from the modules. The Builder
 * collects the three modules, and the constructor hands it to initialize. Initialize chains the
 * providers so that the HTTP client, preferences helper, keystore, encryption key, Realm
 * configuration, Realm and database helper feed the REST service and finally DataManager. Bindings
 * wrapped in DoubleCheck are built once on first request and then shared; the others run their
 * factory on every request.
 */
package com.quatelin.payment.injection.component;

import android.app.Application;
import android.content.Context;

import com.quatelin.payment.data.CustomerSyncHandler;
import com.quatelin.payment.data.CustomerSyncHandler_MembersInjector;
import com.quatelin.payment.data.DataManager;
import com.quatelin.payment.data.DataManager_Factory;
import com.quatelin.payment.data.local.DatabaseHelper;
import com.quatelin.payment.data.local.DatabaseHelper_Factory;
import com.quatelin.payment.data.local.PreferencesHelper;
import com.quatelin.payment.data.local.PreferencesHelper_Factory;
import com.quatelin.payment.data.remote.RestService;
import com.quatelin.payment.injection.module.ApplicationModule;
import com.quatelin.payment.injection.module.ApplicationModule_ProvideApplicationFactory;
import com.quatelin.payment.injection.module.ApplicationModule_ProvideContextFactory;
import com.quatelin.payment.injection.module.ApplicationModule_ProvideEncryptionKeyFactory;
import com.quatelin.payment.injection.module.ApplicationModule_ProvideRealmConfigurationFactory;
import com.quatelin.payment.injection.module.ApplicationModule_ProvideRealmFactory;
import com.quatelin.payment.injection.module.KeyStoreModule;
import com.quatelin.payment.injection.module.KeyStoreModule_ProvideKeyStoreFactory;
import com.quatelin.payment.injection.module.RestModule;
import com.quatelin.payment.injection.module.RestModule_ProvideOkHttpClientFactory;
import com.quatelin.payment.injection.module.RestModule_ProvideRestServiceFactory;
import com.quatelin.payment.util.CustomerService;
import com.quatelin.payment.util.CustomerService_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.security.KeyStore;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Set only in initialize and shared by dataManager() and both member-injection methods, so all
   * of them see the same cached DataManager.
   */
  private Provider<DataManager> dataManagerProvider;

  /**
   * Kept as fields because context(), application(), realm() and keyStore() call the module's
   * static provide methods directly; RestModule is read only during initialize and is not kept.
   */
  private final ApplicationModule applicationModule;

  private final KeyStoreModule keyStoreModule;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<DatabaseHelper> databaseHelperProvider;

  private Provider<Context> provideContextProvider;

  private Provider<byte[]> provideEncryptionKeyProvider;

  private Provider<PreferencesHelper> preferencesHelperProvider;

  private Provider<KeyStore> provideKeyStoreProvider;

  /**
   * Not wrapped in DoubleCheck, so each get reruns the module's Realm provide method with the
   * cached configuration.
   */
  private Provider<Realm> provideRealmProvider;

  private Provider<RealmConfiguration> provideRealmConfigurationProvider;

  private Provider<RestService> provideRestServiceProvider;

  /**
   * The final module fields must be assigned here, in the constructor; initialize itself reads the
   * modules from the builder.
   */
  private DaggerApplicationComponent(Builder builder) {
    this.applicationModule = builder.applicationModule;
    this.keyStoreModule = builder.keyStoreModule;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The assignments must stay in dependency order: each create call receives the providers already
   * held in the fields, so moving the encryption key line above the preferences helper line would
   * hand it null instead of a provider.
   */
  private void initialize(final Builder builder) {
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(RestModule_ProvideOkHttpClientFactory.create(builder.restModule));

    this.provideContextProvider =
        ApplicationModule_ProvideContextFactory.create(builder.applicationModule);

    this.preferencesHelperProvider =
        DoubleCheck.provider(PreferencesHelper_Factory.create(provideContextProvider));

    this.provideKeyStoreProvider =
        KeyStoreModule_ProvideKeyStoreFactory.create(builder.keyStoreModule);

    // Unscoped, but in this graph only the cached Realm configuration below reads it, so the key
    // is produced while that configuration is first built.
    this.provideEncryptionKeyProvider =
        ApplicationModule_ProvideEncryptionKeyFactory.create(
            builder.applicationModule, preferencesHelperProvider, provideKeyStoreProvider);

    // DoubleCheck memoizes: the first get builds the configuration under a lock, and every later
    // get returns that same object.
    this.provideRealmConfigurationProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideRealmConfigurationFactory.create(
                builder.applicationModule, provideContextProvider, provideEncryptionKeyProvider));

    this.provideRealmProvider =
        ApplicationModule_ProvideRealmFactory.create(
            builder.applicationModule, provideRealmConfigurationProvider);

    // DatabaseHelper is a singleton that keeps the Realm provider and opens a new Realm per call.
    this.databaseHelperProvider =
        DoubleCheck.provider(DatabaseHelper_Factory.create(provideRealmProvider));

    this.provideRestServiceProvider =
        DoubleCheck.provider(
            RestModule_ProvideRestServiceFactory.create(
                builder.restModule,
                provideOkHttpClientProvider,
                databaseHelperProvider,
                provideContextProvider));

    this.dataManagerProvider =
        DoubleCheck.provider(
            DataManager_Factory.create(
                provideRestServiceProvider, preferencesHelperProvider, databaseHelperProvider));
  }

  @Override
  public Context context() {
    // Calls the module each time instead of a stored provider, so nothing is cached here.
    return ApplicationModule_ProvideContextFactory.provideContext(applicationModule);
  }

  @Override
  public Application application() {
    return ApplicationModule_ProvideApplicationFactory.provideApplication(applicationModule);
  }

  @Override
  public RestService restService() {
    return provideRestServiceProvider.get();
  }

  @Override
  public PreferencesHelper preferencesHelper() {
    return preferencesHelperProvider.get();
  }

  @Override
  public DatabaseHelper databaseHelper() {
    return databaseHelperProvider.get();
  }

  @Override
  public Realm realm() {
    // Builds a Realm from the cached configuration on every call, the same path
    // provideRealmProvider takes.
    return ApplicationModule_ProvideRealmFactory.provideRealm(
        applicationModule, provideRealmConfigurationProvider.get());
  }

  @Override
  public DataManager dataManager() {
    return dataManagerProvider.get();
  }

  @Override
  public KeyStore keyStore() {
    // Calls the module on every call; this component does not cache the KeyStore.
    return KeyStoreModule_ProvideKeyStoreFactory.provideKeyStore(keyStoreModule);
  }

  @Override
  public void inject(CustomerService service) {
    injectCustomerService(service);
  }

  @Override
  public void inject(CustomerSyncHandler handler) {
    injectCustomerSyncHandler(handler);
  }

  /**
   * Both injectors pull DataManager from the scoped provider, so the first injection or
   * dataManager() call builds the whole chain behind it, and later calls reuse that chain.
   */
  private CustomerService injectCustomerService(CustomerService instance) {
    CustomerService_MembersInjector.injectMDataManager(instance, dataManagerProvider.get());
    return instance;
  }

  private CustomerSyncHandler injectCustomerSyncHandler(CustomerSyncHandler instance) {
    CustomerSyncHandler_MembersInjector.injectMDataManager(instance, dataManagerProvider.get());
    return instance;
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private RestModule restModule;

    private KeyStoreModule keyStoreModule;

    private Builder() {}

    /**
     * ApplicationModule has no default and must be supplied; KeyStoreModule and RestModule fall
     * back to their no-argument constructors when not set.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (keyStoreModule == null) {
        this.keyStoreModule = new KeyStoreModule();
      }
      if (restModule == null) {
        this.restModule = new RestModule();
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Null is rejected here with a NullPointerException rather than being treated as unset.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder restModule(RestModule restModule) {
      this.restModule = Preconditions.checkNotNull(restModule);
      return this;
    }

    public Builder keyStoreModule(KeyStoreModule keyStoreModule) {
      this.keyStoreModule = Preconditions.checkNotNull(keyStoreModule);
      return this;
    }
  }
}
