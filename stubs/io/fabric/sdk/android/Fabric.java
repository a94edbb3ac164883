/* Stand-in for Fabric (io.fabric.sdk.android): keeps the kits it was started with; no crash reports leave the machine. */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static Fabric instance;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) instance = new Fabric(Collections.unmodifiableList(Arrays.asList(kits)));
        return instance;
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    public List<Kit> getKits() {
        return kits;
    }
}
