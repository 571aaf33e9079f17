package functions;

/**
 * Extends kotlin.Function and declares no members of its own.
 */
public interface Function6 extends kotlin.Function {}
