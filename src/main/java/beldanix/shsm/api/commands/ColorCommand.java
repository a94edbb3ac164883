package beldanix.shsm.api.commands;

import android.graphics.Color;

/**
 * Sets a lamp's colour (data point 5) in Tuya's colour string: RGB as 2 hex digits each, hue as
 * 4, then saturation and value scaled to 255 as 2 each, e.g. "FF00000000FFFF" for red.
 */
public class ColorCommand extends Command {
    static final String DP_COLOR = "5";

    ColorCommand(String color) {
        put(DP_COLOR, color);
    }

    @Override
    public boolean valid() {
        Object color = dps.get(DP_COLOR);
        return color instanceof String && ((String) color).matches("[0-9a-fA-F]{14}");
    }

    public static String fromInt(int color) {
        int[] rgb = fromIntToRgb(color);
        float[] hsv = new float[3];
        Color.RGBToHSV(rgb[0], rgb[1], rgb[2], hsv);
        return String.format("%02X%02X%02X%04X%02X%02X", rgb[0], rgb[1], rgb[2], (int) hsv[0],
                (int) (hsv[1] * 255), (int) (hsv[2] * 255));
    }

    public static int[] fromIntToRgb(int color) {
        return new int[]{(color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF};
    }
}
