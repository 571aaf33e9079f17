package functions;

/**
 * Extends kotlin.Function and declares no members of its own.
 */
public interface Function13 extends kotlin.Function {}
