package functions;

/**
 * Extends kotlin.Function and adds invoke, which takes three Objects and returns one.
 */
public interface Function3 extends kotlin.Function {
    /**
     * All three arguments and the result are plain Object; callers cast as needed.
     */
    Object invoke(Object first, Object second, Object third);
}
