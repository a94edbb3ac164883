package beldanix.shsm.notify;

import dagger.MembersInjector;

import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.api.VelravikApi;

import javax.inject.Provider;

public final class DefaultSysmessagesCounter_MembersInjector implements MembersInjector<DefaultSysmessagesCounter> {
  private final Provider<VelravikApi> velravikApiProvider;

  private final Provider<QuavonexApi> quavonexApiProvider;

  public DefaultSysmessagesCounter_MembersInjector(
      Provider<VelravikApi> velravikApiProvider,
      Provider<QuavonexApi> quavonexApiProvider) {
    this.velravikApiProvider = velravikApiProvider;
    this.quavonexApiProvider = quavonexApiProvider;
  }

  public static MembersInjector<DefaultSysmessagesCounter> create(
      Provider<VelravikApi> velravikApiProvider,
      Provider<QuavonexApi> quavonexApiProvider) {
    return new DefaultSysmessagesCounter_MembersInjector(
        velravikApiProvider,
        quavonexApiProvider);
  }

  @Override
  public void injectMembers(DefaultSysmessagesCounter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.velravikApi = velravikApiProvider.get();
    instance.quavonexApi = quavonexApiProvider.get();
  }
}
