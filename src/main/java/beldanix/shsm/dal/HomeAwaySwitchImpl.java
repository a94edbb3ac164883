/*
 * Stores the global mode as the enum constant's name in a private SharedPreferences file and
 * parses it back on load.
 */
package beldanix.shsm.dal;

import android.content.Context;

/**
 * Keeps the global home/away mode in SharedPreferences; it is HOME until first switched.
 */
public class HomeAwaySwitchImpl implements HomeAwaySwitch {
    private static final String PREF_NAME = "HOME_AWAY_SWITCH";
    private static final String STATE = "STATE";

    private final Context context;

    public HomeAwaySwitchImpl(Context context) {
        this.context = context;
    }

    @Override
    public State load() {
        String state = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(STATE, State.HOME.name());
        // valueOf throws IllegalArgumentException if the stored string is not exactly HOME or
        // AWAY.
        return State.valueOf(state);
    }

    @Override
    public void save(State state) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(STATE, state.name()).commit();
    }
}
