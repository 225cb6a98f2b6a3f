/*
 * Turns a binary route-planning reply into per-route metadata arrays, a destination record, the
 * route payload bytes joined end to end, and optional favorite-route records. setBinaryData walks
 * the buffer once with a single read pointer, so each field's offset depends on every length read
 * before it. Reordering or resizing any read shifts everything after it. getTvasesBytes shares
 * tvasesBytes with the parser: bytes set by parsing win, and otherwise the Base64 text in tvases
 * is decoded on first access. EvRouteResponseDto replaces the parser and fills only the three
 * protected fields.
 */
package com.skt.tmap.engine.navigation.network.ndds.dto.response;

import android.util.Base64;

import com.skt.tmap.engine.navigation.coordination.BigEndianByteHandler;
import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseDto;
import com.skt.tmap.engine.navigation.network.ndds.dto.info.DestinationMultFormatRespInfo;
import com.skt.tmap.engine.navigation.network.util.StringConvert;

import java.util.ArrayList;
import java.util.List;

public class PlanningRouteMultiFormatResponseDto extends ResponseDto {
    /**
     * Length of one favorite-route record, 1+1+4+4+4+1+4+4+24 = 47 bytes, which matches the reads
     * in the last loop of setBinaryData.
     */
    private final int USED_FAVOIRTE_ROUTE_HEADER_SIZE = 47;

    /**
     * Created up front so setBinaryData can fill it through setters with no null check.
     */
    private DestinationMultFormatRespInfo destination = new DestinationMultFormatRespInfo();
    private int[] fareWeightOpt;
    private int roadCount;
    private byte roadType;
    private int[] routePlanTypes;
    private int[] routeSummaryCode;
    private String tvases;
    private List<UsedFavoriteRouteDto> usedFavoriteRouteList;
    /**
     * Null means the bytes have not been produced yet, and getTvasesBytes relies on that to decide
     * whether to decode tvases.
     */
    protected byte[] tvasesBytes = null;
    /**
     * One payload length per route, in route order. After parsing they add up to
     * tvasesBytes.length.
     */
    protected int[] tvasSize;
    protected byte routeCount;

    public DestinationMultFormatRespInfo getDestination() {
        return destination;
    }

    public int[] getFareWeightOpt() {
        return fareWeightOpt;
    }

    public int getRoadCount() {
        return roadCount;
    }

    public byte getRoadType() {
        return roadType;
    }

    public byte getRouteCount() {
        return routeCount;
    }

    public int[] getRoutePlanTypes() {
        return routePlanTypes;
    }

    public int[] getRouteSummaryCode() {
        return routeSummaryCode;
    }

    public int[] getTvasSize() {
        return tvasSize;
    }

    /**
     * Decodes at most once. After tvasesBytes is non-null, later changes to tvases are ignored.
     * The decoded array is cloned before it is cached.
     */
    public byte[] getTvasesBytes() {
        if (tvasesBytes == null) {
            tvasesBytes = android.util.Base64.decode(tvases, android.util.Base64.DEFAULT).clone();
        }
        return tvasesBytes;
    }

    public List<UsedFavoriteRouteDto> getUsedFavoriteRouteList() {
        return usedFavoriteRouteList;
    }

