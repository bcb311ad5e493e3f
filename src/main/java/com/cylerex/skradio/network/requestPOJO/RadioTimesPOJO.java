/*
 * Carries an app name, an installation id, a platform number and a list of RadioTime entries as
 * one Gson body. Each field is written under the snake_case key in its @SerializedName. The
 * constructor and the setters for the three reference fields reject null through Kotlin checks.
 */
package com.cylerex.skradio.network.requestPOJO;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.alarm.RadioTime;

public final class RadioTimesPOJO {
   public static final int $stable = 8;
   @Expose
   @SerializedName("app_name")
   private String appName;
   @Expose
   @SerializedName("id_installation")
   private String idInstallation;
   /**
    * Platform is a primitive int, so neither the constructor nor its setter checks it for null.
    */
   @Expose
   @SerializedName("platform")
   private int platform;
   @Expose
   @SerializedName("radio_times")
   private List<RadioTime> radioTimes;

   public RadioTimesPOJO(String appName, String idInstallation, int platform, List<RadioTime> radioTimes) {
      Intrinsics.checkNotNullParameter(appName, "appName");
      Intrinsics.checkNotNullParameter(idInstallation, "idInstallation");
      Intrinsics.checkNotNullParameter(radioTimes, "radioTimes");
      this.appName = appName;
      this.idInstallation = idInstallation;
      this.platform = platform;
      // The list is stored as given, not copied, so later changes the caller makes to it show up
      // when this object is serialized.
      this.radioTimes = radioTimes;
   }

   public final String getAppName() {
      return this.appName;
   }

   public final String getIdInstallation() {
      return this.idInstallation;
   }

   public final int getPlatform() {
      return this.platform;
   }

   public final List<RadioTime> getRadioTimes() {
      return this.radioTimes;
   }

   public final void setAppName(String appName) {
      Intrinsics.checkNotNullParameter(appName, "<set-?>");
      this.appName = appName;
   }

   public final void setIdInstallation(String idInstallation) {
      Intrinsics.checkNotNullParameter(idInstallation, "<set-?>");
      this.idInstallation = idInstallation;
   }

   public final void setPlatform(int platform) {
      this.platform = platform;
   }

   public final void setRadioTimes(List<RadioTime> radioTimes) {
      Intrinsics.checkNotNullParameter(radioTimes, "<set-?>");
      this.radioTimes = radioTimes;
   }
}
