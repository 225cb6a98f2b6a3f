/*
 * Turns the raw integer codes that the navigation engine reports into typed enum constants, and
 * holds the SDK's fixed error codes and limits. Each enum constant carries a display label. The
 * enums at the top are plain value sets. The nested holders below (lane, SDI, TBT and TTS alarm
 * info) each expose one shared INSTANCE whose methods read no fields and only map their argument,
 * so they can be called in any order. Scalar codes go through a switch that falls back to the
 * enum's NA constant. Bit-mask codes are split into a new list with one entry per recognised set
 * bit.
 */
package com.skt.tmap.engine.navigation;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Acts only as a namespace: it has a single INSTANCE and a private constructor, and all of its
 * content sits in nested enums and nested static holder classes, which need no outer instance to
 * use.
 */
public final class SDKConstant {
    /**
     * Created when the class loads. It holds no state of its own, because every member reachable
     * through it is either a constant or a nested type.
     */
    public static final SDKConstant INSTANCE = new SDKConstant();

    /**
     * Each constant keeps the lowercase provider string that callers read through getProviderName.
     * name() would give the constant's own identifier instead, for example GPS_PROVIDER rather
     * than gps, so code that needs the provider string must use the getter.
     */
    public enum LocationProvider{
        GPS_PROVIDER("gps"),
        FUSED_PROVIDER("fused");

        private final String providerName;

        LocationProvider(String providerName) {
            this.providerName = providerName;
        }


        public final String getProviderName() {
            return providerName;
        }
    }

    /**
     * Turn arrows a single lane can show. getTurnType gives each constant except NA the bit 1 <<
     * ordinal: uTurn 1, leftTurn 2, leftSide 4, straight 8, rightSide 16, rightTurn 32. Those bits
     * are written out in getTurnType rather than derived from ordinal(), so reordering the
     * constants here does not change decoding. NA is never put into a decoded list.
     */
    public enum LaneTurnInfo{
        uTurn("유턴"),
        leftTurn("좌회전"),
        leftSide("좌측"),
        straight("직진"),
        rightSide("우측"),
        rightTurn("우회전"),
        NA("");

        LaneTurnInfo(String turn) {
            this.turnName = turn;
        }

        /**
         * Declared after the constructor, which Java allows for instance fields. Like every label
         * field in this file, it is final and set once per constant.
         */
        private final String turnName;

        public final String getTurnName() {
            return turnName;
        }
    }

    /**
     * Extra lane attributes, decoded by getEtcInfo from the bits 1, 2, 4, 8, 16, 32 and 64. These
     * bits belong, in declaration order, to leftPocket, overpass's predecessors rightPocket, then
     * overpass, underpass, rotary, pTurn and bus. One lane can carry several attributes at once,
     * which is why the decoder returns a list and not a single constant.
     */
    public enum LaneEtcInfo{
        leftPocket("좌포켓"),
        rightPocket("우포켓"),
        overpass("고가"),
        underpass("지하"),
        rotary("로터리"),
        pTurn("피턴"),
        bus("버스"),
        NA("");
        private final String etcName;

        LaneEtcInfo(String etcName) {
            this.etcName = etcName;
        }

        public final String getEtcName() {
            return etcName;
        }
    }

    /**
     * Phase of a speed-block section, decoded by getSdiBlockInfo from a separate code. 1 gives
     * startOSEPS, 2 gives inOSEPS and 3 gives endOSEPS. Zero and every other value give NA, which
     * also carries its own label that getSdiBlockTypeName can return.
     */
    public enum SDIBlockType{
        startOSEPS("구간단속시작"),
        inOSEPS("구간단속중"),
        endOSEPS("구간단속종료"),
        NA("구간단속아님");

        private final String sdiBlockTypeName;

        SDIBlockType(String sdiBlockTypeName) {
            this.sdiBlockTypeName = sdiBlockTypeName;
        }

        public final String getSdiBlockTypeName() {
            return sdiBlockTypeName;
        }
    }

    /**
     * getSdiInfo maps each code k in 0..65 to the constant declared at position k. As a result,
     * ordinal() currently equals the code for every constant before NA. The mapping itself is the
     * explicit switch, so a new constant needs a matching case there. A constant added without a
     * case can never be returned.
     */
    public enum SDIType{
        speedAccidentPos("신호과속"),
        speedLimitPos("과속 (고정식)"),
        speedBlockStartPos("구간단속 시작"),
        speedBlockEndPos("구간단속 끝"),
        speedBlockMidPos("구간단속중"),
        tail("꼬리물기단속카메라"),
        signalAccidentPos("신호 단속"),
        speedLimitDangerousArea("과속 (이동식)"),
        boxSpeedLimitPos("고정식 과속위험 구간(박스형)"),
        busLane("버스전용차로구간"),
        changeroadPos("가변 차로 단속"),
        roadControlPos("갓길 감시 지점"),
        intruderArea("끼어들기 금지"),
        trafficinfoCollectPos("교통정보 수집지점"),
        cctvArea("방범용cctv"),
        overloadDangerousArea("과적차량 위험구간"),
        loadBadControlPos("적재 불량 단속"),
        parkingControlPos("주차단속 지점"),
        /**
         * getSdiName returns labels exactly as written. That includes the spaces around this label
         * and the trailing spaces on roadAccidedntArea, speedAccidedntArea and sleepAccidedntArea,
         * so trim before comparing labels or measuring text.
         */
        oneWayArea(" 일방통행도로 "),
        railwayCrossing("철길 건널목"),
        schoolZoneStart("어린이 보호구역(스쿨존 시작 구간)"),
        schoolZoneEnd("어린이 보호구역(스쿨존 끝 구간 )"),
        speedbump("과속방지턱"),
        lpgStation("lpg충전소"),
        tunnelArea("터널 구간"),
        serviceArea("휴게소"),
        tollgate("톨게이트"),
        fogArea("안개주의 지역"),
        hazardousArea("유해물질 지역"),
        accidedntArea("사고다발"),
        sharpCurveArea("급커브지역"),
        newCurveArea("급커브구간1"),
        slopeArea("급경사구간"),
        roadKillArea("야생동물 교통사고 잦은 구간"),
        visualRightArea("우측시야불량지점"),
        visualFrontArea("시야불량지점"),
        visualLeftArea("좌측시야불량지점"),
        signalViolationArea("신호위반다발구간"),
        speedDrivingArea("과속운행다발구간"),
        trafficCongestArea("교통혼잡지역"),
        directionLane("방향별차로선택지점"),
        walkCrossArea("무단횡단사고다발지점"),
        roadAccidedntArea("갓길 사고 다발 지점 "),
        speedAccidedntArea("과속 사발 다발 지점 "),
        sleepAccidedntArea("졸음 사고 다발 지점 "),
        accidentPos("사고다발지점"),
        pedestrianAccidentPos("보행자 사고다발지점"),
        vehicleBurglaryPos("차량도난사고 상습발생지점"),
        fallingArea("낙석주의지역"),
        freezingArea("결빙주의지역"),
        bottleneckPoint("병목지점"),
        mergePoint("합류 도로"),
        crashArea("추락주의지역"),
        undergroundArea("지하차도 구간"),
        trafficCalmingArea("주택밀집지역(교통진정지역)"),
        interchange("인터체인지"),
        junction("분기점"),
        serviceAreaLpg("휴게소(lpg충전가능)"),
        bridge("교량"),
        hwa03("제동장치사고다발지점"),
        hwa06("중앙선침범사고다발지점"),
        hwa09("통행위반사고다발지점"),
        goalOpposite("목적지 건너편 안내"),
        restPlace("졸음 쉼터 안내"),
        exhaustGasGrade("노후경유차단속"),
        tunnelChangeLanePos("터널내 차로변경단속"),
        /**
         * getSdiInfo returns this for any code outside 0..65, including negative codes.
         */
        NA("");

