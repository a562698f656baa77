/*
 * Collector declares nothing beyond BaseMarker; implementing it adds no obligations.
 */
package markers;

import base.BaseMarker;

public interface Collector extends BaseMarker {}
