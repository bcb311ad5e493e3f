/*
 * Binds a settings form whose root is a ScrollView and gives typed access to its apply button,
 * Flow helper, two icons, two text inputs, a slider, three switches, sixteen text views and a
 * divider. bind looks these up one at a time in a fixed order and stops at the first absent id,
 * which it reports. It builds the binding only when all of them are found. Every child is
 * required, so there is no partial binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;

import com.cylerex.skradio.R;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBindings;

public final class SettingsFormBinding {
    private final ScrollView rootView;

    public final Button applyButton;

    /**
     * This is a ConstraintLayout helper that arranges other views. It is found by id like any
     * other child and must be present for bind to succeed.
     */
    public final Flow flow;

    public final ImageView iconStart;

    public final ImageView iconEnd;

    public final TextInputEditText nameInput;

    public final TextInputEditText valueInput;

    /**
     * The slider reference is exposed as is; this class neither reads nor sets its value.
     */
    public final Slider volumeSlider;

    public final SwitchMaterial enableSwitch;

    public final SwitchMaterial muteSwitch;

    public final SwitchMaterial loopSwitch;

    /**
     * Bound from R.id.formTitle, not R.id.title; subtitle likewise comes from R.id.formSubtitle.
     */
    public final TextView title;

    public final TextView subtitle;

    public final TextView summary;

    public final TextView hint;

    public final TextView status;

    public final TextView caption;

    public final TextView footer;

    public final TextView header;

    public final TextView value;

    public final TextView unit;

    public final TextView badge;

    public final TextView counter;

    public final TextView detail;

    public final TextView note;

    public final TextView tag;

    public final TextView error;

    /**
     * Typed as a plain View, so whatever view carries R.id.divider is accepted without a cast to a
     * narrower type.
     */
    public final View divider;

    /**
     * Takes the root plus all twenty-seven children in field order. Sixteen parameters are
     * TextView, so the compiler cannot catch two of them being swapped, and the call at the end of
     * bind must keep this exact order.
     */
    private SettingsFormBinding(@NonNull ScrollView rootView, @NonNull Button applyButton,
            @NonNull Flow flow, @NonNull ImageView iconStart, @NonNull ImageView iconEnd,
            @NonNull TextInputEditText nameInput, @NonNull TextInputEditText valueInput,
            @NonNull Slider volumeSlider, @NonNull SwitchMaterial enableSwitch,
            @NonNull SwitchMaterial muteSwitch, @NonNull SwitchMaterial loopSwitch,
            @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView summary,
            @NonNull TextView hint, @NonNull TextView status, @NonNull TextView caption,
            @NonNull TextView footer, @NonNull TextView header, @NonNull TextView value,
            @NonNull TextView unit, @NonNull TextView badge, @NonNull TextView counter,
            @NonNull TextView detail, @NonNull TextView note, @NonNull TextView tag,
            @NonNull TextView error, @NonNull View divider) {
        this.rootView = rootView;
        this.applyButton = applyButton;
        this.flow = flow;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.nameInput = nameInput;
        this.valueInput = valueInput;
        this.volumeSlider = volumeSlider;
        this.enableSwitch = enableSwitch;
        this.muteSwitch = muteSwitch;
        this.loopSwitch = loopSwitch;
        this.title = title;
        this.subtitle = subtitle;
        this.summary = summary;
        this.hint = hint;
        this.status = status;
        this.caption = caption;
        this.footer = footer;
        this.header = header;
        this.value = value;
        this.unit = unit;
        this.badge = badge;
        this.counter = counter;
        this.detail = detail;
        this.note = note;
        this.tag = tag;
        this.error = error;
        this.divider = divider;
    }

    /**
     * rootView must be a ScrollView whose descendants carry every id below. The method never
     * returns null and signals any gap with NullPointerException.
     */
    @NonNull
    public static SettingsFormBinding bind(@NonNull View rootView) {
        // Looks up every required child; the id of the first missing one is reported.
        int id;
        // Lookups run top to bottom and the first null ends the search, so when several views are
        // absent only the earliest one in this order is named. For example, with both hint and
        // footer missing, the message names R.id.hint.
        missingId: {
            id = R.id.applyButton;
            Button applyButton = ViewBindings.findChildViewById(rootView, id);
            if (applyButton == null) {
                break missingId;
            }

            id = R.id.flow;
            Flow flow = ViewBindings.findChildViewById(rootView, id);
            if (flow == null) {
                break missingId;
            }

            id = R.id.iconStart;
            ImageView iconStart = ViewBindings.findChildViewById(rootView, id);
            if (iconStart == null) {
                break missingId;
            }

            id = R.id.iconEnd;
            ImageView iconEnd = ViewBindings.findChildViewById(rootView, id);
            if (iconEnd == null) {
                break missingId;
            }

            // nameInput and valueInput share a type, so only their ids decide which field each
            // edit text lands in.
            id = R.id.nameInput;
            TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }

            id = R.id.valueInput;
            TextInputEditText valueInput = ViewBindings.findChildViewById(rootView, id);
            if (valueInput == null) {
                break missingId;
            }

            id = R.id.volumeSlider;
            Slider volumeSlider = ViewBindings.findChildViewById(rootView, id);
            if (volumeSlider == null) {
                break missingId;
            }

            // The three switches share the SwitchMaterial type and are told apart only by
            // R.id.enableSwitch, R.id.muteSwitch and R.id.loopSwitch.
            id = R.id.enableSwitch;
            SwitchMaterial enableSwitch = ViewBindings.findChildViewById(rootView, id);
            if (enableSwitch == null) {
                break missingId;
            }

            id = R.id.muteSwitch;
            SwitchMaterial muteSwitch = ViewBindings.findChildViewById(rootView, id);
            if (muteSwitch == null) {
                break missingId;
            }

            id = R.id.loopSwitch;
            SwitchMaterial loopSwitch = ViewBindings.findChildViewById(rootView, id);
            if (loopSwitch == null) {
                break missingId;
            }

            // The local variable is called title but the id is R.id.formTitle, so searching the
            // layout for R.id.title will not find this view.
            id = R.id.formTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.formSubtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            // The remaining text views, summary through error, are checked the same way in field
            // order. Reordering these blocks changes which id is reported when several are
            // missing.
            id = R.id.summary;
            TextView summary = ViewBindings.findChildViewById(rootView, id);
            if (summary == null) {
                break missingId;
            }

            id = R.id.hint;
            TextView hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }

            id = R.id.status;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            id = R.id.caption;
            TextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            id = R.id.footer;
            TextView footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.header;
            TextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.value;
            TextView value = ViewBindings.findChildViewById(rootView, id);
            if (value == null) {
                break missingId;
            }

            id = R.id.unit;
            TextView unit = ViewBindings.findChildViewById(rootView, id);
            if (unit == null) {
                break missingId;
            }

            id = R.id.badge;
            TextView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = R.id.counter;
            TextView counter = ViewBindings.findChildViewById(rootView, id);
            if (counter == null) {
                break missingId;
            }

            id = R.id.detail;
            TextView detail = ViewBindings.findChildViewById(rootView, id);
            if (detail == null) {
                break missingId;
            }

            id = R.id.note;
            TextView note = ViewBindings.findChildViewById(rootView, id);
            if (note == null) {
                break missingId;
            }

            id = R.id.tag;
            TextView tag = ViewBindings.findChildViewById(rootView, id);
            if (tag == null) {
                break missingId;
            }

            id = R.id.error;
            TextView error = ViewBindings.findChildViewById(rootView, id);
            if (error == null) {
                break missingId;
            }

            // divider is the last lookup, so it is reported only when everything before it was
            // found.
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The root is cast to ScrollView only here, after all twenty-seven children were
            // found. A wrong root type therefore shows up as ClassCastException, and only when the
            // layout's children are complete.
            return new SettingsFormBinding((ScrollView) rootView, applyButton, flow, iconStart, iconEnd, nameInput, valueInput, volumeSlider, enableSwitch, muteSwitch, loopSwitch, title, subtitle, summary, hint, status, caption, footer, header, value, unit, badge, counter, detail, note, tag, error, divider);
        }
        // Reached only through break, with id still holding the id that failed. getResourceName
        // turns that id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
