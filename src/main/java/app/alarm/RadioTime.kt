package app.alarm

import com.google.gson.annotations.Expose

// Seconds listened to one station in one month ("yyMM"), as the radio server receives them
class RadioTime(@Expose val radio: String, @Expose val month: String, @Expose var time: Int)
