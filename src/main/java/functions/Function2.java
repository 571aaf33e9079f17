package functions;

/**
 * Extends kotlin.Function and adds invoke, which takes two Objects and returns one.
 */
public interface Function2 extends kotlin.Function {
    /**
     * Both arguments and the result are plain Object; callers cast as needed.
     */
    Object invoke(Object first, Object second);
}