        private final String sdiName;

        SDIType(String sdiName) {
            this.sdiName = sdiName;
        }

        public final String getSdiName() {
            return sdiName;
        }
    }

    /**
     * getTbtInfo maps the codes 1 to 5 onto tg, sa, ic, jc and turn, which is ordinal + 1. Code 0
     * and any other value map to NA.
     */
    public enum TBTType{
        tg("톨게이트"),
        sa("휴게소"),
        ic("IC"),
        jc("JC"),
        turn("회전지점"),
        NA("");

        private final String tbtTypeName;

        TBTType(String tbtTypeName) {
            this.tbtTypeName = tbtTypeName;
        }

        public final String getTbtTypeName() {
            return tbtTypeName;
        }
    }

    /**
     * Facility flags decoded by getOilFlagInfo. Bit 1 is gasStation, bit 2 is charingStation and
     * bit 4 is repairShop. One point may carry several flags at once.
     */
    public enum TBTOilFlagType{
        gasStation("주유소"),
        charingStation("충전소"),
        repairShop("정비소"),
        NA("");

        private final String tbtOilFlagName;

        TBTOilFlagType(String tbtOilFlagName) {
            this.tbtOilFlagName = tbtOilFlagName;
        }

        public final String getTbtOilFlagName() {
            return tbtOilFlagName;
        }
    }

    /**
     * getTbtOilGasCompany maps the codes 1..23 onto these constants in declaration order (code =
     * ordinal + 1). Codes 1..11 give the oil-prefixed entries, 12..22 give the gas-prefixed
     * entries, and 23 gives oilEX, which is declared after gasEX. Any other code gives NA.
     */
    public enum TBTOilGasCompany{
        oilSK("SK 주유소"),
        oilGS("GS칼텍스 주유소"),
        oilHD("현대오일 주유소"),
        oilSOil("S-Oil 주유소"),
        oilTiger("TigerOil 주유소"),
        oilInCheon("인천정유 주유소"),
        oilNC("NC-Oil 주유소"),
        oilNH("NH-Oil 주유소"),
        oilSevenD("SevenD-Oil 주유소"),
        oilEconomic("알뜰 주유소"),
        oilETC("기타 주유소"),
        gasSK("SK 충전소"),
        gasGS("GS칼텍스 충전소"),
        gasHD("현대오일 충전소"),
        gasSOil("S-Oil 충전소"),
        gasE1("E1 충전소"),
        gasInCheon("인천정유 충전소"),
        gasNC("NC-Oil 충전소"),
        gasNH("NH-Oil 충전소"),
        gasSevenD("SevenD-Oil 충전소"),
        gasETC("기타 충전소"),
        gasEX("EX 충전소"),
        oilEX("EX 주유소"),
        NA("");

        private final String tbtOilGasCompanyName;

        TBTOilGasCompany(String tbtOilGasCompanyName) {
            this.tbtOilGasCompanyName = tbtOilGasCompanyName;
        }

        public final String getTbtOilGasCompanyName() {
            return tbtOilGasCompanyName;
        }
    }

    /**
     * getCongestInfo maps 1 to good, 2 to slow and 3 to jam. Code 0 and all other values give NA.
     */
    public enum TBTCongestType{
        good("원할"),
        slow("서행"),
        jam("정체"),
        NA("");

        private final String tbtCongestTypeName;

        TBTCongestType(String tbtCongestTypeName) {
            this.tbtCongestTypeName = tbtCongestTypeName;
        }

        public final String getTbtCongestTypeName() {
            return tbtCongestTypeName;
        }
    }

    /**
     * Each constant selects a slot of the price array read by getOilPrice: gasoline is slot 0,
     * diesel 1, kerosene 2, lpg 3, gasolinePrimium 4, dieselPrimium 5 and kerosenePrimium 6. Each
     * slot equals the constant's ordinal. NA selects no slot.
     */
    public enum TBTOilPriceIndex{
        gasoline("휘발유"),
        diesel("경유"),
        kerosene("등유"),
        lpg("LPG값"),
        gasolinePrimium("고급휘발유"),
        dieselPrimium("고급경유"),
        kerosenePrimium("고급등유"),
        NA("");

        private final String tbtOilPriceIndexName;

        TBTOilPriceIndex(String tbtOilPriceIndexName) {
            this.tbtOilPriceIndexName = tbtOilPriceIndexName;
        }

        public final String getTbtOilPriceIndexName() {
            return tbtOilPriceIndexName;
        }
    }

