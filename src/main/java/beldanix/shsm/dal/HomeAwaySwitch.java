package beldanix.shsm.dal;

/**
 * The global home/away mode.
 */
public interface HomeAwaySwitch {
    enum State {
        HOME, AWAY
    }

    State load();

    void save(State state);
}
