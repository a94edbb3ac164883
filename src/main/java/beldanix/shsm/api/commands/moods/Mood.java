package beldanix.shsm.api.commands.moods;

import beldanix.shsm.R;

/**
 * A colour a lamp is set to in one step. MAX_BRIGHT also switches the lamp to white at full
 * brightness.
 */
public enum Mood implements ListItem {
    MAX_BRIGHT(0xFFFFFF, R.drawable.ic_mood_max_bright, R.string.mood_max_bright),
    RELAX(0xFF8C00, R.drawable.ic_mood_relax, R.string.mood_relax),
    ROMANTIC(0xFF1493, R.drawable.ic_mood_romantic, R.string.mood_romantic),
    PARTY(0x9400D3, R.drawable.ic_mood_party, R.string.mood_party),
    FOCUS(0x00BFFF, R.drawable.ic_mood_focus, R.string.mood_focus);

    private final int color;
    private final int imageId;
    private final int titleId;

    Mood(int color, int imageId, int titleId) {
        this.color = color;
        this.imageId = imageId;
        this.titleId = titleId;
    }

    @Override
    public int getImageId() {
        return imageId;
    }

    @Override
    public int getTitleId() {
        return titleId;
    }

    /**
     * The colour as 0xRRGGBB.
     */
    public int getColor() {
        return color;
    }
}
