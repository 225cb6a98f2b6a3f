/*
 * Holds the option bundles the SDK is configured with: InitOption for client identity, map stack
 * and layer ids and location setup; V2VOption for V2VLibraryWrapper settings; and DriveOption for
 * rerouting behaviour. Each is a plain mutable holder whose defaults are set at declaration.
 * Setters for the non-nullable strings and the map view type reject null, while object-typed
 * options stay null until assigned.
 */
package com.skt.tmap.engine.navigation;

import com.skt.tmap.engine.navigation.safedrive.TileSource;
import com.skt.tmap.engine.navigation.util.V2VLibraryWrapper;

import kotlin.jvm.internal.Intrinsics;

public final class SDKOption {
    public final static class InitOption {
        /**
         * Null until setLocInit is called; no default location setup is created here.
         */
        private SDKLocationInitParam locInit;
        /**
         * Client identity strings start empty, not null, and their setters throw on null, so these
         * getters always return a non-null string.
         */
        private String clientServiceName = "";
        private String clientAppVersion = "";
        private String clientID = "";
        private String clientApiKey                 = "";
        private String clientApCode = "";
        private String clientUserKey = "";
        private String clientDeviceKey = "";
        private String clientDeviceId = "";

        private TileSource mapTileSource;
        /**
         * The stack and layer ids are 0 when never set, and their setters store any int without a
         * range check.
         */
        private int mapSdiStackId;
        private int mapLinkStackId;
        private int mapLayerId;
        private int citsStackId;
        private V2VOption v2vOption;
        private boolean isSupportDR;

        /**
         * Starts as VSM, and setMapViewType refuses null, so getMapViewType never returns null.
         */
        private MapViewType mapViewType  = MapViewType.VSM;  // default : VSM
        /**
         * Being a boxed Short, it is null until setSvcType assigns it, which keeps "unset" apart
         * from 0; setSvcType also accepts null.
         */
        private Short       svcType;

        public final int getCitsStackId() {
            return citsStackId;
        }

        public final String getClientApCode() {
            return clientApCode;
        }

        public final String getClientApiKey() {
            return clientApiKey;
        }

        public final String getClientAppVersion() {
            return clientAppVersion;
        }

        public final String getClientDeviceId() {
            return clientDeviceId;
        }

        public final String getClientDeviceKey() {
            return clientDeviceKey;
        }

        public final String getClientID() {
            return clientID;
        }

        public final String getClientServiceName() {
            return clientServiceName;
        }

        public final String getClientUserKey() {
            return clientUserKey;
        }

        public final SDKLocationInitParam getLocInit() {
            return locInit;
        }

        public final int getMapLayerId() {
            return mapLayerId;
        }

        public final int getMapLinkStackId() {
            return mapLinkStackId;
        }

        public final int getMapSdiStackId() {
            return mapSdiStackId;
        }

        public final TileSource getMapTileSource() {
            return mapTileSource;
        }

        public final MapViewType getMapViewType() {
            return mapViewType;
        }

        public final Short getSvcType() {
            return svcType;
        }

        public final V2VOption getV2vOption() {
            return v2vOption;
        }

        public final boolean isSupportDR() { return isSupportDR; }

        public final void setCitsStackId(int i) {
            citsStackId = i;
        }

        public final void setClientApCode(String str) {
            // Kotlin's parameter check throws on null before the assignment, so a rejected call
            // leaves the previous value in place.
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            clientApCode = str;
        }

        public final void setClientApiKey(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            clientApiKey = str;
        }

        public final void setClientAppVersion(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            clientAppVersion = str;
        }

        public final void setClientDeviceId(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            clientDeviceId = str;
        }

        public final void setClientDeviceKey(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            clientDeviceKey = str;
        }

        public final void setClientID(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            clientID = str;
        }

        public final void setClientServiceName(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            clientServiceName = str;
        }

        public final void setClientUserKey(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            clientUserKey = str;
        }