    /**
     * getTbtTurnType fills this enum from non-contiguous code bands, so a constant's ordinal does
     * not predict its code. For example, str has ordinal 2 but code 11, and tollgate is reached
     * only through code 249.
     */
    public enum TBTTurnType{
        strYRight("Y자 오른쪽"),
        strYLeft("Y자 왼쪽"),
        str("직진"),
        left("좌회전"),
        right("우회전"),
        uturn("유턴"),
        pturn("피턴"),
        left8("8시방향 좌회전"),
        left10("10시방향 좌회전"),
        right2("2시방향 우회전"),
        right4("4시방향 우회전"),
        dir1("1시방향"),
        dir2("2시방향"),
        dir3("3시방향"),
        dir4("4시방향"),
        dir5("5시방향"),
        dir6("6시방향"),
        dir7("7시방향"),
        dir8("8시방향"),
        dir9("9시방향"),
        dir10("10시방향"),
        dir11("11시방향"),
        dir12("12시방향"),
        strRight("오른쪽"),
        strLeft("왼쪽"),
        laneStr("직진방향"),
        laneLeft("왼쪽차선"),
        laneRight("오른쪽차선"),
        lane1st("1차선"),
        lane2nd("2차선"),
        lane3rd("3차선"),
        lane4th("4차선"),
        lane5th("5차선"),
        lane6th("6차선"),
        lane7th("7차선"),
        lane8th("8차선"),
        lane9th("9차선"),
        lane10th("10차선"),
        firstExit("첫번째 출구"),
        secExit("두번째 출구"),
        firstLaneRight("첫번째 오른쪽 길"),
        secLaneRight("두번째 오른쪽 길"),
        firstLaneLeft("첫번째 왼쪽 길"),
        secLaneLeft("두번째 왼쪽 길"),
        hiPassLeft("하이패스차로는 좌측에 있습니다"),
        hiPassRIght("하이패스차로는 우측에 있습니다"),
        hiPassCenter("하이패스차로는 중앙에 있습니다"),
        expInRight("오른쪽방에 고속도로 입구"),
        expInLeft("왼쪽방향에 고속도로 입구"),
        expInStr("직진방향에 고속도로 입구"),
        expOutRight("오른쪽방향에 고속도로 출구"),
        expOutLeft("왼쪽방향에 고속도로 출구"),
        expOutStr("직진방향에 고속도로 출구"),
        saExpInRight("오른쪽방향에 도시고속도로 입구"),
        saExpInLeft("왼쪽방향에 도시고속도로 입구"),
        saExpInStr("직진방향에 도시고속도로 입구"),
        saExpOutRight("오른쪽쪽방향에 도시고속도로 출구"),
        saExpOutLeft("왼쪽방향에 도시고속도로 출구"),
        saExpOutStr("직진방향에 도시고속도로 출구"),
        roadRight("오른쪽 도로"),
        roadLeft("왼쪽 도로"),
        underIn("지하도로 진입"),
        overIn("고가도로 진입"),
        tunnelIn("터널"),
        bridge("교량"),
        underOut("지하도로 옆"),
        overOut("고가도로 옆"),
        rotaryDir1("로터리 1시방향"),
        rotaryDir2("로터리 2시방향"),
        rotaryDir3("로터리 3시방향"),
        rotaryDir4("로터리 4시방향"),
        rotaryDir5("로터리 5시방향"),
        rotaryDir6("로터리 6시방향"),
        rotaryDir7("로터리 7시방향"),
        rotaryDir8("로터리 8시방향"),
        rotaryDir9("로터리 9시방향"),
        rotaryDir10("로터리 10시방향"),
        rotaryDir11("로터리 11시방향"),
        rotaryDir12("로터리 12시방향"),
        sa("휴게소"),
        saIn("휴게소 진입"),
        tolExp("톨게이트 고속"),
        tolNormal("톨게이트 일반"),
        ferryIn("페리항로 진입"),
        ferryOut("페리항로 진출"),
        starDir1("경로시작점안내 1시방향"),
        starDir2("경로시작점안내 2시방향"),
        starDir3("경로시작점안내 3시방향"),
        starDir4("경로시작점안내 4시방향"),
        starDir5("경로시작점안내 5시방향"),
        starDir6("경로시작점안내 6시방향"),
        starDir7("경로시작점안내 7시방향"),
        starDir8("경로시작점안내 8시방향"),
        starDir9("경로시작점안내 9시방향"),
        starDir10("경로시작점안내 10시방향"),
        starDir11("경로시작점안내 11시방향"),
        starDir12("경로시작점안내 12시방향"),
        destStr("목적지 직진방향"),
        destLeft("목적지 왼쪽방향"),
        destRight("목적지 오른쪽방향"),
        posRight("경유지"),
        via1("첫번째 경유지"),
        via2("두번째 경유지"),
        via3("세번째 경유지"),
        via4("네번째 경유지"),
        via5("다섯번째 경유지"),
        noticeSpeed("제한속도"),
        noticeAccident("사고다발"),
        noticeTurn("급커브"),
        noticeRock("낙석주의지역"),
        start("출발지"),
        goal("목적지"),
        tollgate("톨게이트"),
        NA("");

        private final String tbtTurnTypeName;

        TBTTurnType(String tbtTurnTypeName) {
            this.tbtTurnTypeName = tbtTurnTypeName;
        }

        public final String getTbtTurnTypeName() {
            return tbtTurnTypeName;
        }
    }

    /**
     * getAlarmInfo recognises only five voice codes and maps them onto the first five constants.
     * Every other code maps to NA.
     */
    public enum TTSAlarmType{
        dRoute("경로재탐색"),
        fixCam300("구간단속"),
        overSpeed("과속"),
        safePass("통과"),
        tbtNoti("TBT안내"),
        NA("");

        private final String alarmName;

        TTSAlarmType(String alarmName) {
            this.alarmName = alarmName;
        }

        public final String getAlarmName() {
            return alarmName;
        }
    }

    /**
     * Keeps INSTANCE as the only object of this class.
     */
    private SDKConstant() {
    }

    /**
     * Holder for numeric SDK limits, reachable through its own INSTANCE or directly through its
     * static fields.
     */
    public static final class SDKLimitation {
        public static final SDKLimitation INSTANCE = new SDKLimitation();

        /**
         * A compile-time constant, so Java copies its value into every class that reads
         * MAX_WAYPOINT_COUNT directly. A changed value reaches those classes only after they are
         * recompiled. Reading it through getMAX_WAYPOINT_COUNT always returns the value in this
         * class.
         */
        public static final int MAX_WAYPOINT_COUNT = 100;

        private SDKLimitation() {
        }

        /**
         * Returns the same value as the static field, for callers that reach constants through
         * INSTANCE.
         */
        public final int getMAX_WAYPOINT_COUNT() {
            return MAX_WAYPOINT_COUNT;
        }
    }

    /**
     * An error is identified by a type, a code and a message. Type 1000 covers the manager's own
     * errors: code 100 is a missing permission and code 200 is another authentication failure.
     * Type 2000 covers invalid parameters: code 100 is an exceeded waypoint count. The code 100
     * appears under both types, so a code only has a meaning together with its type.
     */
    public static final class SDKManagerCode {
        public static final SDKManagerCode INSTANCE = new SDKManagerCode();
        /**
         * Like the other int and String constants here, this is inlined into callers at compile
         * time. Changing a value therefore also requires recompiling every class that reads the
         * field directly.
         */
        public static final int ERROR_TYPE_SDKMANAGER = 1000;
        public static final int ERROR_CODE_WITHOUT_PERMISSION = 100;
        public static final String ERROR_MSG_WITHOUT_PERMISSION = "필요 권한이 없습니다.";
        public static final int ERROR_CODE_NOT_AUTHED = 200;
        public static final String ERROR_MSG_NOT_AUTHED = "기타 인증 오류";
        public static final int ERROR_TYPE_INVALID_PARAM = 2000;
        public static final int ERROR_CODE_EXCEED_WAYPOINT_LIMIT = 100;
        public static final String ERROR_MSG_EXCEED_WAYPOINT_LIMIT = "경유지 갯수가 제한을 초과하였습니다";

