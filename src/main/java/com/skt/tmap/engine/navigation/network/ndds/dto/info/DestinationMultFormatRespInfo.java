/*
 * Plain holder for destination data from a route response: destination name, POI id, coordinates,
 * RP flag, compression and coordinate-type flags, a TVAS count, and weather strings. Each accessor
 * reads or writes one field with no checks or conversion. Values therefore stay exactly as a
 * parser or caller sets them.
 */
package com.skt.tmap.engine.navigation.network.ndds.dto.info;

/**
 * 목적지 응답 정보 DTO
 */
public class DestinationMultFormatRespInfo {

    private byte compressFlag; // 좌표압축 flag


    private byte departCoordType; // 출발지 좌표 타입


    /**
     * Stored apart from destName and never derived from it here, so a caller that changes destName
     * must also set this if the two are to agree.
     */
    private byte destNameSize; // 목적지명 길이

    private String destName; // 목적지명


    private String destPoiId; // 목적지 poi ID


    /**
     * Held as a raw int with no scaling in this class; whatever unit the source uses passes
     * through unchanged.
     */
    private int destXPos; // 목적지 경도(x좌표)


    private int destYPos; // 목적지 위도(y좌표)


    private byte destRpFlag; // 목적지 RP FLAG


    /**
     * Java bytes are signed, so a count above 127 stored here comes back negative from
     * getTvasCount.
     */
    private byte tvasCount; // TVAS INFO 개수

    private String tempC1h; // 기온(섭씨)

    private String skyName; // 날씨 (한글로표기)

    private String skyCode; // 날씨 (코드로표기)

    private String rainSinceOnTime; // 강수시작시간

    private String rainTypeCode; // 강수형태코드

    public byte getCompressFlag() {
        return compressFlag;
    }

    public byte getDepartCoordType() {
        return departCoordType;
    }

    public String getDestName() {
        return destName;
    }

    public byte getDestNameSize() {
        return destNameSize;
    }

    public String getDestPoiId() {
        return destPoiId;
    }

    public byte getDestRpFlag() {
        return destRpFlag;
    }

    public int getDestXPos() {
        return destXPos;
    }

    public int getDestYPos() {
        return destYPos;
    }

    public byte getTvasCount() {
        return tvasCount;
    }

    public void setCompressFlag(byte compressFlag) {
        this.compressFlag = compressFlag;
    }

    public void setDepartCoordType(byte departCoordType) {
        this.departCoordType = departCoordType;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public void setDestNameSize(byte destNameSize) {
        this.destNameSize = destNameSize;
    }

    public void setDestPoiId(String destPoiId) {
        this.destPoiId = destPoiId;
    }

    public void setDestRpFlag(byte destRpFlag) {
        this.destRpFlag = destRpFlag;
    }

    public void setDestXPos(int destXPos) {
        this.destXPos = destXPos;
    }

    public void setDestYPos(int destYPos) {
        this.destYPos = destYPos;
    }

    public void setTvasCount(byte tvasCount) {
        this.tvasCount = tvasCount;
    }
}
