/*
 * Gson target for a response that nests a single RadioInfoDataPOJO under "data"; getData returns
 * null when the key is absent.
 */
package com.cylerex.skradio.network.responsePOJO;

import com.google.gson.annotations.Expose;

public final class RadioInfoPOJO {
   public static final int $stable = 8;
   @Expose
   private RadioInfoDataPOJO data;

   public final RadioInfoDataPOJO getData() {
      return this.data;
   }

   public final void setData(RadioInfoDataPOJO data) {
      this.data = data;
   }
}
