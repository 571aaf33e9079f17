/*
 * Groups three public integer constants as static fields of an abstract class.
 */
package resource.ids;

public abstract class ViewIds {
    public static final int firstId = 2131296541;
    public static final int secondId = 2131296850;
    public static final int thirdId = 2131297067;
}
