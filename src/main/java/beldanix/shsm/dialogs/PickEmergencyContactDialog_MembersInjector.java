/*
 * Fills two fields of an existing PickEmergencyContactDialog, emergencyContactsDal and
 * accountStorage, from Providers held since construction. Each injectMembers call asks both
 * providers again, so the sharing of instances depends on their bindings. create only wraps the
 * constructor.
 */
package beldanix.shsm.dialogs;

import dagger.MembersInjector;

import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.EmergencyContactsDal;

import javax.inject.Provider;

public final class PickEmergencyContactDialog_MembersInjector implements MembersInjector<PickEmergencyContactDialog> {
  /**
   * Supplies the dialog's emergencyContactsDal, read only inside injectMembers.
   */
  private final Provider<EmergencyContactsDal> emergencyContactsDalProvider;

  private final Provider<AccountStorage> accountStorageProvider;

  public PickEmergencyContactDialog_MembersInjector(Provider<EmergencyContactsDal> emergencyContactsDalProvider, Provider<AccountStorage> accountStorageProvider) {
    this.emergencyContactsDalProvider = emergencyContactsDalProvider;
    this.accountStorageProvider = accountStorageProvider;
  }

  public static MembersInjector<PickEmergencyContactDialog> create(Provider<EmergencyContactsDal> emergencyContactsDalProvider, Provider<AccountStorage> accountStorageProvider) {
    return new PickEmergencyContactDialog_MembersInjector(emergencyContactsDalProvider, accountStorageProvider);
  }

  @Override
  public void injectMembers(PickEmergencyContactDialog instance) {
    // A null dialog fails here, before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The two fields are set one after the other; if the first get() throws, neither field
    // changes, and if the second throws, only emergencyContactsDal has been set.
    instance.emergencyContactsDal = emergencyContactsDalProvider.get();
    instance.accountStorage = accountStorageProvider.get();
  }
}
