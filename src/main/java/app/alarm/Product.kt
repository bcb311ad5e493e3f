package app.alarm

/** An in-app product as the store lists it; buyAction starts its purchase. */
class Product(val productId: String, val title: String, val description: String, val price: String?, val buyAction: () -> Unit) {
    /**
     * Starts false whatever the product is; it is set separately from the constructor.
     */
    var isOwned = false
}
