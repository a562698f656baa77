/*
 * Provider extends Extensible.ExtensionMarker and declares no members of its own.
 */
package markers;

import base.Extensible;

public interface Provider extends Extensible.ExtensionMarker {}
