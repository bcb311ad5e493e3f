/*
 * Mutable holder for the current stream title, which is null until set, and the bitrate, which is
 * 0 until set; the setters overwrite without validation.
 */
package app.radio;

public final class PlaybackState {
    private String streamTitle;
    private int bitrate;

    public final String getStreamTitle() {
        return this.streamTitle;
    }

    public final int getBitrate() {
        return this.bitrate;
    }

    public final void setStreamTitle(String streamTitle) {
        this.streamTitle = streamTitle;
    }

    public final void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
}
