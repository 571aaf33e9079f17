package k6;

/**
 * Extends kotlin.Function and declares no members of its own.
 */
public interface c_2 extends kotlin.Function {}
