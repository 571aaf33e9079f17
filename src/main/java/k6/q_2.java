package k6;

/**
 * Extends a6.c_2 and adds f, which takes three Objects and returns one.
 */
public interface q_2 extends a6.c_2 {
    Object f(Object first, Object second, Object third);
}
