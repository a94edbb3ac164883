/* Stand-in for Fabric (io.fabric.sdk.android): starts once with its kits; no crash reports leave the machine. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric instance;

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) instance = new Fabric();
        return instance;
    }
}
