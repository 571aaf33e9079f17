package k6;

/**
 * Extends kotlin.Function and adds k, which maps one Object to another.
 */
public interface l_2 extends kotlin.Function {
    Object k(Object argument);
}
