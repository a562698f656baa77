/*
 * Wraps an Int flow as a String flow. Each collection collects the upstream once, converting every
 * value through IntToStringCollector.
 */
package app.dao

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntToStringFlow(private val upstream: Flow<Int>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(IntToStringCollector(collector))
    }
}
