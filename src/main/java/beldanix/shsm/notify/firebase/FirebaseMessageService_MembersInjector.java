package beldanix.shsm.notify.firebase;

import dagger.MembersInjector;

import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.notify.NotificationManager;
import beldanix.shsm.notify.SysmessagesCounter;

import javax.inject.Provider;

public final class FirebaseMessageService_MembersInjector implements MembersInjector<FirebaseMessageService> {
  private final Provider<DevicesDal> devicesDalProvider;

  private final Provider<SysmessagesCounter> sysmessagesCounterProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  public FirebaseMessageService_MembersInjector(
      Provider<DevicesDal> devicesDalProvider,
      Provider<SysmessagesCounter> sysmessagesCounterProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    this.devicesDalProvider = devicesDalProvider;
    this.sysmessagesCounterProvider = sysmessagesCounterProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  public static MembersInjector<FirebaseMessageService> create(
      Provider<DevicesDal> devicesDalProvider,
      Provider<SysmessagesCounter> sysmessagesCounterProvider,
      Provider<NotificationManager> notificationManagerProvider) {
    return new FirebaseMessageService_MembersInjector(
        devicesDalProvider,
        sysmessagesCounterProvider,
        notificationManagerProvider);
  }

  @Override
  public void injectMembers(FirebaseMessageService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.devicesDal = devicesDalProvider.get();
    instance.sysmessagesCounter = sysmessagesCounterProvider.get();
    instance.notificationManager = notificationManagerProvider.get();
  }
}
