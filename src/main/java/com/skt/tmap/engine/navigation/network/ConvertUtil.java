/*
 * Static adapters from app values to request values: a timestamp string, a RouteWayPointInfo built
 * from a WayPoint, and a danger-area option array decoded from a 4-byte mask.
 */
package com.skt.tmap.engine.navigation.network;

import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;
import com.skt.tmap.engine.navigation.network.ndds.dto.info.RouteWayPointInfo;
import com.skt.tmap.engine.navigation.route.data.WayPoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Conversions from the app's values to the request values the route server takes.
 */
public final class ConvertUtil {
    private ConvertUtil() {
    }

    /**
     * yyyyMMddHHmmss in the default time zone, the form of SystemInfo.GetDateTime.
     */
    public static String convertToDateTime(long timeMillis) {
        // A new SimpleDateFormat is built per call, so no formatter instance is shared between
        // calls or threads; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(timeMillis));
    }

    /**
     * A via point in SK coordinates, searched with the given flag.
     */
    public static RouteWayPointInfo toNddsRouteWayPointList(WayPoint wayPoint, NddsDataType.DestSearchFlag searchFlag) {
        RouteWayPointInfo info = new RouteWayPointInfo();
        info.setPoiID(wayPoint.getPoiId());
        info.setRpFlag(wayPoint.getRpFlag());
        info.setThemeRoadFlag(wayPoint.getThemeRoadFlag());
        info.setWayPointName(wayPoint.getName());
        // Casting the SK map point's doubles truncates toward zero, so 123.9 is sent as 123.
        info.setX((int) wayPoint.getMapPointSk().getLongitude());
        info.setY((int) wayPoint.getMapPointSk().getLatitude());
        info.setWayPointSearchFlag(searchFlag);
        return info;
    }

    /**
     * The 4 bytes are a big-endian bit mask: bit n asks for the option of ordinal n + 1, so
     * {0, 0, 0, 0xFF} asks for every option.
     */
    public static NddsDataType.DangerAreaOption[] toNddsDangerAreaOption(byte[] mask) {
        // Needs at least four bytes. Masking with 0xFF stops sign extension, so 0xFF in the last
        // byte adds 255, not -1.
        int bits = ((mask[0] & 0xFF) << 24) | ((mask[1] & 0xFF) << 16) | ((mask[2] & 0xFF) << 8) | (mask[3] & 0xFF);
        List<NddsDataType.DangerAreaOption> options = new ArrayList<>();
        for (NddsDataType.DangerAreaOption option : NddsDataType.DangerAreaOption.values()) {
            // Ordinal 0 is never selected. With the mask {0, 0, 0, 0x05}, bits 0 and 2 pick the
            // constants of ordinals 1 and 3.
            if (option.ordinal() > 0 && (bits & (1 << (option.ordinal() - 1))) != 0) {
                options.add(option);
            }
        }
        // An all-zero mask yields an empty array, not null.
        return options.toArray(new NddsDataType.DangerAreaOption[0]);
    }
}
