/*
 * Keeps the candidate RouteLines in insertion order and tracks at most one selected line. select
 * moves the selected flag from the old line to the new one and tells the listener about both.
 * release detaches a line while its marker stays on the map, and clear removes every marker. Lines
 * are found by a linear scan on each line's index.
 */
package com.skt.tmap.navirenderer.route;

import com.skt.tmap.navirenderer.ComponentGroup;
import com.skt.tmap.navirenderer.NaviContext;
import com.skt.tmap.navirenderer.util.BBox;

import java.util.ArrayList;
import java.util.List;

/**
 * The candidate routes, of which at most one is selected.
 */
public class RouteLineGroup extends ComponentGroup {
	public interface OnSelectedChangeListener {
		void onSelectedChanged(RouteLineGroup group, RouteLineComponent selected, RouteLineComponent deselected);
	}

	private final List<RouteLine> lines = new ArrayList<>();
	private RouteLine selected;
	private OnSelectedChangeListener listener;

	public RouteLineGroup(NaviContext naviContext) {
		super(naviContext);
	}

	public void setSelectedChangeListener(OnSelectedChangeListener listener) {
		this.listener = listener;
	}

	public void add(RouteLine line) {
		lines.add(line);
		addComponent(line);
		// The marker goes on the map as soon as the line joins the group.
		line.addMarker();
	}

	private RouteLine find(int index) {
		for (RouteLine line : lines) {
			if (line.getIndex() == index) {
				return line;
			}
		}
		return null;
	}

	/** Null when no line has this index; selecting the selected line again tells no one. */
	public RouteLineComponent select(int index) {
		RouteLine line = find(index);
		// A missing or already selected line skips both restyling and the listener, but the found
		// line is still returned.
		if (line != null && line != selected) {
			RouteLine old = selected;
			if (old != null) {
				// The old line is deselected before the new one is selected, so no two lines are
				// styled as selected.
				old.setSelected(false);
			}
			selected = line;
			line.setSelected(true);
			if (listener != null) {
				// old is null on the first selection.
				listener.onSelectedChanged(this, line, old);
			}
		}
		return line;
	}

	/** Takes the line out of the group, leaving its marker on the map; null when there is none. */
	public RouteLineComponent release(int index) {
		RouteLine line = find(index);
		if (line != null) {
			lines.remove(line);
			// The marker is not removed; the caller now owns the line and its marker.
			removeComponent(line);
			if (selected == line) {
				// Releasing the selected line leaves nothing selected and does not call the
				// listener.
				selected = null;
			}
		}
		return line;
	}

	public void clear() {
		for (RouteLine line : lines) {
			line.removeMarker();
		}
		lines.clear();
		removeAllComponents();
		selected = null;
	}

	public Iterable<RouteLineComponent> getRouteLines() {
		// A snapshot, so callers may iterate while lines are added or released.
		return new ArrayList<RouteLineComponent>(lines);
	}

	public RouteLineComponent getSelectedRouteLine() {
		return selected;
	}

	/** The union of all lines' bounds; null without lines. */
	public BBox getBound() {
		BBox result = null;
		for (RouteLine line : lines) {
			if (result == null) {
				// Starts from the first line's copy of its bound, so union never changes a line's
				// own bound.
				result = line.getBound();
			} else {
				result.union(line.getBound());
			}
		}
		return result;
	}
}
