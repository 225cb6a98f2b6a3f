/*
 * Holds the flatdata Archive last passed to update until onDestroy drops it; passing null through
 * update clears it as well.
 */
package com.skt.tmap.navirenderer.accident;

import com.skt.tmap.navirenderer.Component;
import com.skt.tmap.navirenderer.NaviContext;

import app.flatdata.Archive;

/**
 * Keeps the route whose accidents are to be shown; null hides them. The route render data carries
 * no accident records, so no marker is drawn for it.
 */
public class AccidentRenderer extends Component {
	private Archive routeData;

	public AccidentRenderer(NaviContext naviContext) {
		super(naviContext);
	}

	public void update(Archive routeData) {
		this.routeData = routeData;
	}

	public void onDestroy() {
		routeData = null;
	}
}
