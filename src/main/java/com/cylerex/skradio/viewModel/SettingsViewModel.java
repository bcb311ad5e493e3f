/*
 * Mirrors playback and widget settings in fields loaded from storage when the view model is built.
 * Each setter updates its field and saves the new value at once, so getters answer from memory.
 * High quality goes through PrefsStore with the application. The other settings use Preference
 * keys, with booleans saved as "1" or "0". resetToDefaults calls every setter, so the defaults are
 * both cached and persisted.
 */
package com.cylerex.skradio.viewModel;

import android.app.Application;
import android.os.Build;

import androidx.lifecycle.AndroidViewModel;

import p4.AudioFocusAction;

import app.radio.PrefsStore;
import app.radio.RadioUtils;

import app.alarm.Preference;

public final class SettingsViewModel extends AndroidViewModel
{

    private boolean highQualityEnabled;
    private boolean autoplayEnabled;
    private boolean wifiOnlyEnabled;
    private boolean mediaNotificationEnabled;
    private int bufferSize;
    private AudioFocusAction audioFocusAction;
    private int widgetTransparency;


    public SettingsViewModel(Application application)
    {
        super(application);
        highQualityEnabled = PrefsStore.INSTANCE.isHighQuality(getApplication());
        autoplayEnabled = Preference.getBoolean("key_is_autoplay_enabled");
        wifiOnlyEnabled = Preference.getBoolean("key_is_wifi_only_enabled");
        // On SDK levels from R up to, but not including, TIRAMISU (API 30 to 32) this is forced to
        // false whatever is stored. On other levels the stored flag decides.
        mediaNotificationEnabled = (RadioUtils.INSTANCE.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU) || RadioUtils.INSTANCE.isSdkBelow(Build.VERSION_CODES.R)) && Preference.getBoolean("key_is_media_notification_enabled");
        // Integer.parseInt throws NumberFormatException if the stored text is not a whole number,
        // and construction fails with it.
        bufferSize = Integer.parseInt((new Preference("key_buffer_size")).getValue());
        // fromValue turns the stored integer into an action. setAudioFocusAction saves the reverse
        // mapping through toValue, so the two must stay inverse.
        audioFocusAction = AudioFocusAction.Companion.fromValue(Integer.parseInt((new Preference("key_audio_focus_action")).getValue()));
        widgetTransparency = Integer.parseInt((new Preference("key_widget_transparency")).getValue());
    }

    public final AudioFocusAction getAudioFocusAction()
    {
        return audioFocusAction;
    }

    public final int getBufferSize()
    {
        return bufferSize;
    }

    public final int getWidgetTransparency()
    {
        return widgetTransparency;
    }

    public final boolean isAutoplayEnabled()
    {
        return autoplayEnabled;
    }

    public final boolean isHighQualityEnabled()
    {
        return highQualityEnabled;
    }

    public final boolean isMediaNotificationEnabled()
    {
        return mediaNotificationEnabled;
    }

    public final boolean isWifiOnlyEnabled()
    {
        return wifiOnlyEnabled;
    }

    public final void resetToDefaults()
    {
        setWidgetTransparency(3);
        setAudioFocusAction(AudioFocusAction.Pause);
        // Each reset goes through its setter, so the field and the stored preference change
        // together.
        setBufferSize(5000);
        setHighQualityEnabled(true);
        setAutoplayEnabled(false);
        setWifiOnlyEnabled(false);
        // Applies the same SDK rule as the constructor, so a reset on API 30 to 32 leaves
        // notifications off.
        setMediaNotificationEnabled(RadioUtils.INSTANCE.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU) || RadioUtils.INSTANCE.isSdkBelow(Build.VERSION_CODES.R));
    }

    public final void setAudioFocusAction(AudioFocusAction value)
    {
        audioFocusAction = value;
        (new Preference("key_audio_focus_action", String.valueOf(AudioFocusAction.Companion.toValue(value)))).save();
    }

    public final void setAutoplayEnabled(boolean enabled)
    {
        autoplayEnabled = enabled;
        (new Preference("key_is_autoplay_enabled", enabled ? "1" : "0")).save();
    }

    public final void setBufferSize(int size)
    {
        bufferSize = size;
        (new Preference("key_buffer_size", String.valueOf(size))).save();
    }

    public final void setHighQualityEnabled(boolean enabled)
    {
        highQualityEnabled = enabled;
        // Unlike the other setters, this one stores through PrefsStore with the application
        // instead of a Preference key.
        PrefsStore.INSTANCE.setHighQuality(getApplication(), enabled);
    }

    public final void setMediaNotificationEnabled(boolean enabled)
    {
        mediaNotificationEnabled = enabled;
        (new Preference("key_is_media_notification_enabled", enabled ? "1" : "0")).save();
    }

    public final void setWidgetTransparency(int transparency)
    {
        widgetTransparency = transparency;
        (new Preference("key_widget_transparency", String.valueOf(transparency))).save();
    }

    public final void setWifiOnlyEnabled(boolean enabled)
    {
        wifiOnlyEnabled = enabled;
        (new Preference("key_is_wifi_only_enabled", enabled ? "1" : "0")).save();
    }
}
