package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.notify.NotificationManager;

public final class AppModule_ProvideNotifyManagerFactory
    implements Factory<NotificationManager> {
  private final AppModule module;

  public AppModule_ProvideNotifyManagerFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Every request reaches the module again, with no caching here; a null NotificationManager
   * throws NullPointerException with this message.
   */
  @Override
  public NotificationManager get() {
    return Preconditions.checkNotNull(
        module.provideNotifyManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationManager> create(AppModule module) {
    return new AppModule_ProvideNotifyManagerFactory(module);
  }
}
