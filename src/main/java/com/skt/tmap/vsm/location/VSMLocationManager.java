/*
 * Keeps the current position in two stages. A background LocationUpdater thread polls a
 * VSMLocationProvider and stores each changed sample as currentLocation, asking the map to
 * repaint. updateLocation later copies that sample into lastLocation and pushes it to the
 * LocationComponent markers and the native map. The two location fields are guarded by the
 * manager's own monitor, and the thread's control flags by the shared LOCK.
 */
package com.skt.tmap.vsm.location;

import com.skt.tmap.vsm.map.MapEngine;

import java.lang.ref.WeakReference;

/**
 * 현재 위치 정보를 주기적으로 갱신하거나, 갱신된 현재 위치로 VSM 렌더러의 위치 정보를 갱신한다.
 * <p/>갱신된 현재 위치 정보는 VSM Marker 들의 갱신에 활용된다.
 */
public class VSMLocationManager {

    /**
     * Monitor shared by the updater thread and every thread calling its control methods; all
     * LocationUpdater flags, provider and interval are read and written only while holding it.
     */
    static final Object LOCK = new Object();

    private static final VSMLocationData DEFAULT_LOCATION =
            new VSMLocationData(126.98500557666812, 37.566461566746575, 0f, 0f);

    private LocationUpdater updater;
    private final MapEngine mapEngine;
    private LocationComponent locationComponent;

    private VSMLocationData currentLocation;
    private VSMLocationData lastLocation;

    public VSMLocationManager(MapEngine mapEngine) {
        this.mapEngine = mapEngine;
        this.locationComponent = new LocationComponent(mapEngine);
        this.lastLocation = this.currentLocation = DEFAULT_LOCATION;

        this.locationComponent.applyLocation(lastLocation);
        this.mapEngine.nativeUpdateLocation(lastLocation);
        // The thread holds only a weak reference, so it does not keep the manager reachable, and
        // finalize can then run and quit the thread.
        this.updater = new LocationUpdater(new WeakReference<>(this));
        this.updater.start();
    }

    void setCurrentLocation(VSMLocationData location) {

        if (location == null)
            return;

        // Only the comparison and swap happen under the manager's lock; the repaint is requested
        // after the lock is released. A null sample, or one equal to the current one, is ignored
        // without a repaint.
        boolean shouldRepaint = false;
        synchronized (this) {
            if (!location.equals(currentLocation)) {
                currentLocation = location;
                shouldRepaint = true;
            }
        }
        if (shouldRepaint) {
            mapEngine.triggerRepaint();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            this.updater.quit();
        } finally {
            super.finalize();
        }
    }

    /**
     * 위치 업데이트됐을 때 위치가 바뀌지 않은 경우의 기준이 되는 마지막 위치를 얻는다.
     */
    public VSMLocationData getLastLocation() {
        synchronized (this) {
            return lastLocation;
        }
    }

    /**
     * 위치 관련 VSM 컴포넌트를 얻는다.
     */
    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public void onDestroy() {
        updater.quit();
        locationComponent.clearMarkers();
    }

    public void onPause() {
        updater.pause();
    }

    public void onResume() {
        updater.onResume();
    }

    /**
     * 위치 정보 제공자 지정 (33ms 간격으로 현재 위치 업데이트)
     */
    public void setLocationProvider(VSMLocationProvider locationProvider) {
        setLocationProvider(locationProvider, 33L);
    }

    /**
     * 위치 정보 제공자와 갱신 간격(ms) 지정
     */
    public void setLocationProvider(VSMLocationProvider locationProvider, long updateInterval) {
        updater.setProvider(locationProvider, updateInterval);
    }

    /**
     * 현재 위치가 업데이트된 경우,
     * 위치 컴포넌트와 VSM 렌더러의 현재 위치 정보를 갱신한다.
     */
    public void updateLocation() {
        VSMLocationData locationData = null;
        synchronized (this) {
            // currentLocation becomes lastLocation only when the two differ, so repeated calls
            // with no new sample push nothing. The pushes to the markers and the native map happen
            // outside the lock.
            if (!currentLocation.equals(lastLocation)) {
                locationData = currentLocation;
                lastLocation = currentLocation;
            }
        }
        if (locationData != null) {
            locationComponent.applyLocation(locationData);
            mapEngine.nativeUpdateLocation(locationData);
        }
    }

    /**
     * Polling thread driven by request flags. pause and onResume set resumeRequested, which run
     * copies into paused. setProvider sets wakeRequested for an immediate poll, and quit sets
     * pauseRequested, which ends run. Each control method notifies LOCK and then waits until run
     * reports the matching state or sets finished.
     */
    static class LocationUpdater extends Thread {

