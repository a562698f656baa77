/*
 * Contract for anything that exposes a display name through getName.
 */
package util.cycle;

public interface Named {
    String getName();
}
