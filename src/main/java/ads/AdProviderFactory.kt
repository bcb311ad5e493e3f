package ads

import android.content.Context
import app.ads.AdManager
import app.ads.AdProvider

class AdProviderFactory {
    /**
     * Always an AdManager; the context plays no part here.
     */
    fun create(context: Context): AdProvider = AdManager()
}
