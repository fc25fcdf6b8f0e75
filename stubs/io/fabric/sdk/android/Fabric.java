// Stand-in for Fabric (io.fabric.sdk.android:fabric), which no registry serves: it only keeps the
// kits it was started with; there is no crash-reporting service here.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            // The kits are only stored and counted here, never started, whereas Fabric initializes
            // each kit.
            singleton = new Fabric(new ArrayList<>(Arrays.asList(kits)));
            Log.i("Fabric", "Started with " + singleton.kits.size() + " kit(s)");
        }
        return singleton;
    }
}
