/*
 * Fills RoomsGridAdapter's roomsDal field from a Provider. This happens either through
 * injectMembers on an injector built with create, or through the static injectRoomsDal. Each call
 * asks the provider again.
 */
package beldanix.shsm.adapters;

import dagger.MembersInjector;

import beldanix.shsm.dal.RoomsDal;

import javax.inject.Provider;

public final class RoomsGridAdapter_MembersInjector
    implements MembersInjector<RoomsGridAdapter> {
  private final Provider<RoomsDal> roomsDalProvider;

  public RoomsGridAdapter_MembersInjector(Provider<RoomsDal> roomsDalProvider) {
    this.roomsDalProvider = roomsDalProvider;
  }

  public static MembersInjector<RoomsGridAdapter> create(Provider<RoomsDal> roomsDalProvider) {
    return new RoomsGridAdapter_MembersInjector(roomsDalProvider);
  }

  @Override
  public void injectMembers(RoomsGridAdapter instance) {
    // Rejects a null target with NullPointerException before the field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.roomsDal = roomsDalProvider.get();
  }

  /**
   * Makes the same assignment without building an injector and without the null check in
   * injectMembers.
   */
  public static void injectRoomsDal(
      RoomsGridAdapter instance, Provider<RoomsDal> roomsDalProvider) {
    instance.roomsDal = roomsDalProvider.get();
  }
}