        public final void setLocInit(SDKLocationInitParam sDKLocationInitParam) {
            locInit = sDKLocationInitParam;
        }

        public final void setMapLayerId(int i) {
            mapLayerId = i;
        }

        public final void setMapLinkStackId(int i) {
            mapLinkStackId = i;
        }

        public final void setMapSdiStackId(int i) {
            mapSdiStackId = i;
        }

        public final void setMapTileSource(TileSource tileSource) {
            mapTileSource = tileSource;
        }

        public final void setMapViewType(MapViewType mapViewType) {
            Intrinsics.checkNotNullParameter(mapViewType, "<set-?>");
            this.mapViewType = mapViewType;
        }


        public final void setSupportDR(boolean supportDR) { isSupportDR = supportDR; }

        public final void setSvcType(Short sh) {
            svcType = sh;
        }

        public final void setV2vOption(V2VOption v2VOption) {
            this.v2vOption = v2VOption;
        }
    }

    public final static class V2VOption {
        private String userId                           = "";
        /**
         * Defaults to true, so the production server is used unless setUseProductionServer(false)
         * is called.
         */
        private boolean useProductionServer              = true;
        /**
         * Null unless a sender is supplied; the getter returns whatever was stored, including
         * null.
         */
        private V2VLibraryWrapper.OnSendGoldenEyeLogListener v2vLogSender;

        public final boolean getUseProductionServer() {
            return useProductionServer;
        }

        public final String getUserId() {
            return userId;
        }

        public final V2VLibraryWrapper.OnSendGoldenEyeLogListener getV2vLogSender() {
            return v2vLogSender;
        }

        public final void setUseProductionServer(boolean z) {
            useProductionServer = z;
        }

        public final void setUserId(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            userId = str;
        }

        public final void setV2vLogSender(V2VLibraryWrapper.OnSendGoldenEyeLogListener onSendGoldenEyeLogListener) {
            this.v2vLogSender = onSendGoldenEyeLogListener;
        }
    }

    public final static class DriveOption {
        /**
         * 300000 / 1000 / 60 gives the 5 minutes; the setter stores any int unchecked, including 0
         * or negative values.
         */
        private int periodicRerouteIntervalInMillisec     = 300000; // 기본 5분
        /**
         * Per the interface contract, decides whether a periodic reroute result replaces the route
         * in use; null until assigned.
         */
        private PeriodicRerouteIngerface periodicRerouteIngerface;

        // 경유지 재탐색 허용 여부
        private boolean enableReRouteInViaPoint      = true;
        /**
         * These two switches, like the via-point one above, default to true, so all three reroute
         * kinds are on unless a caller turns them off.
         */
        private boolean enableForceReroute                 = true;
        private boolean enableBreakAwayReroute             = true;

        public final boolean getEnableBreakAwayReroute() {
            return enableBreakAwayReroute;
        }

        public final boolean getEnableForceReroute() {
            return enableForceReroute;
        }

        public final boolean getEnableReRouteInViaPoint() {
            return enableReRouteInViaPoint;
        }

        public final PeriodicRerouteIngerface getPeriodicRerouteIngerface() {
            return periodicRerouteIngerface;
        }

        public final int getPeriodicRerouteIntervalInMillisec() {
            return periodicRerouteIntervalInMillisec;
        }

        public final void setEnableBreakAwayReroute(boolean z) {
            enableBreakAwayReroute = z;
        }

        public final void setEnableForceReroute(boolean z) {
            enableForceReroute = z;
        }

        public final void setEnableReRouteInViaPoint(boolean z) {
            enableReRouteInViaPoint = z;
        }

        public final void setPeriodicRerouteIngerface(PeriodicRerouteIngerface periodicRerouteIngerface) {
            this.periodicRerouteIngerface = periodicRerouteIngerface;
        }

        public final void setPeriodicRerouteIntervalInMillisec(int i) {
            periodicRerouteIntervalInMillisec = i;
        }
    }
}
