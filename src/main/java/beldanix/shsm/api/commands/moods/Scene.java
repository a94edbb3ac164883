package beldanix.shsm.api.commands.moods;

/**
 * A lamp's own light programme, chosen by its work mode (data point 2).
 */
public enum Scene {
    GOODNIGHT("scene_1"),
    READING("scene_2"),
    WORKING("scene_3"),
    LEISURE("scene_4");

    private final String mode;

    Scene(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
