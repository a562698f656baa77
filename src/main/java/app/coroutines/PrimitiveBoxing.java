/*
 * Boxes each Java primitive type into its wrapper object through static methods, one per type.
 */
package app.coroutines;

import kotlin.PublishedApi;
import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

public final class PrimitiveBoxing {
   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Boolean boxBoolean(boolean value) {
      // Boolean and byte use autoboxing, which goes through valueOf and can return shared cached
      // instances.
      return value;
   }

   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Byte boxByte(byte value) {
      return value;
   }

   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Character boxChar(char value) {
      // The remaining methods call constructors, so every call creates a new object and == never
      // matches an earlier result.
      return new Character(value);
   }

   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Double boxDouble(double value) {
      return new Double(value);
   }

   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Float boxFloat(float value) {
      return new Float(value);
   }

   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Integer boxInt(int value) {
      return new Integer(value);
   }

   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Long boxLong(long value) {
      return new Long(value);
   }

   @PublishedApi
   @SinceKotlin(version = "1.3")
   @NotNull
   public static final Short boxShort(short value) {
      return new Short(value);
   }
}
