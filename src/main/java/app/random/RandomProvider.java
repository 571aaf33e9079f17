package app.random;

import java.util.Random;

/**
 * A RandomSource that draws its bits from the java.util.Random that getRandom hands out.
 */
public abstract class RandomProvider extends RandomSource {
   public abstract Random getRandom();

   @Override
   public int nextBits() {
      // getRandom is asked again on every draw; nothing is cached here.
      return getRandom().nextInt();
   }
}
