/*
 * Maps clicks on the guidance screen's buttons to NavigationController calls. Zoom clicks go back
 * to the controller's own click handler, and ids not listed are ignored.
 */
package app.mapview;

import android.view.View;

import ui.R;

/** The guidance screen's buttons, told apart by the clicked view's id. */
public final class RouteListener implements NavigationController.OnViewClickListener {
    public final NavigationController owner;

    public RouteListener(NavigationController owner) {
        this.owner = owner;
    }

    @Override
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.zoom_in_button || id == R.id.zoom_out_button) {
            owner.onViewClick(view);
        } else if (id == R.id.left_arrow) {
            // The arrows map to view modes 1, 2 and 3, from left to right.
            owner.setViewMode(1);
        } else if (id == R.id.straight_arrow) {
            owner.setViewMode(2);
        } else if (id == R.id.right_arrow) {
            owner.setViewMode(3);
        } else if (id == R.id.left_lane_icon || id == R.id.right_lane_icon) {
            owner.setDrivingViewVisible(true);
        } else if (id == R.id.overview_button) {
            owner.showRouteOverview(false);
        } else if (id == R.id.menu_button) {
            // Menu and stop both open a confirm dialog, told apart by the number passed.
            owner.showConfirmDialog(4);
        } else if (id == R.id.stop_button) {
            owner.showConfirmDialog(3);
        }
    }
}
