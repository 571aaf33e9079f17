package app.random;

import java.util.Random;

/**
 * Holds one java.util.Random per thread.
 */
final class RandomStorage extends ThreadLocal<Random> {
   @Override
   protected Random initialValue() {
      // Runs on each thread's first get(), so each thread starts with its own Random.
      return new Random();
   }
}
