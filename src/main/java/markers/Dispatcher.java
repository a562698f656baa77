/*
 * Dispatcher extends Extensible.ExtensionMarker without declaring any members of its own.
 */
package markers;

import base.Extensible;

public interface Dispatcher extends Extensible.ExtensionMarker {}
