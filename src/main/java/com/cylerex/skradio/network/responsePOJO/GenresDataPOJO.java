package com.cylerex.skradio.network.responsePOJO;

import com.google.gson.annotations.Expose;

// One genre of the radio server's list: its id (as in a station's "g" ids) and name
public final class GenresDataPOJO {
   /**
    * Filled by Gson. An id missing from the JSON stays 0.
    */
   @Expose
   private int id;
   @Expose
   private String name;

   public final int getId() {
      return this.id;
   }

   public final String getName() {
      return this.name;
   }
}
