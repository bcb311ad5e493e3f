package w4

import app.alarm.RadioSource
import com.cylerex.skradio.MyApplication
import com.cylerex.skradio.R
import com.cylerex.skradio.network.RadioSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// Retrofit for the radio server, whose address is the api_base_url setting. Stations travel in RadioSerializer's short keys.
object ApiClient {
    @JvmStatic
    val gson: Gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation()
        .registerTypeAdapter(RadioSource::class.java, RadioSerializer()).create()

    private var retrofit: Retrofit? = null

    // recreate: build the client afresh
    @JvmStatic
    fun getClient(recreate: Boolean): Retrofit {
        // Built once and reused. The base URL is read only while building, so a changed setting
        // needs recreate = true.
        if (retrofit == null || recreate) {
            retrofit = Retrofit.Builder().baseUrl(MyApplication.appContext().getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create(gson)).build()
        }
        return retrofit!!
    }
}
