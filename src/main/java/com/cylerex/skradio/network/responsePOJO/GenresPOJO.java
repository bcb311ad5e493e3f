/*
 * Gson target for a response whose "data" key holds a list of genre entries; data stays null if
 * the key is absent.
 */
package com.cylerex.skradio.network.responsePOJO;

import com.google.gson.annotations.Expose;

import java.util.List;

public final class GenresPOJO {
   public static final int $stable = 8;
   @Expose
   private List<GenresDataPOJO> data;

   public final List<GenresDataPOJO> getData() {
      return this.data;
   }

   public final void setData(List<GenresDataPOJO> data) {
      this.data = data;
   }
}
