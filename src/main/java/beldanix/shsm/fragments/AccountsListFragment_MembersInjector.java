/*
 * Fills three fields of an AccountsListFragment, loginBLL, accountStorage and sysmessagesCounter,
 * from Providers given at construction. injectMembers sets all three after checking for null. The
 * static inject methods each set one field from a provider passed in directly and do no null
 * check. Each call asks the provider for a new value, so whether instances are shared depends on
 * the bindings.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.notify.SysmessagesCounter;

import javax.inject.Provider;

public final class AccountsListFragment_MembersInjector implements MembersInjector<AccountsListFragment> {
  /**
   * Source of the fragment's loginBLL, asked for a value on each injectMembers call.
   */
  private final Provider<LoginBLL> loginBLLProvider;

  private final Provider<AccountStorage> accountStorageProvider;

  private final Provider<SysmessagesCounter> sysmessagesCounterProvider;

  /**
   * Takes the providers in the same order that create passes them and that injectMembers assigns
   * them.
   */
  public AccountsListFragment_MembersInjector(Provider<LoginBLL> loginBLLProvider,
      Provider<AccountStorage> accountStorageProvider,
      Provider<SysmessagesCounter> sysmessagesCounterProvider) {
    this.loginBLLProvider = loginBLLProvider;
    this.accountStorageProvider = accountStorageProvider;
    this.sysmessagesCounterProvider = sysmessagesCounterProvider;
  }

  public static MembersInjector<AccountsListFragment> create(Provider<LoginBLL> loginBLLProvider,
      Provider<AccountStorage> accountStorageProvider,
      Provider<SysmessagesCounter> sysmessagesCounterProvider) {
    return new AccountsListFragment_MembersInjector(loginBLLProvider, accountStorageProvider, sysmessagesCounterProvider);
  }

  @Override
  public void injectMembers(AccountsListFragment instance) {
    // Null is rejected before any field is written or any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned in order, so if a later get() throws, the earlier fields are already
    // set.
    instance.loginBLL = loginBLLProvider.get();
    instance.accountStorage = accountStorageProvider.get();
    instance.sysmessagesCounter = sysmessagesCounterProvider.get();
  }

  /**
   * Sets only loginBLL, leaving the other two fields untouched.
   */
  public static void injectLoginBLL(AccountsListFragment instance,
      Provider<LoginBLL> loginBLLProvider) {
    instance.loginBLL = loginBLLProvider.get();
  }

  /**
   * Sets only accountStorage from the given provider.
   */
  public static void injectAccountStorage(AccountsListFragment instance,
      Provider<AccountStorage> accountStorageProvider) {
    instance.accountStorage = accountStorageProvider.get();
  }

  /**
   * Sets only sysmessagesCounter; together with the two methods above it matches what
   * injectMembers does.
   */
  public static void injectSysmessagesCounter(AccountsListFragment instance,
      Provider<SysmessagesCounter> sysmessagesCounterProvider) {
    instance.sysmessagesCounter = sysmessagesCounterProvider.get();
  }
}
