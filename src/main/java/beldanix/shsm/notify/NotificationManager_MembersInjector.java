package beldanix.shsm.notify;

import dagger.MembersInjector;

import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.bll.DisruptionLogic;
import beldanix.shsm.dal.AccountStorage;

import javax.inject.Provider;

public final class NotificationManager_MembersInjector implements MembersInjector<NotificationManager> {
  private final Provider<VelravikApi> velravikApiProvider;

  private final Provider<AccountStorage> accountStorageProvider;

  private final Provider<SysmessagesCounter> sysmessagesCounterProvider;

  private final Provider<DisruptionLogic> disruptionLogicProvider;

  public NotificationManager_MembersInjector(
      Provider<VelravikApi> velravikApiProvider,
      Provider<AccountStorage> accountStorageProvider,
      Provider<SysmessagesCounter> sysmessagesCounterProvider,
      Provider<DisruptionLogic> disruptionLogicProvider) {
    this.velravikApiProvider = velravikApiProvider;
    this.accountStorageProvider = accountStorageProvider;
    this.sysmessagesCounterProvider = sysmessagesCounterProvider;
    this.disruptionLogicProvider = disruptionLogicProvider;
  }

  public static MembersInjector<NotificationManager> create(
      Provider<VelravikApi> velravikApiProvider,
      Provider<AccountStorage> accountStorageProvider,
      Provider<SysmessagesCounter> sysmessagesCounterProvider,
      Provider<DisruptionLogic> disruptionLogicProvider) {
    return new NotificationManager_MembersInjector(
        velravikApiProvider,
        accountStorageProvider,
        sysmessagesCounterProvider,
        disruptionLogicProvider);
  }

  @Override
  public void injectMembers(NotificationManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.velravikApi = velravikApiProvider.get();
    instance.accountStorage = accountStorageProvider.get();
    instance.sysmessagesCounter = sysmessagesCounterProvider.get();
    instance.disruptionLogic = disruptionLogicProvider.get();
  }
}
