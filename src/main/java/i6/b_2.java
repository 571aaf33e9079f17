package i6;

import java.io.File;

public abstract class b_2 extends f_2 {
    /**
     * This delegates unchanged to f_2.a, so both entry points give the same result.
     */
    public static String a(File file) {
        return f_2.a(file);
    }
}
