/*
 * Holds one route search point: a position, an optional map-center position, and POI, address and
 * EV or gas station details. It is built either from a WayPoint or from the defaults set by
 * initData, then filled through setters. Both points are transient and are created as (0,0) by
 * their getters when missing, so writeObject and readObject carry them as four ints after the
 * default fields. Equality is decided by pkey when it is present, and otherwise by POI id, navSeq,
 * coordinates, names and flags. The equalsLocation variants compare coordinates only.
 */
package com.skt.tmap.engine.navigation.network;

import android.text.TextUtils;

import com.skt.tmap.engine.navigation.coordination.CoordConvert;
import com.skt.tmap.engine.navigation.coordination.TmapNaviPoint;
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;
import com.skt.tmap.engine.navigation.network.util.StringConvert;
import com.skt.tmap.engine.navigation.route.data.WayPoint;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class RouteSearchData implements Serializable{
	
	private static final long serialVersionUID = -8913094985227746974L;
	
	/**
	 * Values for coordType; both constructors set SELECTED_COORD, and equals and clone carry the
	 * value through.
	 */
	public final static int GPS_COORD = 1;
	public final static int NETWORK_COORD = 2;
	public final static int SELECTED_COORD = 3;

	public static enum ChargingPointType {
		AC, DC,
	}

	public static enum EV_VIA_TYPE{
		AUTO, MANUAL, MYSTATION,
	}

	/**
	 * Plain holder for one charger's type and limits; a new instance starts as AC with all three
	 * limits at zero.
	 */
	public static class ChargingPoint implements Serializable {
		ChargingPointType type = ChargingPointType.AC;
		short maxVoltage = 0;
		short maxCurrent = 0;
		short maxPower = 0;

		public short getMaxCurrent() {
			return maxCurrent;
		}

		public short getMaxPower() {
			return maxPower;
		}

		public short getMaxVoltage() {
			return maxVoltage;
		}

		public ChargingPointType getType() {
			return type;
		}

		public void setMaxCurrent(short maxCurrent) {
			this.maxCurrent = maxCurrent;
		}

		public void setMaxPower(short maxPower) {
			this.maxPower = maxPower;
		}

		public void setMaxVoltage(short maxVoltage) {
			this.maxVoltage = maxVoltage;
		}

		public void setType(ChargingPointType type) {
			this.type = type;
		}
	}

	/**
	 * Transient: writeObject and readObject move this and centerPosition as ints instead of
	 * through default serialization. It stays null until set, or until getPosition creates it as
	 * (0,0).
	 */
	private transient TmapNaviPoint position = null;
	private transient TmapNaviPoint centerPosition = null;
	/**
	 * Encoded as EUC-KR by the WayPoint constructor; setfurName stores a copy of whatever bytes it
	 * is given.
	 */
	private byte[] mFurName = null;
	
	private String pkey = null;
	
	private String menuCdA = "";
	private String repClsName = "";
	private String dbKind = null;

	private byte[] mRoadName = null;
	
	private String dynamicStatus = "";
	private byte[] mAddress = null;
	private int fastChargerCount = 0;
	private int slowChargerCount = 0;
	private String navSeq = "";
	
    /**
     * Kept apart from position; only setWorld writes these and clone copies them, while equals and
     * the location checks ignore them.
     */
    private int worldX;
    private int worldY;
    
    private String source;
	
	private byte mRPFlag;
	private byte mStartCode;
	
	private NddsDataType.DestSearchFlag mExploreCode;
	private byte[] mPOIId;
	private byte mDetailLocationCode;
	
	private byte themeRoadFlag = 0;

	private int coordType = 0;
	
	private boolean isEvStation = false;
	private EV_VIA_TYPE evViaType = EV_VIA_TYPE.MANUAL;
	/**
	 * Stays null unless setChargingPoints is called; clone gives the copy this same list object
	 * rather than a new one.
	 */
	private List<ChargingPoint> chargingPoints;
	private boolean isGasStation = false;
	private boolean isSubPOIParkingLot = false; // 주차장 Sub POI Flag

	private ArrayList<String> evChargeInfo = null;

	private String stationId = ""; // Station ID

	private String detailType = null;
	
	/**
	 * Requires a WayPoint whose getMapPointSk() is non-null, since its longitude and latitude
	 * become position without a check. The map center point is optional, and centerPosition stays
	 * null when it is absent. An empty name or address leaves the matching field null.
	 */
	public RouteSearchData(WayPoint _wayPoint){
		mRPFlag = _wayPoint.getRpFlag();
		mStartCode = 6;
		mExploreCode = _wayPoint.getDestSearchFrag();
		// 0xFF cast to byte stores -1, the same detail code initData uses.
		mDetailLocationCode = (byte) 0xFF;
		
		coordType = SELECTED_COORD;
		
		try {
			if (!TextUtils.isEmpty(_wayPoint.getName()))
				mFurName = _wayPoint.getName().getBytes("EUC-KR");
			
			if (!TextUtils.isEmpty(_wayPoint.getAddress()))
				mAddress = _wayPoint.getAddress().getBytes("EUC-KR");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		position = new TmapNaviPoint(3, _wayPoint.getMapPointSk().getLongitude(), _wayPoint.getMapPointSk().getLatitude());
		if(_wayPoint.getMapCenterPointSk() != null){
			centerPosition = new TmapNaviPoint(3, _wayPoint.getMapCenterPointSk().getLongitude(), _wayPoint.getMapCenterPointSk().getLatitude());
		}
		
		if(_wayPoint.getPoiId()!= null){
			// Unlike name and address, the POI id is encoded with the platform default charset.
			mPOIId = _wayPoint.getPoiId().getBytes();
		}
		pkey = _wayPoint.getPkey();
		navSeq = _wayPoint.getNavSeq();
		
	}

	/**
	 * Must read in exactly the order writeObject wrote: default fields first, then one list of pos
	 * x, pos y, center x, center y. Restoring through setPosInteger and setCenterInteger recreates
	 * both transient points, so neither is null after deserialization, even when it holds (0,0).
	 */
	private void readObject(ObjectInputStream aInputStream) throws IOException, ClassNotFoundException {
		// always perform the default de-serialization first
		aInputStream.defaultReadObject();
		List posInfo = (List)aInputStream.readObject();
		setPosInteger((Integer)posInfo.get(0), (Integer)posInfo.get(1));
		setCenterInteger((Integer)posInfo.get(2), (Integer)posInfo.get(3));
	}
	
	/**
	 * Reads through getPosition and getCenterPosition, which create (0,0) points when the fields
	 * are null, so the list always holds four Integers. Each coordinate is cast to int, which
	 * drops any fractional part.
	 */
	private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
		// perform the default serialization for all non-transient, non-static fields
		aOutputStream.defaultWriteObject();
		List posInfo = new ArrayList();
		posInfo.add((int)getPosition().getX());
		posInfo.add((int)getPosition().getY());
		posInfo.add((int)getCenterPosition().getX());
		posInfo.add((int)getCenterPosition().getY());
		
		aOutputStream.writeObject(posInfo);
	}


	public RouteSearchData()
	{
		initData();
	}
	
	/**
	 * Resets only the four search codes and coordType; every other field keeps its value, so
	 * calling it on a filled object does not clear position, names or EV data.
	 */
	public void initData()
	{
		mRPFlag = 0x10;
		mStartCode = 6;
		mExploreCode = NddsDataType.DestSearchFlag.Etc;
		mDetailLocationCode = (byte) 0xFF;
		
		coordType = SELECTED_COORD;
	}


	/**
	 * Builds the copy through the default constructor and setters, so setaddress, setroadName,
	 * setfurName and setPOIId copy the byte arrays and both points are cloned. Because the getters
	 * create missing points, the clone always has a non-null position and center, possibly (0,0).
	 * The charging-point and EV info lists are the same objects in both, so a change to one list
	 * shows in both.
	 */
	@Override
	public RouteSearchData clone() {
		RouteSearchData clone = new RouteSearchData();
		clone.setPkey(getPkey());
		clone.setaddress(getaddress());		
		clone.setroadName(getroadName());		
		clone.setPosition(getPosition().clone());
		clone.setCenterPosition(getCenterPosition().clone());
		clone.setDetailLocationCode(getDetailLocationCode());
		clone.setStartCode(getStartCode());
		clone.setExploreCode(getExploreCode());
		clone.setfurName(getfurName());
		clone.setPOIId(getPOIId());		
		clone.setNavSeq(getNavSeq());		
		clone.setRPFlag(getRPFlag());		
		clone.setMenuCdA(getMenuCdA());
		clone.setRepClsName(getRepClsName());
		clone.setWorld(getWorldX(), getWorldY());
		clone.setExploreCode(getExploreCode());
		clone.setSource(getSource());
		
		clone.coordType = coordType;
		clone.themeRoadFlag = themeRoadFlag;
		
		clone.isEvStation = isEvStation;
		clone.evViaType = evViaType;
		clone.chargingPoints = chargingPoints;
		clone.evChargeInfo = evChargeInfo;
		clone.isGasStation = isGasStation;
		clone.stationId = stationId;
		clone.fastChargerCount = fastChargerCount;
		clone.slowChargerCount = slowChargerCount;
		clone.isSubPOIParkingLot = isSubPOIParkingLot;
		clone.dynamicStatus = dynamicStatus;
		clone.dbKind = dbKind;
		clone.detailType = detailType;
		return clone;
	}

	/**
	 * A non-empty pkey match decides equality at once. Otherwise the POI ids, converted by
	 * StringConvert.getString, must match, and navSeq is compared only when this object's navSeq
	 * is non-null. Then every coordinate, name, code and flag listed below must match. Station id,
	 * charger counts, charging points, world coordinates and source are never compared. Reading
	 * positions through the getters creates (0,0) points on both objects when they are missing.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof RouteSearchData) {
			if (!TextUtils.isEmpty(pkey) && TextUtils.equals(pkey, ((RouteSearchData) o).pkey)) {
				return true;
			}
			else {
				if (StringConvert.getString(mPOIId).equals(StringConvert.getString(((RouteSearchData) o).mPOIId))) {
					if (navSeq != null) {
						if (!navSeq.equals(((RouteSearchData) o).navSeq))
							return false;
					}
					if (getPosition().getX() == ((RouteSearchData) o).getPosition().getX()
							&& getPosition().getY() == ((RouteSearchData) o).getPosition().getY()
							&& getCenterPosition().getX() == ((RouteSearchData) o).getCenterPosition().getX()
							&& getCenterPosition().getY() == ((RouteSearchData) o).getCenterPosition().getY()
							&& StringConvert.getString(mFurName).equals(StringConvert.getString(((RouteSearchData) o).mFurName))
							&& StringConvert.getString(mAddress).equals(StringConvert.getString(((RouteSearchData) o).mAddress))
							&& StringConvert.getString(mRoadName).equals(StringConvert.getString(((RouteSearchData) o).mRoadName))
							&& mRPFlag == ((RouteSearchData) o).mRPFlag
							&& mStartCode == ((RouteSearchData) o).mStartCode
							&& mExploreCode == ((RouteSearchData) o).mExploreCode
							&& mDetailLocationCode == ((RouteSearchData) o).mDetailLocationCode
							&& coordType == ((RouteSearchData) o).coordType
							&& themeRoadFlag == ((RouteSearchData) o).themeRoadFlag
							&& isEvStation == ((RouteSearchData) o).isEvStation
							&& evViaType == ((RouteSearchData) o).evViaType
							&& isGasStation == ((RouteSearchData) o).isGasStation) {
						result = true;
					}
				}
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Null or empty strings give false; non-numeric strings throw NumberFormatException from
	 * Integer.parseInt, which is not caught. Reads centerPosition directly, so no default point is
	 * created.
	 */
	public boolean equalsCenterLocation(String x, String y) {
		boolean result = false;
		if(TextUtils.isEmpty(x) || TextUtils.isEmpty(y))
			return result;

		int posX = Integer.parseInt(x);
		int posY = Integer.parseInt(y);
		if (centerPosition!=null && centerPosition.getX() == posX && centerPosition.getY() == posY)
			result = true;

		return result;
	}
	/**
	 * Compares position when this object has one, and falls back to centerPosition only when
	 * position is null; the other object's matching point must be non-null. Fields are read
	 * directly, so neither object gains a default point. Example: this with position null and
	 * center (5,7) matches another whose center is (5,7), whatever that object's position is.
	 */
	public boolean equalsLocation(Object o) {
		boolean result = false;
		
		if (!(o instanceof RouteSearchData))
			return result;
		
		if (position != null) {
			if (((RouteSearchData)o).position != null && position.getX() == ((RouteSearchData)o).position.getX() && position.getY() == ((RouteSearchData)o).position.getY())
				result = true;		
		}
		else if (centerPosition != null) {
			if (((RouteSearchData)o).centerPosition != null && centerPosition.getX() == ((RouteSearchData)o).centerPosition.getX() && centerPosition.getY() == ((RouteSearchData)o).centerPosition.getY())
				result = true;
		}
		return result;
	}
	
	/**
	 * Same rule as equalsLocation(Object): position first, and centerPosition only when position
	 * is null. Empty input gives false and non-numeric input throws NumberFormatException.
	 */
	public boolean equalsLocation(String x, String y) {
		boolean result = false;
		if(TextUtils.isEmpty(x) || TextUtils.isEmpty(y))
			return result;
		int posX = Integer.parseInt(x);
		int posY = Integer.parseInt(y);
		if (position!=null) {
			if (position.getX() == posX && position.getY() == posY)
				result = true;
		}
		else if (centerPosition!=null) {
			if (centerPosition.getX() == posX && centerPosition.getY() == posY)
				result = true;
		}
		
		return result;
	}
	
	/**
	 * Converts both points to their byte form, creating (0,0) points if missing. The center bytes
	 * are returned only when CoordConvert.IsValidCoord rejects the position bytes.
	 */
	public byte[] getByteValidPosition() {
		byte[] sPos = CoordConvert.SK2ByteSK((int)getPosition().getX(),(int)getPosition().getY());
		byte[] sCPos = CoordConvert.SK2ByteSK((int)getCenterPosition().getX(),(int)getCenterPosition().getY());
		
		if (CoordConvert.IsValidCoord(sPos) == false) {
			return sCPos;
		}
		
		return sPos;
	}
	
	/**
	 * Never returns null: a missing center is stored as a new (0,0) point, so later checks on the
	 * field see it as set.
	 */
	public TmapNaviPoint getCenterPosition() {
		if(centerPosition == null)
			centerPosition = new TmapNaviPoint(3,0, 0);
		return centerPosition;
	}

	public List<ChargingPoint> getChargingPoints() {
		return chargingPoints;
	}

	public int getCoordType() {
		return coordType;
	}

	public String getDbKind() {
		return dbKind;
	}

	public byte getDetailLocationCode() {
		return mDetailLocationCode;
	}

	public String getDetailType() {
		return detailType;
	}

	public String getDynamicStatus() {
		return dynamicStatus;
	}

	public ArrayList<String> getEvChargeInfo() {
		return evChargeInfo;
	}

	public EV_VIA_TYPE getEvViaType() {
		// If setEvViaType was given null, this reports MANUAL, the field's initial value.
		return evViaType != null ? evViaType : EV_VIA_TYPE.MANUAL;
	}

	public NddsDataType.DestSearchFlag getExploreCode() {
		return mExploreCode;
	}

	public int getFastChargerCount() {
		return fastChargerCount;
	}

	public String getMenuCdA() {
		return menuCdA;
	}

	public String getNavSeq() {
		return navSeq;
	}

	public byte[] getPOIId() {
		return mPOIId;
	}

	public String getPkey() {
		return pkey;
	}

	/**
	 * The created point is stored, so after this call equalsLocation treats position as present
	 * and no longer falls back to the center.
	 */
	public TmapNaviPoint getPosition() {
		if(position == null)
			position = new TmapNaviPoint(3,0, 0);
		return position;
	}

	public byte getRPFlag() {
		return mRPFlag;
	}

	public String getRepClsName() {
		return repClsName;
	}

	public int getSlowChargerCount() {
		return slowChargerCount;
	}

	public String getSource() {
		return source;
	}

	public byte getStartCode() {
		return mStartCode;
	}

	public String getStationId() {
		return stationId;
	}

	public byte getThemeRoadFlag() {
		return themeRoadFlag;
	}

	/**
	 * Uses the center only when both its coordinates are positive, and otherwise position. For
	 * example, a center left at the default (0,0) yields position.
	 */
	public TmapNaviPoint getValidCenterPosition()
	{
		if ( getCenterPosition() != null && getCenterPosition().getX() > 0 && getCenterPosition().getY() > 0  ) {
			return getCenterPosition(); 
		}
		
		return getPosition();
	}
	
	
	/**
	 * Mirror of getValidCenterPosition: returns position when both its coordinates are positive,
	 * otherwise the center, which may itself be a default (0,0).
	 */
	public TmapNaviPoint getValidPosition()
	{
		if ( getPosition() != null && getPosition().getX() > 0 && getPosition().getY() > 0 ) {
			return getPosition(); 
		}
		
		return getCenterPosition();
	}

	
    public int getWorldX()
    {
    	return worldX;
    }
    
    public int getWorldY()
    {
    	return worldY;
    }
	
	public byte[] getaddress()
	{
		return mAddress;
	}

	public byte[] getfurName()
	{
		return mFurName;
	}
	
	public byte[] getroadName()
	{
		return mRoadName;
	}
	
	public boolean isEvStation() {
		return isEvStation;
	}

	public boolean isGasStation() {
		return isGasStation;
	}

	public boolean isSubPOIParkingLot() {
		return isSubPOIParkingLot;
	}

	/**
	 * Ignores null and any array whose length is not 2; an array {x, y} is passed to
	 * setCenterInteger.
	 */
	public void setCenterIntArray(int[] _pos) {
		if (_pos != null && _pos.length == 2) {
			try {
				setCenterInteger(_pos[0], _pos[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Updates an existing point in place, so a TmapNaviPoint obtained from getCenterPosition or
	 * passed to setCenterPosition sees the new values.
	 */
	public void setCenterInteger(int _x, int _y) {
		if(centerPosition == null)
			centerPosition = new TmapNaviPoint(3,_x, _y);
		else {
			centerPosition.setX(_x);
			centerPosition.setY(_y);
		}
	}
	
	public void setCenterPosition(TmapNaviPoint centerPosition) {
		this.centerPosition = centerPosition;
	}

	/**
	 * Null or empty input is ignored; text that Integer.parseInt rejects is logged and the
	 * previous center is kept.
	 */
	public void setCenterString(String _x, String _y) {
		if(TextUtils.isEmpty(_x) || TextUtils.isEmpty(_y))
			return;

		try {
			setCenterInteger(Integer.parseInt(_x), Integer.parseInt(_y));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setChargingPoints(List<ChargingPoint> chargingPoints) {
		this.chargingPoints = chargingPoints;
	}

	public void setCoordType(int coordType) {
		this.coordType = coordType;
	}

	public void setDbKind(String dbKind) {
		this.dbKind = dbKind;
	}

	public void setDetailLocationCode(byte detailLocationCode) {
		mDetailLocationCode = detailLocationCode;
	}

	public void setDetailType(String detailType) {
		this.detailType = detailType;
	}

	public void setDynamicStatus(String dynamicStatus) {
		this.dynamicStatus = dynamicStatus;
	}

	public void setEvChargeType(ArrayList<String> evChargeInfo) {
		this.evChargeInfo = evChargeInfo;
	}

	public void setEvStation(boolean isEvStation) {
		this.isEvStation = isEvStation;
	}

	public void setEvViaType(EV_VIA_TYPE _isAutoViaToStation) {
		evViaType = _isAutoViaToStation;
	}

	public void setExploreCode(NddsDataType.DestSearchFlag exploreCode) {
		mExploreCode = exploreCode;
	}

	public void setFastChargerCount(int fastChargerCount) {
		this.fastChargerCount = fastChargerCount;
	}

	public void setGasStation(boolean isGasStation) {
		this.isGasStation = isGasStation;
	}

	public void setMenuCdA(String menuCdA) {
		this.menuCdA = menuCdA;
	}

	public void setNavSeq(String navSeq) {
		this.navSeq = navSeq;
	}

	/**
	 * A null argument is ignored and the previous id is kept; otherwise a copy is stored, so later
	 * changes to the caller's array do not reach this object.
	 */
	public void setPOIId(byte[] POIId) {
		if (POIId!=null) {
			mPOIId = new byte[POIId.length];
			System.arraycopy(POIId, 0, mPOIId, 0, mPOIId.length);	
		}
	}
	
	public void setPkey(String pKey) {
		this.pkey = pKey;
	}

	public void setPosIntArray(int[] _pos) {
		if (_pos != null && _pos.length == 2) {
			try {
				setPosInteger(_pos[0], _pos[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same in-place update as setCenterInteger, applied to position.
	 */
	public void setPosInteger(int _x, int _y) {
		if(position == null)
			position = new TmapNaviPoint(3,_x, _y);
		else {
			position.setX(_x);
			position.setY(_y);
		}
	}
	
	/**
	 * Same parsing rules as setCenterString: empty input is ignored, and unparsable input is
	 * logged with position left unchanged.
	 */
	public void setPosString(String _x, String _y) {
		if(TextUtils.isEmpty(_x) || TextUtils.isEmpty(_y))
			return;

		try {
			setPosInteger(Integer.parseInt(_x), Integer.parseInt(_y));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the given point itself without copying; passing null makes the next getPosition
	 * create a (0,0) point.
	 */
	public void setPosition(TmapNaviPoint position) {
		this.position = position;
	}

	public void setRPFlag(byte flag) {
		mRPFlag = flag;
	}
	
	public void setRepClsName(String repClsName) {
		this.repClsName = repClsName;
	}

	public void setSlowChargerCount(int slowChargerCount) {
		this.slowChargerCount = slowChargerCount;
	}

	public void setSource(String source)
	{
		this.source = source;
	}
	
	public void setStartCode(byte startCode) {
		mStartCode = startCode;
	}
	
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public void setSubPOIParkingLot(boolean isSubPOIParkingLot) {
		this.isSubPOIParkingLot = isSubPOIParkingLot;
	}

	public void setThemeRoadFlag(byte themeRoadFlag) {
		this.themeRoadFlag = themeRoadFlag;
	}
	
	public void setWorld(int worldX, int worldY )
	{
		this.worldX = worldX;
		this.worldY = worldY;
	}
	
	/**
	 * Like setPOIId: null leaves the previous address, and anything else is copied.
	 */
	public void setaddress(byte[] address) {
		if (address!=null) {
			mAddress = new byte[address.length];
			System.arraycopy(address, 0, mAddress, 0, mAddress.length);	
		}		
	}
	
	public void setfurName(byte[] furName) {
		if (furName!=null) {
			mFurName = new byte[furName.length];
			System.arraycopy(furName, 0, mFurName, 0, mFurName.length);	
		}
	}
	
	
	/**
	 * Same copy rule; mRoadName is set only here, since neither constructor fills it.
	 */
	public void setroadName(byte[] roadName) {
		if (roadName!=null) {
			mRoadName = new byte[roadName.length];
			System.arraycopy(roadName, 0, mRoadName, 0, mRoadName.length);	
		}
	}
	
}
