/*
 * Fills the nine dependency fields of a MenuActivity from Dagger providers. The providers are
 * handed in once, through create or the constructor, and kept in final fields. Each injectMembers
 * call then asks every provider for a value and writes it straight into the activity's
 * package-visible field of the matching type. Nothing is cached here, so whether two injections
 * get the same object depends only on how each provider is scoped. The activity must already
 * exist, and injection must run before its code reads those fields.
 */
package beldanix.shsm.activities;

import dagger.MembersInjector;

import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.bll.DisruptionLogic;
import beldanix.shsm.bll.HomeAwaySwitchBLL;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.HomeAwaySwitch;
import beldanix.shsm.notify.NotificationManager;
import beldanix.shsm.notify.SysmessagesCounter;

import javax.inject.Provider;

/**
 * Implementing Dagger's MembersInjector lets a component fill an activity that Android created
 * rather than Dagger.
 */
public final class MenuActivity_MembersInjector implements MembersInjector<MenuActivity> {
  private final Provider<DevicesDal> devicesDalProvider;

  private final Provider<HomeAwaySwitchBLL> homeAwaySwitchBLLProvider;

  private final Provider<SysmessagesCounter> sysmessagesCounterProvider;

  private final Provider<LoginBLL> loginBLLProvider;

  private final Provider<VelravikApi> velravikApiProvider;

  private final Provider<QuavonexApi> quavonexApiProvider;

  private final Provider<HomeAwaySwitch> homeAwaySwitchProvider;

  private final Provider<DisruptionLogic> disruptionLogicProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  public MenuActivity_MembersInjector(
      Provider<DevicesDal> devicesDalProvider,
      Provider<HomeAwaySwitchBLL> homeAwaySwitchBLLProvider,
      Provider<SysmessagesCounter> sysmessagesCounterProvider,
      Provider<LoginBLL> loginBLLProvider,
      Provider<VelravikApi> velravikApiProvider,
      Provider<QuavonexApi> quavonexApiProvider,
      Provider<HomeAwaySwitch> homeAwaySwitchProvider,
      Provider<DisruptionLogic> disruptionLogicProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    this.devicesDalProvider = devicesDalProvider;
    this.homeAwaySwitchBLLProvider = homeAwaySwitchBLLProvider;
    this.sysmessagesCounterProvider = sysmessagesCounterProvider;
    this.loginBLLProvider = loginBLLProvider;
    this.velravikApiProvider = velravikApiProvider;
    this.quavonexApiProvider = quavonexApiProvider;
    this.homeAwaySwitchProvider = homeAwaySwitchProvider;
    this.disruptionLogicProvider = disruptionLogicProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  /**
   * Only forwards to the constructor with the same arguments in the same order, and returns the
   * result typed as the interface.
   */
  public static MembersInjector<MenuActivity> create(
      Provider<DevicesDal> devicesDalProvider,
      Provider<HomeAwaySwitchBLL> homeAwaySwitchBLLProvider,
      Provider<SysmessagesCounter> sysmessagesCounterProvider,
      Provider<LoginBLL> loginBLLProvider,
      Provider<VelravikApi> velravikApiProvider,
      Provider<QuavonexApi> quavonexApiProvider,
      Provider<HomeAwaySwitch> homeAwaySwitchProvider,
      Provider<DisruptionLogic> disruptionLogicProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    return new MenuActivity_MembersInjector(
        devicesDalProvider,
        homeAwaySwitchBLLProvider,
        sysmessagesCounterProvider,
        loginBLLProvider,
        velravikApiProvider,
        quavonexApiProvider,
        homeAwaySwitchProvider,
        disruptionLogicProvider,
        notificationManagerProvider);
  }

  @Override
  public void injectMembers(MenuActivity instance) {
    // A null activity is rejected before any provider is called, so a failed injection triggers no
    // provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every call runs each get in field order. An unscoped provider hands out a fresh object per
    // injection; a scoped one hands back its shared instance.
    instance.devicesDal = devicesDalProvider.get();
    instance.homeAwaySwitchBLL = homeAwaySwitchBLLProvider.get();
    instance.sysmessagesCounter = sysmessagesCounterProvider.get();
    instance.loginBLL = loginBLLProvider.get();
    instance.velravikApi = velravikApiProvider.get();
    instance.quavonexApi = quavonexApiProvider.get();
    instance.homeAwaySwitch = homeAwaySwitchProvider.get();
    instance.disruptionLogic = disruptionLogicProvider.get();
    instance.notificationManager = notificationManagerProvider.get();
  }
}
