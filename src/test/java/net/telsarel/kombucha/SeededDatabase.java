package net.telsarel.kombucha;

import java.lang.reflect.Field;

import app.brew.KombuchaDatabaseHelper;

/**
 * Each test has a new app with its own data folder, while the database helper singleton outlives
 * it in the test JVM (an app process has one app): this drops it, so that the test's first query
 * opens a new database on its app, with the example data only.
 */
public final class SeededDatabase {
    private SeededDatabase() {
    }

    public static void fresh() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the helper's field is renamed, so every
        // test calling this then fails.
        Field instance = KombuchaDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the receiver is null; nulling it makes the next query build a
        // new helper.
        instance.set(null, null);
    }
}
