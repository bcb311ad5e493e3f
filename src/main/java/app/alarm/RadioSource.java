/*
 * Represents one radio station stored as a row of the radio_sources table. It reads and writes
 * that row as string maps and ContentValues, and also comes from a bundled JSON resource.
 * RadioSource(int) fills itself from the database through load().
 * Companion.queryRadioSourcesInternal turns whole result sets into lists through the private
 * all-fields constructor. toContentValues writes the same columns back, using the same 0/1 flag
 * encoding and date pattern so values round-trip. On top of this sit media-session metadata, two
 * position comparators, a favourite toggle that saves at once, and a genre-based list of similar
 * stations.
 */
package app.alarm;

import ads.display.Labeled;

import android.content.ContentValues;
import android.support.v4.media.MediaMetadataCompat;

import app.radio.RadioUtils;

import com.cylerex.skradio.MyApplication;
import com.cylerex.skradio.R;

import storage.DbHelper;

import w4.ApiClient;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Equality and hashing use only own and name, not sourceId, so two rows with equal names and the
 * same own flag count as one element in sets and maps.
 */
public final class RadioSource extends BaseEntity implements Labeled {
    /**
     * Holds the static query and comparison helpers, exposed as a single shared instance.
     */
    public static final Companion Companion = new Companion();
    public static final int STABILITY = 8;

    private String highQualityUrl;
    private String lowQualityUrl;
    private String name;
    private String website;
    private String description;
    private String news;
    private String newsLink;
    private int listeningPosition;
    private boolean favourite;
    private boolean recommended;
    private int recommendedPosition;
    private boolean own;
    /**
     * Set to 0 whenever a station stops being a favourite via saveFavourite; favouriteComparator
     * sorts ascending on this value.
     */
    private int favouriteOrder;
    /**
     * The name-only and moderation constructors take a uuid (the name-only one uses ""), while the
     * no-logo constructor leaves it null.
     */
    private String uuid;
    private boolean hasLogo;
    private boolean adFree;
    private boolean hideStream;
    private boolean approved;
    /**
     * True by default; every public constructor passes true except the moderation one, which takes
     * it as an argument.
     */
    private boolean recommendable = true;
    /**
     * Stays 0 for stations built with the public name-based constructors until something assigns a
     * real id.
     */
    private int sourceId;
    private Date lastUpdated;

    /**
     * Starts as an empty immutable list and changes only through setGenres; neither load nor the
     * query helper fills it, and it is never written to the table.
     */
    private List genres = CollectionsKt.emptyList();

    /**
     * Sets every field in one place; the public constructors and each row in
     * queryRadioSourcesInternal go through it, so a new column needs adding here, in load, in the
     * query helper and in toContentValues.
     */
    private RadioSource(int sourceId, String name, String lowQualityUrl, String highQualityUrl, String website,
                        String description, String news, String newsLink, int listeningPosition,
                        boolean favourite, boolean recommended, int recommendedPosition, boolean own,
                        int favouriteOrder, String uuid, boolean hasLogo, boolean adFree, boolean hideStream,
                        boolean approved, boolean recommendable, Date lastUpdated) {
        setSourceId(sourceId);
        this.lowQualityUrl = lowQualityUrl;
        this.highQualityUrl = highQualityUrl;
        this.website = website;
        this.name = name;
        this.description = description;
        this.news = news;
        this.newsLink = newsLink;
        this.listeningPosition = listeningPosition;
        this.favourite = favourite;
        this.recommended = recommended;
        this.recommendedPosition = recommendedPosition;
        this.own = own;
        this.favouriteOrder = favouriteOrder;
        this.uuid = uuid;
        this.hasLogo = hasLogo;
        this.adFree = adFree;
        this.hideStream = hideStream;
        this.approved = approved;
        this.recommendable = recommendable;
        this.lastUpdated = lastUpdated;
    }

    // Constructor without sourceId, initializes default values
    public RadioSource(String name) {
        // Only the name is set: uuid becomes "", recommendable true, and every other field zero,
        // false or null.
        this(0, name, null, null, null, null, null, null, 0, false, false, 0, false, 0,
                "", false, false, false, false, true, null);
    }

