/*
 * Applies the navigation screen's centre once the map engine reports that its map has loaded.
 */
package app.navigation2;

import app.mapview.NavigationMapView;

import com.skt.tmap.vsm.map.MapEngine;

public final class MapLoadListener implements MapEngine.OnMapLoadedListener {
   public final NavigationMapView screen;

   public MapLoadListener(NavigationMapView screen) {
      this.screen = screen;
   }

   @Override
   public void onMapLoadComplete() {
      screen.applyScreenCenter();
   }

   @Override
   public void onMapLoadFail() {
   }

}
