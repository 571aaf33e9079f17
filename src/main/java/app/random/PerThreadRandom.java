package app.random;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class PerThreadRandom extends RandomProvider {
   private final RandomStorage storage = new RandomStorage();

   @Override
   public Random getRandom() {
      // The storage hands back an untyped object; the check rejects null before the cast.
      Object stored = this.storage.get();
      Intrinsics.checkNotNullExpressionValue(stored, "implStorage.get()");
      return (Random) stored;
   }

}
