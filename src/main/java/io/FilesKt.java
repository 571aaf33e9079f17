package io;

import java.io.File;

/**
 * Public entry point; FilesKt__UtilsKt and FilesKt__FileTreeWalkKt are package-private.
 */
public abstract class FilesKt extends FilesKt__UtilsKt {
    /**
     * This delegates unchanged to FilesKt__UtilsKt.getExtension, so both entry points give the
     * same result.
     */
    public static String getExtension(File file) {
        return FilesKt__UtilsKt.getExtension(file);
    }
}
