/*
 * Holds a mutable name and url pair that Gson reads and writes through its @Expose fields. The
 * constructor and both setters reject null through Kotlin parameter checks, so both fields stay
 * non-null.
 */
package com.cylerex.skradio.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;

import java.util.Objects;

public final class Social {
   public static final int $stable = 8;
   @Expose
   private String name;
   @Expose
   private String url;

   public Social(String name, String url) {
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(url, "url");
      this.name = name;
      this.url = url;
   }

   /**
    * Two instances are equal when url and name both match, and hashCode hashes the same two
    * fields, so changing either through a setter while the object sits in a hash set or map
    * strands it under its old hash.
    */
   @Override
   public boolean equals(Object other) {
      if (!(other instanceof Social)) {
         return false;
      }
      Social s = (Social)other;
      return Intrinsics.areEqual(this.url, s.url) && Intrinsics.areEqual(this.name, s.name);
   }

   @Override
   public int hashCode() {
      return Objects.hash(this.name, this.url);
   }

   public final String getName() {
      return this.name;
   }

   public final String getUrl() {
      return this.url;
   }

   public final void setName(String name) {
      Intrinsics.checkNotNullParameter(name, "<set-?>");
      this.name = name;
   }

   public final void setUrl(String url) {
      Intrinsics.checkNotNullParameter(url, "<set-?>");
      this.url = url;
   }
}
