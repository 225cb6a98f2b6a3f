/*
 * Holds the inputs for one route request: origin, an optional initial origin, way points,
 * destination, vehicle and toll details, timing, search flags, session identifiers and collected
 * GPS traces. Instances come from Builder.build(), which rejects a missing origin or destination,
 * from the copy constructor, or from a Parcel through CREATOR. writeToParcel and
 * RouteOption(Parcel) must keep the same field order. Builder(RouteOption) turns an existing
 * option back into an editable builder that starts with an empty GPS list. Some lists and the
 * ExtraInfo object are handed over by reference, so a change made through a builder or a setter
 * can show up in another holder.
 */
package com.skt.tmap.engine.navigation.route;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.skt.tmap.engine.navigation.TmapNavigation;
import com.skt.tmap.engine.navigation.data.GPSTraceInfo;
import com.skt.tmap.engine.navigation.network.ndds.CarOilType;
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;
import com.skt.tmap.engine.navigation.network.ndds.TollCarType;
import com.skt.tmap.engine.navigation.network.ndds.dto.request.PartnerServiceItem;
import com.skt.tmap.engine.navigation.route.data.MapPoint;
import com.skt.tmap.engine.navigation.route.data.WayPoint;

import java.io.Serializable;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Most values are fixed at construction. Setters exist only for the session ids, the search detail
 * flag, the theme route id, the partner items, the way points and the GPS list, and
 * applyDataAutomatically is a public field.
 */
public class RouteOption implements Parcelable {

  protected WayPoint origin;

  // 최초 출발지
  private WayPoint initialOrigin;
  /**
   * Heading in whole degrees. Float bearings are truncated when they are stored, and Builder
   * starts this value at -1.
   */
  protected int originAngle;
  protected WayPoint destination;
  /**
   * Intermediate stops in list order; getWayPointsWithDestination puts the destination after them.
   */
  private List<WayPoint> wayPoints = new ArrayList<WayPoint>();
  /**
   * Field initialiser value, which the Parcel constructor leaves in place because locale is not
   * read from the parcel.
   */
  protected Locale locale = Locale.KOREAN;
  protected String routeId;
  protected boolean metricUnit;
  protected Time time;
  protected RouteTimeOption routeTimeOption;

  protected List<RoutePlanType> routePlanTypeList = new ArrayList<RoutePlanType>();

  public String getInitSrchSessionId() {
    return initSrchSessionId;
  }

  protected int dayOfWeek;
  protected int radius;
  /**
   * Stored in metres per second; getSpeedInKmPerHour converts it.
   */
  protected double speedInMeterPerSeconds;
  protected NddsDataType.DestSearchFlag destSearchCode;
  protected ExtraInfo extraInfo;
  protected RouteEventListener routeEventListener;

  /**
   * setGpsDataList can replace this with the caller's own list, including null, and
   * getSortedGpsDataList sorts whatever list is stored in place.
   */
  protected List<GPSTraceInfo> gpsDataList = new ArrayList<GPSTraceInfo>();

  /**
   * 30 * 1000 = 30000 ms, the network timeout a new Builder starts with.
   */
  private static final int DEFAULT_TIMEOUT = 30 * 1000;
  protected int timeoutInMilliseconds;

  protected String jobId;

  protected int tvasVersion;

  protected boolean useAlternativeRoute;

  protected boolean useAutoAdding;

  // 0(default), 2(단독 주소 검색 서비스 적용);
  private byte searchTypeCode;

  private NddsDataType.DestSearchDetailFlag searchDetailFlag;

  private boolean isReroute;

  private boolean isFavoriteRoute;

  private String themeRouteId;

  // 제휴용
  private List<PartnerServiceItem> partnerServiceItems = new ArrayList<>();

  private String initSrchSessionId;

  private String lastRouteSessionId;

  public String getLastRouteSessionId() {
    return lastRouteSessionId;
  }

  // 경로재탐색을 해서 내린 경로를 알아서 적용할 지 여부 ( true 이면 알아서 적용하고, false 이면 적용하지 않고, 적용해야 하는 시점에 onRouteChanged() callback 을 호출 )
  public boolean applyDataAutomatically;

