/*
 * Fills the four @Inject fields of AddDevicesActivity from Dagger providers. Each injectMembers
 * call takes one value from every provider and throws NullPointerException for a null activity.
 * The static inject methods each set a single field from the provider they are given, for callers
 * that need only that one dependency.
 */
package beldanix.shsm.activities;

import dagger.MembersInjector;

import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.DeviceInfoDal;
import beldanix.shsm.dal.DevicesDal;

import javax.inject.Provider;

public final class AddDevicesActivity_MembersInjector implements MembersInjector<AddDevicesActivity> {
  /**
   * Providers are kept for the injector's lifetime; whether get returns a shared or a new instance
   * depends on how each type is bound.
   */
  private final Provider<DevicesDal> devicesDalProvider;
  private final Provider<DeviceInfoDal> deviceInfoDalProvider;
  private final Provider<LoginBLL> loginBLLProvider;
  private final Provider<VelravikApi> velravikApiProvider;

  public AddDevicesActivity_MembersInjector(Provider<DevicesDal> devicesDalProvider, Provider<DeviceInfoDal> deviceInfoDalProvider, Provider<LoginBLL> loginBLLProvider, Provider<VelravikApi> velravikApiProvider) {  
    this.devicesDalProvider = devicesDalProvider;
    this.deviceInfoDalProvider = deviceInfoDalProvider;
    this.loginBLLProvider = loginBLLProvider;
    this.velravikApiProvider = velravikApiProvider;
  }

  /**
   * Static factory that only forwards to the constructor, with the same four providers in the same
   * order.
   */
  public static MembersInjector<AddDevicesActivity> create(Provider<DevicesDal> devicesDalProvider, Provider<DeviceInfoDal> deviceInfoDalProvider, Provider<LoginBLL> loginBLLProvider, Provider<VelravikApi> velravikApiProvider) {  
      return new AddDevicesActivity_MembersInjector(devicesDalProvider, deviceInfoDalProvider, loginBLLProvider, velravikApiProvider);
  }

  @Override
  public void injectMembers(AddDevicesActivity instance) {  
    // Fails fast with a clear message instead of at the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written directly, so they must stay at least package-visible in
    // AddDevicesActivity.
    instance.devicesDal = devicesDalProvider.get();
    instance.deviceInfoDal = deviceInfoDalProvider.get();
    instance.loginBLL = loginBLLProvider.get();
    instance.velravikApi = velravikApiProvider.get();
  }

  public static void injectDevicesDal(AddDevicesActivity instance, Provider<DevicesDal> devicesDalProvider) {  
    instance.devicesDal = devicesDalProvider.get();
  }

  public static void injectDeviceInfoDal(AddDevicesActivity instance, Provider<DeviceInfoDal> deviceInfoDalProvider) {  
    instance.deviceInfoDal = deviceInfoDalProvider.get();
  }

  public static void injectLoginBLL(AddDevicesActivity instance, Provider<LoginBLL> loginBLLProvider) {  
    instance.loginBLL = loginBLLProvider.get();
  }

  public static void injectVelravikApi(AddDevicesActivity instance, Provider<VelravikApi> velravikApiProvider) {  
    instance.velravikApi = velravikApiProvider.get();
  }
}
