package functions;

/**
 * Extends kotlin.Function and declares no members of its own.
 */
public interface Function20 extends kotlin.Function {}
