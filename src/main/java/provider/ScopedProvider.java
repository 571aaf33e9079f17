package provider;

/**
 * Marker type extending javax.inject.Provider; it declares no members of its own.
 */
public interface ScopedProvider extends javax.inject.Provider {}
