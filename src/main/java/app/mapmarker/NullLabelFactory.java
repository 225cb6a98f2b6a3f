/*
 * Label factory that never creates a label.
 */
package app.mapmarker;

public class NullLabelFactory implements LabelFactory {

    @Override
    public Object createLabel(ItemGroup group) {
        return null;
    }
}
