package beldanix.shsm.fragments.settings.ota;

import dagger.MembersInjector;

import beldanix.shsm.api.VelravikOTA;

import javax.inject.Provider;

public final class OtaFragment_MembersInjector implements MembersInjector<OtaFragment> {
  private final Provider<VelravikOTA> velravikOTAProvider;

  public OtaFragment_MembersInjector(
      Provider<VelravikOTA> velravikOTAProvider) {
    this.velravikOTAProvider = velravikOTAProvider;
  }

  public static MembersInjector<OtaFragment> create(
      Provider<VelravikOTA> velravikOTAProvider) {
    return new OtaFragment_MembersInjector(
        velravikOTAProvider);
  }

  @Override
  public void injectMembers(OtaFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.velravikOTA = velravikOTAProvider.get();
  }
}
