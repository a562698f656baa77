/*
 * Converts durations between kotlin.time and java.time as whole seconds plus a nanosecond part.
 */
package duration

import java.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

fun kotlin.time.Duration.toJavaDuration(): Duration {
  return toComponents { seconds, nanoseconds -> Duration.ofSeconds(seconds, nanoseconds.toLong()) }
}

fun Duration.toKotlinDuration(): kotlin.time.Duration {
  val durationSec: kotlin.time.Duration = this.getSeconds().toDuration(DurationUnit.SECONDS);
  // Adds the nanosecond part, so 1 s plus 500000000 ns gives 1.5 s.
  return durationSec + this.getNano().toDuration(DurationUnit.NANOSECONDS);
}
