/*
 * Builds and holds the app's dependency graph. A Builder receives an AppModule, and build checks
 * it and runs initialize, which wraps each module factory in a caching provider and then creates
 * one members injector per injectable class from those providers. Each inject overload hands its
 * argument to the matching injector, which sets the target's injected members from the providers,
 * while loginBLL and devicesDal return cached instances directly. Every provider is wrapped by
 * DoubleCheck, so each dependency type is created at most once per component, and all classes
 * injected by one component share the same DevicesDal, LoginBLL and other instances. The module
 * must be set before build, and inside initialize a provider must be assigned before anything that
 * consumes it.
 */
package beldanix.shsm;

import android.app.Activity;
import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import beldanix.shsm.activities.AccountsActivity;
import beldanix.shsm.activities.AccountsActivity_MembersInjector;
import beldanix.shsm.activities.AddDevicesActivity;
import beldanix.shsm.activities.AddDevicesActivity_MembersInjector;
import beldanix.shsm.activities.EmergencyActivity;
import beldanix.shsm.activities.EmergencyActivity_MembersInjector;
import beldanix.shsm.activities.LicenceAgreementActivity;
import beldanix.shsm.activities.LicenceAgreementActivity_MembersInjector;
import beldanix.shsm.activities.LoginActivity;
import beldanix.shsm.activities.LoginActivity_MembersInjector;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.activities.MenuActivity_MembersInjector;
import beldanix.shsm.activities.SplashActivity;
import beldanix.shsm.activities.SplashActivity_MembersInjector;
import beldanix.shsm.adapters.RoomsGridAdapter;
import beldanix.shsm.adapters.RoomsGridAdapter_MembersInjector;
import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.AtiApiImpl;
import beldanix.shsm.api.AtiApiImpl_MembersInjector;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.VelravikOTA;
import beldanix.shsm.api.VelravikOtaChecker;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.api.QuavonexApiImpl;
import beldanix.shsm.api.QuavonexApiImpl_MembersInjector;
import beldanix.shsm.api.RoomsMigration;
import beldanix.shsm.api.RoomsMigrationImpl;
import beldanix.shsm.api.RoomsMigrationImpl_MembersInjector;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.api.TuyaSDKApiImpl;
import beldanix.shsm.api.TuyaSDKApiImpl_MembersInjector;
import beldanix.shsm.bll.DefaultHomeAwaySwitchBLL;
import beldanix.shsm.bll.DefaultHomeAwaySwitchBLL_MembersInjector;
import beldanix.shsm.bll.DefaultLoginBLL;
import beldanix.shsm.bll.DefaultLoginBLL_MembersInjector;
import beldanix.shsm.bll.DisruptionLogic;
import beldanix.shsm.bll.DisruptionLogicImpl;
import beldanix.shsm.bll.DisruptionLogicImpl_MembersInjector;
import beldanix.shsm.bll.HomeAwaySwitchBLL;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.bll.RandomlyModeLogic;
import beldanix.shsm.bll.RandomlyModeLogicImpl;
import beldanix.shsm.bll.RandomlyModeLogicImpl_MembersInjector;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.AgreementDal;
import beldanix.shsm.dal.DeviceInfoDal;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.DisruptionDal;
import beldanix.shsm.dal.EmergencyContactsDal;
import beldanix.shsm.dal.HomeAwayProfileDal;
import beldanix.shsm.dal.HomeAwaySwitch;
import beldanix.shsm.dal.QualitySettings;
import beldanix.shsm.dal.QualitySettingsImpl;
import beldanix.shsm.dal.QualitySettingsImpl_MembersInjector;
import beldanix.shsm.dal.RoomsDal;
import beldanix.shsm.dal.SensorLocalSettings;
import beldanix.shsm.dal.TimersDal;
import beldanix.shsm.dal.WifiSettingsDal;
import beldanix.shsm.dialogs.LoginDialogFragment;
import beldanix.shsm.dialogs.LoginDialogFragment_MembersInjector;
import beldanix.shsm.dialogs.PickEmergencyContactDialog;
import beldanix.shsm.dialogs.PickEmergencyContactDialog_MembersInjector;
import beldanix.shsm.fragments.AccountsFragment;
import beldanix.shsm.fragments.AccountsFragment_MembersInjector;
import beldanix.shsm.fragments.AccountsListFragment;
import beldanix.shsm.fragments.AccountsListFragment_MembersInjector;
import beldanix.shsm.fragments.AddDeviceCategoriesFragment;
import beldanix.shsm.fragments.AddDeviceCategoriesFragment_MembersInjector;
import beldanix.shsm.fragments.AddDeviceToAccountFragment;
import beldanix.shsm.fragments.AddDeviceToAccountFragment_MembersInjector;
import beldanix.shsm.fragments.AddDeviceWelcomeFragment;
import beldanix.shsm.fragments.AddDeviceWelcomeFragment_MembersInjector;
import beldanix.shsm.fragments.AlertsHistoryFragment;
import beldanix.shsm.fragments.AlertsHistoryFragment_MembersInjector;
import beldanix.shsm.fragments.CameraLiveFragment;
import beldanix.shsm.fragments.CameraLiveFragment_MembersInjector;
import beldanix.shsm.fragments.CamerasFragment;
import beldanix.shsm.fragments.CamerasFragment_MembersInjector;
import beldanix.shsm.fragments.CloudEventsListFragment;
import beldanix.shsm.fragments.CloudEventsListFragment_MembersInjector;
import beldanix.shsm.fragments.ColorsFragment;
import beldanix.shsm.fragments.ColorsFragment_MembersInjector;
import beldanix.shsm.fragments.ConfigureNetworkFragment;
import beldanix.shsm.fragments.ConfigureNetworkFragment_MembersInjector;
import beldanix.shsm.fragments.ConnectingScreenFragment;
import beldanix.shsm.fragments.ConnectingScreenFragment_MembersInjector;
import beldanix.shsm.fragments.DeviceListFragment;
import beldanix.shsm.fragments.DeviceListFragment_MembersInjector;
import beldanix.shsm.fragments.DevicesFragment;
import beldanix.shsm.fragments.DevicesFragment_MembersInjector;
import beldanix.shsm.fragments.EmergencyContactsFragment;
import beldanix.shsm.fragments.EmergencyContactsFragment_MembersInjector;
import beldanix.shsm.fragments.EventsFragment;
import beldanix.shsm.fragments.EventsFragment_MembersInjector;
import beldanix.shsm.fragments.LightsFragment;
import beldanix.shsm.fragments.LightsFragment_MembersInjector;
import beldanix.shsm.fragments.LoginFragment;
import beldanix.shsm.fragments.LoginFragment_MembersInjector;
import beldanix.shsm.fragments.MoodsFragment;
import beldanix.shsm.fragments.MoodsFragment_MembersInjector;
import beldanix.shsm.fragments.RoomFragment;
import beldanix.shsm.fragments.RoomFragment_MembersInjector;
import beldanix.shsm.fragments.RoomSelectFragment;
import beldanix.shsm.fragments.RoomSelectFragment_MembersInjector;
import beldanix.shsm.fragments.RoomsFragment;
import beldanix.shsm.fragments.RoomsFragment_MembersInjector;
import beldanix.shsm.fragments.SDCardEventsListFragment;
import beldanix.shsm.fragments.SDCardEventsListFragment_MembersInjector;
import beldanix.shsm.fragments.SensorFragment;
import beldanix.shsm.fragments.SensorFragment_MembersInjector;
import beldanix.shsm.fragments.SensorsFragment;
import beldanix.shsm.fragments.SensorsFragment_MembersInjector;
import beldanix.shsm.fragments.SettingsFragment;
import beldanix.shsm.fragments.SettingsFragment_MembersInjector;
import beldanix.shsm.fragments.ShareDeviceFragment;
import beldanix.shsm.fragments.ShareDeviceFragment_MembersInjector;
import beldanix.shsm.fragments.ShareDevicesFragment;
import beldanix.shsm.fragments.ShareDevicesFragment_MembersInjector;
import beldanix.shsm.fragments.SmartDeviceDetailsFragment;
import beldanix.shsm.fragments.SmartDeviceDetailsFragment_MembersInjector;
import beldanix.shsm.fragments.SocketsFragment;
import beldanix.shsm.fragments.SocketsFragment_MembersInjector;
import beldanix.shsm.fragments.SystemMessagesFragment;
import beldanix.shsm.fragments.SystemMessagesFragment_MembersInjector;
import beldanix.shsm.fragments.TimerEditFragment;
import beldanix.shsm.fragments.TimerEditFragment_MembersInjector;
import beldanix.shsm.fragments.VideoPlaybackFragment;
import beldanix.shsm.fragments.VideoPlaybackFragment_MembersInjector;
import beldanix.shsm.fragments.WhiteFragment;
import beldanix.shsm.fragments.WhiteFragment_MembersInjector;
import beldanix.shsm.fragments.settings.ChangeWifiSettingsFragment;
import beldanix.shsm.fragments.settings.ChangeWifiSettingsFragment_MembersInjector;
import beldanix.shsm.fragments.settings.DeviceSettingsFragment;
import beldanix.shsm.fragments.settings.DeviceSettingsFragment_MembersInjector;
import beldanix.shsm.fragments.settings.DisruptionSettingsFragment;
import beldanix.shsm.fragments.settings.DisruptionSettingsFragment_MembersInjector;
import beldanix.shsm.fragments.settings.SensorsAdvancedSettingsFragment;
import beldanix.shsm.fragments.settings.SensorsAdvancedSettingsFragment_MembersInjector;
import beldanix.shsm.fragments.settings.StreamingSettings;
import beldanix.shsm.fragments.settings.StreamingSettings_MembersInjector;
import beldanix.shsm.fragments.settings.TemperatureSafeRangeFragment;
import beldanix.shsm.fragments.settings.TemperatureSafeRangeFragment_MembersInjector;
import beldanix.shsm.fragments.settings.ota.OtaFragment;
import beldanix.shsm.fragments.settings.ota.OtaFragment_MembersInjector;
import beldanix.shsm.notify.DefaultSysmessagesCounter;
import beldanix.shsm.notify.DefaultSysmessagesCounter_MembersInjector;
import beldanix.shsm.notify.QuavonexGcmListenerService;
import beldanix.shsm.notify.NotificationManager;
import beldanix.shsm.notify.NotificationManager_MembersInjector;
import beldanix.shsm.notify.PushMsgBroadCastReceiver;
import beldanix.shsm.notify.PushMsgBroadCastReceiver_MembersInjector;
import beldanix.shsm.notify.SysmessagesCounter;
import beldanix.shsm.notify.firebase.FirebaseMessageService;
import beldanix.shsm.notify.firebase.FirebaseMessageService_MembersInjector;
import beldanix.shsm.services.UpdateOnlineStatusService;
import beldanix.shsm.services.UpdateOnlineStatusService_MembersInjector;
import beldanix.shsm.vendor.ForceLogoutBroadcastReceiver;
import beldanix.shsm.vendor.ForceLogoutBroadcastReceiver_MembersInjector;