  /**
   * Checks origin before destination, so when both are missing the message names origin. Way
   * points, plan types and GPS traces are copied into this object's own lists. extraInfo and
   * partnerServiceItems are shared with the builder, so a later builder call such as carType()
   * changes this option as well.
   */
  private RouteOption(final Builder builder) {
    if (builder.origin == null) {
      throw new IllegalArgumentException("Origin is null");
    }

    if (builder.destination == null) {
      throw new IllegalArgumentException("destination is null");
    }

    setOriginData(builder);
    destination = builder.destination;
    initialOrigin = builder.initialOrigin;
    setWayPointData(builder);

    originAngle = builder.originAngle;
    locale = builder.locale;
    routeId = builder.routeId;
    metricUnit = builder.metricUnit;
    time = builder.time;
    routeTimeOption = builder.routeTimeOption;
    routePlanTypeList.addAll(builder.routePlanTypeList);
    dayOfWeek = builder.dayOfWeek;
    radius = builder.radius;
    speedInMeterPerSeconds = builder.speedInMeterPerSeconds;
    destSearchCode = builder.destSearchCode;
    routeEventListener = builder.routeEventListener;
    extraInfo = builder.extraInfo;
    this.timeoutInMilliseconds = builder.timeoutInMilliseconds;
    this.jobId = builder.jobId;
    this.tvasVersion = builder.tvasVersion;

    setGpsDataList(builder);

    this.useAlternativeRoute = builder.useAlternativeRoute;
    this.searchTypeCode = builder.searchTypeCode;
    this.searchDetailFlag = builder.searchDetailFlag;
    this.isReroute = builder.isReroute;
    this.isFavoriteRoute = builder.isFavoriteRoute;
    this.themeRouteId = builder.themeRouteId;
    this.partnerServiceItems = builder.partnerServiceItems;
    this.applyDataAutomatically = builder.applyDataAutomatically;
    this.initSrchSessionId = builder.initSrchSessionId;
    this.lastRouteSessionId = builder.lastRouteSessionId;
    this.useAutoAdding = builder.useAutoAdding;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them. A field added on one side must go
   * at the same position on the other, or every later field is misread. readList appends into the
   * lists that the field initialisers have already created.
   */
  protected RouteOption(Parcel in) {
    origin = (WayPoint) in.readSerializable();
    destination = (WayPoint) in.readSerializable();
    initialOrigin = (WayPoint) in.readSerializable();
    in.readList(wayPoints, WayPoint.class.getClassLoader());
    this.originAngle = in.readInt();
    metricUnit = in.readByte() != 0;
    dayOfWeek = in.readInt();
    radius = in.readInt();
    speedInMeterPerSeconds = in.readDouble();
    timeoutInMilliseconds = in.readInt();
    destSearchCode = (NddsDataType.DestSearchFlag) in.readValue(NddsDataType.DestSearchFlag.class.getClassLoader());
    extraInfo = (ExtraInfo) in.readSerializable();
    routeTimeOption = (RouteTimeOption) in.readValue(RouteTimeOption.class.getClassLoader());
    in.readList(routePlanTypeList, RoutePlanType.class.getClassLoader());
    routeId = in.readString();
    jobId = in.readString();
    tvasVersion = in.readInt();
    in.readList(gpsDataList, GPSTraceInfo.class.getClassLoader());
    // useAlternativeRoute travels as an int, so only exactly 1 reads back as true, while the byte
    // flags treat any non-zero value as true.
    useAlternativeRoute = in.readInt() == 1;
    searchTypeCode = in.readByte();
    searchDetailFlag = (NddsDataType.DestSearchDetailFlag) in.readValue(NddsDataType.DestSearchDetailFlag.class.getClassLoader());
    isReroute = in.readByte() != 0;
    isFavoriteRoute = in.readByte() != 0;
    themeRouteId = in.readString();
    applyDataAutomatically = in.readByte() != 0;
    initSrchSessionId = in.readString();
    lastRouteSessionId = in.readString();
    in.readList(partnerServiceItems, PartnerServiceItem.class.getClassLoader());
    useAutoAdding = in.readByte() != 0;
  }

  /**
   * Android finds this static field by name when it rebuilds instances from a Parcel.
   */
  public static final Creator<RouteOption> CREATOR = new Creator<RouteOption>() {
    @Override
    public RouteOption createFromParcel(Parcel in) {
      return new RouteOption(in);
    }

    @Override
    public RouteOption[] newArray(int size) {
      return new RouteOption[size];
    }
  };

  /**
   * A null builder list leaves this object's empty list in place instead of storing null.
   */
  private void setGpsDataList(final Builder in) {
    if (in.gpsDataList == null)
      return;
    this.gpsDataList.clear();
    this.gpsDataList.addAll(in.gpsDataList);
  }

  /**
   * Takes the origin as given and accepts the angle only when it lies in 0..359, so the builder
   * default of -1 or a value such as 360 is not taken here.
   */
  private void setOriginData(Builder builder) {
    this.origin = builder.origin;
    if( builder.originAngle >= 0 && builder.originAngle < 360) {
      this.originAngle = builder.originAngle;
    }
  }

  /**
   * Like setGpsDataList, a null builder list keeps the empty list; otherwise the entries are
   * copied, so the builder list and this list are separate objects afterwards.
   */
  private void setWayPointData(Builder builder) {
    if (builder.wayPoints == null)
      return;

    this.wayPoints.clear();
    this.wayPoints.addAll(builder.wayPoints);
  }

  /**
   * Origin and destination get new WayPoint objects, extraInfo goes through ExtraInfo's copy
   * constructor, and time is cloned. initialOrigin, partnerServiceItems and routeTimeOption are
   * shared with the source. A null routeId, time, jobId or extraInfo stays null.
   */
  protected RouteOption(RouteOption in) throws CloneNotSupportedException {
    this.origin = new WayPoint(in.origin);
    this.originAngle = in.originAngle;
    this.destination = new WayPoint(in.destination);
    this.initialOrigin = in.initialOrigin;
    this.wayPoints.clear();
    this.wayPoints.addAll(in.getWayPoints());
    // Throws NullPointerException when the source locale is null, because clone() is called
    // without a check.
    this.locale = (Locale) in.locale.clone();
    if (in.routeId != null)
      this.routeId = new String(in.routeId);
    this.metricUnit = in.metricUnit;
    if (in.time != null)
      this.time = (Time) in.time.clone();
    this.routeTimeOption = in.routeTimeOption;
    this.routePlanTypeList.addAll(in.routePlanTypeList);
    this.dayOfWeek = in.dayOfWeek;
    this.radius = in.radius;
    this.speedInMeterPerSeconds = in.speedInMeterPerSeconds;
    this.destSearchCode = in.destSearchCode;
    if (in.extraInfo != null)
      this.extraInfo = new ExtraInfo(in.extraInfo);
    this.timeoutInMilliseconds = in.timeoutInMilliseconds;
    if (in.jobId != null)
      this.jobId = new String(in.jobId);
    this.tvasVersion = in.tvasVersion;
    this.useAlternativeRoute = in.useAlternativeRoute;
    this.searchTypeCode = in.searchTypeCode;
    this.searchDetailFlag = in.searchDetailFlag;
    this.isReroute = in.isReroute;
    this.isFavoriteRoute = in.isFavoriteRoute;
    this.initSrchSessionId = in.initSrchSessionId;
    this.lastRouteSessionId = in.lastRouteSessionId;
    this.themeRouteId = in.themeRouteId;
    this.partnerServiceItems = in.partnerServiceItems;
    this.gpsDataList.clear();
    if (in.getGpsDataList() != null)
      this.gpsDataList.addAll(in.getGpsDataList());
    this.applyDataAutomatically = in.applyDataAutomatically;
    this.useAutoAdding = in.useAutoAdding;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Vehicle and toll details. It is Serializable because writeToParcel and the Parcel constructor
   * move it whole with writeSerializable and readSerializable.
   */
  public static class ExtraInfo implements Serializable {

    public TollCarType carType;
    public CarOilType oilType;
    public boolean usingHiPass;

    public byte destinationRpFlag = 0x10;
    public int lastTollgateId;
    public String lastTollgatePassTime;
    public String tollgateIdList;
    public int congestionRid;
    public Map<String, String> extraKeyValues;

    /**
     * Defaults are a car running on gasoline, no Hi-Pass, zero ids, empty strings, and an empty
     * mutable map that the builder's addExtraKeyValue and extraKeyValues fill.
     */
    public ExtraInfo() {
      carType = TollCarType.Car;
      oilType = CarOilType.Gasoline;
      usingHiPass = false;

      lastTollgateId = 0;
      lastTollgatePassTime = "";
      tollgateIdList = "";
      congestionRid = 0;
      extraKeyValues = new HashMap<String, String>();
    }

    /**
     * Copies car type, oil type, Hi-Pass, last tollgate id, tollgate id list and congestion id.
     * lastTollgatePassTime becomes empty, extraKeyValues becomes a new empty map, and
     * destinationRpFlag keeps its field default.
     */
    public ExtraInfo(ExtraInfo extra) {
      this.carType = extra.carType;
      this.oilType = extra.oilType;
      this.usingHiPass = extra.usingHiPass;

      this.lastTollgateId = extra.lastTollgateId;
      this.lastTollgatePassTime = "";
      this.tollgateIdList = extra.tollgateIdList;
      this.congestionRid = extra.congestionRid;
      this.extraKeyValues = new HashMap<String, String>();
    }
  }

  /**
   * Collects options through chained setters, then build(). Most setters overwrite, but
   * addWayPoint, routePlanTypeList, addExtraKeyValue, extraKeyValues and the GPS add methods
   * accumulate onto earlier values.
   */
  public static class Builder {

    private WayPoint origin;
    /**
     * Stays -1 until originAngle(), an angle-taking origin() or a Location with a bearing sets it.
     */
    private int originAngle = -1;
    private WayPoint destination;
    private WayPoint initialOrigin;
    private List<WayPoint> wayPoints = new ArrayList<WayPoint>();
    private Locale locale = Locale.KOREAN;
    private String routeId;
    private boolean metricUnit;
    private Time time;
    private RouteTimeOption routeTimeOption = RouteTimeOption.Realtime;
    private List<RoutePlanType> routePlanTypeList = new ArrayList<RoutePlanType>();
    private int dayOfWeek;
    private int radius;
    private double speedInMeterPerSeconds;
    private NddsDataType.DestSearchFlag destSearchCode = NddsDataType.DestSearchFlag.Etc;
    private RouteEventListener routeEventListener;
    /**
     * Passed to the built RouteOption by reference. Calling carType, oilType, usingHiPass,
     * congestionRid or the extra key methods after build() changes that option too.
     */
    private ExtraInfo extraInfo = new ExtraInfo();
    private List<GPSTraceInfo> gpsDataList;
    private int timeoutInMilliseconds;
    private String jobId;
    private int tvasVersion;
    private boolean useAlternativeRoute;
    private boolean useAutoAdding;
    private String initSrchSessionId;
    private String lastRouteSessionId;

    // 0(default), 2(단독 주소 검색 서비스 적용);
    public byte searchTypeCode;
    public NddsDataType.DestSearchDetailFlag searchDetailFlag;

    private boolean isReroute;
    private boolean isFavoriteRoute;
    private String themeRouteId;

    private List<PartnerServiceItem> partnerServiceItems;

    public List<GPSTraceInfo> getGpsDataList() {
      return gpsDataList;
    }

    public List<WayPoint> getWayPoints() {
      return wayPoints;
    }

    // 경로재탐색을 해서 내린 경로를 알아서 적용할 지 여부 ( true 이면 알아서 적용하고, false 이면 적용하지 않고, 적용해야 하는 시점에 onRouteChanged() callback 을 호출 )
    private boolean applyDataAutomatically;

    /**
     * tvasVersion is read from TmapNavigation.currentTvasVersion when the builder is created, not
     * when build() runs, and useAlternativeRoute starts as true.
     */
    public Builder() {
      useAlternativeRoute = true;
      this.searchTypeCode = 0;
      this.searchDetailFlag = NddsDataType.DestSearchDetailFlag.None;
      this.isReroute = false;
      this.isFavoriteRoute = false;
      gpsDataList = new ArrayList<GPSTraceInfo>();
      timeoutInMilliseconds = DEFAULT_TIMEOUT;
      this.tvasVersion = TmapNavigation.currentTvasVersion;
      this.applyDataAutomatically = false;
      this.themeRouteId = "";
      this.partnerServiceItems = new ArrayList<>();
    }

    /**
     * Starts from an existing option so a caller can change a few values and build again. Origin,
     * destination, initialOrigin, time and locale are copied, and extraInfo goes through
     * ExtraInfo's copy constructor, so its key/value map starts empty. partnerServiceItems is
     * shared, the route event listener is not taken over, and any Throwable raised while copying
     * is rethrown unchanged.
     */
    public Builder(RouteOption origin) {
      try {
        this.origin = new WayPoint(origin.origin);
        this.originAngle = origin.originAngle;
        this.destination = new WayPoint(origin.destination);

        if (origin.initialOrigin != null)
          this.initialOrigin = new WayPoint(origin.initialOrigin);
        this.wayPoints.addAll(origin.getWayPoints());
        this.locale = (Locale) origin.locale.clone();
        if (origin.routeId != null)
          this.routeId = new String(origin.routeId);
        this.metricUnit = origin.metricUnit;
        if (origin.time != null)
          this.time = (Time) origin.time.clone();
        this.routeTimeOption = origin.routeTimeOption;
        this.routePlanTypeList.addAll(origin.routePlanTypeList);
        this.dayOfWeek = origin.dayOfWeek;
        this.radius = origin.radius;
        this.speedInMeterPerSeconds = origin.speedInMeterPerSeconds;
        this.destSearchCode = origin.destSearchCode;
        if (origin.extraInfo != null)
          this.extraInfo = new ExtraInfo(origin.extraInfo);
        this.timeoutInMilliseconds = origin.timeoutInMilliseconds;
        if (origin.jobId != null)
          this.jobId = new String(origin.jobId);
        this.tvasVersion = origin.tvasVersion;

        this.useAlternativeRoute = origin.useAlternativeRoute;
        this.searchTypeCode = origin.searchTypeCode;
        this.searchDetailFlag = origin.searchDetailFlag;
        this.isReroute = origin.isReroute;
        this.isFavoriteRoute = origin.isFavoriteRoute;
        this.initSrchSessionId = origin.initSrchSessionId;
        this.lastRouteSessionId = origin.lastRouteSessionId;
        this.themeRouteId = origin.themeRouteId;
        this.partnerServiceItems = origin.partnerServiceItems;
        this.useAutoAdding = origin.useAutoAdding;
        this.applyDataAutomatically = origin.applyDataAutomatically;
        // gpsDataList 는 복사하지 않고 비워 둔다
        gpsDataList = new ArrayList<GPSTraceInfo>();
        gpsDataList.clear();
      } catch (Throwable throwable) {
        // rethrow never returns. Writing throw in front of it only tells the compiler that the
        // constructor ends here.
        throw rethrow(throwable);
      }
    }

    public Builder origin(WayPoint point) {
      this.origin = point;
      return this;
    }

    /**
     * Uses an empty name and leaves any heading set earlier unchanged.
     */
    public Builder origin(MapPoint point) {
      this.origin = new WayPoint("", point);
      return this;
    }

    /**
     * The float angle is truncated toward zero, for example 89.9 becomes 89 and -0.5 becomes 0.
     */
    public Builder origin(MapPoint point, float angle) {
      this.origin = new WayPoint("", point);
      this.originAngle = (int) angle;
      return this;
    }

    public Builder origin(MapPoint point, float angle, String name) {
      this.origin = new WayPoint(name, point);
      this.originAngle = (int) angle;
      return this;
    }

    /**
     * MapPoint receives longitude first, then latitude. The heading is taken only when the fix has
     * a bearing, otherwise the earlier originAngle stays. Location.getSpeed() in metres per second
     * becomes the request speed.
     */
    public Builder origin(Location location) {
      this.origin = new WayPoint("", new MapPoint(location.getLongitude(), location.getLatitude()));
      if (location.hasBearing()) {
        this.originAngle = (int) location.getBearing();
      }
      this.speedInMeterPerSeconds = location.getSpeed();
      return this;
    }

    /**
     * Same as origin(Location) except that the name is passed twice to the three-argument WayPoint
     * constructor.
     */
    public Builder origin(Location location, String name) {
      this.origin = new WayPoint(name, name, new MapPoint(location.getLongitude(), location.getLatitude()));
      if (location.hasBearing()) {
        this.originAngle = (int) location.getBearing();
      }
      this.speedInMeterPerSeconds = location.getSpeed();
      return this;
    }

    public Builder originAngle(int angle) {
      this.originAngle = angle;
      return this;
    }

    public Builder destination(MapPoint point) {
      this.destination = new WayPoint("", point);
      return this;
    }

    public Builder destination(MapPoint point, String name) {
      this.destination = new WayPoint(name, point);
      return this;
    }

    public Builder destination(WayPoint destination) {
      this.destination = destination;
      return this;
    }

    public Builder initialOrigin(WayPoint point) {
      this.initialOrigin = point;
      return this;
    }

    public Builder addWayPoint(WayPoint point) {
      this.wayPoints.add(point);
      return this;
    }

    /**
     * Replaces the entry at index when it exists and otherwise appends. With two way points, index
     * 1 replaces the second and index 5 adds a third at position 2. A negative index reaches
     * List.set and throws IndexOutOfBoundsException. It returns void, so it cannot be chained.
     */
    public void setWayPoint(int index, WayPoint point) {
      if (wayPoints.size() > index) {
        wayPoints.set(index, point);
      } else {
        wayPoints.add(point);
      }
    }

    public Builder addWayPoint(MapPoint point, String name) {
      this.wayPoints.add(new WayPoint(name, point));
      return this;
    }

    public Builder addWayPoint(MapPoint point) {
      this.wayPoints.add(new WayPoint("", point));
      return this;
    }


    /**
     * Keeps the caller's list itself, so later addWayPoint calls add to that list. A null list
     * here gives an empty way point list at build().
     */
    public Builder setWayPointList(List<WayPoint> wayPointList) {
      this.wayPoints = wayPointList;
      return this;
    }


    public Builder locale(Locale locale) {
      this.locale = locale;
      return this;
    }

    /**
     * Appends to the plan types already collected instead of replacing them; a null argument makes
     * addAll throw NullPointerException.
     */
    public Builder routePlanTypeList(List<RoutePlanType> plantype) {
      this.routePlanTypeList.addAll(plantype);
      return this;
    }

    public Builder setRouteId(String routeId) {
      this.routeId = routeId;
      return this;
    }

    public Builder metricUnit(boolean metricUnit) {
      this.metricUnit = metricUnit;
      return this;
    }

    public Builder setTime(Time time) {
      this.time = time;
      return this;
    }

    public Builder routeTimeOption(RouteTimeOption opt) {
      this.routeTimeOption = opt;
      return this;
    }


    public Builder setDayOfWeek(int weekday) {
      this.dayOfWeek = weekday;
      return this;
    }

    public Builder radius(int radius) {
      this.radius = radius;
      return this;
    }

    public Builder speed(double speedInMeterPerSeconds) {
      this.speedInMeterPerSeconds = speedInMeterPerSeconds;
      return this;
    }

    public Builder destSearchCode(final NddsDataType.DestSearchFlag code) {
      this.destSearchCode = code;
      return this;
    }

    public Builder setRouteEventListener(final RouteEventListener listener) {
      this.routeEventListener = listener;
      return this;
    }

    /**
     * Writes into the builder's ExtraInfo map, and a repeated key overwrites its earlier value.
     */
    public Builder addExtraKeyValue(String key, String value) {
      this.extraInfo.extraKeyValues.put(key, value);
      return this;
    }

    public Builder extraKeyValues(Map<String, String> keyValues) {
      this.extraInfo.extraKeyValues.putAll(keyValues);
      return this;
    }

    public Builder addGpsDataList(GPSTraceInfo data) {
      gpsDataList.add(data);
      return this;
    }

    /**
     * Ignores null, unlike addGpsDataList, which stores a null element as given.
     */
    public Builder addAllGpsDataList(List<GPSTraceInfo> data) {
      if (data != null)
        gpsDataList.addAll(data);
      return this;
    }

    /**
     * Replaces the list reference. build() copies its contents, and null gives the option an empty
     * list.
     */
    public Builder setGpsDataList(List<GPSTraceInfo> data) {
      this.gpsDataList = data;
      return this;
    }

    public Builder usingHiPass(boolean use) {
      this.extraInfo.usingHiPass = use;
      return this;
    }

    public Builder carType(TollCarType type) {
      this.extraInfo.carType = type;
      return this;
    }

    public Builder oilType(CarOilType type) {
      this.extraInfo.oilType = type;
      return this;
    }

    public Builder congestionRid(int rid) {
      this.extraInfo.congestionRid = rid;
      return this;
    }

    /**
     * In milliseconds; replaces the 30000 default.
     */
    public Builder networkTimeout(int timeout) {
      this.timeoutInMilliseconds = timeout;
      return this;
    }

    public Builder jobId(String jobId) {
      this.jobId = jobId;
      return this;
    }

    public Builder tvasVersion(final int version) {
      this.tvasVersion = version;
      return this;
    }

    public Builder useAlternativeRoute(final boolean value) {
      this.useAlternativeRoute = value;
      return this;
    }

    public Builder searchTypeCode(final byte code) {
      this.searchTypeCode = code;
      return this;
    }

    public Builder searchDetailFlag(final NddsDataType.DestSearchDetailFlag flag) {
      this.searchDetailFlag = flag;
      return this;
    }

    public Builder reroute(final boolean value) {
      this.isReroute = value;
      return this;
    }

    public Builder favoriteRoute(final boolean value) {
      this.isFavoriteRoute = value;
      return this;
    }

    public Builder initSrchSessionId(final String sessionId) {
      this.initSrchSessionId = sessionId;
      return this;
    }

    public Builder lastRouteSessionId(final String sessionId) {
      this.lastRouteSessionId = sessionId;
      return this;
    }

    public Builder themeRouteId(final String themeRouteId) {
      this.themeRouteId = themeRouteId;
      return this;
    }

    public Builder partnerServiceItems(List<PartnerServiceItem> partnerServiceItems) {
      this.partnerServiceItems = partnerServiceItems;
      return this;
    }

    public Builder useAutoAdding(final boolean value) {
      this.useAutoAdding = value;
      return this;
    }

    /**
     * 경로재탐색을 해서 내린 경로를 알아서 적용할 지 여부 ( true 이면 알아서 적용하고, false 이면 적용하지 않고, 적용해야 하는 시점에
     * onRouteChanged() callback 을 호출 )
     * 
     * @param isApply
     *        값이 없을 경우 false 를 기본값으로 한다
     */
    public void applyDataAutomatically(boolean isApply) {
      this.applyDataAutomatically = isApply;
    }

    /**
     * Throws IllegalArgumentException when origin or destination was never set.
     */
    public RouteOption build() {
      return new RouteOption(this);
    }

    // 원래 예외를 감싸지 않고 그대로 다시 던진다
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }

  public RouteEventListener getRouteEventListener() {
    return this.routeEventListener;
  }

  public NddsDataType.DestSearchFlag getDestSearchCode() {
    return this.destSearchCode;
  }

  public ExtraInfo getExtraInfo() {
    return extraInfo;
  }

  /**
   * Multiplies metres per second by 3.6 and truncates, so 4.2 m/s gives 15.12 and then 15.
   */
  public int getSpeedInKmPerHour() {
    return (int) ((speedInMeterPerSeconds) * 3.6);
  }

  public String getTvasVersionString() {
    return TmapNavigation.getTvasVersionString(this.tvasVersion);
  }

  public int getTvasVersion() {
    return this.tvasVersion;
  }

  public WayPoint getOriginData() {
    return origin;
  }

  public int getOriginAngle() {
    return originAngle;
  }

  public String getJobId() {
    return jobId;
  }

  /**
   * Reads through extraInfo and throws NullPointerException when it is null. Options from Builder
   * always carry one, since the builder's extraInfo is never null.
   */
  public TollCarType getCarType() {
    return this.extraInfo.carType;
  }

  /**
   * Returns the live list, so a caller's changes alter this option.
   */
  public List<WayPoint> getWayPoints() {
    return wayPoints;
  }

  public WayPoint getDestination() {
    return this.destination;
  }

  public WayPoint getInitialOrigin() {
    return this.initialOrigin;
  }

  public byte getSearchTypeCode() {
    return searchTypeCode;
  }

  public NddsDataType.DestSearchDetailFlag getSearchDetailFlag() {
    return searchDetailFlag;
  }

  public boolean isReroute() {
    return isReroute;
  }

  public boolean isFavoriteRoute() {
    return isFavoriteRoute;
  }

  /**
   * Autoboxes the primitive field, so the result is never null.
   */
  public Boolean getUseAutoAdding() { return useAutoAdding; }

  public String getThemeRouteId() {
    return themeRouteId;
  }

  public List<PartnerServiceItem> getPartnerServiceItems() {
    return partnerServiceItems;
  }

  /**
   * Array in list order with the same length as the list; an empty list gives an empty array.
   */
  public RoutePlanType[] getRoutePlanTypeArray() {
    RoutePlanType[] result = new RoutePlanType[routePlanTypeList.size()];
    return routePlanTypeList.toArray(result);
  }

  public void setInitSrchSessionId(String sessionId) {
    this.initSrchSessionId = sessionId;
  }

  public void setLastRouteSessionId(String sessionId) {
    this.lastRouteSessionId = sessionId;
  }

  /**
   * Stores the given list itself, null included, and getGpsDataList then returns null.
   */
  public void setGpsDataList(List<GPSTraceInfo> gpsDataList) {
    this.gpsDataList = gpsDataList;
  }

  /**
   * Sorts the stored list in place by GPSTraceInfo's natural order, so a list passed to
   * setGpsDataList is reordered for its owner too. A null or empty list is returned as it is.
   */
  public List<GPSTraceInfo> getSortedGpsDataList() {
    if(gpsDataList != null && !gpsDataList.isEmpty()) {
      Collections.sort(gpsDataList);
    }

    return gpsDataList;
  }

  public List<GPSTraceInfo> getGpsDataList() {
    return gpsDataList;
  }

  public List<RoutePlanType> getRoutePlanTypeList() {
    return routePlanTypeList;
  }

  /**
   * Builds a new list on each call, with the way points in order and the destination last; two way
   * points give three entries. The option's own list is not changed.
   */
  public List<WayPoint> getWayPointsWithDestination(){
    List<WayPoint> result = new ArrayList<WayPoint>();
    result.addAll(wayPoints);
    result.add(destination);
    return result;
  }

  public void setSearchDetailFlag(NddsDataType.DestSearchDetailFlag searchDetailFlag) {
    this.searchDetailFlag = searchDetailFlag;
  }

  /**
   * Replaces the list reference, so getWayPoints and getWayPointsWithDestination read the new list
   * from then on.
   */
  public void setWayPoints(List<WayPoint> wayPoints) {
    this.wayPoints = wayPoints;
  }

  public void setThemeRouteId(String themeRouteId) {
    this.themeRouteId = themeRouteId;
  }

  public void setPartnerServiceItems(List<PartnerServiceItem> partnerServiceItems) {
    this.partnerServiceItems = partnerServiceItems;
  }

  /**
   * The order of writes here is the format that RouteOption(Parcel) reads back. Booleans go out as
   * 1 or 0 bytes, except useAlternativeRoute, which is written as an int. Every list element and
   * serialized object must be a type Parcel can write, or the write fails at run time.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeSerializable(origin);
    dest.writeSerializable(destination);
    dest.writeSerializable(initialOrigin);
    dest.writeList(wayPoints);
    dest.writeInt(this.originAngle);
    dest.writeByte((byte) (metricUnit ? 1 : 0));
    dest.writeInt(dayOfWeek);
    dest.writeInt(radius);
    dest.writeDouble(speedInMeterPerSeconds);
    dest.writeInt(timeoutInMilliseconds);
    dest.writeValue(destSearchCode);
    dest.writeSerializable(extraInfo);
    dest.writeValue(routeTimeOption);
    dest.writeList(routePlanTypeList);
    dest.writeString(routeId);
    dest.writeString(jobId);
    dest.writeInt(tvasVersion);
    dest.writeList(gpsDataList);
    dest.writeInt(useAlternativeRoute ? 1 : 0);
    dest.writeByte(searchTypeCode);
    dest.writeValue(searchDetailFlag);
    dest.writeByte((byte) (isReroute ? 1 : 0));
    dest.writeByte((byte) (isFavoriteRoute ? 1 : 0));
    dest.writeString(themeRouteId);
    dest.writeByte((byte) (applyDataAutomatically ? 1 : 0));
    dest.writeString(initSrchSessionId);
    dest.writeString(lastRouteSessionId);
    dest.writeList(partnerServiceItems);
    dest.writeByte((byte) (useAutoAdding ? 1 : 0));
  }

}
