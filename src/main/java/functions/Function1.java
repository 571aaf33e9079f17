package functions;

/**
 * Extends kotlin.Function and adds invoke, which maps one Object to another.
 */
public interface Function1 extends kotlin.Function {
    /**
     * The argument and the result are both plain Object; callers cast on each side.
     */
    Object invoke(Object argument);
}
