/*
 * Fills an EmergencyContactsFragment's two dependency fields. The constructor or create stores one
 * provider for the emergency contacts data and one for the account storage, and each injectMembers
 * call assigns the result of get() from both.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.EmergencyContactsDal;

import javax.inject.Provider;

public final class EmergencyContactsFragment_MembersInjector implements MembersInjector<EmergencyContactsFragment> {
  private final Provider<EmergencyContactsDal> emergencyContactsDalProvider;

  private final Provider<AccountStorage> accountStorageProvider;

  public EmergencyContactsFragment_MembersInjector(
      Provider<EmergencyContactsDal> emergencyContactsDalProvider,
      Provider<AccountStorage> accountStorageProvider) {
    this.emergencyContactsDalProvider = emergencyContactsDalProvider;
    this.accountStorageProvider = accountStorageProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface.
   */
  public static MembersInjector<EmergencyContactsFragment> create(
      Provider<EmergencyContactsDal> emergencyContactsDalProvider,
      Provider<AccountStorage> accountStorageProvider) {
    return new EmergencyContactsFragment_MembersInjector(
        emergencyContactsDalProvider, accountStorageProvider);
  }

  @Override
  public void injectMembers(EmergencyContactsFragment instance) {
    // A null fragment fails here with a NullPointerException before either provider's get() is
    // called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.emergencyContactsDal = emergencyContactsDalProvider.get();
    instance.accountStorage = accountStorageProvider.get();
  }
}
