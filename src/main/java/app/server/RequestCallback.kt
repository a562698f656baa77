package app.server

import io.reactivex.rxjava3.core.Observer

/**
 * A caller's callback for one v1 account request: it observes the answer model the request emits
 * (on the main thread, see AccountServicesV1.subscribe2).
 */
interface RequestCallback<T : Any> : Observer<T>
