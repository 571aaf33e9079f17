package provider;

import dagger.internal.Preconditions;

public final class DoubleCheck implements javax.inject.Provider {
  /**
   * A sentinel, not null, marks "not yet created", so a null result from the delegate is also
   * cached.
   */
  private static final Object UNINITIALIZED = new Object();

  private volatile javax.inject.Provider provider;
  /**
   * volatile is required for the double-checked read in get() to see a fully published instance.
   */
  private volatile Object instance = UNINITIALIZED;

  private DoubleCheck(javax.inject.Provider provider) {
    this.provider = provider;
  }

  /**
   * Returns a provider that caches the value from the given delegate provider.
   */
  public static javax.inject.Provider provider(javax.inject.Provider javaProvider) {
    Preconditions.checkNotNull(javaProvider);
    if (javaProvider instanceof DoubleCheck) {
      // Already caching; return it as is.
      return javaProvider;
    }
    return new DoubleCheck(javaProvider);
  }

  /**
   * Accepts a recursive store only if it produced the same object; a different object means a
   * dependency cycle.
   */
  public static Object reentrantCheck(Object currentInstance, Object newInstance) {
    boolean isInstanceSet = currentInstance != UNINITIALIZED;
    if (isInstanceSet && currentInstance != newInstance) {
      // A recursive invocation stored an instance that differs from the one just created.
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning different results: "
              + currentInstance
              + " & "
              + newInstance
              + ". This is likely due to a circular dependency.");
    }
    return newInstance;
  }

  @Override
  public Object get() {
    // The fast path costs one volatile read once the instance is set.
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          // synchronized is reentrant, so this call can recurse into get() on the same thread and
          // set instance first.
          result = provider.get();
          instance = reentrantCheck(instance, result);
          /* The delegate is no longer needed. */
          provider = null;
        }
      }
    }
    return result;
  }
}
