package functions;

/**
 * Extends kotlin.Function and declares no members of its own.
 */
public interface Function15 extends kotlin.Function {}
