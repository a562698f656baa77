/*
 * Holds the event ID, seven key-name strings for purchase tracking events and two boolean flags.
 * toString lists all nine fields in declaration order.
 */
package app.purchase.tracking

data class PurchaseBuriedPointConfig(
    val eventID: String,
    val KEY_SOURCE: String,
    val KEY_PRODUCT_CLICK: String,

    val KEY_PRODUCT: String,
    val KEY_ORDER_STATE: String,
    val KEY_PAY_STATE: String,
    val KEY_DETAIL: String,
    val isDaileAddChannel: Boolean,
    val isDaileAddMem: Boolean
) {
    override fun toString(): String {
        return "PurchaseBuriedPointConfig(eventID=$eventID, KEY_SOURCE=$KEY_SOURCE, KEY_PRODUCT_CLICK=$KEY_PRODUCT_CLICK, KEY_PRODUCT=$KEY_PRODUCT, KEY_ORDER_STATE=$KEY_ORDER_STATE, KEY_PAY_STATE=$KEY_PAY_STATE, KEY_DETAIL=$KEY_DETAIL, isDaileAddChannel=$isDaileAddChannel, isDaileAddMem=$isDaileAddMem)"
    }

}
