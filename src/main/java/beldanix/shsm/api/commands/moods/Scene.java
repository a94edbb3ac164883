/*
 * Lists the lamp scenes offered in the scenes list. Each scene pairs the work-mode string for data
 * point 2 with an icon and a title resource.
 */
package beldanix.shsm.api.commands.moods;

import beldanix.shsm.R;

/**
 * A lamp's own light programme, chosen by its work mode (data point 2).
 */
public enum Scene implements ListItem {
    /**
     * The mode strings are sent unchanged: READING, for example, gives getMode() "scene_2", the
     * kind of value LampCommands.setWorkMode puts on data point 2.
     */
    GOODNIGHT("scene_1", R.drawable.ic_scene_goodnight, R.string.scene_goodnight),
    READING("scene_2", R.drawable.ic_scene_reading, R.string.scene_reading),
    WORKING("scene_3", R.drawable.ic_scene_working, R.string.scene_working),
    LEISURE("scene_4", R.drawable.ic_scene_leisure, R.string.scene_leisure);

    private final String mode;
    private final int imageId;
    private final int titleId;

    Scene(String mode, int imageId, int titleId) {
        this.mode = mode;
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

    public String getMode() {
        return mode;
    }
}
