package com.google.android.play.core.missingsplits;

import android.content.Context;

/**
 * Stand-in for Play Core's missing-splits check (not served here), as App.onCreate calls it.
 */
public final class MissingSplitsManagerFactory {
    private MissingSplitsManagerFactory() {
    }

    public static MissingSplitsManager create(Context context) {
        return new MissingSplitsManager();
    }
}
