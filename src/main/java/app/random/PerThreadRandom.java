package app.random;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class PerThreadRandom extends RandomProvider {
   private final RandomStorage storage = new RandomStorage();

   @Override
   public Random getRandom() {
      // The check rejects a null value before it is returned.
      Random stored = this.storage.get();
      Intrinsics.checkNotNullExpressionValue(stored, "implStorage.get()");
      return stored;
   }

}
