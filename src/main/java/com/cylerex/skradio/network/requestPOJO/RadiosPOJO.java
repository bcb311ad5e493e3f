/*
 * Wraps an app name and a list of RadioSource entries as one Gson body under the keys app_name and
 * radios. The constructor and setters reject null for both.
 */
package com.cylerex.skradio.network.requestPOJO;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.alarm.RadioSource;

public final class RadiosPOJO {
   public static final int $stable = 8;
   @Expose
   @SerializedName("app_name")
   private String appName;
   @Expose
   @SerializedName("radios")
   private List<RadioSource> radios;

   public RadiosPOJO(String appName, List<RadioSource> radios) {
      Intrinsics.checkNotNullParameter(appName, "appName");
      Intrinsics.checkNotNullParameter(radios, "radios");
      this.appName = appName;
      // The caller's list is kept by reference, so it is serialized in whatever state it has at
      // that time.
      this.radios = radios;
   }

   public final String getAppName() {
      return this.appName;
   }

   public final List<RadioSource> getRadios() {
      return this.radios;
   }

   public final void setAppName(String appName) {
      Intrinsics.checkNotNullParameter(appName, "<set-?>");
      this.appName = appName;
   }

   public final void setRadios(List<RadioSource> radios) {
      Intrinsics.checkNotNullParameter(radios, "<set-?>");
      this.radios = radios;
   }
}
