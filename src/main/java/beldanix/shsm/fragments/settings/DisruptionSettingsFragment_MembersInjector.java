/*
 * Fills the disruptionDal field of a DisruptionSettingsFragment from a Provider. One Provider is
 * held per injector, and get() is called again on every injection. The instance method rejects a
 * null target. The static helper does the same assignment without that check.
 */
package beldanix.shsm.fragments.settings;

import dagger.MembersInjector;

import beldanix.shsm.dal.DisruptionDal;

import javax.inject.Provider;

public final class DisruptionSettingsFragment_MembersInjector implements MembersInjector<DisruptionSettingsFragment> {
  private final Provider<DisruptionDal> disruptionDalProvider;

  public DisruptionSettingsFragment_MembersInjector(Provider<DisruptionDal> disruptionDalProvider) {
    this.disruptionDalProvider = disruptionDalProvider;
  }

  public static MembersInjector<DisruptionSettingsFragment> create(
      Provider<DisruptionDal> disruptionDalProvider) {
    return new DisruptionSettingsFragment_MembersInjector(disruptionDalProvider);
  }

  @Override
  public void injectMembers(DisruptionSettingsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call takes a fresh get() from the provider, so whether instances are shared depends on
    // the provider's scope.
    instance.disruptionDal = disruptionDalProvider.get();
  }

  public static void injectDisruptionDal(
      DisruptionSettingsFragment instance, Provider<DisruptionDal> disruptionDalProvider) {
    instance.disruptionDal = disruptionDalProvider.get();
  }
}
