/*
 * Adapts a tunnel location source to the LocationProviderInterface. The constructor registers this
 * object as the source's listener; initializeProvider stores the downstream listener and starts
 * the source, and stop stops it. Each callback becomes a Location with provider "tlp", tunnel
 * progress from y and bearing from h, and is passed on. The remaining provider methods do nothing.
 */
package com.skt.tmap.engine.navigation.location;

import android.location.Location;

import com.skt.tmap.engine.navigation.util.TmapExtenstionKt;

import com.skt.tmap.engine.navigation.location.tunnel.OnTunnelLocationChangedListener;
import com.skt.tmap.engine.navigation.location.tunnel.TunnelLocationProviderInterface;

/**
 * Tunnel Provider
 *
 */
public class TunnelLocationProvider implements LocationProviderInterface, OnTunnelLocationChangedListener {    
    private final String TAG = "TunnelLocationProvider";    
	
    private LocationProviderListener locationProviderListener;
    
    private TunnelLocationProviderInterface tunnelLocationProviderInterface;

    public TunnelLocationProvider(TunnelLocationProviderInterface tunnelLocationProviderInterface) {
    	this.tunnelLocationProviderInterface = tunnelLocationProviderInterface;
    	// Dereferences the argument, so a null source throws here even though later methods check
    	// for null.
    	this.tunnelLocationProviderInterface.setLocationListener(this);
    }
    
	@Override
	public String getName() {
		return TAG;
	}

	@Override
	public void initializeProvider(LocationProviderListener locationProviderListener) {
		this.locationProviderListener = locationProviderListener;
		if (tunnelLocationProviderInterface != null) {
			tunnelLocationProviderInterface.start();
		}
	}

	@Override
	public void removeLocationUpdates() {
	}

	@Override
	public void requestUpdate(int gpsUpdateMinTime) {
	}

	@Override
	public void requestUpdateOnce() {
	}

	@Override
	public void setErrorListener(OnErrorListener onErrorListener) {
	}

	@Override
	public void stop() {
        if (tunnelLocationProviderInterface != null) {
			tunnelLocationProviderInterface.stop();
		}
	}

	@Override
	public void turnOnGPS() {
	}
	
	@Override
	public void onTunnelLocationChanged(double y, float h) {
		Location location = new Location("tlp");
		// y is narrowed from double to float when stored as tunnel progress.
		TmapExtenstionKt.setTunnelProgress(location, (float) y);
		location.setBearing(h);
		// Callbacks that arrive before initializeProvider are dropped.
		if (locationProviderListener != null) {
			locationProviderListener.onLocationChanged(location);
		}
	}
}
