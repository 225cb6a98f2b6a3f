/*
 * Three font size presets, each carrying an integer size read through getSize.
 */
package app.navigation;

public enum MapFontSize {
    SMALL(113), NORMAL(130), LARGE(150);

    private final int size;

    MapFontSize(int size) {
        this.size = size;
    }

    public final int getSize() {
        return size;
    }
}
