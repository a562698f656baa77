/*
 * Combines Glide's Target with a coroutine Deferred of the same type.
 */
package glide.jobtarget

import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.Deferred

interface JobTarget<R> : Deferred<R>, Target<R>
