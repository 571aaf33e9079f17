package k6;

/**
 * Extends kotlin.Function and declares no members of its own.
 */
public interface f_2 extends kotlin.Function {}
