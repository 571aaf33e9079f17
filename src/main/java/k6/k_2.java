package k6;

/**
 * Extends kotlin.Function and declares no members of its own.
 */
public interface k_2 extends kotlin.Function {}
