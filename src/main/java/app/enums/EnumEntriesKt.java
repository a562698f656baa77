package app.enums;

import kotlin.NotImplementedError;

import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

public final class EnumEntriesKt {
   @PublishedApi
   @SinceKotlin(
      version = "1.9"
   )
   @InlineOnly
   public static final <T extends Enum<T>> EnumEntriesList<T> enumEntries() {
      // Calling this body always throws NotImplementedError; no entries list is ever returned.
      throw new NotImplementedError();
   }
}
