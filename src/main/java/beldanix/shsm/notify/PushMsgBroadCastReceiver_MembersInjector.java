package beldanix.shsm.notify;

import dagger.MembersInjector;


import javax.inject.Provider;

public final class PushMsgBroadCastReceiver_MembersInjector implements MembersInjector<PushMsgBroadCastReceiver> {
  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<SysmessagesCounter> sysmessagesCounterProvider;

  public PushMsgBroadCastReceiver_MembersInjector(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<SysmessagesCounter> sysmessagesCounterProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
    this.sysmessagesCounterProvider = sysmessagesCounterProvider;
  }

  public static MembersInjector<PushMsgBroadCastReceiver> create(
      Provider<NotificationManager> notificationManagerProvider,
      Provider<SysmessagesCounter> sysmessagesCounterProvider) {
    return new PushMsgBroadCastReceiver_MembersInjector(
        notificationManagerProvider,
        sysmessagesCounterProvider);
  }

  @Override
  public void injectMembers(PushMsgBroadCastReceiver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.notificationManager = notificationManagerProvider.get();
    instance.sysmessagesCounter = sysmessagesCounterProvider.get();
  }
}
