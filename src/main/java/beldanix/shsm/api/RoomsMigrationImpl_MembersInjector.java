/*
 * Fills the four dependency fields of a RoomsMigrationImpl from Dagger providers. The constructor
 * or create stores one provider per dependency. injectMembers rejects a null target, then calls
 * each static inject method in turn. Each of those asks its provider for a value and writes it
 * straight into the matching field of the instance. The static methods can also be called on their
 * own to set a single field.
 */
package beldanix.shsm.api;

import dagger.MembersInjector;

import beldanix.shsm.dal.RoomsDal;

import javax.inject.Provider;

public final class RoomsMigrationImpl_MembersInjector implements MembersInjector<RoomsMigrationImpl> {
  private final Provider<VelravikApi> velravikApiProvider;

  private final Provider<TuyaSDKApi> tuyaSDKApiProvider;

  private final Provider<AtiApi> atiApiProvider;

  private final Provider<RoomsDal> roomsDalProvider;

  public RoomsMigrationImpl_MembersInjector(Provider<VelravikApi> velravikApiProvider,
      Provider<TuyaSDKApi> tuyaSDKApiProvider, Provider<AtiApi> atiApiProvider,
      Provider<RoomsDal> roomsDalProvider) {
    this.velravikApiProvider = velravikApiProvider;
    this.tuyaSDKApiProvider = tuyaSDKApiProvider;
    this.atiApiProvider = atiApiProvider;
    this.roomsDalProvider = roomsDalProvider;
  }

  public static MembersInjector<RoomsMigrationImpl> create(
      Provider<VelravikApi> velravikApiProvider, Provider<TuyaSDKApi> tuyaSDKApiProvider,
      Provider<AtiApi> atiApiProvider, Provider<RoomsDal> roomsDalProvider) {
    return new RoomsMigrationImpl_MembersInjector(velravikApiProvider, tuyaSDKApiProvider, atiApiProvider, roomsDalProvider);
  }

  @Override
  public void injectMembers(RoomsMigrationImpl instance) {
    // The check runs before any provider.get() call, so nothing is fetched when there is no object
    // to receive it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in a fixed order: Velravik, Tuya SDK, Ati, then the rooms DAL. If a provider
    // throws, the fields after it keep their previous values.
    injectVelravikApi(instance, velravikApiProvider);
    injectTuyaSDKApi(instance, tuyaSDKApiProvider);
    injectAtiApi(instance, atiApiProvider);
    injectRoomsDal(instance, roomsDalProvider);
  }

  public static void injectVelravikApi(RoomsMigrationImpl instance,
      Provider<VelravikApi> velravikApiProvider) {
    // get() is called on every injection, so whether instances share one object depends on how
    // that provider is scoped.
    instance.velravikApi = velravikApiProvider.get();
  }

  public static void injectTuyaSDKApi(RoomsMigrationImpl instance,
      Provider<TuyaSDKApi> tuyaSDKApiProvider) {
    instance.tuyaSDKApi = tuyaSDKApiProvider.get();
  }

  public static void injectAtiApi(RoomsMigrationImpl instance, Provider<AtiApi> atiApiProvider) {
    instance.atiApi = atiApiProvider.get();
  }

  public static void injectRoomsDal(RoomsMigrationImpl instance,
      Provider<RoomsDal> roomsDalProvider) {
    instance.roomsDal = roomsDalProvider.get();
  }
}
