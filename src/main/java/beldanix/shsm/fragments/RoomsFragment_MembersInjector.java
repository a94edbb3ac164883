/*
 * Dagger member injector for RoomsFragment, holding one Provider for each of its four injected
 * fields: RoomsDal, DevicesDal, the API and LoginBLL. injectMembers rejects a null fragment with
 * NullPointerException and then fills all four fields. The static inject methods each fill a
 * single field with no null check.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.RoomsDal;

import javax.inject.Provider;

public final class RoomsFragment_MembersInjector implements MembersInjector<RoomsFragment> {
  private final Provider<RoomsDal> roomsDalProvider;

  private final Provider<DevicesDal> devicesDalProvider;

  private final Provider<VelravikApi> apiProvider;

  private final Provider<LoginBLL> loginBLLProvider;

  /**
   * Parameters come in the order roomsDal, devicesDal, api, loginBLL, which differs from the field
   * order in RoomsFragment; create passes them in this same order.
   */
  public RoomsFragment_MembersInjector(Provider<RoomsDal> roomsDalProvider, Provider<DevicesDal> devicesDalProvider, Provider<VelravikApi> apiProvider, Provider<LoginBLL> loginBLLProvider) {
    this.roomsDalProvider = roomsDalProvider;
    this.devicesDalProvider = devicesDalProvider;
    this.apiProvider = apiProvider;
    this.loginBLLProvider = loginBLLProvider;
  }

  public static MembersInjector<RoomsFragment> create(Provider<RoomsDal> roomsDalProvider, Provider<DevicesDal> devicesDalProvider, Provider<VelravikApi> apiProvider, Provider<LoginBLL> loginBLLProvider) {
    return new RoomsFragment_MembersInjector(roomsDalProvider, devicesDalProvider, apiProvider, loginBLLProvider);
  }

  @Override
  public void injectMembers(RoomsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets its own get() call, so every provider is asked once per injection.
    instance.roomsDal = roomsDalProvider.get();
    instance.devicesDal = devicesDalProvider.get();
    instance.api = apiProvider.get();
    instance.loginBLL = loginBLLProvider.get();
  }

  /**
   * Fills only this one field, for callers that inject fields separately.
   */
  public static void injectRoomsDal(RoomsFragment instance, Provider<RoomsDal> roomsDalProvider) {
    instance.roomsDal = roomsDalProvider.get();
  }

  public static void injectDevicesDal(RoomsFragment instance, Provider<DevicesDal> devicesDalProvider) {
    instance.devicesDal = devicesDalProvider.get();
  }

  public static void injectApi(RoomsFragment instance, Provider<VelravikApi> apiProvider) {
    instance.api = apiProvider.get();
  }

  public static void injectLoginBLL(RoomsFragment instance, Provider<LoginBLL> loginBLLProvider) {
    instance.loginBLL = loginBLLProvider.get();
  }
}