        private SDKManagerCode() {
        }

        /**
         * Each getter in this class returns its matching static constant unchanged, so
         * INSTANCE.getX() and the field X give the same value.
         */
        public final int getERROR_TYPE_SDKMANAGER() {
            return ERROR_TYPE_SDKMANAGER;
        }

        public final int getERROR_CODE_WITHOUT_PERMISSION() {
            return ERROR_CODE_WITHOUT_PERMISSION;
        }

        public final String getERROR_MSG_WITHOUT_PERMISSION() {
            return ERROR_MSG_WITHOUT_PERMISSION;
        }

        public final int getERROR_CODE_NOT_AUTHED() {
            return ERROR_CODE_NOT_AUTHED;
        }

        public final String getERROR_MSG_NOT_AUTHED() {
            return ERROR_MSG_NOT_AUTHED;
        }

        public final int getERROR_TYPE_INVALID_PARAM() {
            return ERROR_TYPE_INVALID_PARAM;
        }

        public final int getERROR_CODE_EXCEED_WAYPOINT_LIMIT() {
            return ERROR_CODE_EXCEED_WAYPOINT_LIMIT;
        }

        public final String getERROR_MSG_EXCEED_WAYPOINT_LIMIT() {
            return ERROR_MSG_EXCEED_WAYPOINT_LIMIT;
        }
    }

    /**
     * Decodes per-lane bit masks into lists of lane enums. Each call returns its own list and
     * touches no shared state.
     */
    public static final class LaneInfo {
        public static final LaneInfo INSTANCE = new LaneInfo();

        private LaneInfo() {
        }

        /**
         * Tests the bits 1 through 64 in ascending order and adds one LaneEtcInfo per set bit. The
         * result therefore follows declaration order and has at most seven entries. Example: 21 =
         * 16 + 4 + 1 gives [leftPocket, overpass, rotary]. Both 0 and 128 give an empty list,
         * because bits from 128 upward are never tested. -1 has every bit set and gives all seven
         * attributes.
         */
        public final List<SDKConstant.LaneEtcInfo> getEtcInfo(int laneCode) {
            // Allocated fresh on each call, so a caller can change the returned list without
            // affecting any other call.
            ArrayList<SDKConstant.LaneEtcInfo> etcInfoList = new ArrayList<>();
            // Each test masks a single bit and compares the result with that same bit, so the
            // outcome does not depend on the mask's other bits.
            if ((laneCode & 1) == 1) {
                etcInfoList.add(SDKConstant.LaneEtcInfo.leftPocket);
            }

            if ((laneCode & 2) == 2) {
                etcInfoList.add(SDKConstant.LaneEtcInfo.rightPocket);
            }

            if ((laneCode & 4) == 4) {
                etcInfoList.add(SDKConstant.LaneEtcInfo.overpass);
            }

            if ((laneCode & 8) == 8) {
                etcInfoList.add(SDKConstant.LaneEtcInfo.underpass);
            }

            if ((laneCode & 16) == 16) {
                etcInfoList.add(SDKConstant.LaneEtcInfo.rotary);
            }

            if ((laneCode & 32) == 32) {
                etcInfoList.add(SDKConstant.LaneEtcInfo.pTurn);
            }

            if ((laneCode & 64) == 64) {
                etcInfoList.add(SDKConstant.LaneEtcInfo.bus);
            }

            // Never null. An empty list, not NA, is what marks a lane with no extra attribute.
            return etcInfoList;
        }

        /**
         * Tests the bits 1 through 32 in ascending order and adds uTurn, leftTurn, leftSide,
         * straight, rightSide and rightTurn for each set bit. Example: 10 = 8 + 2 gives [leftTurn,
         * straight], and 40 = 32 + 8 gives [straight, rightTurn]. Bits from 64 upward are ignored,
         * so 64 gives an empty list, and -1 gives all six.
         */
        public final List<SDKConstant.LaneTurnInfo> getTurnType(int laneCode) {
            ArrayList<SDKConstant.LaneTurnInfo> turnTypeList = new ArrayList<>();
            if ((laneCode & 1) == 1) {
                turnTypeList.add(SDKConstant.LaneTurnInfo.uTurn);
            }

            if ((laneCode & 2) == 2) {
                turnTypeList.add(SDKConstant.LaneTurnInfo.leftTurn);
            }

            if ((laneCode & 4) == 4) {
                turnTypeList.add(SDKConstant.LaneTurnInfo.leftSide);
            }

            if ((laneCode & 8) == 8) {
                turnTypeList.add(SDKConstant.LaneTurnInfo.straight);
            }

            if ((laneCode & 16) == 16) {
                turnTypeList.add(SDKConstant.LaneTurnInfo.rightSide);
            }

            if ((laneCode & 32) == 32) {
                turnTypeList.add(SDKConstant.LaneTurnInfo.rightTurn);
            }

            // Like getEtcInfo, this returns an empty list rather than null or NA when no tested
            // bit is set.
            return turnTypeList;
        }
    }

    /**
     * Maps SDI kind and speed-block codes onto enums. The class keeps no state between calls.
     */
    public static final class SDIInfo {
        public static final SDIInfo INSTANCE = new SDIInfo();

        private SDIInfo() {
        }

