/*
 * Writes a LoginBLL and an AgreementDal from two Dagger providers into a SplashActivity's injected
 * fields, which its onCreate reads right after injection.
 */
package beldanix.shsm.activities;

import dagger.MembersInjector;

import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.AgreementDal;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<LoginBLL> loginBLLProvider;

  private final Provider<AgreementDal> agreementDalProvider;

  public SplashActivity_MembersInjector(
      Provider<LoginBLL> loginBLLProvider,
      Provider<AgreementDal> agreementDalProvider) {
    this.loginBLLProvider = loginBLLProvider;
    this.agreementDalProvider = agreementDalProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<LoginBLL> loginBLLProvider,
      Provider<AgreementDal> agreementDalProvider) {
    return new SplashActivity_MembersInjector(
        loginBLLProvider,
        agreementDalProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Null is refused with a NullPointerException before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loginBLL = loginBLLProvider.get();
    instance.agreementDal = agreementDalProvider.get();
  }
}
