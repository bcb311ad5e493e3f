package equalizer;

/** One band of the player's audio-session equalizer: its range, centre frequency and current level (millibels). */
public final class Band {
    private final short index;
    private final short minLevel;
    private final short maxLevel;
    private final int centerFreq;
    /**
     * Only the level changes. setLevel stores any value, so keeping it within minLevel..maxLevel
     * is up to the caller.
     */
    private short level;

    public Band(short index, short minLevel, short maxLevel, int centerFreq, short level) {
        this.index = index;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.centerFreq = centerFreq;
        this.level = level;
    }

    public final short getIndex() {
        return index;
    }

    public final short getMinLevel() {
        return minLevel;
    }

    public final short getMaxLevel() {
        return maxLevel;
    }

    public final int getCenterFreq() {
        return centerFreq;
    }

    public final short getLevel() {
        return level;
    }

    public final void setLevel(short level) {
        this.level = level;
    }
}
