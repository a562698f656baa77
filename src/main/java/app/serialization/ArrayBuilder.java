/*
 * Abstract builder that grows toward a required capacity and then returns a finished array of type
 * Array. The static default helper uses size() + 1 as the capacity when mask bit 0x1 is set; for
 * example, size 4 gives 5.
 */
package app.serialization;

import kotlin.PublishedApi;

@PublishedApi
public abstract class ArrayBuilder<Array> {
    public static void ensureCapacity$default(
        ArrayBuilder builder,
        int requiredCapacity, int mask, Object marker
    ) {
        // Any non-null marker is rejected before capacity is touched.
        if (marker != null) {
            throw new UnsupportedOperationException(
                "Super calls with default arguments not supported in this target, function: ensureCapacity");
        }

        if ((mask & 1) != 0) {
            requiredCapacity = builder.size() + 1;
        }

        builder.ensureCapacity(requiredCapacity);
    }

    public abstract void ensureCapacity(int i);

    public abstract int size();

    public abstract Array toArray();
}
