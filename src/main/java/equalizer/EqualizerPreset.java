package equalizer;

/** One of the equalizer's built-in presets, shown as a chip; selected when it is the one in use. */
public final class EqualizerPreset {
    private final short index;
    private final String label;
    /**
     * Starts false. It is the only field that changes.
     */
    private boolean selected;

    public EqualizerPreset(short index, String label) {
        this.index = index;
        this.label = label;
    }

    public final short getIndex() {
        return index;
    }

    public final String getLabel() {
        return label;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
