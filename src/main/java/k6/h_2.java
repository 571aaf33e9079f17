package k6;

/**
 * Extends kotlin.Function and declares no members of its own.
 */
public interface h_2 extends kotlin.Function {}