        /**
         * Each kind from 0 to 65 selects one SDIType. For example, 0 gives speedAccidentPos, 22
         * gives speedbump, 58 gives bridge and 65 gives tunnelChangeLanePos.
         */
        public final SDKConstant.SDIType getSdiInfo(int kind) {
            SDKConstant.SDIType sdiType;
            switch(kind) {
                case 0:
                    sdiType = SDKConstant.SDIType.speedAccidentPos;
                    break;
                case 1:
                    sdiType = SDKConstant.SDIType.speedLimitPos;
                    break;
                case 2:
                    sdiType = SDKConstant.SDIType.speedBlockStartPos;
                    break;
                case 3:
                    sdiType = SDKConstant.SDIType.speedBlockEndPos;
                    break;
                case 4:
                    sdiType = SDKConstant.SDIType.speedBlockMidPos;
                    break;
                case 5:
                    sdiType = SDKConstant.SDIType.tail;
                    break;
                case 6:
                    sdiType = SDKConstant.SDIType.signalAccidentPos;
                    break;
                case 7:
                    sdiType = SDKConstant.SDIType.speedLimitDangerousArea;
                    break;
                case 8:
                    sdiType = SDKConstant.SDIType.boxSpeedLimitPos;
                    break;
                case 9:
                    sdiType = SDKConstant.SDIType.busLane;
                    break;
                case 10:
                    sdiType = SDKConstant.SDIType.changeroadPos;
                    break;
                case 11:
                    sdiType = SDKConstant.SDIType.roadControlPos;
                    break;
                case 12:
                    sdiType = SDKConstant.SDIType.intruderArea;
                    break;
                case 13:
                    sdiType = SDKConstant.SDIType.trafficinfoCollectPos;
                    break;
                case 14:
                    sdiType = SDKConstant.SDIType.cctvArea;
                    break;
                case 15:
                    sdiType = SDKConstant.SDIType.overloadDangerousArea;
                    break;
                case 16:
                    sdiType = SDKConstant.SDIType.loadBadControlPos;
                    break;
                case 17:
                    sdiType = SDKConstant.SDIType.parkingControlPos;
                    break;
                case 18:
                    sdiType = SDKConstant.SDIType.oneWayArea;
                    break;
                case 19:
                    sdiType = SDKConstant.SDIType.railwayCrossing;
                    break;
                case 20:
                    sdiType = SDKConstant.SDIType.schoolZoneStart;
                    break;
                case 21:
                    sdiType = SDKConstant.SDIType.schoolZoneEnd;
                    break;
                case 22:
                    sdiType = SDKConstant.SDIType.speedbump;
                    break;
                case 23:
                    sdiType = SDKConstant.SDIType.lpgStation;
                    break;
                case 24:
                    sdiType = SDKConstant.SDIType.tunnelArea;
                    break;
                case 25:
                    sdiType = SDKConstant.SDIType.serviceArea;
                    break;
                case 26:
                    sdiType = SDKConstant.SDIType.tollgate;
                    break;
                case 27:
                    sdiType = SDKConstant.SDIType.fogArea;
                    break;
                case 28:
                    sdiType = SDKConstant.SDIType.hazardousArea;
                    break;
                case 29:
                    sdiType = SDKConstant.SDIType.accidedntArea;
                    break;
                case 30:
                    sdiType = SDKConstant.SDIType.sharpCurveArea;
                    break;
                case 31:
                    sdiType = SDKConstant.SDIType.newCurveArea;
                    break;
                case 32:
                    sdiType = SDKConstant.SDIType.slopeArea;
                    break;
                case 33:
                    sdiType = SDKConstant.SDIType.roadKillArea;
                    break;
                case 34:
                    sdiType = SDKConstant.SDIType.visualRightArea;
                    break;
                case 35:
                    sdiType = SDKConstant.SDIType.visualFrontArea;
                    break;
                case 36:
                    sdiType = SDKConstant.SDIType.visualLeftArea;
                    break;
                case 37:
                    sdiType = SDKConstant.SDIType.signalViolationArea;
                    break;
                case 38:
                    sdiType = SDKConstant.SDIType.speedDrivingArea;
                    break;
                case 39:
                    sdiType = SDKConstant.SDIType.trafficCongestArea;
                    break;
                case 40:
                    sdiType = SDKConstant.SDIType.directionLane;
                    break;
                case 41:
                    sdiType = SDKConstant.SDIType.walkCrossArea;
                    break;
                case 42:
                    sdiType = SDKConstant.SDIType.roadAccidedntArea;
                    break;
                case 43:
                    sdiType = SDKConstant.SDIType.speedAccidedntArea;
                    break;
                case 44:
                    sdiType = SDKConstant.SDIType.sleepAccidedntArea;
                    break;
                case 45:
                    sdiType = SDKConstant.SDIType.accidentPos;
                    break;
                case 46:
                    sdiType = SDKConstant.SDIType.pedestrianAccidentPos;
                    break;
                case 47:
                    sdiType = SDKConstant.SDIType.vehicleBurglaryPos;
                    break;
                case 48:
                    sdiType = SDKConstant.SDIType.fallingArea;
                    break;
                case 49:
                    sdiType = SDKConstant.SDIType.freezingArea;
                    break;
                case 50:
                    sdiType = SDKConstant.SDIType.bottleneckPoint;
                    break;
                case 51:
                    sdiType = SDKConstant.SDIType.mergePoint;
                    break;
                case 52:
                    sdiType = SDKConstant.SDIType.crashArea;
                    break;
                case 53:
                    sdiType = SDKConstant.SDIType.undergroundArea;
                    break;
                case 54:
                    sdiType = SDKConstant.SDIType.trafficCalmingArea;
                    break;
                case 55:
                    sdiType = SDKConstant.SDIType.interchange;
                    break;
                case 56:
                    sdiType = SDKConstant.SDIType.junction;
                    break;
                case 57:
                    sdiType = SDKConstant.SDIType.serviceAreaLpg;
                    break;
                case 58:
                    sdiType = SDKConstant.SDIType.bridge;
                    break;
                case 59:
                    sdiType = SDKConstant.SDIType.hwa03;
                    break;
                case 60:
                    sdiType = SDKConstant.SDIType.hwa06;
                    break;
                case 61:
                    sdiType = SDKConstant.SDIType.hwa09;
                    break;
                case 62:
                    sdiType = SDKConstant.SDIType.goalOpposite;
                    break;
                case 63:
                    sdiType = SDKConstant.SDIType.restPlace;
                    break;
                case 64:
                    sdiType = SDKConstant.SDIType.exhaustGasGrade;
                    break;
                case 65:
                    sdiType = SDKConstant.SDIType.tunnelChangeLanePos;
                    break;
                // Any code outside the listed cases, whether negative or 66 and above, yields NA
                // instead of throwing. Callers therefore have to check for NA themselves.
                default:
                    sdiType = SDKConstant.SDIType.NA;
            }

            // Never null, because every branch assigns one constant.
            return sdiType;
        }

        /**
         * Decodes a separate phase code, independent of getSdiInfo. 1 gives startOSEPS, 2 gives
         * inOSEPS and 3 gives endOSEPS. Code 0 and every other value give NA.
         */
        public final SDKConstant.SDIBlockType getSdiBlockInfo(int speedBlockType) {
            SDKConstant.SDIBlockType blockType;
            switch(speedBlockType) {
                case 1:
                    blockType = SDKConstant.SDIBlockType.startOSEPS;
                    break;
                case 2:
                    blockType = SDKConstant.SDIBlockType.inOSEPS;
                    break;
                case 3:
                    blockType = SDKConstant.SDIBlockType.endOSEPS;
                    break;
                default:
                    blockType = SDKConstant.SDIBlockType.NA;
            }

            return blockType;
        }
    }

    /**
     * Turn-by-turn decoders: point type, turn type, congestion, facility flags, company code and
     * fuel price. Every method is a pure lookup on its arguments.
     */
    public static final class TBTInfo {
        public static final TBTInfo INSTANCE = new TBTInfo();

        private TBTInfo() {
        }

