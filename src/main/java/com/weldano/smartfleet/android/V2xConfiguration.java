/*
 * Holds V2X tuning values as public mutable fields that start from built-in defaults and can be
 * replaced from a Gson JsonObject. updateFromJson runs applyJson on a throwaway instance and then
 * on this one, and applyJson maps each short JSON key to exactly one field. Each value is read
 * with the Gson getter that matches the field's type: int, long, String or boolean.
 */
package com.weldano.smartfleet.android;

import com.google.gson.JsonObject;

/*****************************************************************************************
 ** 설명: V2X 구성에 대한 클래스
 *****************************************************************************************/
public class V2xConfiguration {
    /**
     * These defaults hold until updateFromJson overwrites them.
     */
    public Long configId = 0L;

    /**
     * Filter and prefix strings are stored exactly as given and replaced whole by applyJson; this
     * class never splits or parses them.
     */
    public String tsimFilter = "4787_4788_5717_5718";
    public String tsirFilter = "2_5_6_7";
    public boolean tsaEnabled = true;

    public int onSpeedBumpSpeed = 10;
    public int startBlockDistance = 30;
    public int onSpeedLimitDistance = 10;

    public int endAlertDistanceDrive = 500;
    public int endAlertDistanceCamera = 300;
    public int entryCheckNearAlertDistance = 1500;

    public int minQuality = 0;
    public String messageTextPrefix = "NEW:";

    public int hotBlockLaneQueueSpeed = 300;
    public int hotBlockQueueTimeout = 1200;
    public int hotBlockFogSpeedCap = 50;
    public int hotBlockWarningSpeed = 5;

    /**
     * Alert levels default to negative values and the speed limits to rising ones, but applyJson
     * accepts any int, so neither sign nor ordering is enforced.
     */
    public int hotBlockTurnAlertLevel1 = -8;
    public int hotBlockTurnAlertLevel2 = -10;
    public int hotBlockTurnAlertLevel3 = -15;
    public int hotBlockTurnSpeedLimitLevel = 20;
    public int hotBlockTurnSpeedLimit1 = 40;
    public int hotBlockTurnSpeedLimit2 = 90;
    public int hotBlockTurnSpeedLimit3 = 150;

    public int hotBlockTrafficSpeed = 10000;
    public int hotBlockRoadSpeed = 10000;
    public int hotBlockSearchDistance = 1000;
    public int hotBlockSatelliteTime = 10000;
    public int hotBlockDistanceTime = 3;
    public int hotBlockDeviation = -40;

    public int speedSectionUpdateTime1 = 2;
    public int speedSectionUpdateTime2 = 60;
    public int speedSectionUpdateDistance = 40;
    public int speedSectionAverageSpeed = 5;
    public int speedSectionTimeDelta = 50;

    public int speedStartMinSpeed = 5;
    public int speedStartAverageSpeed = 3;
    public int speedStartTime1 = 180;
    public int speedStartTimeDelta = 25;
    /**
     * Long fields are read with getAsLong, so values beyond int range are kept; every other
     * numeric field goes through getAsInt.
     */
    public long speedStartTxs = 60000L;

    public int speedDebounceDistance = 30;
    public long speedResumeMillis = 60000L;
    public int speedDebounceDistance2 = 30;
    public long speedResumeMillis2 = 60000L;

    public long smartMapRefreshMillis = 1200000L;

    /**
     * Reads every key in the fixed order below. A missing key makes get() return null, and a wrong
     * type makes getAs* throw. The keys are first read into a scratch instance, so either one
     * leaves every field, configId included, at its old value. The exception is printed and never
     * rethrown.
     */
    public void updateFromJson(JsonObject jsonObject) {
        try {
            // The throwaway pass must come first. Applying straight to this object would change
            // the fields read before a failing key and leave the rest old, a mix that matches
            // neither configuration.
            new V2xConfiguration().applyJson(jsonObject);
            applyJson(jsonObject);
        } catch (Exception e) {
            // Only printed, so the caller gets no exception and no return value telling whether
            // the update was applied.
            e.printStackTrace();
        }
    }

