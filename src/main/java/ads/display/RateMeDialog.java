/*
 * Builds a rating dialog with five star images and one action button, then reports each rating and
 * routes the user by score. build must run first: it inflates the layout, stores the views in
 * fields and wraps the layout in a MaterialDialog, and every later call reads those fields.
 * Tapping star n calls showStars(n), which logs the rating and fills stars 1 to n. For 4 or 5
 * stars the button points at the store; for 1 to 3 it points at a feedback message. Analytics is
 * created on first use.
 */
package ads.display;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import analytics.Analytics;
import analytics.AnalyticsFactory;

import app.radio.AppConfig;
import app.radio.RadioUtils;

import com.cylerex.skradio.R;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RateMeDialog {

    private final Context context;
    /**
     * Assigned by build through setDialog; getDialog throws until that has happened.
     */
    public MaterialDialog dialog;
    private Button rateMeAction;
    private TextView rateMeDesc;
    /**
     * May stay null if the layout has no icon view; showStars checks this before hiding it.
     */
    private ImageView rateMeIcon;
    private TextView rateMeTitle;
    /**
     * Star images in order; star n is filled for any rating of n or more.
     */
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private final Lazy lazyAnalytics;

    public RateMeDialog(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // Lazy, so the analytics factory only runs when the first event is logged, not when the
        // dialog is constructed.
        this.lazyAnalytics = LazyKt.lazy(() -> new AnalyticsFactory().create(this.context));
    }

    private final Analytics getAnalytics() {
        return (Analytics) this.lazyAnalytics.getValue();
    }

    private final void logRating(int stars) {
        String str;
        // Four and five stars count as good, one to three as bad; the star count is logged with
        // either event.
        if (stars >= 4) {
            str = "rateme_good";
        } else {
            str = "rateme_bad";
        }
        getAnalytics().logEvent(this.context, str, "stars", stars);
    }

    private final void openStore() {
        getAnalytics().logEvent(this.context, "rateme_store_click");
        AppConfig appConfig = AppConfig.INSTANCE;
        Context context = this.context;
        // The store URL comes from RadioUtils for this context and is opened through AppConfig.
        Uri uri = Uri.parse(RadioUtils.INSTANCE.getStoreUrl(context));
        Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
        appConfig.openUrl(context, uri);
    }

    private final void sendFeedback() {
        getAnalytics().logEvent(this.context, "rateme_feedback_click");
        RadioUtils radioUtils = RadioUtils.INSTANCE;
        Context context = this.context;
        // device_info is formatted with the literal "8.4" and the running SDK level; shareText
        // then receives that text, an empty string and the feedback subject.
        String string = context.getString(R.string.device_info, "8.4", Integer.valueOf(Build.VERSION.SDK_INT));
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        radioUtils.shareText(context, string, "", this.context.getString(R.string.feedback_subject));
    }

    private final void showStars(int rating) {
        // Out-of-range values fall back to 5, so a 0 or a 6 would be shown and logged as a
        // five-star rating; the star listeners only pass 1 to 5.
        if (rating < 1 || rating > 5) {
            rating = 5;
        }
        logRating(rating);
        // In landscape the title and icon are hidden, but only when an icon view was found; in
        // portrait both stay as they are.
        int orientation = this.context.getResources().getConfiguration().orientation;
        ImageView imageView = null;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && this.rateMeIcon != null) {
            TextView textView = this.rateMeTitle;
            // Each of these checks throws an UninitializedPropertyAccessException that names the
            // view, so calling showStars before build fails here, and the assignment after the
            // call never runs.
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("uiRateMeTitle");
                textView = null;
            }
            textView.setVisibility(View.GONE);
            ImageView imageView7 = this.rateMeIcon;
            Intrinsics.checkNotNull(imageView7);
            imageView7.setVisibility(View.GONE);
        }
        Button textView2 = this.rateMeAction;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiRateMeAction");
            textView2 = null;
        }
        // Made visible on every tap; later taps only change its text and what it does.
        textView2.setVisibility(View.VISIBLE);
        // The click listener is replaced on each tap, so the latest rating decides what the button
        // does.
        if (rating >= 4) {
            Button textView3 = this.rateMeAction;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("uiRateMeAction");
                textView3 = null;
            }
            textView3.setOnClickListener(view -> openStore());
            TextView textView4 = this.rateMeDesc;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("uiRateMeDesc");
                textView4 = null;
            }
            RadioUtils radioUtils = RadioUtils.INSTANCE;
            Context context = this.context;
            // getAppName fills the placeholder in both the heading and the button text.
            textView4.setText(context.getString(R.string.rateme_heading_good, radioUtils.getAppName(context)));
            Button textView5 = this.rateMeAction;
            if (textView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("uiRateMeAction");
                textView5 = null;
            }
            Context context2 = this.context;
            textView5.setText(context2.getString(R.string.rateme_action_good, radioUtils.getAppName(context2)));
        } else {
            // A bad rating uses fixed texts and points the button at the feedback message.
            TextView textView6 = this.rateMeDesc;
            if (textView6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("uiRateMeDesc");
                textView6 = null;
            }
            textView6.setText(R.string.rateme_heading_bad);
            Button textView7 = this.rateMeAction;
            if (textView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("uiRateMeAction");
                textView7 = null;
            }
            textView7.setText(R.string.rateme_action_bad);
            Button textView8 = this.rateMeAction;
            if (textView8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("uiRateMeAction");
                textView8 = null;
            }
            textView8.setOnClickListener(view -> sendFeedback());
        }
        // Stars 2 to 5 are reset to empty before the fill below, so lowering the rating, say from
        // 5 to 2, clears stars 3 to 5. Star 1 is not reset because every rating from 1 to 5 fills
        // it again.
        Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.empty_star);
        Drawable drawable2 = ContextCompat.getDrawable(this.context, R.drawable.star);
        ImageView imageView3 = this.star2;
        if (imageView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiStar2");
            imageView3 = null;
        }
        imageView3.setImageDrawable(drawable);
        ImageView imageView4 = this.star3;
        if (imageView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiStar3");
            imageView4 = null;
        }
        imageView4.setImageDrawable(drawable);
        ImageView imageView5 = this.star4;
        if (imageView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiStar4");
            imageView5 = null;
        }
        imageView5.setImageDrawable(drawable);
        ImageView imageView6 = this.star5;
        if (imageView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiStar5");
            imageView6 = null;
        }
        imageView6.setImageDrawable(drawable);
        // Stars up to the chosen rating are filled, starting from the highest one.
        if (rating != 1) {
            if (rating != 2) {
                if (rating != 3) {
                    if (rating != 4) {
                        // After the clamp only 5 can reach this test, so it always passes.
                        if (rating == 5) {
                            ImageView fifthStar = this.star5;
                            if (fifthStar == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("uiStar5");
                                fifthStar = null;
                            }
                            fifthStar.setImageDrawable(drawable2);
                            ImageView fourthStar = this.star4;
                            if (fourthStar == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("uiStar4");
                                fourthStar = null;
                            }
                            fourthStar.setImageDrawable(drawable2);
                            ImageView thirdStar = this.star3;
                            if (thirdStar == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("uiStar3");
                                thirdStar = null;
                            }
                            thirdStar.setImageDrawable(drawable2);
                            ImageView secondStar = this.star2;
                            if (secondStar == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("uiStar2");
                                secondStar = null;
                            }
                            secondStar.setImageDrawable(drawable2);
                            ImageView firstStar = this.star1;
                            if (firstStar == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("uiStar1");
                            } else {
                                imageView = firstStar;
                            }
                            imageView.setImageDrawable(drawable2);
                        }
                    } else {
                        ImageView fourthStar = this.star4;
                        if (fourthStar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("uiStar4");
                            fourthStar = null;
                        }
                        fourthStar.setImageDrawable(drawable2);
                        ImageView thirdStar = this.star3;
                        if (thirdStar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("uiStar3");
                            thirdStar = null;
                        }
                        thirdStar.setImageDrawable(drawable2);
                        ImageView secondStar = this.star2;
                        if (secondStar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("uiStar2");
                            secondStar = null;
                        }
                        secondStar.setImageDrawable(drawable2);
                        ImageView firstStar = this.star1;
                        if (firstStar == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("uiStar1");
                        } else {
                            imageView = firstStar;
                        }
                        imageView.setImageDrawable(drawable2);
                    }
                } else {
                    // Example: a rating of 3 lands here and fills stars 3, 2 and 1, while stars 4
                    // and 5 keep the empty image set above.
                    ImageView thirdStar = this.star3;
                    if (thirdStar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("uiStar3");
                        thirdStar = null;
                    }
                    thirdStar.setImageDrawable(drawable2);
                    ImageView secondStar = this.star2;
                    if (secondStar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("uiStar2");
                        secondStar = null;
                    }
                    secondStar.setImageDrawable(drawable2);
                    ImageView firstStar = this.star1;
                    if (firstStar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("uiStar1");
                    } else {
                        imageView = firstStar;
                    }
                    imageView.setImageDrawable(drawable2);
                }
            } else {
                ImageView secondStar = this.star2;
                if (secondStar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("uiStar2");
                    secondStar = null;
                }
                secondStar.setImageDrawable(drawable2);
                ImageView firstStar = this.star1;
                if (firstStar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("uiStar1");
                } else {
                    imageView = firstStar;
                }
                imageView.setImageDrawable(drawable2);
            }
        } else {
            ImageView firstStar = this.star1;
            if (firstStar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("uiStar1");
            } else {
                imageView = firstStar;
            }
            imageView.setImageDrawable(drawable2);
        }
    }

    public final RateMeDialog build() {
        // Inflated without a parent because the view becomes the dialog's content rather than part
        // of an existing hierarchy.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.layout_rateme, null);
        this.star1 = (ImageView) inflate.findViewById(R.id.star1);
        this.star2 = (ImageView) inflate.findViewById(R.id.star2);
        this.star3 = (ImageView) inflate.findViewById(R.id.star3);
        this.star4 = (ImageView) inflate.findViewById(R.id.star4);
        this.star5 = (ImageView) inflate.findViewById(R.id.star5);
        ImageView imageView = this.star1;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiStar1");
            imageView = null;
        }
        // The listeners read rateMeAction and the text views only when tapped, so those fields can
        // be assigned after the listeners, as they are below.
        imageView.setOnClickListener(view -> showStars(1));
        ImageView imageView3 = this.star2;
        if (imageView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiStar2");
            imageView3 = null;
        }
        imageView3.setOnClickListener(view -> showStars(2));
        ImageView imageView4 = this.star3;
        if (imageView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiStar3");
            imageView4 = null;
        }
        imageView4.setOnClickListener(view -> showStars(3));
        ImageView imageView5 = this.star4;
        if (imageView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiStar4");
            imageView5 = null;
        }
        imageView5.setOnClickListener(view -> showStars(4));
        ImageView imageView6 = this.star5;
        if (imageView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiStar5");
            imageView6 = null;
        }
        imageView6.setOnClickListener(view -> showStars(5));
        // Stored without a check, so a missing action, title or description view shows up later as
        // a failed check in showStars.
        this.rateMeAction = (Button) inflate.findViewById(R.id.rateme_action);
        this.rateMeTitle = (TextView) inflate.findViewById(R.id.rateme_title);
        this.rateMeDesc = (TextView) inflate.findViewById(R.id.rateme_desc);
        this.rateMeIcon = (ImageView) inflate.findViewById(R.id.rateme_icon);
        Dialogs.Helpers helpers = Dialogs.helpers;
        Context context = this.context;
        Intrinsics.checkNotNull(inflate);
        // Dialogs.helpers wraps the inflated view in a MaterialDialog; returning this lets a
        // caller chain setOnPositive or setOnNegative, which both need the dialog to exist.
        setDialog(helpers.buildViewDialog(context, inflate));
        return this;
    }

    public final MaterialDialog getDialog() {
        MaterialDialog materialDialog = this.dialog;
        if (materialDialog != null) {
            return materialDialog;
        }
        // Throws when build has not run; the null return is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("dialog");
        return null;
    }

    public final void setDialog(MaterialDialog materialDialog) {
        Intrinsics.checkNotNullParameter(materialDialog, "<set-?>");
        this.dialog = materialDialog;
    }

    /**
     * Needs build to have run, because getDialog throws otherwise; returns this so calls can be
     * chained.
     */
    public final RateMeDialog setOnNegative(Function1<? super MaterialDialog, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        Dialogs.helpers.setNegativeAction(getDialog(), callback);
        return this;
    }

    /**
     * Same precondition as setOnNegative: build must run first.
     */
    public final RateMeDialog setOnPositive(Function1<? super MaterialDialog, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        Dialogs.helpers.setPositiveAction(getDialog(), callback);
        return this;
    }
}
