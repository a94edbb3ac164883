/*
 * Dagger member injector that sets RoomSelectFragment's roomsDal from a Provider. injectMembers
 * throws NullPointerException on a null fragment, while the static injectRoomsDal assigns directly
 * without that check.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.dal.RoomsDal;

import javax.inject.Provider;

public final class RoomSelectFragment_MembersInjector implements MembersInjector<RoomSelectFragment> {
  private final Provider<RoomsDal> roomsDalProvider;

  public RoomSelectFragment_MembersInjector(Provider<RoomsDal> roomsDalProvider) {
    this.roomsDalProvider = roomsDalProvider;
  }

  public static MembersInjector<RoomSelectFragment> create(Provider<RoomsDal> roomsDalProvider) {
    return new RoomSelectFragment_MembersInjector(roomsDalProvider);
  }

  @Override
  public void injectMembers(RoomSelectFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigns directly, so it overwrites any value given earlier through setRoomsDal.
    instance.roomsDal = roomsDalProvider.get();
  }

  public static void injectRoomsDal(RoomSelectFragment instance, Provider<RoomsDal> roomsDalProvider) {
    instance.roomsDal = roomsDalProvider.get();
  }
}