import javax.inject.Provider;

/**
 * Holds one field per dependency provider and one per members injector. All of them are assigned
 * once inside initialize during construction and are only read afterwards.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Besides feeding injection, this provider backs devicesDal(), so callers outside injection get
   * the very DevicesDal instance that injected screens hold.
   */
  private Provider<DevicesDal> provideDevicesDalProvider;

  /**
   * Only the MenuActivity injector reads this provider; no other injector or accessor uses it.
   */
  private Provider<HomeAwaySwitchBLL> provideHomeAwaySwitchBLLProvider;

  private Provider<SysmessagesCounter> provideSysmessagesCounterProvider;

  /**
   * Also backs loginBLL(), so code calling that accessor and every injected class work with one
   * LoginBLL per component.
   */
  private Provider<LoginBLL> provideLoginBLLProvider;

  private Provider<VelravikApi> provideVelravikApiProvider;

  private Provider<QuavonexApi> provideQuavonexApiProvider;

  private Provider<HomeAwaySwitch> provideHomeAwaySwitchProvider;

  private Provider<DisruptionLogic> provideDisruptionLogicProvider;

  /**
   * Supplies NotificationManager to the MenuActivity, PushMsgBroadCastReceiver and
   * FirebaseMessageService injectors. It is separate from notificationManagerMembersInjector,
   * which fills the members of a NotificationManager handed to inject.
   */
  private Provider<NotificationManager> provideNotifyManagerProvider;

  private MembersInjector<MenuActivity> menuActivityMembersInjector;

  /**
   * Read only by the AddDevicesActivity, ConnectingScreenFragment and AddDeviceCategoriesFragment
   * injectors.
   */
  private Provider<DeviceInfoDal> provideDeviceInfoDalProvider;

  private MembersInjector<AddDevicesActivity> addDevicesActivityMembersInjector;

  private Provider<AtiApi> provideAtiApiProvider;

  private Provider<AccountStorage> provideAccountStorageProvider;

  /**
   * Typed RoomsMigration; only the LoginActivity and DefaultLoginBLL injectors read it.
   */
  private Provider<RoomsMigration> provideNamingMigrationProvider;

  private Provider<TuyaSDKApi> provideTuyaApiProvider;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  /**
   * Supplies AgreementDal to exactly two injectors, SplashActivity and LicenceAgreementActivity.
   */
  private Provider<AgreementDal> provideLicenseAgreementProvider;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private MembersInjector<EmergencyActivity> emergencyActivityMembersInjector;

  private MembersInjector<ConnectingScreenFragment> connectingScreenFragmentMembersInjector;

  private Provider<RoomsDal> provideRoomsDalProvider;

  private Provider<HomeAwayProfileDal> provideHomeAwayProfileDalProvider;

  private Provider<DisruptionDal> provideDisruptionDalProvider;

  private MembersInjector<AddDeviceToAccountFragment> addDeviceToAccountFragmentMembersInjector;

  private MembersInjector<RoomSelectFragment> roomSelectFragmentMembersInjector;

  private MembersInjector<CamerasFragment> camerasFragmentMembersInjector;

  private MembersInjector<ShareDevicesFragment> shareDevicesFragmentMembersInjector;

  private MembersInjector<ShareDeviceFragment> shareDeviceFragmentMembersInjector;

  private MembersInjector<AccountsActivity> accountsActivityMembersInjector;

  private MembersInjector<AccountsFragment> accountsFragmentMembersInjector;

  private MembersInjector<RoomsFragment> roomsFragmentMembersInjector;

  private MembersInjector<RoomFragment> roomFragmentMembersInjector;

  private MembersInjector<EventsFragment> eventsFragmentMembersInjector;

  private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;

  /**
   * Read by the DeviceSettingsFragment and SensorsAdvancedSettingsFragment injectors.
   * QualitySettingsImpl has its own injector, which takes only VelravikApi.
   */
  private Provider<QualitySettings> provideQualitySettingsProvider;

  private Provider<RandomlyModeLogic> provideRandomlyLogicProvider;

  private Provider<SensorLocalSettings> provideSensorLocalSettingsProvider;

  private MembersInjector<DeviceSettingsFragment> deviceSettingsFragmentMembersInjector;

  private MembersInjector<CloudEventsListFragment> cloudEventsListFragmentMembersInjector;

  private MembersInjector<ChangeWifiSettingsFragment> changeWifiSettingsFragmentMembersInjector;

  private MembersInjector<SystemMessagesFragment> systemMessagesFragmentMembersInjector;

  private MembersInjector<VideoPlaybackFragment> videoPlaybackFragmentMembersInjector;

  private MembersInjector<SDCardEventsListFragment> sDCardEventsListFragmentMembersInjector;

  private MembersInjector<CameraLiveFragment> cameraLiveFragmentMembersInjector;

  private Provider<EmergencyContactsDal> provideEmergencyContactsDalProvider;

  private MembersInjector<EmergencyContactsFragment> emergencyContactsFragmentMembersInjector;

  private MembersInjector<UpdateOnlineStatusService> updateOnlineStatusServiceMembersInjector;

  private MembersInjector<LoginFragment> loginFragmentMembersInjector;

  private MembersInjector<PushMsgBroadCastReceiver> pushMsgBroadCastReceiverMembersInjector;

  /**
   * Fills VelravikApi, AccountStorage, SysmessagesCounter and DisruptionLogic into whatever
   * NotificationManager is passed to inject; it never reads provideNotifyManagerProvider.
   */
  private MembersInjector<NotificationManager> notificationManagerMembersInjector;

  private MembersInjector<DefaultHomeAwaySwitchBLL> defaultHomeAwaySwitchBLLMembersInjector;

  private MembersInjector<DefaultSysmessagesCounter> defaultSysmessagesCounterMembersInjector;

  /**
   * Its only reader is the DefaultLoginBLL injector.
   */
  private Provider<VelravikOtaChecker> provideVelravikOtaCheckerProvider;

  private MembersInjector<DefaultLoginBLL> defaultLoginBLLMembersInjector;

  private MembersInjector<ForceLogoutBroadcastReceiver>
      forceLogoutBroadcastReceiverMembersInjector;

  private MembersInjector<DeviceListFragment> deviceListFragmentMembersInjector;

  /**
   * Its only reader is the OtaFragment injector.
   */
  private Provider<VelravikOTA> provideVelravikOTAProvider;

  private MembersInjector<OtaFragment> otaFragmentMembersInjector;

  private MembersInjector<LightsFragment> lightsFragmentMembersInjector;

  private MembersInjector<SmartDeviceDetailsFragment> smartDeviceDetailsFragmentMembersInjector;

  /**
   * Its only reader is the TimerEditFragment injector.
   */
  private Provider<TimersDal> provideTimersDalProvider;

  private MembersInjector<TimerEditFragment> timerEditFragmentMembersInjector;

  private MembersInjector<ColorsFragment> colorsFragmentMembersInjector;

  private MembersInjector<WhiteFragment> whiteFragmentMembersInjector;

  private MembersInjector<MoodsFragment> moodsFragmentMembersInjector;

  private MembersInjector<PickEmergencyContactDialog> pickEmergencyContactDialogMembersInjector;

  private MembersInjector<DevicesFragment> devicesFragmentMembersInjector;

  private MembersInjector<SocketsFragment> socketsFragmentMembersInjector;

  private MembersInjector<LoginDialogFragment> loginDialogFragmentMembersInjector;

  private MembersInjector<DisruptionLogicImpl> disruptionLogicImplMembersInjector;

  private MembersInjector<QualitySettingsImpl> qualitySettingsImplMembersInjector;

  /**
   * Its only reader is the ConfigureNetworkFragment injector.
   */
  private Provider<WifiSettingsDal> provideWifiSettingsProvider;

  private MembersInjector<ConfigureNetworkFragment> configureNetworkFragmentMembersInjector;

  private MembersInjector<AccountsListFragment> accountsListFragmentMembersInjector;

  private MembersInjector<RoomsGridAdapter> roomsGridAdapterMembersInjector;

  private MembersInjector<TuyaSDKApiImpl> tuyaSDKApiImplMembersInjector;

  private MembersInjector<AddDeviceWelcomeFragment> addDeviceWelcomeFragmentMembersInjector;

  private MembersInjector<LicenceAgreementActivity> licenceAgreementActivityMembersInjector;

  private MembersInjector<RoomsMigrationImpl> roomsMigrationImplMembersInjector;

  private MembersInjector<DisruptionSettingsFragment> disruptionSettingsFragmentMembersInjector;

  private MembersInjector<RandomlyModeLogicImpl> randomlyModeLogicImplMembersInjector;

  private MembersInjector<SensorsFragment> sensorsFragmentMembersInjector;

  private MembersInjector<SensorFragment> sensorFragmentMembersInjector;

  private MembersInjector<SensorsAdvancedSettingsFragment>
      sensorsAdvancedSettingsFragmentMembersInjector;

  private MembersInjector<AlertsHistoryFragment> alertsHistoryFragmentMembersInjector;

  private MembersInjector<QuavonexApiImpl> quavonexApiImplMembersInjector;

  private MembersInjector<AtiApiImpl> atiApiImplMembersInjector;

  private MembersInjector<FirebaseMessageService> firebaseMessageServiceMembersInjector;

  private MembersInjector<AddDeviceCategoriesFragment> addDeviceCategoriesFragmentMembersInjector;

  private MembersInjector<TemperatureSafeRangeFragment>
      temperatureSafeRangeFragmentMembersInjector;

  private MembersInjector<StreamingSettings> streamingSettingsMembersInjector;

  /**
   * Private, so Builder.build is the only way in. Build calls it only after its null check, which
   * lets initialize pass builder.appModule to every factory without checking it again.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Each call returns a fresh Builder with no module set. The usual chain is
   * builder().appModule(module).build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Statement order is a rule here. A provider passed to a create call must already be assigned
   * above that call, because the call receives the field's current value, not the field itself.
   * For example, moving the DevicesDal assignment below the VelravikApi assignment would hand the
   * VelravikApi factory null. Each injector likewise needs all of its providers assigned above it.
   */
  private void initialize(final Builder builder) {
    // Comes first because the VelravikApi and RoomsDal factories take this provider, and almost
    // every injector below uses it.
    this.provideDevicesDalProvider =
        DoubleCheck.provider(AppModule_ProvideDevicesDalFactory.create(builder.appModule));
    // DoubleCheck runs the wrapped factory only on the first get of its provider, and every later
    // get returns that first result. This assignment must stay above the MenuActivity injector,
    // its only reader.
    this.provideHomeAwaySwitchBLLProvider =
        DoubleCheck.provider(AppModule_ProvideHomeAwaySwitchBLLFactory.create(builder.appModule));
    // Read by injectors all the way from MenuActivity down to FirebaseMessageService, so it has to
    // stay near the top.
    this.provideSysmessagesCounterProvider =
        DoubleCheck.provider(AppModule_ProvideSysmessagesCounterFactory.create(builder.appModule));
    // LoginBLL is needed by MenuActivity just below and by the Splash, Login, Emergency and many
    // later injectors, so it must precede all of them.
    this.provideLoginBLLProvider =
        DoubleCheck.provider(AppModule_ProvideLoginBLLFactory.create(builder.appModule));
    // Depends on DevicesDal, so it must stay below that assignment. Both are wrapped in
    // DoubleCheck, so VelravikApi is built with the same DevicesDal instance that every injected
    // screen receives.
    this.provideVelravikApiProvider =
        DoubleCheck.provider(
            AppModule_ProvideVelravikApiFactory.create(
                builder.appModule, provideDevicesDalProvider));
    // These four providers take no other provider as input. They sit here because the MenuActivity
    // injector right after them reads all four.
    this.provideQuavonexApiProvider =
        DoubleCheck.provider(AppModule_ProvideQuavonexApiFactory.create(builder.appModule));
    this.provideHomeAwaySwitchProvider =
        DoubleCheck.provider(AppModule_ProvideHomeAwaySwitchFactory.create(builder.appModule));
    this.provideDisruptionLogicProvider =
        DoubleCheck.provider(AppModule_ProvideDisruptionLogicFactory.create(builder.appModule));
    this.provideNotifyManagerProvider =
        DoubleCheck.provider(AppModule_ProvideNotifyManagerFactory.create(builder.appModule));
    // All nine arguments have distinct Provider types, so swapping two of them fails to compile
    // instead of injecting the wrong object. Each value MenuActivity receives is the cached
    // instance that every other injected class also gets.
    this.menuActivityMembersInjector =
        MenuActivity_MembersInjector.create(
            provideDevicesDalProvider,
            provideHomeAwaySwitchBLLProvider,
            provideSysmessagesCounterProvider,
            provideLoginBLLProvider,
            provideVelravikApiProvider,
            provideQuavonexApiProvider,
            provideHomeAwaySwitchProvider,
            provideDisruptionLogicProvider,
            provideNotifyManagerProvider);
    // Assigned just before AddDevicesActivity, its first reader. ConnectingScreenFragment and
    // AddDeviceCategoriesFragment read it later.
    this.provideDeviceInfoDalProvider =
        DoubleCheck.provider(AppModule_ProvideDeviceInfoDalFactory.create(builder.appModule));
    // Shares DevicesDal, LoginBLL and VelravikApi with MenuActivity and adds DeviceInfoDal.
    this.addDevicesActivityMembersInjector =
        AddDevicesActivity_MembersInjector.create(
            provideDevicesDalProvider,
            provideDeviceInfoDalProvider,
            provideLoginBLLProvider,
            provideVelravikApiProvider);
    // These four providers are assigned here because LoginActivity, the next injector, is the
    // first to need them. Ati and Tuya go on to be read by many device screens and logic classes
    // below.
    this.provideAtiApiProvider =
        DoubleCheck.provider(AppModule_ProvideAtiApiFactory.create(builder.appModule));
    this.provideAccountStorageProvider =
        DoubleCheck.provider(AppModule_ProvideAccountStorageFactory.create(builder.appModule));
    this.provideNamingMigrationProvider =
        DoubleCheck.provider(AppModule_ProvideNamingMigrationFactory.create(builder.appModule));
    this.provideTuyaApiProvider =
        DoubleCheck.provider(AppModule_ProvideTuyaApiFactory.create(builder.appModule));
    // The only activity injector that takes the RoomsMigration provider. Its nine inputs are all
    // assigned above.
    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(
            provideDevicesDalProvider,
            provideVelravikApiProvider,
            provideAtiApiProvider,
            provideAccountStorageProvider,
            provideLoginBLLProvider,
            provideSysmessagesCounterProvider,
            provideNamingMigrationProvider,
            provideTuyaApiProvider,
            provideQuavonexApiProvider);
    // AgreementDal has two readers: the SplashActivity injector just below and
    // LicenceAgreementActivity near the end.
    this.provideLicenseAgreementProvider =
        DoubleCheck.provider(AppModule_ProvideLicenseAgreementFactory.create(builder.appModule));
    // SplashActivity needs only LoginBLL and AgreementDal, both already assigned.
    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(
            provideLoginBLLProvider, provideLicenseAgreementProvider);
    // DevicesDal, LoginBLL and DisruptionLogic all come from providers assigned before
    // MenuActivity.
    this.emergencyActivityMembersInjector =
        EmergencyActivity_MembersInjector.create(
            provideDevicesDalProvider, provideLoginBLLProvider, provideDisruptionLogicProvider);
    // Reads DeviceInfoDal and AtiApi, which is why both are assigned above this point.
    this.connectingScreenFragmentMembersInjector =
        ConnectingScreenFragment_MembersInjector.create(
            provideDevicesDalProvider,
            provideDeviceInfoDalProvider,
            provideVelravikApiProvider,
            provideAtiApiProvider);
    // Must follow DevicesDal and precede AddDeviceToAccountFragment, its first reader. The
    // RoomSelect, Cameras, Rooms, Room, DeviceSettings, Devices, RoomsGridAdapter,
    // RoomsMigrationImpl and SensorsAdvancedSettings injectors also read it.
    this.provideRoomsDalProvider =
        DoubleCheck.provider(
            AppModule_ProvideRoomsDalFactory.create(builder.appModule, provideDevicesDalProvider));
    // HomeAwayProfileDal is read by the AddDeviceToAccount, DeviceSettings,
    // DefaultHomeAwaySwitchBLL and SensorsAdvancedSettings injectors.
    this.provideHomeAwayProfileDalProvider =
        DoubleCheck.provider(AppModule_ProvideHomeAwayProfileDalFactory.create(builder.appModule));
    // DisruptionDal is read by seven injectors, from AddDeviceToAccountFragment through
    // SensorsAdvancedSettingsFragment, including DisruptionLogicImpl and RandomlyModeLogicImpl.
    this.provideDisruptionDalProvider =
        DoubleCheck.provider(AppModule_ProvideDisruptionDalFactory.create(builder.appModule));
    // The first injector to read RoomsDal, HomeAwayProfileDal and DisruptionDal, so all three are
    // assigned directly above it.
    this.addDeviceToAccountFragmentMembersInjector =
        AddDeviceToAccountFragment_MembersInjector.create(
            provideVelravikApiProvider,
            provideDevicesDalProvider,
            provideRoomsDalProvider,
            provideAccountStorageProvider,
            provideHomeAwayProfileDalProvider,
            provideTuyaApiProvider,
            provideDisruptionDalProvider,
            provideQuavonexApiProvider,
            provideAtiApiProvider);
    // Takes only RoomsDal, as do the RoomFragment and RoomsGridAdapter injectors.
    this.roomSelectFragmentMembersInjector =
        RoomSelectFragment_MembersInjector.create(provideRoomsDalProvider);
    this.camerasFragmentMembersInjector =
        CamerasFragment_MembersInjector.create(
            provideDevicesDalProvider,
            provideRoomsDalProvider,
            provideVelravikApiProvider,
            provideLoginBLLProvider,
            provideAccountStorageProvider);
    // ShareDevicesFragment needs only DevicesDal, while ShareDeviceFragment below takes three API
    // providers and no DevicesDal.
    this.shareDevicesFragmentMembersInjector =
        ShareDevicesFragment_MembersInjector.create(provideDevicesDalProvider);
    this.shareDeviceFragmentMembersInjector =
        ShareDeviceFragment_MembersInjector.create(
            provideVelravikApiProvider, provideTuyaApiProvider, provideAtiApiProvider);
    // Eight providers; unlike MenuActivity, it gets AccountStorage and the Tuya and Ati APIs.
    this.accountsActivityMembersInjector =
        AccountsActivity_MembersInjector.create(
            provideVelravikApiProvider,
            provideDevicesDalProvider,
            provideAccountStorageProvider,
            provideSysmessagesCounterProvider,
            provideLoginBLLProvider,
            provideTuyaApiProvider,
            provideQuavonexApiProvider,
            provideAtiApiProvider);
    // Needs only AccountStorage and SysmessagesCounter.
    this.accountsFragmentMembersInjector =
        AccountsFragment_MembersInjector.create(
            provideAccountStorageProvider, provideSysmessagesCounterProvider);
    this.roomsFragmentMembersInjector =
        RoomsFragment_MembersInjector.create(
            provideRoomsDalProvider,
            provideDevicesDalProvider,
            provideVelravikApiProvider,
            provideLoginBLLProvider);
    this.roomFragmentMembersInjector =
        RoomFragment_MembersInjector.create(provideRoomsDalProvider);
    // Needs only DevicesDal and VelravikApi.
    this.eventsFragmentMembersInjector =
        EventsFragment_MembersInjector.create(provideDevicesDalProvider, provideVelravikApiProvider);
    this.settingsFragmentMembersInjector =
        SettingsFragment_MembersInjector.create(
            provideDevicesDalProvider,
            provideVelravikApiProvider,
            provideQuavonexApiProvider,
            provideLoginBLLProvider);
    // QualitySettings, RandomlyModeLogic and SensorLocalSettings are placed here because
    // DeviceSettingsFragment, the next injector, is their first reader.
    this.provideQualitySettingsProvider =
        DoubleCheck.provider(AppModule_ProvideQualitySettingsFactory.create(builder.appModule));
    this.provideRandomlyLogicProvider =
        DoubleCheck.provider(AppModule_ProvideRandomlyLogicFactory.create(builder.appModule));
    this.provideSensorLocalSettingsProvider =
        DoubleCheck.provider(
            AppModule_ProvideSensorLocalSettingsFactory.create(builder.appModule));
    // Thirteen providers, the longest list here. SensorsAdvancedSettingsFragment below receives
    // the identical list in the same order, so a change to one usually belongs in both.
    this.deviceSettingsFragmentMembersInjector =
        DeviceSettingsFragment_MembersInjector.create(
            provideRoomsDalProvider,
            provideVelravikApiProvider,
            provideTuyaApiProvider,
            provideQuavonexApiProvider,
            provideAtiApiProvider,
            provideHomeAwayProfileDalProvider,
            provideDevicesDalProvider,
            provideAccountStorageProvider,
            provideHomeAwaySwitchProvider,
            provideQualitySettingsProvider,
            provideDisruptionDalProvider,
            provideRandomlyLogicProvider,
            provideSensorLocalSettingsProvider);
    // Needs VelravikApi, DevicesDal and AccountStorage, all assigned earlier.
    this.cloudEventsListFragmentMembersInjector =
        CloudEventsListFragment_MembersInjector.create(
            provideVelravikApiProvider, provideDevicesDalProvider, provideAccountStorageProvider);
    // Needs only VelravikApi.
    this.changeWifiSettingsFragmentMembersInjector =
        ChangeWifiSettingsFragment_MembersInjector.create(provideVelravikApiProvider);
    // Mixes both Velravik and Quavonex APIs with DevicesDal, SysmessagesCounter and LoginBLL.
    this.systemMessagesFragmentMembersInjector =
        SystemMessagesFragment_MembersInjector.create(
            provideVelravikApiProvider,
            provideQuavonexApiProvider,
            provideDevicesDalProvider,
            provideSysmessagesCounterProvider,
            provideLoginBLLProvider);
    // Same three providers as CloudEventsListFragment, in a different order to match this
    // injector's create parameters.
    this.videoPlaybackFragmentMembersInjector =
        VideoPlaybackFragment_MembersInjector.create(
            provideDevicesDalProvider, provideVelravikApiProvider, provideAccountStorageProvider);
    this.sDCardEventsListFragmentMembersInjector =
        SDCardEventsListFragment_MembersInjector.create(provideVelravikApiProvider);
    // Like VideoPlaybackFragment, but it also reads DisruptionLogic.
    this.cameraLiveFragmentMembersInjector =
        CameraLiveFragment_MembersInjector.create(
            provideDevicesDalProvider,
            provideVelravikApiProvider,
            provideAccountStorageProvider,
            provideDisruptionLogicProvider);
    // EmergencyContactsDal has two readers, EmergencyContactsFragment and
    // PickEmergencyContactDialog, and both pair it with AccountStorage.
    this.provideEmergencyContactsDalProvider =
        DoubleCheck.provider(AppModule_ProvideEmergencyContactsDalFactory.create(builder.appModule));
    this.emergencyContactsFragmentMembersInjector =
        EmergencyContactsFragment_MembersInjector.create(
            provideEmergencyContactsDalProvider, provideAccountStorageProvider);
    // Injects a service rather than a screen. It gets the same cached VelravikApi, DevicesDal and
    // LoginBLL the screens use.
    this.updateOnlineStatusServiceMembersInjector =
        UpdateOnlineStatusService_MembersInjector.create(
            provideVelravikApiProvider, provideDevicesDalProvider, provideLoginBLLProvider);
    // Needs only AccountStorage.
    this.loginFragmentMembersInjector =
        LoginFragment_MembersInjector.create(provideAccountStorageProvider);
    // Reads NotificationManager through the provider, so the receiver and MenuActivity share one
    // NotificationManager.
    this.pushMsgBroadCastReceiverMembersInjector =
        PushMsgBroadCastReceiver_MembersInjector.create(
            provideNotifyManagerProvider, provideSysmessagesCounterProvider);
    // The four providers here are the members set on a NotificationManager passed to
    // inject(NotificationManager).
    this.notificationManagerMembersInjector =
        NotificationManager_MembersInjector.create(
            provideVelravikApiProvider,
            provideAccountStorageProvider,
            provideSysmessagesCounterProvider,
            provideDisruptionLogicProvider);
    // Reads RandomlyModeLogic, which is why provideRandomlyLogicProvider has to be assigned above
    // this line.
    this.defaultHomeAwaySwitchBLLMembersInjector =
        DefaultHomeAwaySwitchBLL_MembersInjector.create(
            provideVelravikApiProvider,
            provideAtiApiProvider,
            provideTuyaApiProvider,
            provideHomeAwayProfileDalProvider,
            provideAccountStorageProvider,
            provideDevicesDalProvider,
            provideHomeAwaySwitchProvider,
            provideRandomlyLogicProvider);
    // Needs only the Velravik and Quavonex APIs.
    this.defaultSysmessagesCounterMembersInjector =
        DefaultSysmessagesCounter_MembersInjector.create(
            provideVelravikApiProvider, provideQuavonexApiProvider);
    // Placed immediately before its sole reader, the DefaultLoginBLL injector.
    this.provideVelravikOtaCheckerProvider =
        DoubleCheck.provider(AppModule_ProvideVelravikOtaCheckerFactory.create(builder.appModule));
    // Nine providers, including VelravikOtaChecker from the line just above.
    this.defaultLoginBLLMembersInjector =
        DefaultLoginBLL_MembersInjector.create(
            provideAccountStorageProvider,
            provideDevicesDalProvider,
            provideSysmessagesCounterProvider,
            provideNamingMigrationProvider,
            provideVelravikApiProvider,
            provideTuyaApiProvider,
            provideQuavonexApiProvider,
            provideAtiApiProvider,
            provideVelravikOtaCheckerProvider);
    // Reads DevicesDal, SysmessagesCounter and LoginBLL, all assigned near the top.
    this.forceLogoutBroadcastReceiverMembersInjector =
        ForceLogoutBroadcastReceiver_MembersInjector.create(
            provideDevicesDalProvider, provideSysmessagesCounterProvider, provideLoginBLLProvider);
    // Six providers: the four device APIs plus DevicesDal and LoginBLL.
    this.deviceListFragmentMembersInjector =
        DeviceListFragment_MembersInjector.create(
            provideVelravikApiProvider,
            provideQuavonexApiProvider,
            provideAtiApiProvider,
            provideDevicesDalProvider,
            provideLoginBLLProvider,
            provideTuyaApiProvider);
    // Assigned just before OtaFragment, its sole reader.
    this.provideVelravikOTAProvider =
        DoubleCheck.provider(AppModule_ProvideVelravikOTAFactory.create(builder.appModule));
    this.otaFragmentMembersInjector = OtaFragment_MembersInjector.create(provideVelravikOTAProvider);
    // Needs DevicesDal plus the Tuya and Ati APIs.
    this.lightsFragmentMembersInjector =
        LightsFragment_MembersInjector.create(
            provideDevicesDalProvider, provideTuyaApiProvider, provideAtiApiProvider);
    // Six providers, combining both APIs with RandomlyModeLogic, DisruptionDal, DevicesDal and
    // DisruptionLogic.
    this.smartDeviceDetailsFragmentMembersInjector =
        SmartDeviceDetailsFragment_MembersInjector.create(
            provideTuyaApiProvider,
            provideAtiApiProvider,
            provideRandomlyLogicProvider,
            provideDisruptionDalProvider,
            provideDevicesDalProvider,
            provideDisruptionLogicProvider);
    // Assigned just before TimerEditFragment, its sole reader.
    this.provideTimersDalProvider =
        DoubleCheck.provider(AppModule_ProvideTimersDalFactory.create(builder.appModule));
    this.timerEditFragmentMembersInjector =
        TimerEditFragment_MembersInjector.create(
            provideTuyaApiProvider, provideAtiApiProvider, provideTimersDalProvider);
    // ColorsFragment and WhiteFragment take the same three providers in the same order.
    // MoodsFragment drops DevicesDal.
    this.colorsFragmentMembersInjector =
        ColorsFragment_MembersInjector.create(
            provideTuyaApiProvider, provideAtiApiProvider, provideDevicesDalProvider);
    this.whiteFragmentMembersInjector =
        WhiteFragment_MembersInjector.create(
            provideTuyaApiProvider, provideAtiApiProvider, provideDevicesDalProvider);
    this.moodsFragmentMembersInjector =
        MoodsFragment_MembersInjector.create(provideTuyaApiProvider, provideAtiApiProvider);
    // Same two providers as EmergencyContactsFragment, so both see one EmergencyContactsDal.
    this.pickEmergencyContactDialogMembersInjector =
        PickEmergencyContactDialog_MembersInjector.create(
            provideEmergencyContactsDalProvider, provideAccountStorageProvider);
    // Eight providers, including RoomsDal and all four API providers.
    this.devicesFragmentMembersInjector =
        DevicesFragment_MembersInjector.create(
            provideDevicesDalProvider,
            provideRoomsDalProvider,
            provideVelravikApiProvider,
            provideAccountStorageProvider,
            provideTuyaApiProvider,
            provideLoginBLLProvider,
            provideQuavonexApiProvider,
            provideAtiApiProvider);
    // Needs only the Tuya API.
    this.socketsFragmentMembersInjector =
        SocketsFragment_MembersInjector.create(provideTuyaApiProvider);
    // Needs only LoginBLL.
    this.loginDialogFragmentMembersInjector =
        LoginDialogFragment_MembersInjector.create(provideLoginBLLProvider);
    // Fills the members of a DisruptionLogicImpl passed to inject. It does not receive
    // provideDisruptionLogicProvider itself.
    this.disruptionLogicImplMembersInjector =
        DisruptionLogicImpl_MembersInjector.create(
            provideTuyaApiProvider,
            provideAtiApiProvider,
            provideDevicesDalProvider,
            provideDisruptionDalProvider,
            provideHomeAwaySwitchProvider,
            provideLoginBLLProvider);
    // Needs only VelravikApi.
    this.qualitySettingsImplMembersInjector =
        QualitySettingsImpl_MembersInjector.create(provideVelravikApiProvider);
    // Assigned just before ConfigureNetworkFragment, its sole reader.
    this.provideWifiSettingsProvider =
        DoubleCheck.provider(AppModule_ProvideWifiSettingsFactory.create(builder.appModule));
    this.configureNetworkFragmentMembersInjector =
        ConfigureNetworkFragment_MembersInjector.create(provideWifiSettingsProvider);
    // Needs LoginBLL, AccountStorage and SysmessagesCounter.
    this.accountsListFragmentMembersInjector =
        AccountsListFragment_MembersInjector.create(
            provideLoginBLLProvider, provideAccountStorageProvider, provideSysmessagesCounterProvider);
    // Injects an adapter rather than a screen; it needs only RoomsDal.
    this.roomsGridAdapterMembersInjector =
        RoomsGridAdapter_MembersInjector.create(provideRoomsDalProvider);
    // TuyaSDKApiImpl and QuavonexApiImpl each need only DevicesDal, and AtiApiImpl adds
    // AccountStorage.
    this.tuyaSDKApiImplMembersInjector =
        TuyaSDKApiImpl_MembersInjector.create(provideDevicesDalProvider);
    this.addDeviceWelcomeFragmentMembersInjector =
        AddDeviceWelcomeFragment_MembersInjector.create(provideLoginBLLProvider);
    this.licenceAgreementActivityMembersInjector =
        LicenceAgreementActivity_MembersInjector.create(provideLicenseAgreementProvider);
    // Reads three API providers and RoomsDal.
    this.roomsMigrationImplMembersInjector =
        RoomsMigrationImpl_MembersInjector.create(
            provideVelravikApiProvider,
            provideTuyaApiProvider,
            provideAtiApiProvider,
            provideRoomsDalProvider);
    // Needs only DisruptionDal.
    this.disruptionSettingsFragmentMembersInjector =
        DisruptionSettingsFragment_MembersInjector.create(provideDisruptionDalProvider);
    // Reads Tuya, DisruptionDal and HomeAwaySwitch, all assigned before DeviceSettingsFragment.
    this.randomlyModeLogicImplMembersInjector =
        RandomlyModeLogicImpl_MembersInjector.create(
            provideTuyaApiProvider, provideDisruptionDalProvider, provideHomeAwaySwitchProvider);
    // SensorsFragment takes DevicesDal and Quavonex. SensorFragment below reorders those two and
    // adds SensorLocalSettings.
    this.sensorsFragmentMembersInjector =
        SensorsFragment_MembersInjector.create(
            provideDevicesDalProvider, provideQuavonexApiProvider);
    this.sensorFragmentMembersInjector =
        SensorFragment_MembersInjector.create(
            provideQuavonexApiProvider, provideDevicesDalProvider, provideSensorLocalSettingsProvider);
    // Identical list and order to the DeviceSettingsFragment injector, so both fragments receive
    // the same thirteen cached instances.
    this.sensorsAdvancedSettingsFragmentMembersInjector =
        SensorsAdvancedSettingsFragment_MembersInjector.create(
            provideRoomsDalProvider,
            provideVelravikApiProvider,
            provideTuyaApiProvider,
            provideQuavonexApiProvider,
            provideAtiApiProvider,
            provideHomeAwayProfileDalProvider,
            provideDevicesDalProvider,
            provideAccountStorageProvider,
            provideHomeAwaySwitchProvider,
            provideQualitySettingsProvider,
            provideDisruptionDalProvider,
            provideRandomlyLogicProvider,
            provideSensorLocalSettingsProvider);
    // AlertsHistoryFragment and TemperatureSafeRangeFragment both need only the Quavonex API.
    this.alertsHistoryFragmentMembersInjector =
        AlertsHistoryFragment_MembersInjector.create(provideQuavonexApiProvider);
    this.quavonexApiImplMembersInjector =
        QuavonexApiImpl_MembersInjector.create(provideDevicesDalProvider);
    this.atiApiImplMembersInjector =
        AtiApiImpl_MembersInjector.create(provideDevicesDalProvider, provideAccountStorageProvider);
    // Shares DevicesDal, SysmessagesCounter and NotificationManager with the classes that also
    // read those providers.
    this.firebaseMessageServiceMembersInjector =
        FirebaseMessageService_MembersInjector.create(
            provideDevicesDalProvider, provideSysmessagesCounterProvider, provideNotifyManagerProvider);
    // Needs only DeviceInfoDal, assigned at the top with AddDevicesActivity.
    this.addDeviceCategoriesFragmentMembersInjector =
        AddDeviceCategoriesFragment_MembersInjector.create(provideDeviceInfoDalProvider);
    this.temperatureSafeRangeFragmentMembersInjector =
        TemperatureSafeRangeFragment_MembersInjector.create(provideQuavonexApiProvider);
    // The final assignment. Every field is set once this line runs, which happens before the
    // constructor returns.
    this.streamingSettingsMembersInjector =
        StreamingSettings_MembersInjector.create(provideAtiApiProvider);
  }

  /**
   * Returns the cached LoginBLL. The first get, from here or from any injector, builds it through
   * the module, and later calls return that same object.
   */
  @Override
  public LoginBLL loginBLL() {
    return provideLoginBLLProvider.get();
  }

  /**
   * Returns the cached DevicesDal. For one component, devicesDal() == devicesDal() holds, but two
   * components built from the same Builder hold two different instances.
   */
  @Override
  public DevicesDal devicesDal() {
    return provideDevicesDalProvider.get();
  }

  /**
   * Sets nothing. Any Application subclass with injected fields keeps them unset when routed
   * through this overload.
   */
  @Override
  public void inject(Application application) {
    MembersInjectors.<Application>noOp().injectMembers(application);
  }

  /**
   * Overloads are chosen by static type. After Activity a = menuActivity, inject(a) resolves here
   * and injects nothing; only inject(menuActivity) reaches the MenuActivity injector.
   */
  @Override
  public void inject(Activity mainActivity) {
    MembersInjectors.<Activity>noOp().injectMembers(mainActivity);
  }

  /**
   * Calling inject again on the same object sets the same instances again, since each provider
   * keeps returning its first result.
   */
  @Override
  public void inject(MenuActivity menuActivity) {
    menuActivityMembersInjector.injectMembers(menuActivity);
  }

  @Override
  public void inject(AddDevicesActivity addDevicesActivity) {
    addDevicesActivityMembersInjector.injectMembers(addDevicesActivity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    loginActivityMembersInjector.injectMembers(loginActivity);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    splashActivityMembersInjector.injectMembers(splashActivity);
  }

  @Override
  public void inject(EmergencyActivity emergencyActivity) {
    emergencyActivityMembersInjector.injectMembers(emergencyActivity);
  }

  @Override
  public void inject(ConnectingScreenFragment connectingScreenFragment) {
    connectingScreenFragmentMembersInjector.injectMembers(connectingScreenFragment);
  }

  @Override
  public void inject(AddDeviceToAccountFragment addDeviceToAccountFragment) {
    addDeviceToAccountFragmentMembersInjector.injectMembers(addDeviceToAccountFragment);
  }

  @Override
  public void inject(RoomSelectFragment roomSelectFragment) {
    roomSelectFragmentMembersInjector.injectMembers(roomSelectFragment);
  }

  @Override
  public void inject(CamerasFragment camerasFragment) {
    camerasFragmentMembersInjector.injectMembers(camerasFragment);
  }

  @Override
  public void inject(ShareDevicesFragment shareDevicesFragment) {
    shareDevicesFragmentMembersInjector.injectMembers(shareDevicesFragment);
  }

  @Override
  public void inject(ShareDeviceFragment shareDeviceFragment) {
    shareDeviceFragmentMembersInjector.injectMembers(shareDeviceFragment);
  }

  @Override
  public void inject(AccountsActivity accountsActivity) {
    accountsActivityMembersInjector.injectMembers(accountsActivity);
  }

  @Override
  public void inject(AccountsFragment accountsFragment) {
    accountsFragmentMembersInjector.injectMembers(accountsFragment);
  }

  @Override
  public void inject(RoomsFragment roomsFragment) {
    roomsFragmentMembersInjector.injectMembers(roomsFragment);
  }

  @Override
  public void inject(RoomFragment roomFragment) {
    roomFragmentMembersInjector.injectMembers(roomFragment);
  }

  @Override
  public void inject(EventsFragment eventsFragment) {
    eventsFragmentMembersInjector.injectMembers(eventsFragment);
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {
    settingsFragmentMembersInjector.injectMembers(settingsFragment);
  }

  /**
   * Uses the thirteen-provider injector, so this is the widest injection in the component.
   */
  @Override
  public void inject(DeviceSettingsFragment deviceSettingsFragment) {
    deviceSettingsFragmentMembersInjector.injectMembers(deviceSettingsFragment);
  }

  @Override
  public void inject(CloudEventsListFragment cloudEventsListFragment) {
    cloudEventsListFragmentMembersInjector.injectMembers(cloudEventsListFragment);
  }

  @Override
  public void inject(ChangeWifiSettingsFragment changeWifiSettingsFragment) {
    changeWifiSettingsFragmentMembersInjector.injectMembers(changeWifiSettingsFragment);
  }

  @Override
  public void inject(SystemMessagesFragment systemMessagesFragment) {
    systemMessagesFragmentMembersInjector.injectMembers(systemMessagesFragment);
  }

  @Override
  public void inject(VideoPlaybackFragment videoPlaybackFragment) {
    videoPlaybackFragmentMembersInjector.injectMembers(videoPlaybackFragment);
  }

  @Override
  public void inject(SDCardEventsListFragment sdCardEventsListFragment) {
    sDCardEventsListFragmentMembersInjector.injectMembers(sdCardEventsListFragment);
  }

  @Override
  public void inject(CameraLiveFragment cameraLiveFragment) {
    cameraLiveFragmentMembersInjector.injectMembers(cameraLiveFragment);
  }

  @Override
  public void inject(EmergencyContactsFragment emergencyContactsFragment) {
    emergencyContactsFragmentMembersInjector.injectMembers(emergencyContactsFragment);
  }

  @Override
  public void inject(UpdateOnlineStatusService updateOnlineStatusService) {
    updateOnlineStatusServiceMembersInjector.injectMembers(updateOnlineStatusService);
  }

  @Override
  public void inject(LoginFragment loginFragment) {
    loginFragmentMembersInjector.injectMembers(loginFragment);
  }

  @Override
  public void inject(PushMsgBroadCastReceiver pushMsgBroadCastReceiver) {
    pushMsgBroadCastReceiverMembersInjector.injectMembers(pushMsgBroadCastReceiver);
  }

  /**
   * Works on whatever NotificationManager it is given; provideNotifyManagerProvider is not
   * consulted here.
   */
  @Override
  public void inject(NotificationManager manager) {
    notificationManagerMembersInjector.injectMembers(manager);
  }

  @Override
  public void inject(DefaultHomeAwaySwitchBLL bll) {
    defaultHomeAwaySwitchBLLMembersInjector.injectMembers(bll);
  }

  @Override
  public void inject(DefaultSysmessagesCounter defaultSysmessagesCounter) {
    defaultSysmessagesCounterMembersInjector.injectMembers(defaultSysmessagesCounter);
  }

  /**
   * Fills the DefaultLoginBLL passed in; provideLoginBLLProvider is not read by this call.
   */
  @Override
  public void inject(DefaultLoginBLL bll) {
    defaultLoginBLLMembersInjector.injectMembers(bll);
  }

  @Override
  public void inject(ForceLogoutBroadcastReceiver receiver) {
    forceLogoutBroadcastReceiverMembersInjector.injectMembers(receiver);
  }

  @Override
  public void inject(DeviceListFragment deviceListFragment) {
    deviceListFragmentMembersInjector.injectMembers(deviceListFragment);
  }

  @Override
  public void inject(OtaFragment otaFragment) {
    otaFragmentMembersInjector.injectMembers(otaFragment);
  }

  @Override
  public void inject(LightsFragment lightsFragment) {
    lightsFragmentMembersInjector.injectMembers(lightsFragment);
  }

  @Override
  public void inject(SmartDeviceDetailsFragment smartDeviceDetailsFragment) {
    smartDeviceDetailsFragmentMembersInjector.injectMembers(smartDeviceDetailsFragment);
  }

  @Override
  public void inject(TimerEditFragment timerEditFragment) {
    timerEditFragmentMembersInjector.injectMembers(timerEditFragment);
  }

  @Override
  public void inject(ColorsFragment colorsFragment) {
    colorsFragmentMembersInjector.injectMembers(colorsFragment);
  }

  @Override
  public void inject(WhiteFragment whiteFragment) {
    whiteFragmentMembersInjector.injectMembers(whiteFragment);
  }

  @Override
  public void inject(MoodsFragment moodsFragment) {
    moodsFragmentMembersInjector.injectMembers(moodsFragment);
  }

  @Override
  public void inject(PickEmergencyContactDialog pickEmergencyContactDialog) {
    pickEmergencyContactDialogMembersInjector.injectMembers(pickEmergencyContactDialog);
  }

  @Override
  public void inject(DevicesFragment devicesFragment) {
    devicesFragmentMembersInjector.injectMembers(devicesFragment);
  }

  @Override
  public void inject(SocketsFragment socketsFragment) {
    socketsFragmentMembersInjector.injectMembers(socketsFragment);
  }

  @Override
  public void inject(LoginDialogFragment loginDialogFragment) {
    loginDialogFragmentMembersInjector.injectMembers(loginDialogFragment);
  }

  @Override
  public void inject(DisruptionLogicImpl disruptionLogic) {
    disruptionLogicImplMembersInjector.injectMembers(disruptionLogic);
  }

  @Override
  public void inject(QualitySettingsImpl qualitySettings) {
    qualitySettingsImplMembersInjector.injectMembers(qualitySettings);
  }

  @Override
  public void inject(ConfigureNetworkFragment configureNetworkFragment) {
    configureNetworkFragmentMembersInjector.injectMembers(configureNetworkFragment);
  }

  @Override
  public void inject(AccountsListFragment accountsListFragment) {
    accountsListFragmentMembersInjector.injectMembers(accountsListFragment);
  }

  @Override
  public void inject(RoomsGridAdapter roomsGridAdapter) {
    roomsGridAdapterMembersInjector.injectMembers(roomsGridAdapter);
  }

  @Override
  public void inject(TuyaSDKApiImpl tuyaSDKApiImpl) {
    tuyaSDKApiImplMembersInjector.injectMembers(tuyaSDKApiImpl);
  }

  @Override
  public void inject(AddDeviceWelcomeFragment addDeviceWelcomeFragment) {
    addDeviceWelcomeFragmentMembersInjector.injectMembers(addDeviceWelcomeFragment);
  }

  @Override
  public void inject(LicenceAgreementActivity licenceAgreementActivity) {
    licenceAgreementActivityMembersInjector.injectMembers(licenceAgreementActivity);
  }

  @Override
  public void inject(RoomsMigrationImpl roomsMigration) {
    roomsMigrationImplMembersInjector.injectMembers(roomsMigration);
  }

  /**
   * The parameter shares the field's name, so this. selects the injector field and the bare name
   * is the fragment being injected.
   */
  @Override
  public void inject(DisruptionSettingsFragment disruptionSettingsFragmentMembersInjector) {
    this.disruptionSettingsFragmentMembersInjector.injectMembers(
        disruptionSettingsFragmentMembersInjector);
  }

  @Override
  public void inject(RandomlyModeLogicImpl randomlyModeLogic) {
    randomlyModeLogicImplMembersInjector.injectMembers(randomlyModeLogic);
  }

  @Override
  public void inject(SensorsFragment sensorsFragment) {
    sensorsFragmentMembersInjector.injectMembers(sensorsFragment);
  }

  @Override
  public void inject(SensorFragment sensorFragment) {
    sensorFragmentMembersInjector.injectMembers(sensorFragment);
  }

  @Override
  public void inject(SensorsAdvancedSettingsFragment sensorsAdvancedSettingsFragment) {
    sensorsAdvancedSettingsFragmentMembersInjector.injectMembers(sensorsAdvancedSettingsFragment);
  }

  @Override
  public void inject(AlertsHistoryFragment alertsHistoryFragment) {
    alertsHistoryFragmentMembersInjector.injectMembers(alertsHistoryFragment);
  }

  @Override
  public void inject(QuavonexApiImpl quavonexApiImpl) {
    quavonexApiImplMembersInjector.injectMembers(quavonexApiImpl);
  }

  /**
   * Nothing in QuavonexGcmListenerService is injected. The call leaves the service unchanged.
   */
  @Override
  public void inject(QuavonexGcmListenerService quavonexGcmListenerService) {
    MembersInjectors.<QuavonexGcmListenerService>noOp().injectMembers(quavonexGcmListenerService);
  }

  @Override
  public void inject(AtiApiImpl atiApiImpl) {
    atiApiImplMembersInjector.injectMembers(atiApiImpl);
  }

  @Override
  public void inject(FirebaseMessageService firebaseMessageService) {
    firebaseMessageServiceMembersInjector.injectMembers(firebaseMessageService);
  }

  /**
   * Same shadowing as the DisruptionSettingsFragment overload: this. picks the field, and the
   * parameter is the fragment.
   */
  @Override
  public void inject(AddDeviceCategoriesFragment addDeviceCategoriesFragmentMembersInjector) {
    this.addDeviceCategoriesFragmentMembersInjector.injectMembers(
        addDeviceCategoriesFragmentMembersInjector);
  }

  /**
   * The parameter name repeats the field name; this. refers to the injector and the argument is
   * the fragment.
   */
  @Override
  public void inject(TemperatureSafeRangeFragment temperatureSafeRangeFragmentMembersInjector) {
    this.temperatureSafeRangeFragmentMembersInjector.injectMembers(
        temperatureSafeRangeFragmentMembersInjector);
  }

  /**
   * Needs only AtiApi, from the last injector assigned in initialize.
   */
  @Override
  public void inject(StreamingSettings streamingSettings) {
    streamingSettingsMembersInjector.injectMembers(streamingSettings);
  }

  /**
   * Each build call makes a new DaggerAppComponent with its own DoubleCheck providers, so two
   * builds give two separate sets of cached instances even with the same module.
   */
  public static final class Builder {
    /**
     * Null until appModule is called, and build rejects a Builder still in that state.
     */
    private AppModule appModule;

    /**
     * Private, so a Builder can be obtained only through DaggerAppComponent.builder().
     */
    private Builder() {}

    /**
     * Returns the AppComponent interface, so callers reach the component only through its inject
     * overloads and two accessors.
     */
    public AppComponent build() {
      // With no module set, the message reads "beldanix.shsm.AppModule must be set", since
      // AppModule is used without an import and so belongs to this package.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // initialize reads builder.appModule only during this call. Setting another module on the
      // Builder afterwards affects only later builds.
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws NullPointerException for null before the assignment, so a module set
      // earlier stays in place.
      this.appModule = Preconditions.checkNotNull(appModule);
      // Returns the same Builder for chaining. Calling appModule twice keeps the last module.
      return this;
    }
  }
}