    // Constructor with additional fields
    public RadioSource(String name, String lowQualityUrl, String highQualityUrl, String website,
                       String uuid, boolean hasLogo) {
        // Not favourite, not own, not recommended; positions and order are 0.
        this(0, name, lowQualityUrl, highQualityUrl, website, null, null, null, 0, false, false, 0,
                false, 0, uuid, hasLogo, false, false, false, true, null);
    }

    // Constructor without logo
    public RadioSource(String name, String lowQualityUrl, String highQualityUrl, String website, boolean own) {
        // Unlike the constructor above, uuid is null and hasLogo false; the own flag is the
        // caller's.
        this(0, name, lowQualityUrl, highQualityUrl, website, null, null, null, 0, false, false, 0,
                own, 0, null, false, false, false, false, true, null);
    }

    // Constructor with recommendation and moderation flags
    public RadioSource(String name, String lowQualityUrl, String highQualityUrl, String website,
                       boolean recommended, int recommendedPosition, String uuid, boolean hasLogo,
                       boolean adFree,
                       boolean hideStream,
                       boolean approved, boolean recommendable) {
        // Favourite and own stay false; sourceId is 0 until assigned.
        this(0, name, lowQualityUrl, highQualityUrl, website, null, null, null, 0, false, recommended, recommendedPosition, false, 0, uuid, hasLogo, adFree, hideStream, approved, recommendable, null);
    }

    /**
     * Reads the row immediately, so the id must already exist in radio_sources; a missing row or
     * missing column ends in an exception from load.
     */
    public RadioSource(int sourceId) {
        this.setSourceId(sourceId);
        load();
    }

