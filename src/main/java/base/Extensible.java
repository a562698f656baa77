package base;

/**
 * Holds the marker that the extension-style interfaces in the markers package extend.
 */
public interface Extensible {

    interface ExtensionMarker {
    }
}
