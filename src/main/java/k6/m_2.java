package k6;

/**
 * Extends a6.c_2 and declares no members of its own.
 */
public interface m_2 extends a6.c_2 {}
