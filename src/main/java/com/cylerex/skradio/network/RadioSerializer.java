/*
 * Maps a RadioSource to a flat JSON object with one- or two-letter keys and builds one back from
 * such an object. Reading goes through three helpers that return null for an absent or
 * non-primitive field. Each missing value then falls back to a default: null for strings, false
 * for most flags, 0 for the position and true for the recommendable flag. Genres travel as an
 * array of integer ids under "g". On writing they are taken from the radio's related genre links,
 * and on reading they are passed to setGenres after construction.
 */
package com.cylerex.skradio.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import app.alarm.RadioGenreLink;
import app.alarm.RadioSource;

// Converts RadioSource to and from a JSON object with short keys.
public final class RadioSerializer implements JsonSerializer<RadioSource>, JsonDeserializer<RadioSource> {

    /**
     * Returns null when the key is absent or holds an object, array or JSON null, since none of
     * those is a primitive. A primitive string is parsed by Gson, so "true" gives true and any
     * other text gives false.
     */
    private final Boolean readBoolean(JsonObject obj, String field) {
        JsonElement element = obj.get(field);
        Boolean value = null;
        if (element != null) {
            JsonElement primitive = element.isJsonPrimitive() ? element : null;
            if (primitive != null) {
                value = primitive.getAsBoolean();
            }

            return value;
        } else {
            return null;
        }
    }

    /**
     * Follows the same null rule as readBoolean, but a primitive that is not numeric makes
     * getAsInt throw. A malformed "p" therefore fails the whole deserialize instead of defaulting
     * to 0.
     */
    private final Integer readInteger(JsonObject obj, String field) {
        JsonElement element = obj.get(field);
        Integer value = null;
        if (element != null) {
            JsonElement primitive = element.isJsonPrimitive() ? element : null;
            if (primitive != null) {
                value = primitive.getAsInt();
            }

            return value;
        } else {
            return null;
        }
    }

    /**
     * Numbers and booleans are primitives too, so a value such as 5 comes back as the string "5".
     */
    private final String readString(JsonObject obj, String field) {
        JsonElement element = obj.get(field);
        String value = null;
        if (element != null) {
            JsonElement primitive = element.isJsonPrimitive() ? element : null;
            if (primitive != null) {
                value = primitive.getAsString();
            }

            return value;
        } else {
            return null;
        }
    }

    @Override
    public JsonElement serialize(RadioSource radio, Type type, JsonSerializationContext context) {
        return this.toJsonObject(radio, type, context);
    }

    @Override
    public RadioSource deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        Iterable<JsonElement> genreElements = null;
        // A null element leaves obj null, and every field below then takes its default. A non-null
        // element that is not an object makes getAsJsonObject throw.
        JsonObject obj = json != null ? json.getAsJsonObject() : null;
        String name = obj != null ? this.readString(obj, "n") : null;
        String label = obj != null ? this.readString(obj, "l") : null;
        String highQualityUrl = obj != null ? this.readString(obj, "h") : null;
        String website = obj != null ? this.readString(obj, "w") : null;

        Boolean recommendedValue;
        boolean recommended;
        if (obj != null && (recommendedValue = this.readBoolean(obj, "r")) != null) {
            recommended = recommendedValue;
        } else {
            recommended = false;
        }

        Integer positionValue;
        int recommendedPosition;
        if (obj != null && (positionValue = this.readInteger(obj, "p")) != null) {
            recommendedPosition = positionValue;
        } else {
            recommendedPosition = 0;
        }

        String uuid = obj != null ? this.readString(obj, "u") : null;

        Boolean hasLogoValue;
        boolean hasLogo;
        if (obj != null && (hasLogoValue = this.readBoolean(obj, "hl")) != null) {
            hasLogo = hasLogoValue;
        } else {
            hasLogo = false;
        }

        Boolean adFreeValue;
        boolean adFree;
        if (obj != null && (adFreeValue = this.readBoolean(obj, "a")) != null) {
            adFree = adFreeValue;
        } else {
            adFree = false;
        }

