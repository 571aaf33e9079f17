package k6;

/**
 * Extends a6.c_2 and adds k, which maps one Object to another.
 */
public interface l_2 extends a6.c_2 {
    Object k(Object argument);
}
