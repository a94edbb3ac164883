/*
 * Fills a LoginFragment's account storage field from a provider. create only wraps the
 * constructor, and each injectMembers call asks the provider again, so the provider's scope
 * decides whether instances are shared.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.dal.AccountStorage;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<AccountStorage> accountStorageProvider;

  public LoginFragment_MembersInjector(Provider<AccountStorage> accountStorageProvider) {
    this.accountStorageProvider = accountStorageProvider;
  }

  public static MembersInjector<LoginFragment> create(Provider<AccountStorage> accountStorageProvider) {
    return new LoginFragment_MembersInjector(accountStorageProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // A null target is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.accountStorage = accountStorageProvider.get();
  }
}
