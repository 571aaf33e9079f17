/*
 * Provides a shared RandomSource, a PerThreadRandom created once, and a DEFAULT object whose
 * nextBits forwards to it. DEFAULT is created before the shared instance during static
 * initialisation. This causes no problem because Default reads the instance only when nextBits
 * runs.
 */
package app.random;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class RandomSource {
   public static final RandomSource.Default DEFAULT = new RandomSource.Default((DefaultConstructorMarker) null);
   private static final RandomSource implementation = new PerThreadRandom();

   public static final RandomSource getImplementation() {
      return implementation;
   }

   public abstract int nextBits();

   // Delegates to the shared platform implementation.
   public static final class Default extends RandomSource implements Serializable {
      private Default() {
      }

      public Default(DefaultConstructorMarker marker) {
         this();
      }

      @Override
      public int nextBits() {
         return RandomSource.getImplementation().nextBits();
      }
   }
}
