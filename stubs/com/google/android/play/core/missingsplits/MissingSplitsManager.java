package com.google.android.play.core.missingsplits;

/**
 * Stand-in for Play Core's missing-splits check (not served here). The app is built and installed
 * whole, never as splits, so no split is ever missing and the check always lets the start-up go on.
 */
public final class MissingSplitsManager {
    MissingSplitsManager() {
    }

    /** Whether required splits are missing, in which case the app is disabled: never here. */
    public boolean disableAppIfMissingRequiredSplits() {
        return false;
    }
}
