package functions;

/**
 * Extends kotlin.Function and declares no members of its own.
 */
public interface Function11 extends kotlin.Function {}
