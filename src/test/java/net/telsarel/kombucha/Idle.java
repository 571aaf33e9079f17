package net.telsarel.kombucha;

import org.robolectric.shadows.ShadowLooper;

/**
 * The lists' CursorLoaders query on their own threads and deliver on the main looper: this lets
 * them finish and runs what they posted.
 */
public final class Idle {
    private Idle() {
    }

    public static void untilLoaded() {
        // Twenty rounds of 50 ms give the background queries about a second; idling after each
        // round runs what they delivered.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller.
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper();
        }
    }
}
