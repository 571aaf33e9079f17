package u3;

import android.content.Context;

/**
 * Stand-in for Play Core's missing-splits check (not served here), as App.onCreate calls it. The
 * app is built and installed whole, never as splits, so no split is ever missing and the check
 * always lets the start-up go on.
 */
public final class b_2 {
    private b_2() {
    }

    public static b_2 a(Context context) {
        return new b_2();
    }

    /** Whether required splits are missing, in which case the app is disabled: never here. */
    public boolean a() {
        return false;
    }
}
