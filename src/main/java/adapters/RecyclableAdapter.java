/*
 * Contract for adapters that free their views and drawables when recycled.
 */
package adapters;

/**
 * An adapter that lets go of its views and drawables when its list is recycled.
 */
public interface RecyclableAdapter {
    void recycle();
}