        private WeakReference<VSMLocationManager> managerRef;
        private VSMLocationProvider provider;
        private long interval;
        private boolean paused;
        private boolean pauseRequested;
        private boolean resumeRequested;
        private boolean wakeRequested;
        private boolean finished;
        private boolean providerReset;

        LocationUpdater(WeakReference<VSMLocationManager> managerRef) {
            this.managerRef = managerRef;
        }

        public void pause() {
            synchronized (LOCK) {
                resumeRequested = true;
                LOCK.notifyAll();
                while (!finished && !paused) {
                    try {
                        LOCK.wait();
                    } catch (InterruptedException ignored) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        /**
         * Blocks until run has polled once with the new provider and set providerReset. If the
         * thread is paused or finished, it returns as soon as it sees that state, and the stored
         * provider is used once the thread resumes.
         */
        public void setProvider(VSMLocationProvider provider, long interval) {
            synchronized (LOCK) {
                this.provider = provider;
                this.interval = interval;
                providerReset = false;
                wakeRequested = true;
                LOCK.notifyAll();
                while (!finished && !paused && !providerReset) {
                    try {
                        LOCK.wait();
                    } catch (InterruptedException ignored) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        /**
         * Clears resumeRequested and requests a wake, then returns as soon as run has copied the
         * cleared flag into paused or the thread has finished.
         */
        public void onResume() {
            synchronized (LOCK) {
                resumeRequested = false;
                providerReset = false;
                wakeRequested = true;
                LOCK.notifyAll();
                while (!finished && paused && !providerReset) {
                    try {
                        LOCK.wait();
                    } catch (InterruptedException ignored) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        /**
         * Sets pauseRequested, which makes run leave its outer loop, and waits for finished; both
         * onDestroy and finalize call it.
         */
        public void quit() {
            synchronized (LOCK) {
                pauseRequested = true;
                LOCK.notifyAll();
                while (!finished) {
                    try {
                        LOCK.wait();
                    } catch (InterruptedException ignored) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        @Override
        public void run() {

            setName("VSMLocationUpdate " + getId());

            try {

                boolean wake = false;
                boolean forceUpdate = false;

                provider:
                while (true) {

                    VSMLocationProvider provider = null;
                    long interval = 0L;
                    synchronized (LOCK) {
                        loop:
                        while (true) {
                            // pauseRequested is checked first, so quit takes effect even while a
                            // pause, resume or wake is pending.
                            if (pauseRequested) {
                                break provider;
                            }
                            if (paused != resumeRequested) {
                                paused = resumeRequested;
                                LOCK.notifyAll();
                            }
                            // Set after a wake poll on the previous pass; clearing wakeRequested
                            // and setting providerReset here releases a waiting setProvider or
                            // onResume caller.
                            if (forceUpdate) {
                                wakeRequested = false;
                                providerReset = true;
                                LOCK.notifyAll();
                                forceUpdate = false;
                            }
                            // While paused nothing is polled. When running, the loop leaves to
                            // poll if a wake was requested or a provider is set. With no provider
                            // and no wake it waits on LOCK until a control method notifies.
                            if (!paused) {
                                provider = this.provider;
                                interval = this.interval;
                                if (wakeRequested) {
                                    wake = true;
                                    break loop;
                                }
                                if (provider != null) {
                                    break loop;
                                }
                            }
                            LOCK.wait();
                        }
                    }

                    if (provider != null) {
                        VSMLocationManager manager = managerRef.get();
                        if (manager != null) {
                            // The provider is called outside LOCK, so a slow getLocation does not
                            // block the control methods; if the manager has been collected, the
                            // sample is dropped.
                            manager.setCurrentLocation(provider.getLocation());
                        }
                    }

                    // After a wake the sleep is skipped, so the next pass can set providerReset at
                    // once. Otherwise the thread sleeps up to interval ms, and a notifyAll from a
                    // control method can end the sleep early. An interval of 0 or less skips the
                    // sleep.
                    if (wake) {
                        forceUpdate = true;
                        wake = false;
                    } else if (interval > 0L) {
                        synchronized (LOCK) {
                            LOCK.wait(interval);
                        }
                    }
                }

            } catch (InterruptedException ignored) {
            } finally {
                // Runs on normal exit and on interrupt alike, so blocked callers see finished and
                // stop waiting.
                synchronized (LOCK) {
                    finished = true;
                    LOCK.notifyAll();
                }
            }
        }
    }
}
