/*
 * Sets the loginBLL field of an existing LoginDialogFragment from a Provider that is kept since
 * construction, and create is a static factory for the same injector.
 */
package beldanix.shsm.dialogs;

import dagger.MembersInjector;

import beldanix.shsm.bll.LoginBLL;

import javax.inject.Provider;

public final class LoginDialogFragment_MembersInjector implements MembersInjector<LoginDialogFragment> {
  private final Provider<LoginBLL> loginBLLProvider;

  public LoginDialogFragment_MembersInjector(Provider<LoginBLL> loginBLLProvider) {
    this.loginBLLProvider = loginBLLProvider;
  }

  public static MembersInjector<LoginDialogFragment> create(Provider<LoginBLL> loginBLLProvider) {
    return new LoginDialogFragment_MembersInjector(loginBLLProvider);
  }

  @Override
  public void injectMembers(LoginDialogFragment instance) {
    // Rejects a null target up front with a clear message instead of failing on the field write
    // below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on each injection, so whether fragments share one LoginBLL depends on how the
    // provider is bound.
    instance.loginBLL = loginBLLProvider.get();
  }
}
