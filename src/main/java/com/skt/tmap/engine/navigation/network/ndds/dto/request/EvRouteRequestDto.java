/*
 * Builds an EV route request for the /rsd/ev/route service on top of the planning-route request,
 * adding battery, charging, vehicle and station settings and naming EvRouteResponseDto as the
 * binary reply type. Nearly every setter takes a boxed or nullable value and returns early on
 * null, so passing null keeps the earlier value rather than clearing it. Some setters convert
 * their input: autoAdding becomes "Y" or "N", slope becomes 1 or 0, and the RP version becomes a
 * one-decimal string. Primitive fields start at 0, while boxed ones stay null until set.
 */
package com.skt.tmap.engine.navigation.network.ndds.dto.request;

import com.skt.tmap.engine.navigation.data.EvSocHistory;
import com.skt.tmap.engine.navigation.data.MyEvStation;
import com.skt.tmap.engine.navigation.data.PickEvStation;
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;
import com.skt.tmap.engine.navigation.network.ndds.dto.response.EvRouteResponseDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 경로 안내 요청 DTO
 */
public class EvRouteRequestDto extends PlanningRouteMultiFormatRequestDto {

    /**
     * 기본 RP 버전
     */
    public static final String DEFAULT_RP_VERSION = "1.1";

    private static final String SERVICE_NAME = "/rsd/ev/route";

    /**
     * Null until setAutoAdding gets a non-null value, after which it holds "Y" for true or "N" for
     * false.
     */
    private String autoAddingYn = null;
    protected String consumptionParam = null;
    /**
     * These boxed fields stay null until set, so "not given" stays distinct from 0 or false; for
     * example, maxCharge null differs from maxCharge 0.
     */
    protected Integer maxCharge = null;
    protected Boolean applyEvChargingTimeOnETA = null;
    protected Integer minSocAtAutoAdding = null;
    protected Integer minSocAtDestination = null;
    private Integer efficientSpeed = null;
    /**
     * Starts as an empty list rather than null; setEvMobilityProviders stores the caller's list
     * itself, so later changes to that list show up here.
     */
    private List<String> evMobilityProviders = new ArrayList<String>();


    /**
     * Primitive fields start at 0, so an unset value and an explicit 0 look the same.
     */
    private int auxiliaryPower;

    private int chargedEnergy;

    private int chargedRange;

    private int currentEnergy;

    private int currentRange;

    private List<EvSocHistory> evSocHistory;

    private int minEnergy;

    private List<MyEvStation> myEvStations;

    private List<PickEvStation> pickEvStations;

    protected String vendor;

    private String vehicleId;

    private int vehicleMass;

    /**
     * Same text as DEFAULT_RP_VERSION but written as a literal; setRPVersion replaces it.
     */
    private String version = "1.1";

    private List<NddsDataType.EvSocketType> socketType;

    private int slopeFlag;

    @Override
    public String getServiceName()
    {
        return SERVICE_NAME;
    }

    public void setAutoAdding(Boolean value) { // 자동충전 설정 값
        if (value == null) {
            return;
        }

        this.autoAddingYn = (value.booleanValue()) ? "Y" : "N";
    }

    public void setAuxiliaryPower(Integer value) { // 에어컨 등의 부가 전력
        if (value == null) {
            return;
        }

        this.auxiliaryPower = value.intValue();
    }

    public void setChargedEnergy(Integer value) { // 충전된 에너지
        if (value == null) {
            return;
        }

        this.chargedEnergy = value.intValue();
    }

    public void setChargedRange(Integer value) { // 충전된 주행 가능 거리
        if (value == null) {
            return;
        }

        this.chargedRange = value.intValue();
    }

    public void setConsumptionParam(String consumptionParamJson) {
        if (consumptionParamJson == null) {
            return;
        }

        this.consumptionParam = consumptionParamJson;
    }

    public void setCurrentEnergy(Integer value) { // 출발지점에서의 현재 배터리 용량
        if (value == null) {
            return;
        }

        this.currentEnergy = value.intValue();
    }

    public void setCurrentRange(Integer value) { // 현재 주행 가능 거리
        if (value == null) {
            return;
        }

        this.currentRange = value.intValue();
    }

    public void setEfficientSpeed(Integer efficientSpeed) { // 최고 전비 속도
        if (efficientSpeed == null) {
            return;
        }

        this.efficientSpeed = efficientSpeed;
    }

    public void setEvMobilityProviders(List<String> evMobilityProviders) { // EV 모빌리티 제공사 명칭 리스트
        if (evMobilityProviders == null) {            
            return;
        }

        this.evMobilityProviders = evMobilityProviders;
    }

