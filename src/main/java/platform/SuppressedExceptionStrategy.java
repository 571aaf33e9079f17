/*
 * Supplies Kotlin's addSuppressed hook: it calls Throwable.addSuppressed directly when the SDK
 * level is 19 or higher or cannot be read, and otherwise falls back to the inherited
 * implementation.
 */
package platform;

public class SuppressedExceptionStrategy extends kotlin.internal.PlatformImplementations
{
    private boolean sdkIsNullOrAtLeast(int sdk)
    {
        Integer sdkInt = SdkIntHolder.sdkInt;
        // Null means the SDK level is unknown, e.g. on a plain JVM, and is treated like a new
        // enough platform.
        return sdkInt == null || sdkInt >= sdk;
    }

    @Override
    public void addSuppressed(Throwable cause, Throwable exception)
    {
        if (sdkIsNullOrAtLeast(19))
        {
            cause.addSuppressed(exception);
        }
        else
        {
            super.addSuppressed(cause, exception);
        }
    }

    /**
     * Its static block runs once, the first time sdkInt is read, so the reflective lookup is not
     * repeated.
     */
    private static final class SdkIntHolder
    {
        public static final SdkIntHolder INSTANCE = new SdkIntHolder();
        public static final Integer sdkInt;

        // Reads Build.VERSION.SDK_INT reflectively; stays null off Android or for a non-positive value.
        static
        {
            Object version;
            try
            {
                Object sdkVersion = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (sdkVersion instanceof Integer)
                    version = sdkVersion;
                else
                    version = null;
            }
            catch (Throwable throwable)
            {
                version = null;
            }
            boolean isValidInt = (version != null) && ((int) version > 0);
            sdkInt = isValidInt ? (Integer) version : null;
        }
    }
}
