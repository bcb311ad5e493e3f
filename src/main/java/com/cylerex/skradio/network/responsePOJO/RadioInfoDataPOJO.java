/*
 * Receives a radio's details from a response: description, news text and link, a position, genre
 * ids and social links. The strings stay null when their key is absent, and position stays 0.
 */
package com.cylerex.skradio.network.responsePOJO;

import kotlin.jvm.internal.Intrinsics;

import com.cylerex.skradio.model.Social;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public final class RadioInfoDataPOJO {
   public static final int $stable = 8;
   @Expose
   private String description;
   @Expose
   private String news;
   @Expose
   private String newsLink;
   @Expose
   private int position;
   /**
    * Genres and socials start empty, so an absent key leaves a usable empty value rather than
    * null, and their setters also refuse null. Gson runs these initializers through the implicit
    * no-argument constructor.
    */
   @Expose
   private int[] genres = new int[0];
   @Expose
   private List<Social> socials = new ArrayList<>();

   public final String getDescription() {
      return this.description;
   }

   public final int[] getGenres() {
      return this.genres;
   }

   public final String getNews() {
      return this.news;
   }

   public final String getNewsLink() {
      return this.newsLink;
   }

   public final int getPosition() {
      return this.position;
   }

   public final List<Social> getSocials() {
      return this.socials;
   }

   public final void setDescription(String description) {
      this.description = description;
   }

   public final void setGenres(int[] genres) {
      Intrinsics.checkNotNullParameter(genres, "<set-?>");
      this.genres = genres;
   }

   public final void setNews(String news) {
      this.news = news;
   }

   public final void setNewsLink(String newsLink) {
      this.newsLink = newsLink;
   }

   public final void setPosition(int position) {
      this.position = position;
   }

   public final void setSocials(List<Social> socials) {
      Intrinsics.checkNotNullParameter(socials, "<set-?>");
      this.socials = socials;
   }
}
