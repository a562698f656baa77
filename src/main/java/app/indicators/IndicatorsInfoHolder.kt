/*
 * Marks the wrapped mutable array as stable so Compose treats it as unchanged.
 */
package app.indicators

import androidx.compose.runtime.Stable

@Stable
class IndicatorsInfoHolder(
    val indicatorsInfo: IndicatorsInfo,
)
