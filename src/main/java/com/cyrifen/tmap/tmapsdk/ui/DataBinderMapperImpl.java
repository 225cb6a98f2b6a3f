/*
 * Maps Android layout resource ids and layout tags to the ViewDataBinding classes for twelve
 * layouts. A static SparseIntArray turns each resource id into a private constant from 1 to 12.
 * getDataBinder switches on that constant, checks the root view's tag against the one string
 * expected for that layout and constructs the matching binding. getLayoutId does the reverse
 * lookup from tag to resource id, and convertBrIdToString turns a BR field value back into its
 * field name; both use nested holder classes whose tables are built only on first use. The
 * layoutIds table, the switch tags and the reverse map must stay in step when a layout is added.
 */
package com.cyrifen.tmap.tmapsdk.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import navigation.ui.binding.RouteInfoBinding;
import navigation.ui.binding.MapControlsBinding;
import navigation.ui.binding.LaneLayoutBindingImpl;
import navigation.ui.binding.ItemTimerBinding;
import navigation.ui.binding.RoutePreviewBindingImpl;
import navigation.ui.binding.NavigationLayoutBindingImpl;
import navigation.ui.binding.NavigationGuideBindingImpl;
import navigation.ui.binding.RouteSummaryBinding3;
import navigation.ui.binding.RouteOptionBindingImpl;
import navigation.ui.binding.RouteItemBinding;
import navigation.ui.binding.IconToggleBindingImpl;
import navigation.ui.binding.LaneArrowBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids must be positive and distinct, because SparseIntArray.get yields 0 for an unknown
   * resource id and getDataBinder treats anything not above 0 as unknown.
   */
  private static final int LAYOUT_BOTTOMCONFIRMDIALOG = 1;

  private static final int LAYOUT_MAPBUTTONLAYOUT = 2;

  private static final int LAYOUT_MAPMODEBUTTONVIEW = 3;

  private static final int LAYOUT_NAVIBUTTONLAYOUT = 4;

  private static final int LAYOUT_NAVIGUIDEUIVIEW = 5;

  private static final int LAYOUT_NAVIGATIONBOTTOMINFOVIEW = 6;

  private static final int LAYOUT_NAVIGATIONFRAGMENTLAYOUT = 7;

  private static final int LAYOUT_NAVIGATIONLAYOUT = 8;

  private static final int LAYOUT_ROUTEPREVIEWDEFAULTHEADERLAYOUT = 9;

  private static final int LAYOUT_ROUTESUMMARYLAYOUT = 10;

  private static final int LAYOUT_VIEWLANE = 11;

  private static final int LAYOUT_VIEWTBT = 12;

  /**
   * Filled once in the static block below. It is public and mutable, so a put from elsewhere would
   * change which layouts getDataBinder accepts.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(12);

  static {
    layoutIds.put(od.R.layout.bottom_confirm_dialog, LAYOUT_BOTTOMCONFIRMDIALOG);
    layoutIds.put(od.R.layout.map_button_layout, LAYOUT_MAPBUTTONLAYOUT);
    layoutIds.put(od.R.layout.map_mode_button_view, LAYOUT_MAPMODEBUTTONVIEW);
    layoutIds.put(od.R.layout.navi_button_layout, LAYOUT_NAVIBUTTONLAYOUT);
    layoutIds.put(od.R.layout.navi_guide_ui_view, LAYOUT_NAVIGUIDEUIVIEW);
    layoutIds.put(od.R.layout.navigation_bottom_info_view, LAYOUT_NAVIGATIONBOTTOMINFOVIEW);
    layoutIds.put(od.R.layout.navigation_fragment_layout, LAYOUT_NAVIGATIONFRAGMENTLAYOUT);
    layoutIds.put(od.R.layout.navigation_layout, LAYOUT_NAVIGATIONLAYOUT);
    layoutIds.put(od.R.layout.route_preview_default_header_layout, LAYOUT_ROUTEPREVIEWDEFAULTHEADERLAYOUT);
    layoutIds.put(od.R.layout.route_summary_layout, LAYOUT_ROUTESUMMARYLAYOUT);
    layoutIds.put(od.R.layout.view_lane, LAYOUT_VIEWLANE);
    layoutIds.put(od.R.layout.view_tbt, LAYOUT_VIEWTBT);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: od.R.layout.view_lane gives 11 and reaches the LAYOUT_VIEWLANE case. Any id not put
    // in the static block gives 0 and falls through to return null without reading the view's tag.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view inflated for a listed layout must carry its layout tag; a missing tag is reported
      // as a RuntimeException rather than a null result.
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, the layout path with the suffix _0, compared with
      // equals. A tag of any other type or spelling throws IllegalArgumentException naming the
      // layout and the received tag, so no binding is ever built for the wrong view.
      switch(localizedLayoutId) {
        case  LAYOUT_BOTTOMCONFIRMDIALOG: {
          if ("layout/bottom_confirm_dialog_0".equals(tag)) {
            return new RouteInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_confirm_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_MAPBUTTONLAYOUT: {
          if ("layout/map_button_layout_0".equals(tag)) {
            return new IconToggleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for map_button_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MAPMODEBUTTONVIEW: {
          if ("layout/map_mode_button_view_0".equals(tag)) {
            return new LaneArrowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for map_mode_button_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVIBUTTONLAYOUT: {
          if ("layout/navi_button_layout_0".equals(tag)) {
            return new MapControlsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for navi_button_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVIGUIDEUIVIEW: {
          if ("layout/navi_guide_ui_view_0".equals(tag)) {
            return new LaneLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for navi_guide_ui_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVIGATIONBOTTOMINFOVIEW: {
          if ("layout/navigation_bottom_info_view_0".equals(tag)) {
            return new ItemTimerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for navigation_bottom_info_view is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVIGATIONFRAGMENTLAYOUT: {
          if ("layout/navigation_fragment_layout_0".equals(tag)) {
            return new RoutePreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for navigation_fragment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVIGATIONLAYOUT: {
          if ("layout/navigation_layout_0".equals(tag)) {
            return new NavigationLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for navigation_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROUTEPREVIEWDEFAULTHEADERLAYOUT: {
          if ("layout/route_preview_default_header_layout_0".equals(tag)) {
            return new NavigationGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for route_preview_default_header_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROUTESUMMARYLAYOUT: {
          if ("layout/route_summary_layout_0".equals(tag)) {
            return new RouteSummaryBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for route_summary_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWLANE: {
          if ("layout/view_lane_0".equals(tag)) {
            return new RouteOptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_lane is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTBT: {
          if ("layout/view_tbt_0".equals(tag)) {
            return new RouteItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_tbt is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts missing from layoutIds, since every listed case either returns or
    // throws.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. Even for a listed layout with a valid tag, this
      // overload builds nothing and returns null.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching InnerLayoutIdLookup, so its table is not built for
    // that call.
    if (tag == null) {
      return 0;
    }
    Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
    // Unknown tags also map to 0, the same value the layoutIds table uses for "no layout";
    // unboxing happens only after the null check.
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id with no matching field, since SparseArray.get yields null for a
    // missing key.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * The JVM runs this holder's static block on first access, so the reflection below happens on
   * the first convertBrIdToString call, not when the mapper loads.
   */
  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>();

    static {
      // Every public field of BR is read with getInt(null), which needs static fields readable as
      // int. If two fields share a value, the one getFields returns last wins, and that order is
      // not specified.
      for (Field field : BR.class.getFields()) {
        try {
          sKeys.put(field.getInt(null), field.getName());
        } catch (IllegalAccessException e) {
          // An access failure is rethrown unchecked, so it surfaces as an
          // ExceptionInInitializerError and the holder class cannot be used afterwards.
          throw new IllegalStateException(e);
        }
      }
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same _0 tag strings getDataBinder compares against, and values are the resource
     * ids used as keys in layoutIds, so a tag maps back to the layout whose case expects it.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/bottom_confirm_dialog_0", od.R.layout.bottom_confirm_dialog);
      sKeys.put("layout/map_button_layout_0", od.R.layout.map_button_layout);
      sKeys.put("layout/map_mode_button_view_0", od.R.layout.map_mode_button_view);
      sKeys.put("layout/navi_button_layout_0", od.R.layout.navi_button_layout);
      sKeys.put("layout/navi_guide_ui_view_0", od.R.layout.navi_guide_ui_view);
      sKeys.put("layout/navigation_bottom_info_view_0", od.R.layout.navigation_bottom_info_view);
      sKeys.put("layout/navigation_fragment_layout_0", od.R.layout.navigation_fragment_layout);
      sKeys.put("layout/navigation_layout_0", od.R.layout.navigation_layout);
      sKeys.put("layout/route_preview_default_header_layout_0", od.R.layout.route_preview_default_header_layout);
      sKeys.put("layout/route_summary_layout_0", od.R.layout.route_summary_layout);
      sKeys.put("layout/view_lane_0", od.R.layout.view_lane);
      sKeys.put("layout/view_tbt_0", od.R.layout.view_tbt);
    }
  }
}
