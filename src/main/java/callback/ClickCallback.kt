package callback

import app.alarm.Product

/** A tap on a product of the products list. */
fun interface ClickCallback {
    /**
     * Called with the tapped product; a single method, so a lambda can implement it.
     */
    fun onProductClick(product: Product)
}
