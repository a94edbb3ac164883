/*
 * Sets an AccountsFragment's accountStorage and messageCounter from Providers, either both at once
 * through injectMembers or one at a time through the static helpers. Each call asks the provider
 * for a value again. create wraps the constructor.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.notify.SysmessagesCounter;

import javax.inject.Provider;

public final class AccountsFragment_MembersInjector implements MembersInjector<AccountsFragment> {
  private final Provider<AccountStorage> accountStorageProvider;

  private final Provider<SysmessagesCounter> messageCounterProvider;

  public AccountsFragment_MembersInjector(Provider<AccountStorage> accountStorageProvider,
      Provider<SysmessagesCounter> messageCounterProvider) {
    this.accountStorageProvider = accountStorageProvider;
    this.messageCounterProvider = messageCounterProvider;
  }

  public static MembersInjector<AccountsFragment> create(
      Provider<AccountStorage> accountStorageProvider,
      Provider<SysmessagesCounter> messageCounterProvider) {
    return new AccountsFragment_MembersInjector(accountStorageProvider, messageCounterProvider);
  }

  @Override
  public void injectMembers(AccountsFragment instance) {
    // Null is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.accountStorage = accountStorageProvider.get();
    instance.messageCounter = messageCounterProvider.get();
  }

  /**
   * Sets only accountStorage, using the provider passed in rather than one held by an injector,
   * and does no null check on instance.
   */
  public static void injectAccountStorage(AccountsFragment instance,
      Provider<AccountStorage> accountStorageProvider) {
    instance.accountStorage = accountStorageProvider.get();
  }

  /**
   * The same single-field form for messageCounter, used independently of injectAccountStorage.
   */
  public static void injectMessageCounter(AccountsFragment instance,
      Provider<SysmessagesCounter> messageCounterProvider) {
    instance.messageCounter = messageCounterProvider.get();
  }
}