    @Override
    public void setBinaryData(byte[] binaryData) {
        int binaryDataReadPointer = 0;
        // binaryData1 is a reused 4-byte scratch buffer for every int field. Each read copies four
        // bytes at the pointer and then advances the pointer by 4.
        int binaryDataSize = 4;
        byte[] binaryData1 = new byte[binaryDataSize];
        // The reply starts with a 4-byte road count at offset 0, the road type byte at 4 and the
        // route count byte at 5. The count is copied first but converted only after roadType is
        // read, and the scratch buffer is not touched in between.
        System.arraycopy(binaryData, binaryDataReadPointer, binaryData1, 0, binaryData1.length);
        binaryDataReadPointer += binaryDataSize;
        roadType = binaryData[binaryDataReadPointer];
        binaryDataReadPointer += 1;
        roadCount = BigEndianByteHandler.byteToInt(binaryData1, 0);

        // Returning here leaves the route arrays, destination and tvasesBytes as they were, so a
        // later getTvasesBytes falls back to decoding tvases.
        if (roadCount > 1) return; //저장된 주행 패킷이 2개 이상이면 폐기.
        routeCount = binaryData[binaryDataReadPointer];
        // Each of the three per-route arrays takes routeCount ints of 4 bytes. With routeCount 2,
        // the pointer goes from 6 to 30.
        routePlanTypes = new int[routeCount];
        binaryDataReadPointer += 1;
        for (int i = 0; i < routeCount; i++) {
            System.arraycopy(binaryData, binaryDataReadPointer, binaryData1, 0, binaryDataSize);
            binaryDataReadPointer += binaryDataSize;
            routePlanTypes[i] = BigEndianByteHandler.byteToInt(binaryData1, 0);
        }
        fareWeightOpt = new int[routeCount];
        for (int i = 0; i < routeCount; i++) {
            System.arraycopy(binaryData, binaryDataReadPointer, binaryData1, 0, binaryDataSize);
            binaryDataReadPointer += binaryDataSize;
            fareWeightOpt[i] = BigEndianByteHandler.byteToInt(binaryData1, 0);
        }
        routeSummaryCode = new int[routeCount];
        for (int i = 0; i < routeCount; i++) {
            System.arraycopy(binaryData, binaryDataReadPointer, binaryData1, 0, binaryDataSize);
            binaryDataReadPointer += binaryDataSize;
            routeSummaryCode[i] = BigEndianByteHandler.byteToInt(binaryData1, 0);
        }
        // Fixed-width scratch arrays, one for each text field length below. The 24-byte one is
        // used for the session id in favorite-route records.
        byte[] binaryData2 = new byte[1];
        byte[] binaryData3 = new byte[5];
        byte[] binaryData4 = new byte[6];
        byte[] binaryData5 = new byte[7];
        byte[] binaryData6 = new byte[10];
        byte[] binaryData7 = new byte[20];
        byte[] binaryData8 = new byte[24];
        // The destination block is flag(1), POI id(10), rp flag(1), coord type(1), x(4), y(4),
        // name size(1), tvas count(1), the name, then 39 skipped bytes. That is 62 bytes plus
        // destNameSize in all.
        byte destCompressFlag = binaryData[binaryDataReadPointer];
        binaryDataReadPointer += 1;
        System.arraycopy(binaryData, binaryDataReadPointer, binaryData6, 0, binaryData6.length);
        binaryDataReadPointer += 10;
        String destPoiId = StringConvert.getStringTrim(binaryData6);
        byte destRpFlag = binaryData[binaryDataReadPointer];
        binaryDataReadPointer += 1;
        byte departCoordType = binaryData[binaryDataReadPointer];
        binaryDataReadPointer += 1;
        System.arraycopy(binaryData, binaryDataReadPointer, binaryData1, 0, binaryDataSize);
        binaryDataReadPointer += binaryDataSize;
        int destXPos = BigEndianByteHandler.byteToInt(binaryData1, 0);
        System.arraycopy(binaryData, binaryDataReadPointer, binaryData1, 0, binaryDataSize);
        binaryDataReadPointer += binaryDataSize;
        int destYPos = BigEndianByteHandler.byteToInt(binaryData1, 0);
        byte destNameSize = binaryData[binaryDataReadPointer];
        binaryDataReadPointer += 1;
        byte tvasCount = binaryData[binaryDataReadPointer];
        binaryDataReadPointer += 1;
        // The name length comes from the size byte read just before it, so a wrong size moves
        // every later offset.
        byte[] binaryData9 = new byte[destNameSize];
        System.arraycopy(binaryData, binaryDataReadPointer, binaryData9, 0, binaryData9.length);
        binaryDataReadPointer += destNameSize;
        String destName = StringConvert.getStringTrim(binaryData9);
        // The following fields are read and skipped; their values are not stored.
        System.arraycopy(binaryData, binaryDataReadPointer, binaryData5, 0, binaryData5.length);
        binaryDataReadPointer += 7;
        StringConvert.getStringTrim(binaryData5);
        System.arraycopy(binaryData, binaryDataReadPointer, binaryData7, 0, binaryData7.length);
        binaryDataReadPointer += 20;
        StringConvert.getStringTrim(binaryData7);
        System.arraycopy(binaryData, binaryDataReadPointer, binaryData2, 0, binaryData2.length);
        binaryDataReadPointer += 1;
        StringConvert.getStringTrim(binaryData2);
        System.arraycopy(binaryData, binaryDataReadPointer, binaryData4, 0, binaryData4.length);
        binaryDataReadPointer += 6;
        StringConvert.getStringTrim(binaryData4);
        System.arraycopy(binaryData, binaryDataReadPointer, binaryData3, 0, binaryData3.length);
        binaryDataReadPointer = binaryDataReadPointer + 5;
        StringConvert.getStringTrim(binaryData3);

        // Values are held in locals while the whole block is read, and are written into
        // destination only afterwards.
        this.destination.setCompressFlag(destCompressFlag);
        this.destination.setDestPoiId(destPoiId);
        this.destination.setDestRpFlag(destRpFlag);
        this.destination.setDepartCoordType(departCoordType);
        this.destination.setDestXPos(destXPos);
        this.destination.setDestYPos(destYPos);
        this.destination.setDestNameSize(destNameSize);
        this.destination.setTvasCount(tvasCount);
        this.destination.setDestName(destName);

        int ttvasesSize = 0;
        // The payload sizes come right after the destination block. For example, sizes 100 and 50
        // take 8 bytes, then 150 payload bytes are copied in one piece. The pointer then moves
        // past them so the favorite records can follow.
        tvasSize = new int[routeCount];
        for (int i = 0; i < routeCount; i++) {
            System.arraycopy(binaryData, binaryDataReadPointer, binaryData1, 0, binaryDataSize);
            binaryDataReadPointer += binaryDataSize;
            tvasSize[i] = BigEndianByteHandler.byteToInt(binaryData1, 0);
            ttvasesSize += tvasSize[i];
        }
        tvasesBytes = new byte[ttvasesSize];
        System.arraycopy(binaryData, binaryDataReadPointer, tvasesBytes, 0, ttvasesSize);
        binaryDataReadPointer = binaryDataReadPointer + ttvasesSize;
        // A new list is created on every parse. A record is added only when all 47 bytes remain. A
        // skipped record does not move the pointer, so every later one is skipped too. The list
        // therefore holds the first 0 to routeCount records, in route order.
        usedFavoriteRouteList = new ArrayList<UsedFavoriteRouteDto>();
        for (int i = 0; i < routeCount; i++) {
            if (binaryData.length >= binaryDataReadPointer + USED_FAVOIRTE_ROUTE_HEADER_SIZE) {
                UsedFavoriteRouteDto dto = new UsedFavoriteRouteDto();
                dto.setUsedFavoriteRouteFlag(binaryData[binaryDataReadPointer]);
                binaryDataReadPointer += 1;
                dto.setDiffSuccessFlag(binaryData[binaryDataReadPointer]);
                binaryDataReadPointer += 1;
                System.arraycopy(binaryData, binaryDataReadPointer, binaryData1, 0, binaryDataSize);
                binaryDataReadPointer += binaryDataSize;
                int diffTime = BigEndianByteHandler.byteToInt(binaryData1, 0);
                dto.setDiffTime(diffTime);
                System.arraycopy(binaryData, binaryDataReadPointer, binaryData1, 0, binaryDataSize);
                binaryDataReadPointer += binaryDataSize;
                int diffDistance = BigEndianByteHandler.byteToInt(binaryData1, 0);
                dto.setDiffDistance(diffDistance);
                System.arraycopy(binaryData, binaryDataReadPointer, binaryData1, 0, binaryDataSize);
                binaryDataReadPointer += binaryDataSize;
                int diffFare = BigEndianByteHandler.byteToInt(binaryData1, 0);
                dto.setDiffFare(diffFare);
                dto.setUsedFavoriteRouteSaveFlag(binaryData[binaryDataReadPointer]);
                binaryDataReadPointer += 1;
                System.arraycopy(binaryData, binaryDataReadPointer, binaryData1, 0, binaryDataSize);
                binaryDataReadPointer += binaryDataSize;
                int analysisPeriod = BigEndianByteHandler.byteToInt(binaryData1, 0);
                dto.setAnalysisPeriod(analysisPeriod);
                System.arraycopy(binaryData, binaryDataReadPointer, binaryData1, 0, binaryDataSize);
                binaryDataReadPointer += binaryDataSize;
                int drivingCount = BigEndianByteHandler.byteToInt(binaryData1, 0);
                dto.setDrivingCount(drivingCount);

                // The last 24 bytes of a record are trimmed to text and stored as the trip init
                // session id.
                System.arraycopy(binaryData, binaryDataReadPointer, binaryData8, 0, binaryData8.length);
                binaryDataReadPointer += binaryData8.length;
                String drivingInfoInitSessionId = StringConvert.getStringTrim(binaryData8);
                dto.setTripInitSessionId(drivingInfoInitSessionId);

                usedFavoriteRouteList.add(dto);
            }
        }

    }

