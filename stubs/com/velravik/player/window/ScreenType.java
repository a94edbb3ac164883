package com.velravik.player.window;

/**
 * Stand-in for the player library's screen layouts: one window, or four in a grid.
 */
public enum ScreenType {
    One(1),
    Four(4);

    private final int count;

    ScreenType(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