    public void setEvSocHistory(List<EvSocHistory> evSocHistory) {
        if (evSocHistory == null) {
            return;
        }

        // Stored by reference, as in the other list setters here, so the request sees later
        // changes the caller makes to the list.
        this.evSocHistory = evSocHistory;
    }

    public void setMaxCharge(Integer maxCharge) { // 최대 충전량
        if (maxCharge == null) {
            return;
        }

        this.maxCharge = maxCharge;
    }

    public void setMinEnergy(Integer value) { // 주행 최소 배터리 용량
        if (value == null) {
            return;
        }

        this.minEnergy = value.intValue();
    }

    public void setMinSocAtAutoAdding(Integer minSocAtAutoAdding) {// 최소 자동 충전 잔량 (%)
        if (minSocAtAutoAdding == null) {
                return;
        }

        this.minSocAtAutoAdding = minSocAtAutoAdding;
    }

    public void setMinSocAtDestination(Integer minSocAtDestination) { // 목적지 도착지 최소 배터리 잔량 (%)
        if (minSocAtDestination == null) {
                return;
        }

        this.minSocAtDestination = minSocAtDestination;
    }

    public void setMyEvStations(List<MyEvStation> myEvStations) {
        if (myEvStations == null) {
            return;
        }

        this.myEvStations = myEvStations;
    }

    public void setPickEvStations(List<PickEvStation> pickEvStations) {
        if (pickEvStations == null) {
            return;
        }

        this.pickEvStations = pickEvStations;
    }

    /**
     * Formats with one decimal and always a point as separator. 2f gives "2.0" and 1.1f gives
     * "1.1".
     */
    public void setRPVersion(float value) {// 안내 버전
        // Extra digits are rounded away, so 1.04f gives "1.0"; Locale.US keeps the separator a
        // point whatever the device locale.
        this.version = String.format(Locale.US, "%.1f", value);
    }

    public void setSlopeFlag(Boolean value) { // 내리막 길 충전효율 반영 ( 0 : 내리막길 충전효율 적용 안함, 1: 내리막길 충전효율 적용)
        if (value == null) {
            return;
        }

        // true gives 1 and false gives 0; with no call or a null argument the field stays at its
        // default 0.
        this.slopeFlag = (value.booleanValue()) ? 1 : 0;
    }

    public void setSocketType(List<NddsDataType.EvSocketType> socketType) { // 커넥터 타입
        if (socketType == null) {
            return;
        }

        this.socketType = socketType;
    }

    public void setVehicleId(String vehicleId) {
        if (vehicleId == null) {
            return;
        }

        this.vehicleId = vehicleId;
    }

    public void setVehicleMass(Integer value) { // 차량의 총 무게
        if (value == null) {
            return;
        }

        this.vehicleMass = value.intValue();
    }

    public void setVendor(String vendor) { // 차량 벤더
        if (vendor == null) {
            return;
        }

        this.vendor = vendor;
    }

    public void setApplyEvChargingTimeOnETA(Boolean applyEvChargingTimeOnETA) { // 전기차 충전 시간을 포함한 목적지 도착 예상 시간을 반영할지 여부
        if (applyEvChargingTimeOnETA == null) {
            return;
        }

        this.applyEvChargingTimeOnETA = applyEvChargingTimeOnETA;
    }

    public String getConsumptionParam() {
        return consumptionParam;
    }
    
    public int getChargedRange() {
        return chargedRange;
    }
    
    /**
     * Returns Integer but boxes an int field, so it never returns null: an unset energy reads as
     * 0.
     */
    public Integer getCurrentEnergy() {
        return currentEnergy;
    }
    
    public int getCurrentRange() {
        return currentRange;
    }
    
    /**
     * May return null when setEfficientSpeed was never given a value, unlike getCurrentEnergy.
     */
    public Integer getEfficientSpeed() {
        return efficientSpeed;
    }
    
    public List<String> getEvMobilityProviders() {
        return evMobilityProviders;
    }
    
    public Integer getMaxCharge() {
        return maxCharge;
    }
    
    public Integer getMinSocAtAutoAdding() {
        return minSocAtAutoAdding;
    }
    
    public Integer getMinSocAtDestination() {
        return minSocAtDestination;
    }
    
    public List<MyEvStation> getMyEvStations() {
        return myEvStations;
    }

    /**
     * Returns the boxed field, which is null when never set, so unboxing it directly in a
     * condition throws NullPointerException.
     */
    public Boolean isApplyEvChargingTimeOnETA() {
        return applyEvChargingTimeOnETA;
    }

    public String getVendor() {
        return vendor;
    }

    @Override
    public Class<?> getResponseDtoClass()
    {
        return EvRouteResponseDto.class;
    }

    @Override
    protected void initialize()
    {
        // The constructor calls the most-derived initialize(), so this override decides the
        // starting value and marks the reply as binary.
        isBinaryResponse = true;
    }

}
