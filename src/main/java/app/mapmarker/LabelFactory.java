/*
 * Strategy for producing a label object for a group of items.
 */
package app.mapmarker;

public interface LabelFactory {

    Object createLabel(ItemGroup group);
}