        /**
         * Example: 4 gives jc. Codes 0 and 6 both fall to NA.
         */
        public final SDKConstant.TBTType getTbtInfo(int kind) {
            SDKConstant.TBTType tbtType;
            switch(kind) {
                case 1:
                    tbtType = SDKConstant.TBTType.tg;
                    break;
                case 2:
                    tbtType = SDKConstant.TBTType.sa;
                    break;
                case 3:
                    tbtType = SDKConstant.TBTType.ic;
                    break;
                case 4:
                    tbtType = SDKConstant.TBTType.jc;
                    break;
                case 5:
                    tbtType = SDKConstant.TBTType.turn;
                    break;
                default:
                    tbtType = SDKConstant.TBTType.NA;
            }

            return tbtType;
        }

        /**
         * Maps a turn code onto TBTTurnType through fixed bands. The bands are 6–7, 11–19, 31–44,
         * 51–63, 71–76, 80–82, 101–106, 111–124, 131–142, 151–156, 161–172, 181–189, 191–194,
         * 200–201 and the single code 249. Several bands are numbered by an offset, as the cases
         * further down show.
         */
        public final SDKConstant.TBTTurnType getTbtTurnType(int turnType) {
            SDKConstant.TBTTurnType newNaviType;
            switch(turnType) {
                // default is written first, but the position of a case in a switch does not change
                // matching. Every code not named below, including the gaps 0–5, 8–10, 20–30,
                // 45–50, 64–70 and 83–100, gives NA.
                default:
                    newNaviType = SDKConstant.TBTTurnType.NA;
                    break;
                case 6:
                    newNaviType = SDKConstant.TBTTurnType.strYRight;
                    break;
                case 7:
                    newNaviType = SDKConstant.TBTTurnType.strYLeft;
                    break;
                case 11:
                    newNaviType = SDKConstant.TBTTurnType.str;
                    break;
                case 12:
                    newNaviType = SDKConstant.TBTTurnType.left;
                    break;
                case 13:
                    newNaviType = SDKConstant.TBTTurnType.right;
                    break;
                case 14:
                    newNaviType = SDKConstant.TBTTurnType.uturn;
                    break;
                case 15:
                    newNaviType = SDKConstant.TBTTurnType.pturn;
                    break;
                case 16:
                    newNaviType = SDKConstant.TBTTurnType.left8;
                    break;
                case 17:
                    newNaviType = SDKConstant.TBTTurnType.left10;
                    break;
                case 18:
                    newNaviType = SDKConstant.TBTTurnType.right2;
                    break;
                case 19:
                    newNaviType = SDKConstant.TBTTurnType.right4;
                    break;
                // In this band, code minus 30 is the clock hour. Example: 37 gives dir7 and 42
                // gives dir12.
                case 31:
                    newNaviType = SDKConstant.TBTTurnType.dir1;
                    break;
                case 32:
                    newNaviType = SDKConstant.TBTTurnType.dir2;
                    break;
                case 33:
                    newNaviType = SDKConstant.TBTTurnType.dir3;
                    break;
                case 34:
                    newNaviType = SDKConstant.TBTTurnType.dir4;
                    break;
                case 35:
                    newNaviType = SDKConstant.TBTTurnType.dir5;
                    break;
                case 36:
                    newNaviType = SDKConstant.TBTTurnType.dir6;
                    break;
                case 37:
                    newNaviType = SDKConstant.TBTTurnType.dir7;
                    break;
                case 38:
                    newNaviType = SDKConstant.TBTTurnType.dir8;
                    break;
                case 39:
                    newNaviType = SDKConstant.TBTTurnType.dir9;
                    break;
                case 40:
                    newNaviType = SDKConstant.TBTTurnType.dir10;
                    break;
                case 41:
                    newNaviType = SDKConstant.TBTTurnType.dir11;
                    break;
                case 42:
                    newNaviType = SDKConstant.TBTTurnType.dir12;
                    break;
                case 43:
                    newNaviType = SDKConstant.TBTTurnType.strRight;
                    break;
                case 44:
                    newNaviType = SDKConstant.TBTTurnType.strLeft;
                    break;
                case 51:
                    newNaviType = SDKConstant.TBTTurnType.laneStr;
                    break;
                case 52:
                    newNaviType = SDKConstant.TBTTurnType.laneLeft;
                    break;
                case 53:
                    newNaviType = SDKConstant.TBTTurnType.laneRight;
                    break;
                // From 54 to 63, code minus 53 is the lane number. Example: 58 gives lane5th and
                // 63 gives lane10th.
                case 54:
                    newNaviType = SDKConstant.TBTTurnType.lane1st;
                    break;
                case 55:
                    newNaviType = SDKConstant.TBTTurnType.lane2nd;
                    break;
                case 56:
                    newNaviType = SDKConstant.TBTTurnType.lane3rd;
                    break;
                case 57:
                    newNaviType = SDKConstant.TBTTurnType.lane4th;
                    break;
                case 58:
                    newNaviType = SDKConstant.TBTTurnType.lane5th;
                    break;
                case 59:
                    newNaviType = SDKConstant.TBTTurnType.lane6th;
                    break;
                case 60:
                    newNaviType = SDKConstant.TBTTurnType.lane7th;
                    break;
                case 61:
                    newNaviType = SDKConstant.TBTTurnType.lane8th;
                    break;
                case 62:
                    newNaviType = SDKConstant.TBTTurnType.lane9th;
                    break;
                case 63:
                    newNaviType = SDKConstant.TBTTurnType.lane10th;
                    break;
                case 71:
                    newNaviType = SDKConstant.TBTTurnType.firstExit;
                    break;
                case 72:
                    newNaviType = SDKConstant.TBTTurnType.secExit;
                    break;
                case 73:
                    newNaviType = SDKConstant.TBTTurnType.firstLaneRight;
                    break;
                case 74:
                    newNaviType = SDKConstant.TBTTurnType.secLaneRight;
                    break;
                case 75:
                    newNaviType = SDKConstant.TBTTurnType.firstLaneLeft;
                    break;
                case 76:
                    newNaviType = SDKConstant.TBTTurnType.secLaneLeft;
                    break;
                case 80:
                    newNaviType = SDKConstant.TBTTurnType.hiPassLeft;
                    break;
                case 81:
                    newNaviType = SDKConstant.TBTTurnType.hiPassRIght;
                    break;
                case 82:
                    newNaviType = SDKConstant.TBTTurnType.hiPassCenter;
                    break;
                case 101:
                    newNaviType = SDKConstant.TBTTurnType.expInRight;
                    break;
                case 102:
                    newNaviType = SDKConstant.TBTTurnType.expInLeft;
                    break;
                case 103:
                    newNaviType = SDKConstant.TBTTurnType.expInStr;
                    break;
                case 104:
                    newNaviType = SDKConstant.TBTTurnType.expOutRight;
                    break;
                case 105:
                    newNaviType = SDKConstant.TBTTurnType.expOutLeft;
                    break;
                case 106:
                    newNaviType = SDKConstant.TBTTurnType.expOutStr;
                    break;
                case 111:
                    newNaviType = SDKConstant.TBTTurnType.saExpInRight;
                    break;
                case 112:
                    newNaviType = SDKConstant.TBTTurnType.saExpInLeft;
                    break;
                case 113:
                    newNaviType = SDKConstant.TBTTurnType.saExpInStr;
                    break;
                case 114:
                    newNaviType = SDKConstant.TBTTurnType.saExpOutRight;
                    break;
                case 115:
                    newNaviType = SDKConstant.TBTTurnType.saExpOutLeft;
                    break;
                case 116:
                    newNaviType = SDKConstant.TBTTurnType.saExpOutStr;
                    break;
                case 117:
                    newNaviType = SDKConstant.TBTTurnType.roadRight;
                    break;
                case 118:
                    newNaviType = SDKConstant.TBTTurnType.roadLeft;
                    break;
                case 119:
                    newNaviType = SDKConstant.TBTTurnType.underIn;
                    break;
                case 120:
                    newNaviType = SDKConstant.TBTTurnType.overIn;
                    break;
                case 121:
                    newNaviType = SDKConstant.TBTTurnType.tunnelIn;
                    break;
                case 122:
                    newNaviType = SDKConstant.TBTTurnType.bridge;
                    break;
                case 123:
                    newNaviType = SDKConstant.TBTTurnType.underOut;
                    break;
                case 124:
                    newNaviType = SDKConstant.TBTTurnType.overOut;
                    break;
                // In this band, code minus 130 is the clock hour. Example: 137 gives rotaryDir7.
                case 131:
                    newNaviType = SDKConstant.TBTTurnType.rotaryDir1;
                    break;
                case 132:
                    newNaviType = SDKConstant.TBTTurnType.rotaryDir2;
                    break;
                case 133:
                    newNaviType = SDKConstant.TBTTurnType.rotaryDir3;
                    break;
                case 134:
                    newNaviType = SDKConstant.TBTTurnType.rotaryDir4;
                    break;
                case 135:
                    newNaviType = SDKConstant.TBTTurnType.rotaryDir5;
                    break;
                case 136:
                    newNaviType = SDKConstant.TBTTurnType.rotaryDir6;
                    break;
                case 137:
                    newNaviType = SDKConstant.TBTTurnType.rotaryDir7;
                    break;
                case 138:
                    newNaviType = SDKConstant.TBTTurnType.rotaryDir8;
                    break;
                case 139:
                    newNaviType = SDKConstant.TBTTurnType.rotaryDir9;
                    break;
                case 140:
                    newNaviType = SDKConstant.TBTTurnType.rotaryDir10;
                    break;
                case 141:
                    newNaviType = SDKConstant.TBTTurnType.rotaryDir11;
                    break;
                case 142:
                    newNaviType = SDKConstant.TBTTurnType.rotaryDir12;
                    break;
                case 151:
                    newNaviType = SDKConstant.TBTTurnType.sa;
                    break;
                case 152:
                    newNaviType = SDKConstant.TBTTurnType.saIn;
                    break;
                case 153:
                    newNaviType = SDKConstant.TBTTurnType.tolExp;
                    break;
                case 154:
                    newNaviType = SDKConstant.TBTTurnType.tolNormal;
                    break;
                case 155:
                    newNaviType = SDKConstant.TBTTurnType.ferryIn;
                    break;
                case 156:
                    newNaviType = SDKConstant.TBTTurnType.ferryOut;
                    break;
                // In this band, code minus 160 is the clock hour. Example: 163 gives starDir3 and
                // 172 gives starDir12.
                case 161:
                    newNaviType = SDKConstant.TBTTurnType.starDir1;
                    break;
                case 162:
                    newNaviType = SDKConstant.TBTTurnType.starDir2;
                    break;
                case 163:
                    newNaviType = SDKConstant.TBTTurnType.starDir3;
                    break;
                case 164:
                    newNaviType = SDKConstant.TBTTurnType.starDir4;
                    break;
                case 165:
                    newNaviType = SDKConstant.TBTTurnType.starDir5;
                    break;
                case 166:
                    newNaviType = SDKConstant.TBTTurnType.starDir6;
                    break;
                case 167:
                    newNaviType = SDKConstant.TBTTurnType.starDir7;
                    break;
                case 168:
                    newNaviType = SDKConstant.TBTTurnType.starDir8;
                    break;
                case 169:
                    newNaviType = SDKConstant.TBTTurnType.starDir9;
                    break;
                case 170:
                    newNaviType = SDKConstant.TBTTurnType.starDir10;
                    break;
                case 171:
                    newNaviType = SDKConstant.TBTTurnType.starDir11;
                    break;
                case 172:
                    newNaviType = SDKConstant.TBTTurnType.starDir12;
                    break;
                case 181:
                    newNaviType = SDKConstant.TBTTurnType.destStr;
                    break;
                case 182:
                    newNaviType = SDKConstant.TBTTurnType.destLeft;
                    break;
                case 183:
                    newNaviType = SDKConstant.TBTTurnType.destRight;
                    break;
                case 184:
                    newNaviType = SDKConstant.TBTTurnType.posRight;
                    break;
                // From 185 to 189, code minus 184 is the via number. Example: 187 gives via3.
                case 185:
                    newNaviType = SDKConstant.TBTTurnType.via1;
                    break;
                case 186:
                    newNaviType = SDKConstant.TBTTurnType.via2;
                    break;
                case 187:
                    newNaviType = SDKConstant.TBTTurnType.via3;
                    break;
                case 188:
                    newNaviType = SDKConstant.TBTTurnType.via4;
                    break;
                case 189:
                    newNaviType = SDKConstant.TBTTurnType.via5;
                    break;
                case 191:
                    newNaviType = SDKConstant.TBTTurnType.noticeSpeed;
                    break;
                case 192:
                    newNaviType = SDKConstant.TBTTurnType.noticeAccident;
                    break;
                case 193:
                    newNaviType = SDKConstant.TBTTurnType.noticeTurn;
                    break;
                case 194:
                    newNaviType = SDKConstant.TBTTurnType.noticeRock;
                    break;
                case 200:
                    newNaviType = SDKConstant.TBTTurnType.start;
                    break;
                case 201:
                    newNaviType = SDKConstant.TBTTurnType.goal;
                    break;
                // The final label, so it needs no break. Its value is still assigned before the
                // switch ends.
                case 249:
                    newNaviType = SDKConstant.TBTTurnType.tollgate;
            }

            // Never null, because every path assigns a constant. Callers can switch on the result
            // directly.
            return newNaviType;
        }

