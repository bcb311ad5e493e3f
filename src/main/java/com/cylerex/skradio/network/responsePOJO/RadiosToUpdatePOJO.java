/*
 * Gson target for a change set of radios: entries to add, entries to edit and strings listed under
 * delete. Each list is null, not empty, when its key is absent, so callers must check before
 * iterating.
 */
package com.cylerex.skradio.network.responsePOJO;

import com.google.gson.annotations.Expose;

import java.util.List;

import app.alarm.RadioSource;

public final class RadiosToUpdatePOJO {
   public static final int $stable = 8;
   @Expose
   private List<RadioSource> add;
   @Expose
   private List<String> delete;
   @Expose
   private List<RadioSource> edit;

   public final List<RadioSource> getAdd() {
      return this.add;
   }

   public final List<String> getDelete() {
      return this.delete;
   }

   public final List<RadioSource> getEdit() {
      return this.edit;
   }

   public final void setAdd(List<RadioSource> add) {
      this.add = add;
   }

   public final void setDelete(List<String> delete) {
      this.delete = delete;
   }

   public final void setEdit(List<RadioSource> edit) {
      this.edit = edit;
   }
}
