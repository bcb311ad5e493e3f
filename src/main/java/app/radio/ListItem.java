/*
 * Models the rows of a list that mixes alarms and ads as value-like subclasses of ListItem. The
 * private constructor, together with the marker-taking one, lets the nested classes call
 * super(null). Each subclass defines equals, hashCode and toString over its own fields, so items
 * compare by content rather than by identity.
 */
package app.radio;

import com.google.android.gms.ads.nativead.NativeAd;

import app.alarm.Alarm;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ListItem {
    private ListItem() {}

    public ListItem(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    /**
     * Wraps one non-null alarm; two items are equal exactly when their alarms are equal by the
     * alarm's own equals.
     */
    public static final class AlarmItem extends ListItem {
        private final Alarm alarm;

        public AlarmItem(Alarm alarm) {
            super(null);
            Intrinsics.checkNotNullParameter(alarm, "alarm");
            this.alarm = alarm;
        }

        public final Alarm getAlarm() {
            return this.alarm;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof AlarmItem)) {
                return false;
            }
            AlarmItem alarmItem = (AlarmItem) other;
            if (!Intrinsics.areEqual(this.alarm, alarmItem.alarm)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return this.alarm.hashCode();
        }

        public String toString() {
            return "AlarmItem(alarm=" + this.alarm + ')';
        }
    }

    /**
     * Both ad and fakeAdCallback may be null, so an item can carry a callback without a NativeAd,
     * or carry neither.
     */
    public static final class AdItem extends ListItem {
        private final NativeAd ad;
        private final Function2 fakeAdCallback;

        public AdItem(NativeAd ad, Function2 fakeAdCallback) {
            super(null);
            this.ad = ad;
            this.fakeAdCallback = fakeAdCallback;
        }

        public final NativeAd getAd() {
            return this.ad;
        }

        public final Function2 getFakeAdCallback() {
            return this.fakeAdCallback;
        }

        /**
         * Intrinsics.areEqual treats two nulls as equal, so two AdItems that have no ad and no
         * callback are equal.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof AdItem)) {
                return false;
            }
            AdItem adItem = (AdItem) other;
            if (!Intrinsics.areEqual(this.ad, adItem.ad)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.fakeAdCallback, adItem.fakeAdCallback)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            NativeAd nativeAd = this.ad;
            int hashCode = 0;
            // The hash is 31 * hash(ad) + hash(callback), with null counting as 0; an item with
            // neither field hashes to 0.
            int hashCode2 = (nativeAd == null ? 0 : nativeAd.hashCode()) * 31;
            Function2 fakeAdCallback = this.fakeAdCallback;
            if (fakeAdCallback != null) {
                hashCode = fakeAdCallback.hashCode();
            }
            return hashCode2 + hashCode;
        }

        public String toString() {
            return "AdItem(ad=" + this.ad + ", fakeAdCallback=" + this.fakeAdCallback + ')';
        }
    }
}
