package k6;

/**
 * Extends kotlin.Function and adds f, which takes three Objects and returns one.
 */
public interface q_2 extends kotlin.Function {
    Object f(Object first, Object second, Object third);
}
