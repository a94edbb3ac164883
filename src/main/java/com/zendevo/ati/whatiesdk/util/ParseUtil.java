package com.zendevo.ati.whatiesdk.util;

/**
 * Parses the colour texts that lamps report, red, green and blue joined by underscores
 * ("255_128_0").
 */
public class ParseUtil {

    public static int[] rgbStringToInts(String rgb) {
        String[] parts = rgb.split("_");
        return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim())};
    }
}