    private void applyJson(JsonObject jsonObject) {
        // A key present with a JSON null value yields JsonNull, whose getAs methods throw
        // UnsupportedOperationException, so it is rejected like a missing key.
        configId = jsonObject.get("id").getAsLong();

        // getAsInt also accepts a numeric string, so "30" becomes 30, and it truncates a
        // fractional number, so 12.7 becomes 12.
        startBlockDistance = jsonObject.get("sbbd").getAsInt();
        endAlertDistanceCamera = jsonObject.get("eabdtc").getAsInt();
        endAlertDistanceDrive = jsonObject.get("eabdtd").getAsInt();
        entryCheckNearAlertDistance = jsonObject.get("ecna").getAsInt();
        onSpeedBumpSpeed = jsonObject.get("osbs").getAsInt();
        onSpeedLimitDistance = jsonObject.get("osld").getAsInt();

        minQuality = jsonObject.get("mq").getAsInt();

        String prefix = "mtp";
        // getAsString also accepts a JSON number or boolean and stores its text form.
        messageTextPrefix = jsonObject.get(prefix).getAsString();

        hotBlockLaneQueueSpeed = jsonObject.get("hblqs").getAsInt();
        hotBlockQueueTimeout = jsonObject.get("hbqto").getAsInt();
        hotBlockFogSpeedCap = jsonObject.get("hbfgsc").getAsInt();
        hotBlockWarningSpeed = jsonObject.get("hblws").getAsInt();
        hotBlockTurnAlertLevel1 = jsonObject.get("hbltal1").getAsInt();
        hotBlockTurnAlertLevel2 = jsonObject.get("hbltal2").getAsInt();
        hotBlockTurnAlertLevel3 = jsonObject.get("hbltal3").getAsInt();
        hotBlockTurnSpeedLimitLevel = jsonObject.get("hbltsll").getAsInt();
        hotBlockTurnSpeedLimit1 = jsonObject.get("hbltsl1").getAsInt();
        hotBlockTurnSpeedLimit2 = jsonObject.get("hbltsl2").getAsInt();
        hotBlockTurnSpeedLimit3 = jsonObject.get("hbltsl3").getAsInt();

        hotBlockTrafficSpeed = jsonObject.get("hbts").getAsInt();
        hotBlockRoadSpeed = jsonObject.get("hbrs").getAsInt();
        hotBlockDistanceTime = jsonObject.get("hbdt").getAsInt();
        hotBlockDeviation = jsonObject.get("hbdv").getAsInt();
        hotBlockSearchDistance = jsonObject.get("hbsd").getAsInt();
        hotBlockSatelliteTime = jsonObject.get("hbsatm").getAsInt();

        speedSectionUpdateTime1 = jsonObject.get("ssud_t1").getAsInt();
        speedSectionUpdateTime2 = jsonObject.get("ssud_t2").getAsInt();
        speedSectionUpdateDistance = jsonObject.get("ssud_d").getAsInt();
        speedSectionAverageSpeed = jsonObject.get("ssud_as").getAsInt();
        speedSectionTimeDelta = jsonObject.get("ssud_td").getAsInt();

        speedStartMinSpeed = jsonObject.get("ssta_ms").getAsInt();
        speedStartAverageSpeed = jsonObject.get("ssta_as").getAsInt();
        speedStartTime1 = jsonObject.get("ssta_t1").getAsInt();
        speedStartTimeDelta = jsonObject.get("ssta_td").getAsInt();
        speedStartTxs = jsonObject.get("ssta_txs").getAsLong();

        speedDebounceDistance = jsonObject.get("ssdbd").getAsInt();
        speedResumeMillis = jsonObject.get("ssrsm").getAsLong();

        speedDebounceDistance2 = jsonObject.get("ssdbd2").getAsInt();
        speedResumeMillis2 = jsonObject.get("ssrsm2").getAsLong();

        smartMapRefreshMillis = jsonObject.get("smrtm").getAsLong();

        // getAsBoolean parses string values, so "TRUE" gives true and any other text, including
        // "1", gives false instead of throwing.
        tsaEnabled = jsonObject.get("tsa").getAsBoolean();
        tsimFilter = jsonObject.get("tsim").getAsString();
        tsirFilter = jsonObject.get("tsir").getAsString();
    }
}
