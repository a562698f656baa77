/*
 * Six static methods that take no arguments, return nothing and have empty bodies, so calling any
 * of them has no effect.
 */
package app.coroutines;

import kotlin.PublishedApi;

public final class SuspendMarkers {
   @PublishedApi
   public static final void markerOne() {
   }

   @PublishedApi
   public static final void markerTwo() {
   }

   @PublishedApi
   public static final void markerThree() {
   }

   @PublishedApi
   public static final void markerFour() {
   }

   @PublishedApi
   public static final void markerFive() {
   }

   @PublishedApi
   public static final void markerSix() {
   }
}
