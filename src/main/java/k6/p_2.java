package k6;

/**
 * Extends a6.c_2 and adds g, which takes two Objects and returns one.
 */
public interface p_2 extends a6.c_2 {
    Object g(Object first, Object second);
}