        /**
         * Example: 2 gives slow. Code 0 and codes from 4 upward give NA.
         */
        public final SDKConstant.TBTCongestType getCongestInfo(int congestType) {
            SDKConstant.TBTCongestType congest;
            switch(congestType) {
                case 1:
                    congest = SDKConstant.TBTCongestType.good;
                    break;
                case 2:
                    congest = SDKConstant.TBTCongestType.slow;
                    break;
                case 3:
                    congest = SDKConstant.TBTCongestType.jam;
                    break;
                default:
                    congest = SDKConstant.TBTCongestType.NA;
            }

            return congest;
        }

        /**
         * Tests bit 1 for gasStation, bit 2 for charingStation and bit 4 for repairShop, in that
         * order. Example: 5 = 4 + 1 gives [gasStation, repairShop], 7 gives all three, and 0 or 8
         * gives an empty list.
         */
        public final List<SDKConstant.TBTOilFlagType> getOilFlagInfo(int flag) {
            ArrayList<SDKConstant.TBTOilFlagType> oilFlagList = new ArrayList<>();
            if ((flag & 1) == 1) {
                oilFlagList.add(SDKConstant.TBTOilFlagType.gasStation);
            }

            if ((flag & 2) == 2) {
                oilFlagList.add(SDKConstant.TBTOilFlagType.charingStation);
            }

            if ((flag & 4) == 4) {
                oilFlagList.add(SDKConstant.TBTOilFlagType.repairShop);
            }

            return oilFlagList;
        }

