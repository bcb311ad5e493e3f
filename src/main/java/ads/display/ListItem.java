/*
 * Models the entries of a mixed list as two kinds: a native ad paired with a fake-ad callback, or
 * a product. Both kinds are value objects whose equality, hash code and string form come from
 * their fields, so two items with equal contents compare equal. The class is sealed without a
 * permits clause, so only classes declared in this file can extend it.
 */
package ads.display;

import callback.FakeAdCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.alarm.Product;

import com.google.android.gms.ads.nativead.NativeAd;

public abstract sealed class ListItem {

    public static final class AdItem extends ListItem {

        private final NativeAd ad;

        private final FakeAdCallback fakeAdCallback;

        /**
         * Either argument may be null; equals and hashCode both allow for that.
         */
        public AdItem(NativeAd nativeAd, FakeAdCallback fakeAdCallback) {
            super(null);
            this.ad = nativeAd;
            this.fakeAdCallback = fakeAdCallback;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof AdItem)) {
                return false;
            }
            AdItem adItem = (AdItem) obj;
            return Intrinsics.areEqual(this.ad, adItem.ad) && Intrinsics.areEqual(this.fakeAdCallback, adItem.fakeAdCallback);
        }

        public final NativeAd getAd() {
            return this.ad;
        }

        public final FakeAdCallback getFakeAdCallback() {
            return this.fakeAdCallback;
        }

        @Override
        public int hashCode() {
            NativeAd nativeAd = this.ad;
            // Combines the two fields as 31 * hash(ad) + hash(callback), with null counting as 0.
            // An item with both fields null hashes to 0, and equals also treats two nulls as
            // equal, so the two methods stay consistent.
            int iHashCode = (nativeAd == null ? 0 : nativeAd.hashCode()) * 31;
            FakeAdCallback fakeAdCallback = this.fakeAdCallback;
            return iHashCode + (fakeAdCallback != null ? fakeAdCallback.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "AdItem(ad=" + this.ad + ", fakeAdCallback=" + this.fakeAdCallback + ")";
        }
    }

    public static final class ProductItem extends ListItem {

        private final Product product;
        public static final int $stable = Product.$stable;

        public ProductItem(Product product) {
            super(null);
            // Unlike AdItem, a product is required, which lets hashCode call it without a null
            // check.
            Intrinsics.checkNotNullParameter(product, "product");
            this.product = product;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return (obj instanceof ProductItem) && Intrinsics.areEqual(this.product, ((ProductItem) obj).product);
        }

        public final Product getProduct() {
            return this.product;
        }

        @Override
        public int hashCode() {
            return this.product.hashCode();
        }

        @Override
        public String toString() {
            return "ProductItem(product=" + this.product + ")";
        }
    }

    private ListItem() {
    }

    public ListItem(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
