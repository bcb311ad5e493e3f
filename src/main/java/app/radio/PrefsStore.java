package app.radio;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylerex.skradio.MyApplication;
import com.cylerex.skradio.R;

import java.util.Arrays;

import app.alarm.RadioSource;

public final class PrefsStore {
    public static final PrefsStore INSTANCE = new PrefsStore();

    private PrefsStore() {}

    public final short getLastStation(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return (short) ctx.getSharedPreferences("CaRadioPrefs", 0).getInt(ctx.getString(R.string.LAST_STATION), -1);
    }

    public final short getSlotValue(Context ctx, short slot) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return (short) ctx.getSharedPreferences("CaRadioPrefs", 0).getInt(ctx.getString(R.string.SLOT_KEY) + ((int) slot), 0);
    }

    public final int getLaunchCount() {
        Context context = MyApplication.companion.getContext();
        return context.getSharedPreferences("CaRadioPrefs", 0).getInt(context.getString(R.string.LAUNCH_COUNT), 0);
    }

    public final RadioSource getLaunchStats() {
        return new RadioSource(getLaunchCount());
    }

    public final String getStoredString() {
        Context context = MyApplication.companion.getContext();
        return context.getSharedPreferences("CaRadioPrefs", 0).getString(context.getString(R.string.STATIONS_KEY), null);
    }

    public final int getSavedCount(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return ctx.getSharedPreferences("CaRadioPrefs", 0).getInt(ctx.getString(R.string.SAVED), 0);
    }

    public final boolean isEnabled(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return ctx.getSharedPreferences("CaRadioPrefs", 0).getBoolean(ctx.getString(R.string.ENABLED), true);
    }

    public final long getTimestamp(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return ctx.getSharedPreferences("CaRadioPrefs", 0).getLong(ctx.getString(R.string.TIMESTAMP), 0L);
    }

    public final boolean isDisabled(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        return ctx.getSharedPreferences("CaRadioPrefs", 0).getBoolean(ctx.getString(R.string.DISABLED), false);
    }

    public final void setLastStation(Context context, short last_station) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences.Editor edi = context.getSharedPreferences("CaRadioPrefs", 0).edit();
        edi.putInt(context.getString(R.string.LAST_STATION), last_station);
        edi.apply();
    }

    public final void setSlotValue(Context ctx, short slot, short stationId) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SharedPreferences.Editor edi = ctx.getSharedPreferences("CaRadioPrefs", 0).edit();
        edi.putInt(ctx.getString(R.string.SLOT_KEY) + ((int) slot), stationId);
        edi.apply();
    }

    public final void setDisabled(Context ctx, boolean disabled) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SharedPreferences.Editor edi = ctx.getSharedPreferences("CaRadioPrefs", 0).edit();
        edi.putBoolean(ctx.getString(R.string.DISABLED), disabled);
        edi.apply();
    }

    public final void setLaunchCount(Context ctx, int lunchCount) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SharedPreferences.Editor edi = ctx.getSharedPreferences("CaRadioPrefs", 0).edit();
        edi.putInt(ctx.getString(R.string.LAUNCH_COUNT), lunchCount);
        edi.apply();
    }

    public final void setAlarmTime(Context ctx, int hour, int minute) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SharedPreferences.Editor edi = ctx.getSharedPreferences("CaRadioPrefs", 0).edit();
        String resKey = ctx.getString(R.string.STATIONS_KEY);
        String formatted = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(hour), Integer.valueOf(minute)}, 2));
        Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
        edi.putString(resKey, formatted);
        edi.apply();
    }

    public final void setSavedCount(Context ctx, int counter) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SharedPreferences.Editor edi = ctx.getSharedPreferences("CaRadioPrefs", 0).edit();
        edi.putInt(ctx.getString(R.string.SAVED), counter);
        edi.apply();
    }

    public final void setEnabled(Context ctx, boolean enabled) {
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