        /**
         * Example: 10 gives oilEconomic, 21 gives gasETC and 23 gives oilEX. Codes 0, 24 and
         * negative codes give NA.
         */
        public final SDKConstant.TBTOilGasCompany getTbtOilGasCompany(int oilCompanyCode) {
            SDKConstant.TBTOilGasCompany company;
            switch(oilCompanyCode) {
                case 1:
                    company = SDKConstant.TBTOilGasCompany.oilSK;
                    break;
                case 2:
                    company = SDKConstant.TBTOilGasCompany.oilGS;
                    break;
                case 3:
                    company = SDKConstant.TBTOilGasCompany.oilHD;
                    break;
                case 4:
                    company = SDKConstant.TBTOilGasCompany.oilSOil;
                    break;
                case 5:
                    company = SDKConstant.TBTOilGasCompany.oilTiger;
                    break;
                case 6:
                    company = SDKConstant.TBTOilGasCompany.oilInCheon;
                    break;
                case 7:
                    company = SDKConstant.TBTOilGasCompany.oilNC;
                    break;
                case 8:
                    company = SDKConstant.TBTOilGasCompany.oilNH;
                    break;
                case 9:
                    company = SDKConstant.TBTOilGasCompany.oilSevenD;
                    break;
                case 10:
                    company = SDKConstant.TBTOilGasCompany.oilEconomic;
                    break;
                case 11:
                    company = SDKConstant.TBTOilGasCompany.oilETC;
                    break;
                case 12:
                    company = SDKConstant.TBTOilGasCompany.gasSK;
                    break;
                case 13:
                    company = SDKConstant.TBTOilGasCompany.gasGS;
                    break;
                case 14:
                    company = SDKConstant.TBTOilGasCompany.gasHD;
                    break;
                case 15:
                    company = SDKConstant.TBTOilGasCompany.gasSOil;
                    break;
                case 16:
                    company = SDKConstant.TBTOilGasCompany.gasE1;
                    break;
                case 17:
                    company = SDKConstant.TBTOilGasCompany.gasInCheon;
                    break;
                case 18:
                    company = SDKConstant.TBTOilGasCompany.gasNC;
                    break;
                case 19:
                    company = SDKConstant.TBTOilGasCompany.gasNH;
                    break;
                case 20:
                    company = SDKConstant.TBTOilGasCompany.gasSevenD;
                    break;
                case 21:
                    company = SDKConstant.TBTOilGasCompany.gasETC;
                    break;
                case 22:
                    company = SDKConstant.TBTOilGasCompany.gasEX;
                    break;
                case 23:
                    company = SDKConstant.TBTOilGasCompany.oilEX;
                    break;
                default:
                    company = SDKConstant.TBTOilGasCompany.NA;
            }

            return company;
        }

        /**
         * Reads one entry from the price array, using the slot that the index selects. Example:
         * {1650, 1550, 1200} with diesel reads slot 1 and returns 1550. A null array or the NA
         * index returns 0, so a result of 0 cannot be told apart from a price that was not
         * supplied.
         */
        public final short getOilPrice(short[] oilPrice, SDKConstant.TBTOilPriceIndex index) {
            // With this check, a null index throws to the caller. Without it, the switch below
            // would throw inside the try, the exception would be caught, and the method would
            // quietly return 0.
            Intrinsics.checkNotNullParameter(index, "index");
            // Stays 0 on every path that does not read a slot.
            short price = 0;
            if (oilPrice != null) {
                // a too short price array leaves the price at 0
                try {
                    // The slot numbers follow the TBTOilPriceIndex ordinals. A new fuel constant
                    // needs its own case here to return anything other than 0.
                    switch(index) {
                        case gasoline:
                            price = oilPrice[0];
                            break;
                        case diesel:
                            price = oilPrice[1];
                            break;
                        case kerosene:
                            price = oilPrice[2];
                            break;
                        case lpg:
                            price = oilPrice[3];
                            break;
                        case gasolinePrimium:
                            price = oilPrice[4];
                            break;
                        case dieselPrimium:
                            price = oilPrice[5];
                            break;
                        case kerosenePrimium:
                            price = oilPrice[6];
                            break;
                        // NA, and any constant without a case, leaves price at 0.
                        default:
                            break;
                    }
                }catch (Exception e){

                }
            }

            return price;
        }
    }

    /**
     * Maps voice-alert codes onto TTSAlarmType. The class holds no state.
     */
    public static final class TTSAlarmInfo {
        public static final TTSAlarmInfo INSTANCE = new TTSAlarmInfo();

        private TTSAlarmInfo() {
        }

        /**
         * Recognises 27 as dRoute, 29 as fixCam300, 34 as overSpeed, 39 as safePass and 41 as
         * tbtNoti. Codes between them, such as 28 or 40, give NA, and so does any other value.
         */
        public final SDKConstant.TTSAlarmType getAlarmInfo(int ttsCode) {
            SDKConstant.TTSAlarmType alarmType;
            switch(ttsCode) {
                case 27:
                    alarmType = SDKConstant.TTSAlarmType.dRoute;
                    break;
                case 29:
                    alarmType = SDKConstant.TTSAlarmType.fixCam300;
                    break;
                case 34:
                    alarmType = SDKConstant.TTSAlarmType.overSpeed;
                    break;
                case 39:
                    alarmType = SDKConstant.TTSAlarmType.safePass;
                    break;
                case 41:
                    alarmType = SDKConstant.TTSAlarmType.tbtNoti;
                    break;
                default:
                    alarmType = SDKConstant.TTSAlarmType.NA;
            }

            return alarmType;
        }
    }
}
