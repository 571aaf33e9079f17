package functions;

/**
 * Extends kotlin.Function and declares no members of its own.
 */
public interface Function17 extends kotlin.Function {}
