package k6;

/**
 * Extends a6.c_2 and adds b, which takes no arguments and returns Object.
 */
public interface a_2 extends a6.c_2 {
    Object b();
}
