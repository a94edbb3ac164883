/*
 * Dagger member injector that fills RoomFragment's roomsDal from a Provider. injectMembers rejects
 * a null instance with NullPointerException, while the static injectRoomsDal assigns without a
 * null check.
 */
package beldanix.shsm.fragments;

import dagger.MembersInjector;

import beldanix.shsm.dal.RoomsDal;

import javax.inject.Provider;

public final class RoomFragment_MembersInjector implements MembersInjector<RoomFragment> {
  private final Provider<RoomsDal> roomsDalProvider;

  public RoomFragment_MembersInjector(Provider<RoomsDal> roomsDalProvider) {
    this.roomsDalProvider = roomsDalProvider;
  }

  public static MembersInjector<RoomFragment> create(Provider<RoomsDal> roomsDalProvider) {
    return new RoomFragment_MembersInjector(roomsDalProvider);
  }

  @Override
  public void injectMembers(RoomFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new get() call is made per injection; whether it returns a shared instance depends on the
    // provider's scope.
    instance.roomsDal = roomsDalProvider.get();
  }

  public static void injectRoomsDal(RoomFragment instance, Provider<RoomsDal> roomsDalProvider) {
    instance.roomsDal = roomsDalProvider.get();
  }
}
