/*
 * Dagger members injector that fills LicenceAgreementActivity's agreementDal field. The provider
 * is only stored at construction, and get() runs once per injectMembers call.
 */
package beldanix.shsm.activities;

import dagger.MembersInjector;

import beldanix.shsm.dal.AgreementDal;

import javax.inject.Provider;

public final class LicenceAgreementActivity_MembersInjector implements MembersInjector<LicenceAgreementActivity> {
  private final Provider<AgreementDal> agreementDalProvider;

  public LicenceAgreementActivity_MembersInjector(
      Provider<AgreementDal> agreementDalProvider) {
    this.agreementDalProvider = agreementDalProvider;
  }

  public static MembersInjector<LicenceAgreementActivity> create(
      Provider<AgreementDal> agreementDalProvider) {
    return new LicenceAgreementActivity_MembersInjector(
        agreementDalProvider);
  }

  @Override
  public void injectMembers(LicenceAgreementActivity instance) {
    // A null activity throws before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.agreementDal = agreementDalProvider.get();
  }
}
