package functions;

/**
 * Extends kotlin.Function and adds invoke, which takes no arguments and returns Object.
 */
public interface Function0 extends kotlin.Function {
    /**
     * Takes no arguments; the caller must cast the untyped Object result.
     */
    Object invoke();
}