        Boolean hideStreamValue;
        boolean hideStream;
        if (obj != null && (hideStreamValue = this.readBoolean(obj, "s")) != null) {
            hideStream = hideStreamValue;
        } else {
            hideStream = false;
        }

        boolean approved = false;
        if (obj != null) {
            Boolean approvedValue = this.readBoolean(obj, "v");
            if (approvedValue != null) {
                approved = approvedValue;
            }
        }

        Boolean recommendableValue;
        boolean recommendable;
        // Unlike the other flags, a missing or non-primitive "c" counts as recommendable.
        if (obj != null && (recommendableValue = this.readBoolean(obj, "c")) != null) {
            recommendable = recommendableValue;
        } else {
            recommendable = true;
        }

        if (obj != null) {
            JsonElement genresElement = obj.get("g");
            if (genresElement != null) {
                // A "g" that is not an array, such as a single number or JSON null, is dropped,
                // and the radio gets an empty genre list.
                if (!genresElement.isJsonArray()) {
                    genresElement = null;
                }

                if (genresElement != null) {
                    genreElements = genresElement.getAsJsonArray();
                }
            }
        }

        RadioSource radio = new RadioSource(name, label, highQualityUrl, website, recommended, recommendedPosition, uuid,
                hasLogo, adFree, hideStream, approved, recommendable);
        List genreIds;
        if (genreElements != null) {
            // collectionSizeOrDefault falls back to capacity 10 here because JsonArray is an
            // Iterable, not a Collection. An element that is an object, an array or non-numeric
            // text makes getAsInt throw.
            genreIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(genreElements, 10));
            for (JsonElement element : genreElements) {
                genreIds.add(element.getAsInt());
            }
        } else {
            genreIds = CollectionsKt.emptyList();
        }

        radio.setGenres(genreIds);
        return radio;
    }

    /**
     * With a null radio every key is still written, each holding JSON null, because addProperty
     * stores JsonNull for a null value.
     */
    public JsonElement toJsonObject(RadioSource radio, Type type, JsonSerializationContext context) {
        JsonObject result = new JsonObject();
        result.addProperty("n", radio != null ? radio.getName() : null);
        result.addProperty("l", radio != null ? radio.getLabel() : null);
        result.addProperty("h", radio != null ? radio.getHighQualityUrl() : null);
        result.addProperty("w", radio != null ? radio.getWebsite() : null);
        result.addProperty("r", radio != null ? Boolean.valueOf(radio.getRecommended()) : null);
        result.addProperty("p", radio != null ? Integer.valueOf(radio.getRecommendedPosition()) : null);
        result.addProperty("u", radio != null ? radio.getUuid() : null);
        result.addProperty("hl", radio != null ? Boolean.valueOf(radio.getHasLogo()) : null);
        result.addProperty("a", radio != null ? Boolean.valueOf(radio.getAdFree()) : null);
        result.addProperty("s", radio != null ? Boolean.valueOf(radio.getHideStream()) : null);
        result.addProperty("v", radio != null ? Boolean.valueOf(radio.getApproved()) : null);
        result.addProperty("c", radio != null ? Boolean.valueOf(radio.getRecommendable()) : null);
        List genreLinks;
        Collection genreIds;
        // Genre ids are read from getRelatedItems in list order, one id per link. A null list
        // writes "g" as JSON null.
        if (radio != null && (genreLinks = radio.getRelatedItems()) != null) {
            Iterable links = (Iterable) genreLinks;
            genreIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(links, 10));
            for (RadioGenreLink link : (Iterable<RadioGenreLink>) links) {
                genreIds.add(link.getGenreId());
            }
        } else {
            genreIds = null;
        }

        // Without a context nothing serializes the list, and "g" is stored as JSON null, which
        // deserialize treats like a missing key.
        result.add("g", context != null ? context.serialize(genreIds) : null);
        return result;
    }
}
