/*
 * Models one side of an image size as either Undefined, a shared marker for an unknown extent, or
 * Pixels, a wrapper around a pixel count. Pixels keeps its logic in static *Impl methods that take
 * the raw int. Code holding an unboxed int can therefore compare, hash and print it without
 * allocating, and the instance methods delegate to those methods.
 */
package app.imagesize;

import kotlin.jvm.JvmInline;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Dimension2 {

    final class Undefined implements Dimension2 {
        @NotNull
        public static final Undefined instance = new Undefined();

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof Undefined)) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            // A fixed value, so every Undefined hashes alike, in line with equals.
            return -2093724603;
        }

        @Override
        @NotNull
        public String toString() {
            return "Undefined";
        }
    }

    @JvmInline
    final class Pixels implements Dimension2 {
        public final int px;

        public Pixels(int px) {
            this.px = px;
        }

        /**
         * Wraps px without checking it; ViewSizeResolver first runs the value through
         * DimensionKt.requirePx.
         */
        public static final Dimension2.Pixels box(int px) {
            return new Dimension2.Pixels(px);
        }

        public static int constructorImpl(int px) {
            // Rejects zero and negatives: constructorImpl(0) throws IllegalArgumentException, and
            // constructorImpl(64) returns 64.
            if (px <= 0) {
                throw new IllegalArgumentException("px must be > 0.");
            }
            return px;
        }

        public static boolean equalsImpl(int px, Object other) {
            if (!(other instanceof Dimension2.Pixels)) {
                return false;
            }
            // Equal only when the other object is a Pixels holding the same px.
            return px == ((Dimension2.Pixels) other).unboxImpl();
        }

        public static final boolean equalsImpl0(int first, int second) {
            return first == second;
        }

        public static int hashCodeImpl(int px) {
            return Integer.hashCode(px);
        }

        public static String toStringImpl(int px) {
            return "Pixels(px=" + px + ")";
        }

        public final int getPx() {
            return px;
        }

        @Override
        public boolean equals(Object other) {
            return equalsImpl(px, other);
        }

        public final int unboxImpl() {
            return px;
        }

        @Override
        public int hashCode() {
            return hashCodeImpl(px);
        }

        @Override
        public String toString() {
            return toStringImpl(px);
        }
    }

}
