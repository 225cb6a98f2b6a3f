/*
 * Data holder marked @Keep so code shrinkers leave it intact. It describes a GPS fix (time,
 * method, HDOP, satellite count) together with counted lists of GPS trace, vertex and link
 * information. The fields are private with no accessors, and the companion has only a private
 * constructor.
 */
package com.skt.tmap.engine.navigation.network.frontman.route;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class RouteGpsDto {
    private static final long serialVersionUID = -6679347323407168211L;
    public static final RouteGpsDto.Companion Companion = new RouteGpsDto.Companion();
    private int gpsTime;
    private byte maMethod;
    private short hdop;
    private byte satelliteCnt;
    private short gpsTraceInfoCnt;
    private List<RouteGpsInformationDto> gpsInformations;
    private short vertexCnt;
    private List<RouteVertexInformationDto> vertexInformations;
    private short linkCnt;
    private List<RouteLinkInformationDto> linkInfomations;

    public static final class Companion {
        private Companion() {
        }
    }
}
