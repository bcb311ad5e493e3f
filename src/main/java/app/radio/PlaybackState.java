package app.radio;

public final class PlaybackState {
    private String name;
    private int index;

    public final String getName() {
        return this.name;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setIndex(int index) {
        this.index = index;
    }
}
