/*
 * Supplies the api field of SDCardEventsListFragment from a Provider. injectMembers rejects a null
 * fragment, and both injection paths call get() each time they run.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.VelravikApi;

import javax.inject.Provider;

public final class SDCardEventsListFragment_MembersInjector
    implements MembersInjector<SDCardEventsListFragment> {
  private final Provider<VelravikApi> apiProvider;

  public SDCardEventsListFragment_MembersInjector(Provider<VelravikApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<SDCardEventsListFragment> create(
      Provider<VelravikApi> apiProvider) {
    return new SDCardEventsListFragment_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(SDCardEventsListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = apiProvider.get();
  }

  /**
   * Static form of the same assignment; unlike injectMembers, it does not check instance for null.
   */
  public static void injectApi(
      SDCardEventsListFragment instance, Provider<VelravikApi> apiProvider) {
    instance.api = apiProvider.get();
  }
}
