package k6;

/**
 * Extends kotlin.Function and adds b, which takes no arguments and returns Object.
 */
public interface a_2 extends kotlin.Function {
    Object b();
}
