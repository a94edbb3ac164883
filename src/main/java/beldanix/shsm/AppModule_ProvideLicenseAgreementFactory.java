/*
 * Dagger factory that serves AgreementDal from AppModule.provideLicenseAgreement. The binding is
 * by the AgreementDal type, not by the method's name.
 */
package beldanix.shsm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beldanix.shsm.dal.AgreementDal;

public final class AppModule_ProvideLicenseAgreementFactory implements Factory<AgreementDal> {
  private final AppModule module;

  public AppModule_ProvideLicenseAgreementFactory(AppModule module) {
    this.module = module;
  }

  /**
   * Every get calls the module again. If provideLicenseAgreement returns null,
   * NullPointerException is thrown.
   */
  @Override
  public AgreementDal get() {
    return Preconditions.checkNotNull(
        module.provideLicenseAgreement(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AgreementDal> create(AppModule module) {
    return new AppModule_ProvideLicenseAgreementFactory(module);
  }
}
