package provider;

/**
 * Marker type extending z5.a_2; it declares no members of its own.
 */
public interface ScopedProvider extends z5.a_2 {}
