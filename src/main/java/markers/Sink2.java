/*
 * Sink2 is an empty BaseMarker subtype; implementing it adds no methods.
 */
package markers;

import base.BaseMarker;

public interface Sink2 extends BaseMarker {}
