package w4

import okhttp3.Interceptor
import okhttp3.Response

// The interceptor PlaybackUtils.createHttpClient(useInterceptor = true) adds (no caller asks for it): it passes each
// request on as it is
class PassThroughInterceptor : Interceptor {
    /**
     * Returns the chain's response unchanged.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
