/*
 * Reads and writes player and equalizer settings in the private "CaRadioPrefs" SharedPreferences
 * file, pairing each getter with a setter on the same key. Keys come from string resources rather
 * than literals, so a getter and its setter must name the same resource. Writes use apply, which
 * updates memory at once and saves to disk in the background. Some methods take a Context, while
 * others use the application context from MyApplication.
 */
package app.radio;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylerex.skradio.MyApplication;
import com.cylerex.skradio.R;


import app.alarm.RadioSource;

public final class PrefsStore {
    public static final PrefsStore INSTANCE = new PrefsStore();

    private PrefsStore() {}

    /**
     * Stored under the LAST_STATION resource key and -1 when nothing is saved; the int is cast to
     * short, so a value written by setEqualizerPreset comes back unchanged.
     */
    public final short getEqualizerPreset(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return (short) ctx.getSharedPreferences("CaRadioPrefs", 0).getInt(ctx.getString(R.string.LAST_STATION), -1);
    }

    /**
     * Each band has its own key: the SLOT_KEY string with the band number appended, so band 3 uses
     * that string followed by "3". Unset bands read 0.
     */
    public final short getEqualizerBandLevel(Context ctx, short band) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return (short) ctx.getSharedPreferences("CaRadioPrefs", 0).getInt(ctx.getString(R.string.SLOT_KEY) + band, 0);
    }

    /**
     * Stored under the LAUNCH_COUNT resource key; reads 0 when unset.
     */
    public final int getLastRadioId() {
        Context context = MyApplication.companion.getContext();
        return context.getSharedPreferences("CaRadioPrefs", 0).getInt(context.getString(R.string.LAUNCH_COUNT), 0);
    }

    public final RadioSource getLastRadio() {
        return new RadioSource(getLastRadioId());
    }

    /**
     * Returns the "HH:MM" string written by setAlarmTime, or null if it was never set.
     */
    public final String getAlarmTime() {
        Context context = MyApplication.companion.getContext();
        return context.getSharedPreferences("CaRadioPrefs", 0).getString(context.getString(R.string.STATIONS_KEY), null);
    }

    public final int getTimerMinutes(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return ctx.getSharedPreferences("CaRadioPrefs", 0).getInt(ctx.getString(R.string.SAVED), 0);
    }

    public final boolean isHighQuality(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // Defaults to true when the key is absent.
        return ctx.getSharedPreferences("CaRadioPrefs", 0).getBoolean(ctx.getString(R.string.ENABLED), true);
    }

    public final long getTimestamp(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return ctx.getSharedPreferences("CaRadioPrefs", 0).getLong(ctx.getString(R.string.TIMESTAMP), 0L);
    }

    /**
     * Reads the DISABLED resource key, the same key setEqualizerEnabled writes, so the two
     * round-trip; reads false when unset.
     */
    public final boolean isEqualizerEnabled(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return ctx.getSharedPreferences("CaRadioPrefs", 0).getBoolean(ctx.getString(R.string.DISABLED), false);
    }

    public final void setEqualizerPreset(Context context, short preset) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences.Editor edi = context.getSharedPreferences("CaRadioPrefs", 0).edit();
        edi.putInt(context.getString(R.string.LAST_STATION), preset);
        edi.apply();
    }

    public final void setEqualizerBandLevel(Context ctx, short band, short level) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SharedPreferences.Editor edi = ctx.getSharedPreferences("CaRadioPrefs", 0).edit();
        edi.putInt(ctx.getString(R.string.SLOT_KEY) + band, level);
        edi.apply();
    }

    public final void setEqualizerEnabled(Context ctx, boolean enabled) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SharedPreferences.Editor edi = ctx.getSharedPreferences("CaRadioPrefs", 0).edit();
        edi.putBoolean(ctx.getString(R.string.DISABLED), enabled);
        edi.apply();
    }

    public final void setLastRadioId(Context ctx, int radioId) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SharedPreferences.Editor edi = ctx.getSharedPreferences("CaRadioPrefs", 0).edit();
        edi.putInt(ctx.getString(R.string.LAUNCH_COUNT), radioId);
        edi.apply();
    }

    public final void setAlarmTime(Context ctx, int hour, int minute) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SharedPreferences.Editor edi = ctx.getSharedPreferences("CaRadioPrefs", 0).edit();
        String resKey = ctx.getString(R.string.STATIONS_KEY);
        // Pads both fields to two digits, so hour 7 and minute 5 give "07:05".
        String formatted = String.format("%02d:%02d", hour, minute);
        Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
        edi.putString(resKey, formatted);
        edi.apply();
    }

    public final void setTimerMinutes(Context ctx, int minutes) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SharedPreferences.Editor edi = ctx.getSharedPreferences("CaRadioPrefs", 0).edit();
        edi.putInt(ctx.getString(R.string.SAVED), minutes);
        edi.apply();
    }

    public final void setHighQuality(Context ctx, boolean enabled) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SharedPreferences.Editor edi = ctx.getSharedPreferences("CaRadioPrefs", 0).edit();
        edi.putBoolean(ctx.getString(R.string.ENABLED), enabled);
        edi.apply();
    }

    public final void setTimestamp(Context ctx, long millis) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SharedPreferences.Editor edi = ctx.getSharedPreferences("CaRadioPrefs", 0).edit();
        edi.putLong(ctx.getString(R.string.TIMESTAMP), millis);
        edi.apply();
    }
}
