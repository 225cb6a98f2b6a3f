/*
 * Data binding's entry mapper: its constructor merges in the module's generated mapper, so layouts
 * resolve through this one.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: it hands each layout to the Flutter module's mapper, whose
 * dependencies are the SDK's own mapper and the library's adapters.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.cyrifen.tmap.tmapsdk.flutter.tmap_ui_sdk.DataBinderMapperImpl());
    }
}
