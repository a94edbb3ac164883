/*
 * Dagger members injector that copies a QuavonexApi from its provider into a
 * TemperatureSafeRangeFragment. The fragment calls the application component's inject in
 * onActivityCreated, before applyChanges or loadValues use the field.
 */
package beldanix.shsm.fragments.settings;

import dagger.MembersInjector;

import beldanix.shsm.api.QuavonexApi;

import javax.inject.Provider;

/**
 * Fills TemperatureSafeRangeFragment.quavonexApi, which is why that field is package-private and not
 * private.
 */
public final class TemperatureSafeRangeFragment_MembersInjector implements MembersInjector<TemperatureSafeRangeFragment> {
  private final Provider<QuavonexApi> quavonexApiProvider;

  public TemperatureSafeRangeFragment_MembersInjector(Provider<QuavonexApi> quavonexApiProvider) {
    this.quavonexApiProvider = quavonexApiProvider;
  }

  public static MembersInjector<TemperatureSafeRangeFragment> create(Provider<QuavonexApi> quavonexApiProvider) {
    return new TemperatureSafeRangeFragment_MembersInjector(quavonexApiProvider);
  }

  @Override
  public void injectMembers(TemperatureSafeRangeFragment instance) {
    // A null instance fails at once with an explicit message, before the provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.quavonexApi = quavonexApiProvider.get();
  }

  /**
   * Static single-field variant. It skips the null check, so a null instance fails at the
   * assignment.
   */
  public static void injectQuavonexApi(
      TemperatureSafeRangeFragment instance, Provider<QuavonexApi> quavonexApiProvider) {
    instance.quavonexApi = quavonexApiProvider.get();
  }
}