    /**
     * Replaces the object that setBinaryData writes into, so a later parse updates the new
     * instance.
     */
    public void setDestination42(DestinationMultFormatRespInfo destination42) {
        this.destination = destination42;
    }

    public void setFareWeightOpt(int[] fareWeightOpt) {
        this.fareWeightOpt = fareWeightOpt;
    }

    public void setRoadCount(int roadCount) {
        this.roadCount = roadCount;
    }

    public void setRoadType(byte roadType) {
        this.roadType = roadType;
    }

    public void setRouteCount(byte routeCount) {
        this.routeCount = routeCount;
    }

    public void setRoutePlanTypes(int[] routePlanTypes) {
        this.routePlanTypes = routePlanTypes;
    }

    public void setRouteSummaryCode(int[] routeSummaryCode) {
        this.routeSummaryCode = routeSummaryCode;
    }

    public void setTvasSize(int[] tvasSize) {
        this.tvasSize = tvasSize;
    }

    /**
     * A non-null value stops getTvasesBytes from decoding tvases, and null lets it decode again.
     */
    public void setTvasesBytes(byte[] tvasesBytes) {
        this.tvasesBytes = tvasesBytes;
    }

    public void setUsedFavoriteRouteList(List<UsedFavoriteRouteDto> usedFavoriteRouteList) {
        this.usedFavoriteRouteList = usedFavoriteRouteList;
    }
}
