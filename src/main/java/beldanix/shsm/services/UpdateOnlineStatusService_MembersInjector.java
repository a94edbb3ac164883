/*
 * Fills the three @Inject fields of UpdateOnlineStatusService from their providers. injectMembers
 * sets the api, the devices DAL and the login helper in that order, and rejects a null service
 * with a NullPointerException. Each assignment takes its own get() from the provider, so whether
 * the service shares instances with others depends on each provider's scope.
 */
package beldanix.shsm.services;

import dagger.MembersInjector;

import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.DevicesDal;

import javax.inject.Provider;

public final class UpdateOnlineStatusService_MembersInjector implements MembersInjector<UpdateOnlineStatusService> {
  private final Provider<VelravikApi> apiProvider;

  private final Provider<DevicesDal> devicesDalProvider;

  private final Provider<LoginBLL> loginBLLProvider;

  public UpdateOnlineStatusService_MembersInjector(Provider<VelravikApi> apiProvider, Provider<DevicesDal> devicesDalProvider, Provider<LoginBLL> loginBLLProvider) {
    this.apiProvider = apiProvider;
    this.devicesDalProvider = devicesDalProvider;
    this.loginBLLProvider = loginBLLProvider;
  }

  /**
   * Static factory with the same effect as calling the constructor.
   */
  public static MembersInjector<UpdateOnlineStatusService> create(Provider<VelravikApi> apiProvider, Provider<DevicesDal> devicesDalProvider, Provider<LoginBLL> loginBLLProvider) {
    return new UpdateOnlineStatusService_MembersInjector(apiProvider, devicesDalProvider, loginBLLProvider);
  }

  @Override
  public void injectMembers(UpdateOnlineStatusService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = apiProvider.get();
    instance.devicesDal = devicesDalProvider.get();
    instance.loginBLL = loginBLLProvider.get();
  }

  /**
   * The single-field injectors each set one field and make no null check, so a null instance fails
   * with a NullPointerException on the assignment.
   */
  public static void injectApi(UpdateOnlineStatusService instance, Provider<VelravikApi> apiProvider) {
    instance.api = apiProvider.get();
  }

  public static void injectDevicesDal(UpdateOnlineStatusService instance, Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }

  public static void injectLoginBLL(UpdateOnlineStatusService instance, Provider<LoginBLL> loginBLLProvider) {
    instance.loginBLL = loginBLLProvider.get();
  }
}
