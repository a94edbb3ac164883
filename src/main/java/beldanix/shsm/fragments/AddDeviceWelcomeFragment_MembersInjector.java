/*
 * Sets the LoginBLL field of an AddDeviceWelcomeFragment from a stored provider, through the
 * dagger MembersInjector contract; the static injectLoginBLL does the same for a provider passed
 * in.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.bll.LoginBLL;

import javax.inject.Provider;

public final class AddDeviceWelcomeFragment_MembersInjector
    implements MembersInjector<AddDeviceWelcomeFragment> {
  private final Provider<LoginBLL> loginBLLProvider;

  public AddDeviceWelcomeFragment_MembersInjector(Provider<LoginBLL> loginBLLProvider) {
    this.loginBLLProvider = loginBLLProvider;
  }

  public static MembersInjector<AddDeviceWelcomeFragment> create(
      Provider<LoginBLL> loginBLLProvider) {
    return new AddDeviceWelcomeFragment_MembersInjector(loginBLLProvider);
  }

  @Override
  public void injectMembers(AddDeviceWelcomeFragment instance) {
    // Fails with a clear message before the provider is called, so no LoginBLL is fetched for a
    // null fragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loginBLL = loginBLLProvider.get();
  }

  public static void injectLoginBLL(
      AddDeviceWelcomeFragment instance, Provider<LoginBLL> loginBLLProvider) {
    instance.loginBLL = loginBLLProvider.get();
  }
}
