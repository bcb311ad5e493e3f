package w4

import com.cylerex.skradio.network.responsePOJO.RadioInfoPOJO
import com.cylerex.skradio.network.responsePOJO.RadiosToUpdatePOJO
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths are relative to ApiClient's base URL. Retrofit leaves out a null "since".
 */
interface RadioService {
    // The stations added, edited and deleted since the given "yyyy-MM-dd HH:mm:ss" (all of them without it)
    @GET("radios")
    fun getRadiosToUpdate(@Query("app") appName: String, @Query("since") since: String?): Call<RadiosToUpdatePOJO>

    // A station's details for the Radio Info screen
    @GET("radios/{uuid}")
    fun getRadioInfo(@Path("uuid") uuid: String): Call<RadioInfoPOJO>
}
