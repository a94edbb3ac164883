package beldanix.shsm.api.commands.moods;

/**
 * A colour a lamp is set to in one step. MAX_BRIGHT also switches the lamp to white at full
 * brightness.
 */
public enum Mood {
    MAX_BRIGHT(0xFFFFFF),
    RELAX(0xFF8C00),
    ROMANTIC(0xFF1493),
    PARTY(0x9400D3),
    FOCUS(0x00BFFF);

    private final int color;

    Mood(int color) {
        this.color = color;
    }

    /**
     * The colour as 0xRRGGBB.
     */
    public int getColor() {
        return color;
    }
}
