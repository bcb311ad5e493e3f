package w4

import com.cylerex.skradio.network.requestPOJO.RadioTimesPOJO
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface RadioTimesService {
    /**
     * The key goes in the X-Api-Key header. The body comes back untyped, as Any.
     */
    @POST("radio-times")
    fun submitTimes(@Header("X-Api-Key") apiKey: String, @Body times: RadioTimesPOJO): Call<Any>
}
