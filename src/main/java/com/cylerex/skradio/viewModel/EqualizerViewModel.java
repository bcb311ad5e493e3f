/*
 * Wraps an Android Equalizer on one audio session and mirrors its bands and presets as model
 * objects a UI can read and change, saving each change through PrefsStore. initEqualizer must
 * succeed first: it builds the Equalizer, fills both lists and restores either the saved preset or
 * the saved band levels. Methods that reach the Equalizer through checkNotNull fail while it is
 * null. A stored preset index of -1 means no preset, and onCleared releases the Equalizer.
 */
package com.cylerex.skradio.viewModel;

import android.app.Application;
import android.media.audiofx.Equalizer;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.AndroidViewModel;
import analytics.Analytics;
import analytics.AnalyticsFactory;
import kotlin.Lazy;
import kotlin.LazyKt;
import equalizer.Band;
import equalizer.EqualizerPreset;
import app.radio.PrefsStore;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EqualizerViewModel extends AndroidViewModel {

    public static final Companion Companion = new Companion(null);
    public static final int MAX_BANDS = 8;

    /**
     * Built on the first getAnalytics call, which here happens only when initEqualizer fails.
     */
    private final Lazy analytics$delegate;
    /**
     * Null before a successful initEqualizer and again after onCleared.
     */
    private Equalizer equalizer;

    private final List<Band> bands = new ArrayList<>();

    /**
     * Each preset sits at its own index, so presets.get(i) is preset i; restoring a saved index
     * relies on this.
     */
    private final List<EqualizerPreset> presets = new ArrayList<>();

    /**
     * At most one preset is selected; applyPreset and clearPreset keep this field and the presets'
     * flags in step.
     */
    private EqualizerPreset selectedPreset;

    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultArgsMarker) {
            this();
        }
    }

    public EqualizerViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.analytics$delegate = LazyKt.lazy(() -> createAnalytics(this));
    }

    private static final Analytics createAnalytics(EqualizerViewModel equalizerViewModel) {
        return new AnalyticsFactory().create(equalizerViewModel.getApplication());
    }

    private final Analytics getAnalytics() {
        return (Analytics) this.analytics$delegate.getValue();
    }

    /**
     * Moves the selected flag, lets the Equalizer apply the preset, then reads each band level
     * back so the Band objects hold the levels the preset set. Neither the index nor the levels
     * are saved here; selectPreset saves the index first.
     */
    private final void applyPreset(EqualizerPreset preset) {
        EqualizerPreset currentPreset = this.selectedPreset;
        if (currentPreset != null) {
            currentPreset.setSelected(false);
        }
        preset.setSelected(true);
        this.selectedPreset = preset;
        Equalizer equalizer2 = this.equalizer;
        Intrinsics.checkNotNull(equalizer2);
        equalizer2.usePreset(preset.getIndex());
        for (Band band : (List<Band>) this.bands) {
            Equalizer equalizer3 = this.equalizer;
            Intrinsics.checkNotNull(equalizer3);
            band.setLevel(equalizer3.getBandLevel(band.getIndex()));
        }
    }

    /**
     * Returns false and changes nothing if no preset is selected. Otherwise it saves -1 and
     * deselects; with resetBands each band goes through setBandLevel to 0, so the zeros are
     * applied and saved too.
     */
    public final boolean clearPreset(boolean resetBands) {
        EqualizerPreset equalizerPreset = this.selectedPreset;
        if (equalizerPreset == null) {
            return false;
        }
        PrefsStore prefsStore = PrefsStore.INSTANCE;
        Application application = getApplication();
        prefsStore.setEqualizerPreset(application, (short) -1);
        EqualizerPreset equalizerPreset2 = this.selectedPreset;
        Intrinsics.checkNotNull(equalizerPreset2);
        equalizerPreset2.setSelected(false);
        this.selectedPreset = null;
        if (resetBands) {
            for (Band band : (List<Band>) this.bands) {
                setBandLevel(band, (short) 0);
            }
        }
        return true;
    }

    public final boolean isEnabled() {
        Equalizer equalizer2 = this.equalizer;
        Intrinsics.checkNotNull(equalizer2);
        return equalizer2.getEnabled();
    }

    public final List<Band> getBands() {
        return this.bands;
    }

    public final List<EqualizerPreset> getPresets() {
        return this.presets;
    }

    /**
     * Returns true at once if already built, so repeated calls keep the first session even when
     * given another id.
     */
    public final boolean initEqualizer(int sessionId) {
        if (this.equalizer != null) {
            return true;
        }
        Equalizer equalizer2 = null;
        try {
            equalizer2 = new Equalizer(0, sessionId);
            PrefsStore prefsStore = PrefsStore.INSTANCE;
            Application application = getApplication();
            equalizer2.setEnabled(prefsStore.isEqualizerEnabled(application));
            // Holds the minimum and maximum band level, copied into every Band; each Band starts
            // at level 0.
            short[] bandLevelRange = equalizer2.getBandLevelRange();
            this.bands.clear();
            this.presets.clear();
            short numberOfPresets = equalizer2.getNumberOfPresets();
            for (int i = 0; i < numberOfPresets; i++) {
                List<EqualizerPreset> list = this.presets;
                short sIndex = (short) i;
                String presetName = equalizer2.getPresetName(sIndex);
                Intrinsics.checkNotNullExpressionValue(presetName, "getPresetName(...)");
                list.add(new EqualizerPreset(sIndex, presetName));
            }
            short numberOfBands = equalizer2.getNumberOfBands();
            for (int i2 = 0; i2 < numberOfBands; i2++) {
                this.bands.add(new Band((short) i2, bandLevelRange[0], bandLevelRange[1], equalizer2.getCenterFreq((short) i2), (short) 0));
            }
            // Assigned before restoring because applyPreset and setBandLevel require a non-null
            // equalizer.
            this.equalizer = equalizer2;
            PrefsStore prefsStore2 = PrefsStore.INSTANCE;
            Application application2 = getApplication();
            short presetIndex = prefsStore2.getEqualizerPreset(application2);
            // A saved index such as 2 applies presets.get(2); -1 instead gives every band its
            // saved level, written back to the Equalizer and prefs.
            if (presetIndex > -1) {
                applyPreset(this.presets.get(presetIndex));
            } else {
                for (Band band : (List<Band>) this.bands) {
                    PrefsStore prefsStore3 = PrefsStore.INSTANCE;
                    Application application3 = getApplication();
                    setBandLevel(band, prefsStore3.getEqualizerBandLevel(application3, band.getIndex()));
                }
            }
            return true;
        } catch (Exception e) {
            if (equalizer2 != null) {
                equalizer2.release();
            }
            this.equalizer = null;
            getAnalytics().logEvent(getApplication(), "equalizer_error", "audioSessionId", sessionId);
            return false;
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (this.equalizer != null) {
            this.equalizer.release();
            this.equalizer = null;
        }
    }

    /**
     * Skips a preset that is already selected; otherwise saves its index, then applies it.
     */
    public final void selectPreset(EqualizerPreset preset) {
        Intrinsics.checkNotNullParameter(preset, "preset");
        if (!preset.isSelected()) {
            PrefsStore prefsStore = PrefsStore.INSTANCE;
            Application application = getApplication();
            prefsStore.setEqualizerPreset(application, preset.getIndex());
            applyPreset(preset);
        }
    }

    /**
     * Sets the model first and sends band.getLevel() back out, so the Equalizer and prefs get what
     * the Band kept; the selected preset is untouched.
     */
    public final void setBandLevel(Band band, short level) {
        Intrinsics.checkNotNullParameter(band, "band");
        band.setLevel(level);
        Equalizer equalizer2 = this.equalizer;
        Intrinsics.checkNotNull(equalizer2);
        equalizer2.setBandLevel(band.getIndex(), band.getLevel());
        PrefsStore prefsStore = PrefsStore.INSTANCE;
        Application application = getApplication();
        prefsStore.setEqualizerBandLevel(application, band.getIndex(), band.getLevel());
    }

    /**
     * Writes to the Equalizer and prefs only when the state changes.
     */
    public final void setEnabled(boolean enabled) {
        Equalizer equalizer2 = this.equalizer;
        Intrinsics.checkNotNull(equalizer2);
        if (equalizer2.getEnabled() != enabled) {
            Equalizer equalizer3 = this.equalizer;
            Intrinsics.checkNotNull(equalizer3);
            equalizer3.setEnabled(enabled);
            PrefsStore prefsStore = PrefsStore.INSTANCE;
            Application application = getApplication();
            prefsStore.setEqualizerEnabled(application, enabled);
        }
    }
}