    // Load method to load source details from the database
    protected void load() {
        try {
            DbHelper db = MyApplication.Companion.getComponent();
            // The helper returns column values as strings keyed by column name, which is why the
            // numeric and flag columns are parsed below.
            HashMap<String, String> record = db.findById(this);
            this.lowQualityUrl = (String) record.get("url_lq");
            this.highQualityUrl = (String) record.get("url_hq");
            this.website = (String) record.get("website");
            this.name = (String) record.get("name");
            this.description = (String) record.get("description");
            this.news = (String) record.get("news");
            this.newsLink = (String) record.get("news_link");

            Object obj = record.get("listening_position");
            // checkNotNull throws NullPointerException if the column is absent or null, and
            // parseInt throws NumberFormatException on non-numeric text, so every int and flag
            // column is required.
            Intrinsics.checkNotNull(obj);
            this.listeningPosition = Integer.parseInt((String) obj);

            Object obj1 = record.get("favourite");
            Intrinsics.checkNotNull(obj1);
            // Only the exact value 1 reads as true; "0", "2" or "-1" all give false.
            this.favourite = 1 == Integer.parseInt((String) obj1);

            Object obj2 = record.get("recommended");
            Intrinsics.checkNotNull(obj2);
            this.recommended = 1 == Integer.parseInt((String) obj2);

            Object obj3 = record.get("recommended_position");
            Intrinsics.checkNotNull(obj3);
            this.recommendedPosition = Integer.parseInt((String) obj3);

            Object obj4 = record.get("is_own");
            Intrinsics.checkNotNull(obj4);
            this.own = 1 == Integer.parseInt((String) obj4);

            Object obj5 = record.get("favourite_order");
            Intrinsics.checkNotNull(obj5);
            this.favouriteOrder = Integer.parseInt((String) obj5);

            this.uuid = (String) record.get("uuid");

            Object obj6 = record.get("has_logo");
            Intrinsics.checkNotNull(obj6);
            this.hasLogo = 1 == Integer.parseInt((String) obj6);

            Object obj7 = record.get("is_ad_free");
            Intrinsics.checkNotNull(obj7);
            this.adFree = 1 == Integer.parseInt((String) obj7);

            Object obj8 = record.get("is_hide_stream");
            Intrinsics.checkNotNull(obj8);
            this.hideStream = 1 == Integer.parseInt((String) obj8);

            Object obj9 = record.get("is_approved");
            Intrinsics.checkNotNull(obj9);
            this.approved = 1 == Integer.parseInt((String) obj9);

            Object obj10 = record.get("is_recommendable");
            Intrinsics.checkNotNull(obj10);
            this.recommendable = 1 == Integer.parseInt((String) obj10);

            // A null column leaves lastUpdated null; any other text must match the pattern, e.g.
            // "2020-01-31 08:05:00", or parse throws ParseException.
            String dateString = (String) record.get("date_last_updated");
            if (dateString != null) {
                lastUpdated = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateString);
            } else {
                lastUpdated = null;
            }
        } catch (Throwable undeclared) {
            // Passes the original exception up unwrapped, including checked ones such as
            // ParseException; rethrow never returns, and the throw only satisfies the compiler.
            throw rethrow(undeclared);
        }
    }

    @Override
    public String getTableName() {
        return "radio_sources";
    }

    @Override
    public String getIdColumn() {
        return "id_radio_source";
    }

    @Override
    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public int getSourceId() {
        return sourceId;
    }

    @Override
    public String getLabel() {
        // Concatenates the normalized name and the website's host with no separator between them.
        RadioUtils al = RadioUtils.INSTANCE;
        return al.normalizeForSearch(name) + al.extractHost(this.website);
    }

    // Convert object to ContentValues for database insertion
    @Override
    public ContentValues toContentValues() {
        // The id is not written, so these values describe the row's data but not which row it is.
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("url_hq", highQualityUrl);
        contentValues.put("url_lq", lowQualityUrl);
        contentValues.put("website", website);
        // Booleans go out as 1/0, the form load and the query helper read back with 1 == parseInt.
        contentValues.put("favourite", favourite ? 1 : 0);
        contentValues.put("description", description);
        contentValues.put("news", news);
        contentValues.put("news_link", newsLink);
        contentValues.put("listening_position", listeningPosition);
        contentValues.put("recommended", recommended ? 1 : 0);
        contentValues.put("recommended_position", recommendedPosition);
        contentValues.put("is_own", own ? 1 : 0);
        contentValues.put("favourite_order", favouriteOrder);
        contentValues.put("uuid", uuid);
        contentValues.put("has_logo", hasLogo ? 1 : 0);
        contentValues.put("is_ad_free", adFree ? 1 : 0);
        contentValues.put("is_hide_stream", hideStream ? 1 : 0);
        contentValues.put("is_approved", approved ? 1 : 0);
        contentValues.put("is_recommendable", recommendable ? 1 : 0);
        if (lastUpdated != null) {
            // Same pattern and locale as the readers, so a saved date parses back to the same
            // second; a new formatter per call means no SimpleDateFormat is shared between
            // threads.
            contentValues.put("date_last_updated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(lastUpdated));
        } else {
            contentValues.putNull("date_last_updated");
        }
        return contentValues;
    }

    // Override equals for comparison based on `own` and `name`
    @Override
    public boolean equals(Object obj) {
        // Null and any other type fail instanceof and give false.
        if (!(obj instanceof RadioSource)) {
            return false;
        }
        RadioSource radioSource = (RadioSource) obj;
        // areEqual treats two null names as equal.
        return radioSource.own == this.own && Intrinsics.areEqual(radioSource.name, this.name);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, keeping equal objects in the same hash
        // bucket.
        return Objects.hash(own, name);
    }

    public final MediaMetadataCompat toMediaMetadata(boolean highQuality) {
        // The keys are the standard metadata keys: the media id is sourceId as a decimal string,
        // the URI follows the highQuality flag, and the icon URI is null when the station has no
        // logo.
        MediaMetadataCompat metadata = new MediaMetadataCompat.Builder().putString("android.media.metadata.MEDIA_ID", getSourceId() + "")
                .putString("android.media.metadata.TITLE", name)
                .putString("android.media.metadata.MEDIA_URI", highQuality ? this.highQualityUrl : this.lowQualityUrl)
                .putString("android.media.metadata.DISPLAY_ICON_URI", hasLogo ? RadioUtils.INSTANCE.getLogoUrl(this) : null).build();
        return metadata;
    }

    public final void saveFavourite(boolean favourite) {
        this.favourite = favourite;
        // New favourites get order 999, which sorts them after the others
        this.favouriteOrder = !favourite ? 0 : 999;
        // Unlike the plain setters, this writes the row at once through the database helper.
        MyApplication.Companion.getComponent().update(this);
    }

    // Recommendable sources sharing at least one genre with this one, best matches first, at most 10
    public final List getSimilarSources() {
        // Genre links of this station, whose genre ids form the match set.
        Iterable iterable = (Iterable) getRelatedItems();
        // collectionSizeOrDefault gives the real size for a collection and 10 otherwise; it only
        // presizes the list.
        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (RadioGenreLink link : (Iterable<RadioGenreLink>) iterable) {
            list.add(link.getGenreId());
        }
        // A station with no genres cannot share one, so the query is skipped and an empty list
        // returned.
        if (!list.isEmpty()) {
            // The SQL excludes this station by bound id, keeps recommendable rows with at least
            // one link to a listed genre, and orders by logo, recommended flag, then name. The
            // comparator built from the genre ids then re-sorts; sortedWith is stable, so ties
            // keep that database order. Finally take keeps the first 10. joinToString with limit
            // -1 writes every id, e.g. genres 3 and 7 give "IN (3,7)".
            return CollectionsKt.take((Iterable) CollectionsKt.sortedWith((Iterable) Companion.queryRadioSourcesInternal(
                    "radio_sources.id_radio_source != ? AND radio_sources.is_recommendable = 1 AND EXISTS (SELECT 1 FROM radio_sources r2 JOIN radio_genres rg2 ON r2.id_radio_source = rg2.id_radio_source WHERE radio_sources.id_radio_source = r2.id_radio_source AND rg2.id_genre IN ("
                    + CollectionsKt.joinToString(list, ",", "", "", -1, "...", null) + "))", new String[]{String.valueOf(getSourceId())},
                    "has_logo DESC, recommended DESC, name COLLATE UNICODE ASC", true), new SharedGenresComparator(list)), 10);
        }
        return CollectionsKt.emptyList();
    }

    public final List<RadioGenreLink> getGenreLinks() {
        // Uses a different finder from getRelatedItems, though both are keyed by this station's
        // id.
        return RadioGenreLink.Companion.findByRadioSource(getSourceId());
    }

    public final List getGenres() {
        // Returns whatever was last set, or the initial empty list.
        return this.genres;
    }

    public final void setGenres(List genres) {
        this.genres = genres;
    }

    public final String getNewsLink() {
        return this.newsLink;
    }

    public final void setNewsLink(String newsLink) {
        this.newsLink = newsLink;
    }

    public final List<RadioSourceRecord> getSchedules() {
        // Queried fresh on each call; nothing is cached on the object.
        return RadioSourceRecord.Companion.findByRadioSource(getSourceId());
    }

    public final int getListeningPosition() {
        return this.listeningPosition;
    }

    public final void setListeningPosition(int listeningPosition) {
        this.listeningPosition = listeningPosition;
    }

    public final List<RadioSourceRecord> getScheduleItems() {
        // Uses a separate finder from getSchedules for the same station id.
        return RadioSourceRecord.Companion.findItemsByRadioSource(getSourceId());
    }

    public final String getLowQualityUrl() {
        return this.lowQualityUrl;
    }

    public final void setLowQualityUrl(String lowQualityUrl) {
        this.lowQualityUrl = lowQualityUrl;
    }

    public final String getHighQualityUrl() {
        return this.highQualityUrl;
    }

    public final void setHighQualityUrl(String highQualityUrl) {
        this.highQualityUrl = highQualityUrl;
    }

    public final boolean getAdFree() {
        return this.adFree;
    }

    public final void setAdFree(boolean adFree) {
        this.adFree = adFree;
    }

    public final int getRecommendedPosition() {
        return this.recommendedPosition;
    }

    public final void setRecommendedPosition(int recommendedPosition) {
        this.recommendedPosition = recommendedPosition;
    }

    public final String getNews() {
        return this.news;
    }

    public final void setNews(String news) {
        this.news = news;
    }

    public final List<RadioGenreLink> getRelatedItems() {
        // Hits the database on every call; getSimilarSources calls it once per run.
        return RadioGenreLink.Companion.findGenresOfRadioSource(getSourceId());
    }

    public final int getFavouriteOrder() {
        return this.favouriteOrder;
    }

    public final void setFavouriteOrder(int favouriteOrder) {
        this.favouriteOrder = favouriteOrder;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final Date getLastUpdated() {
        return this.lastUpdated;
    }

    public final void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final boolean getHasLogo() {
        return this.hasLogo;
    }

    public final void setHasLogo(boolean hasLogo) {
        this.hasLogo = hasLogo;
    }

    public final String getUuid() {
        return this.uuid;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public final String getWebsite() {
        return this.website;
    }

    public final void setWebsite(String website) {
        this.website = website;
    }

    public final void setApproved(boolean z) {
        this.approved = z;
    }

    public final boolean getApproved() {
        return approved;
    }

    public final void setHideStream(boolean z) {
        this.hideStream = z;
    }

    public final boolean getHideStream() {
        return this.hideStream;
    }

    public final boolean getOwn() {
        return this.own;
    }

    @Override
    public String toString() {
        // Throws NullPointerException when the name is null instead of returning "null".
        String str = this.name;
        Intrinsics.checkNotNull(str);
        return str;
    }

    public final boolean getFavourite() {
        return this.favourite;
    }

    public final void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public final boolean getRecommendable() {
        return this.recommendable;
    }

    public final void setRecommendable(boolean recommendable) {
        this.recommendable = recommendable;
    }

    public final boolean getRecommended() {
        return recommended;
    }

    public final void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public final boolean isFavorite() {
        // Returns the same flag as getFavourite.
        return this.favourite;
    }

    public final String getUrl() {
        // Always the high-quality stream; the low-quality one is only reachable through
        // getLowQualityUrl or toMediaMetadata(false).
        return this.highQualityUrl;
    }

    // All stations of the database, by name
    public static List<RadioSource> loadAll() {
        // No filter or arguments, sorted by the raw name column, through the non-distinct query
        // path.
        return Companion.queryRadioSourcesInternal(null, null, "name", false);
    }

    // The station list bundled with the app (res/raw/radios.json, in the radio server's short keys)
    public static List<RadioSource> getDefaultRadios() {
        // try-with-resources closes the reader even when parsing fails; an IOException from
        // reading or closing is rethrown unchecked.
        try (InputStreamReader reader = new InputStreamReader(MyApplication.appContext().getResources().openRawResource(R.raw.radios), StandardCharsets.UTF_8)) {
            // Arrays.asList gives a fixed-size list: set works, but add and remove throw.
            return Arrays.asList(ApiClient.getGson().fromJson(reader, RadioSource[].class));
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public static Comparator<RadioSource> favouriteComparator() {
        // Sorts by favouriteOrder ascending; e.g. orders 2 and 999 give 2 - 999 = -997, so the
        // order-2 station comes first.
        return (o1, o2) -> Companion.compareByFavouriteOrder(o1, o2);
    }

    public static Comparator<RadioSource> recommendedComparator() {
        // Sorts by recommendedPosition ascending; equal positions compare as 0 and keep their
        // relative order in stable sorts.
        return (o1, o2) -> Companion.compareByRecommendedPosition(o1, o2);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the exception is thrown as it is; callers infer T as
        // an unchecked type and need no throws clause.
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        private static final int compareByFavouriteOrder(RadioSource o1, RadioSource o2) {
            // Returns the difference of the orders: negative, zero or positive as o1 sorts before,
            // with or after o2.
            return o1.favouriteOrder - o2.favouriteOrder;
        }

        private static final int compareByRecommendedPosition(RadioSource o1, RadioSource o2) {
            return o1.recommendedPosition - o2.recommendedPosition;
        }

        /**
         * extraClauses is a WHERE fragment whose ? placeholders are bound from args, and may be
         * null together with args; enableDistinct picks queryTableSimple over query.
         */
        private final List<RadioSource> queryRadioSourcesInternal(String extraClauses, String[] args, String orderBy, boolean enableDistinct) {
            try {
                List<HashMap<String, String>> records;
                List<RadioSource> radioSources = new ArrayList<>();

                DbHelper db = MyApplication.Companion.getComponent();

                if (enableDistinct) {
                    records = db.queryTableSimple("radio_sources", extraClauses, args, orderBy);
                } else {
                    records = db.query("radio_sources", extraClauses, args, orderBy);
                }

                for (HashMap<String, String> record : records) {
                    // Same null handling and date pattern as load, so both read paths agree.
                    String dateLastUpdated = record.get("date_last_updated");
                    Date lastUpdate = null;
                    if (dateLastUpdated != null) {
                        Locale locale = Locale.US;
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
                        lastUpdate = simpleDateFormat.parse(dateLastUpdated);
                    }

                    // The id column must be present and numeric, or the whole query fails.
                    Object sourceIdString = record.get("id_radio_source");
                    Intrinsics.checkNotNull(sourceIdString);
                    int sourceId = Integer.parseInt((String) sourceIdString);
                    String name = record.get("name");
                    String lowQualityUrl = record.get("url_lq");
                    String highQualityUrl = record.get("url_hq");
                    String website = record.get("website");
                    String description = record.get("description");
                    String news = record.get("news");
                    String newsLink = record.get("news_link");

                    Object listeningPositionString = record.get("listening_position");
                    Intrinsics.checkNotNull(listeningPositionString);
                    int listeningPosition = Integer.parseInt((String) listeningPositionString);

                    Object favouriteString = record.get("favourite");
                    Intrinsics.checkNotNull(favouriteString);
                    // As in load, only 1 means true.
                    boolean favourite = 1 == Integer.parseInt((String) favouriteString);

                    Object recommendedString = record.get("recommended");
                    Intrinsics.checkNotNull(recommendedString);
                    boolean recommended = 1 == Integer.parseInt((String) recommendedString);

                    Object recommendedPositionString = record.get("recommended_position");
                    Intrinsics.checkNotNull(recommendedPositionString);
                    int recommendedPosition = Integer.parseInt((String) recommendedPositionString);

                    Object isOwnString = record.get("is_own");
                    Intrinsics.checkNotNull(isOwnString);
                    boolean own = 1 == Integer.parseInt((String) isOwnString);

                    Object favouriteOrderString = record.get("favourite_order");
                    Intrinsics.checkNotNull(favouriteOrderString);
                    int favouriteOrder = Integer.parseInt((String) favouriteOrderString);

                    String uuid = record.get("uuid");

                    Object hasLogoString = record.get("has_logo");
                    Intrinsics.checkNotNull(hasLogoString);
                    boolean hasLogo = 1 == Integer.parseInt((String) hasLogoString);

                    Object adFreeString = record.get("is_ad_free");
                    Intrinsics.checkNotNull(adFreeString);
                    boolean adFree = 1 == Integer.parseInt((String) adFreeString);

                    Object hideStreamString = record.get("is_hide_stream");
                    Intrinsics.checkNotNull(hideStreamString);
                    boolean hideStream = 1 == Integer.parseInt((String) hideStreamString);

                    Object approvedString = record.get("is_approved");
                    Intrinsics.checkNotNull(approvedString);
                    boolean approved = 1 == Integer.parseInt((String) approvedString);

                    Object recommendableString = record.get("is_recommendable");
                    Intrinsics.checkNotNull(recommendableString);
                    boolean recommendable = 1 == Integer.parseInt((String) recommendableString);

                    // Builds through the private constructor, so each row costs no further
                    // database call, unlike RadioSource(int), which calls load.
                    radioSources.add(new RadioSource(
                            sourceId, name, lowQualityUrl, highQualityUrl, website,
                            description, news, newsLink, listeningPosition, favourite,
                            recommended, recommendedPosition, own, favouriteOrder, uuid,
                            hasLogo, adFree, hideStream, approved, recommendable, lastUpdate
                    ));
                }

                return radioSources;
            } catch (Throwable undeclared) {
                // Any parse or database failure aborts the whole list; no partial result is
                // returned.
                throw rethrow(undeclared);
            }
        }
    }
}
