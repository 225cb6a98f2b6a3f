/*
 * Holds the active location sources in insertion order and fans each lifecycle call out to every
 * one of them. Auto-drive controls reach only AutoDriveLocationProvider instances, and simulation
 * controls only FileReader instances; every other provider is skipped, so with none present those
 * calls do nothing. A provider added after initializeAllProvider does not get the listener unless
 * that method is called again.
 */
package com.skt.tmap.engine.navigation.location;

import com.skt.tmap.engine.navigation.util.TmapNavigationLog;

import java.util.ArrayList;
import java.util.Iterator;

public class LocationProviderManager {
    private String TAG = "LocationProviderManager";
    /**
     * Package-visible and unsynchronized; duplicates are allowed, so a provider added twice
     * receives every forwarded call twice.
     */
    ArrayList<LocationProviderInterface> positionProviderArrayList = new ArrayList<>();


    public void addProvider(LocationProviderInterface lpi) {
        TmapNavigationLog.d(TAG, "addProvider:" + lpi.getName());
        positionProviderArrayList.add(lpi);
    }

    public int getProviderCount() {
        return positionProviderArrayList.size();
    }

    /**
     * Only providers already in the list receive the listener.
     */
    public void initializeAllProvider(LocationProviderListener lpl) {
        for (LocationProviderInterface lpi : positionProviderArrayList) {
            lpi.initializeProvider(lpl);
        }
    }

    /**
     * Reports only the first AutoDriveLocationProvider found; with none it returns false.
     */
    public boolean isAutoDriveRunning() {
        for (LocationProviderInterface lpi : positionProviderArrayList) {
            if (lpi instanceof AutoDriveLocationProvider) {
                return ((AutoDriveLocationProvider) lpi).isRunning();
            }
        }
        return false;
    }

    /**
     * Each provider gets its stop call before the list is emptied, so none is dropped while still
     * registered for updates.
     */
    public void removeAllProvider() {
        TmapNavigationLog.d(TAG, "removeAllProvider");
        for (LocationProviderInterface lpi : positionProviderArrayList) {
            lpi.stop();
        }
        positionProviderArrayList.clear();
    }

    /**
     * Ends updates but keeps the providers listed, so a later requestUpdate can restart them.
     */
    public void removeLocationUpdates() {
        for (LocationProviderInterface lpi : positionProviderArrayList) {
            lpi.removeLocationUpdates();
        }
    }

    /**
     * Removes every provider with a matching name, not just the first; for example, two "gps"
     * entries are both stopped and dropped.
     */
    public void removeProvider(String name) {
        TmapNavigationLog.d(TAG, "removeProvider:" + name);
        Iterator<LocationProviderInterface> iterator = positionProviderArrayList.iterator();
        while (iterator.hasNext()) {
            LocationProviderInterface lpi = iterator.next();
            if (lpi.getName().equals(name)) {
                lpi.stop();
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                iterator.remove();
            }
        }
    }

    /**
     * The interval is passed through unchanged, and each provider decides how to use it;
     * FusedLocationProvider, for instance, keeps the interval of its first call.
     */
    public void requestUpdate(int interval) {
        for (LocationProviderInterface lpi : positionProviderArrayList) {
            lpi.requestUpdate(interval);
        }
    }


    public void requestUpdateOnce() {
        for (LocationProviderInterface lpi : positionProviderArrayList) {
            lpi.requestUpdateOnce();
        }
    }

    /**
     * This setter and the pause, ratio, repeat, resume and skip-to calls below all reach every
     * AutoDriveLocationProvider in the list, not only the first, unlike isAutoDriveRunning.
     */
    public void setAutoDriveMultiple(int multiple) {
        for (LocationProviderInterface lpi : positionProviderArrayList) {
            if (lpi instanceof AutoDriveLocationProvider) {
                ((AutoDriveLocationProvider) lpi).setAutoDriveMultiple(multiple);
            }
        }
    }

    public void setAutoDrivePause() {
        for (LocationProviderInterface lpi : positionProviderArrayList) {
            if (lpi instanceof AutoDriveLocationProvider) {
                ((AutoDriveLocationProvider) lpi).pause();
            }
        }
    }

    public void setAutoDriveRatio(float ratio) {
        for (LocationProviderInterface lpi : positionProviderArrayList) {
            if (lpi instanceof AutoDriveLocationProvider) {
                ((AutoDriveLocationProvider) lpi).setAutoDriveRatio(ratio);
            }
        }
    }

    public void setAutoDriveRepeat(boolean repeat) {
        for (LocationProviderInterface lpi : positionProviderArrayList) {
            if (lpi instanceof AutoDriveLocationProvider) {
                ((AutoDriveLocationProvider) lpi).setRepeat(repeat);
            }
        }
    }

    public void setAutoDriveResume() {
        for (LocationProviderInterface lpi : positionProviderArrayList) {
            if (lpi instanceof AutoDriveLocationProvider) {
                ((AutoDriveLocationProvider) lpi).resume();
            }
        }
    }

    public void setAutoDriveSkipTo(boolean skipTo) {
        for (LocationProviderInterface lpi : positionProviderArrayList) {
            if (lpi instanceof AutoDriveLocationProvider) {
                ((AutoDriveLocationProvider) lpi).setAutoDriveSkipTo(skipTo);
            }
        }
    }

    public void setErrorListener(OnErrorListener ol) {
        for (LocationProviderInterface lpi : positionProviderArrayList) {
            lpi.setErrorListener(ol);
        }
    }

    /**
     * The listener, progress and time settings below go to every FileReader in the list and to no
     * other provider.
     */
    public void setOnProgressChangedListener(FileReader.OnProgressChangedListener onProgressChangedListener) {
        for (LocationProviderInterface lpi : positionProviderArrayList) {
            if (lpi instanceof FileReader) {
                ((FileReader) lpi).setOnProgressChangedListener(onProgressChangedListener);
            }
        }
    }

    public void setSimulationProgress(int progress) {
        for (LocationProviderInterface lpi : positionProviderArrayList) {
            if (lpi instanceof FileReader) {
                ((FileReader) lpi).setSimulationProgress(progress);
            }
        }
    }

    public void setSimulationTime(int time) {
        for (LocationProviderInterface lpi : positionProviderArrayList) {
            if (lpi instanceof FileReader) {
                ((FileReader) lpi).setSimulationTime(time);
            }
        }
    }

    /**
     * Each provider decides whether anything happens; FusedLocationProvider acts only after its
     * requestUpdate has built a location request.
     */
    public void turnOnGps() {
        for (LocationProviderInterface lpi : positionProviderArrayList) {
            lpi.turnOnGPS();
        }
    }
}
