package k6;

/**
 * Extends kotlin.Function and adds g, which takes two Objects and returns one.
 */
public interface p_2 extends kotlin.Function {
    Object g(Object first, Object second);
}
