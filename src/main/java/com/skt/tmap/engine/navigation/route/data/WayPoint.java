/*
 * Stores one route point with a name, an address, search metadata and up to three positions (main,
 * center and Pns), each kept in WGS84 doubles, SK integer coordinates, or both. Getters prefer the
 * SK copy and convert with CoordConvert when the other system is asked for, so callers get either
 * form whichever one was set. A WayPoint is built from RouteSearchData (SK positions plus
 * metadata), deep-copied from another WayPoint, or made from a name and a WGS84 point. equals
 * compares rpFlag, name, address, the main and center points in both systems, poiId and navSeq;
 * the Pns points and the remaining flags play no part in it.
 */
package com.skt.tmap.engine.navigation.route.data;

import com.skt.tmap.engine.navigation.coordination.CoordConvert;
import com.skt.tmap.engine.navigation.network.RouteSearchData;
import com.skt.tmap.engine.navigation.network.ndds.NddsDataType;
import com.skt.tmap.engine.navigation.network.util.StringConvert;

import java.io.Serializable;
import java.util.Objects;

/**
* 
*  TmapNavigation 경로안내 WayPoint Data Class
*
*/ 

public class WayPoint implements Serializable  {
	
	private String name;
	private String address;
	private MapPoint mapPoint;
	private MapPoint mapPointSk;
	private MapPoint mapCenterPoint;
	private MapPoint mapCenterPointSk;
	private MapPoint mapPnsPoint;
	private MapPoint mapPnsPointSk;
	private String poiId;
	private String pkey;
	private String navSeq;
	/**
	 * Stays 99 unless the RouteSearchData constructor, the copy constructor or the four-argument
	 * constructor supplies a value.
	 */
	private byte rpFlag = 99;
	private byte themeRoadFlag = 0;
	/**
	 * The RouteSearchData and copy constructors replace Etc only with a non-null value, but
	 * setDestSearchFrag stores whatever it is given.
	 */
	private NddsDataType.DestSearchFlag destSearchFrag = NddsDataType.DestSearchFlag.Etc;
	private String stationId = "";
	private String detailType = null;
	private boolean fromGps = false;

	public WayPoint(RouteSearchData routeSearchData) 
	{
		// A null source leaves every field at its default, with no position set.
		if (null == routeSearchData)
			return;

		this.name = StringConvert.getStringTrim(routeSearchData.getfurName());
		this.address = StringConvert.getStringTrim(routeSearchData.getaddress());

		// Only the SK forms are filled here; WGS84 values are produced on demand by getMapPoint
		// and getMapCenterPoint.
		if (null != routeSearchData.getValidPosition())
			this.mapPointSk = new MapPoint(routeSearchData.getValidPosition().x, routeSearchData.getValidPosition().y);
		
		if (null != routeSearchData.getValidCenterPosition())
			this.mapCenterPointSk = new MapPoint(routeSearchData.getValidCenterPosition().x, routeSearchData.getValidCenterPosition().y);

		this.poiId = StringConvert.getStringTrim(routeSearchData.getPOIId());
		this.rpFlag = routeSearchData.getRPFlag();
		this.pkey = routeSearchData.getPkey();
		this.navSeq = routeSearchData.getNavSeq();
		this.themeRoadFlag = routeSearchData.getThemeRoadFlag();
		if(null != routeSearchData.getExploreCode()) {
			this.destSearchFrag = routeSearchData.getExploreCode();
		}
		this.stationId = routeSearchData.getStationId();
		this.detailType = routeSearchData.getDetailType();
		// A start code of 0 marks the point as coming from GPS.
		setFromGps(routeSearchData.getStartCode() == 0);
	}

	/**
	 * Each MapPoint is rebuilt through MapPoint's copy constructor rather than shared; strings are
	 * shared by reference.
	 */
	public WayPoint(WayPoint other) {
		super();
		this.name = other.name;
		this.address = other.address;

		if (other.mapPoint != null) {
			this.mapPoint = new MapPoint(other.mapPoint);
		}

		if (other.mapPointSk != null) {
			this.mapPointSk = new MapPoint(other.mapPointSk);
		}
		
		if (other.mapCenterPoint != null) {
			this.mapCenterPoint = new MapPoint(other.mapCenterPoint);
		}

		if (other.mapCenterPointSk != null) {
			this.mapCenterPointSk = new MapPoint(other.mapCenterPointSk);
		}

		if (other.mapPnsPoint != null) {
			this.mapPnsPoint = new MapPoint(other.mapPnsPoint);
		}
		
		if (other.mapPnsPointSk != null) {
			this.mapPnsPointSk = new MapPoint(other.mapPnsPointSk);
		}

		this.poiId = other.poiId;
		this.pkey = other.pkey;
		this.rpFlag = other.rpFlag;
		this.navSeq = other.navSeq;
		this.themeRoadFlag = other.themeRoadFlag;
		// Keeps the Etc default when the source holds null.
		if(other.destSearchFrag != null) {
			this.destSearchFrag = other.destSearchFrag;
		}
		this.stationId = other.getStationId();
        this.detailType = other.getDetailType();
		setFromGps(other.fromGps);
	}

	/**
	 * These constructors set only WGS84 fields; the SK forms are converted on each SK getter call.
	 */
	public WayPoint(String name, MapPoint mapPoint) {
		super();
		this.name = name;
		this.mapPoint = mapPoint;
	}
	
	public WayPoint(String name, MapPoint mapPoint, String poiId, byte rpFlag) {
		super();
		this.name = name;
		this.mapPoint = mapPoint;
		this.poiId = poiId;
		this.rpFlag = rpFlag;
	}
	
	public WayPoint(String name, String address, MapPoint mapPoint) {
		super();
		this.name = name;
		this.address = address;
		this.mapPoint = mapPoint;
	}
	
	public WayPoint(String name, String address, MapPoint mapPoint, MapPoint mapCenterPoint) {
		super();
		this.name = name;
		this.address = address;
		this.mapPoint = mapPoint;
		this.mapCenterPoint = mapCenterPoint;
	}
	
    @Override
    public int hashCode() {
    	return Objects.hash(name, address, mapPoint, mapPointSk, mapCenterPoint, mapCenterPointSk, poiId, pkey, navSeq, rpFlag);
    }

	@Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof WayPoint))
            return false;
        WayPoint other = (WayPoint) obj;
        if ((rpFlag != other.rpFlag) || 
        	(!Objects.equals(this.name, other.name) || 
            (!Objects.equals(this.address, other.address) || 
            (!Objects.equals(this.mapPoint, other.mapPoint) || 
            (!Objects.equals(this.mapPointSk, other.mapPointSk) ||
            (!Objects.equals(this.mapCenterPoint, other.mapCenterPoint) || 
            (!Objects.equals(this.mapCenterPointSk, other.mapCenterPointSk) || 
            (!Objects.equals(this.poiId, other.poiId) || 
            (!Objects.equals(this.navSeq, other.navSeq)					)))))))))
            return false;
        return true;
    }

	public String getAddress() {
	    return address;
    }

	public NddsDataType.DestSearchFlag getDestSearchFrag() {
		return destSearchFrag;
	}

	public String getDetailType() {
	    return detailType;
	}
	
	/**
	 * Falls back in order: SK center converted to WGS84, then the WGS84 center, then the main
	 * point through getMapPoint.
	 */
	public MapPoint getMapCenterPoint() {
		if (mapCenterPointSk != null) {
			// SK values are stored as MapPoint doubles and cast back to int before conversion, so
			// any fractional part is dropped.
			double[] wgs84 = CoordConvert.SK2WGS84((int) mapCenterPointSk.getLongitude(), (int) mapCenterPointSk.getLatitude());
			return new MapPoint(wgs84[0], wgs84[1]);
		} else if (mapCenterPoint != null) {
	    	return mapCenterPoint;
	    }
		
		return getMapPoint();
	}
	
	/**
	 * Returns the stored instance when an SK center exists, otherwise a newly converted point, or
	 * the main SK point as the last fallback.
	 */
	public MapPoint getMapCenterPointSk() {
		if (mapCenterPointSk != null) {
			return mapCenterPointSk;
		} else if (mapCenterPoint != null) {
			int[] intSK = CoordConvert.WGS842intSK(mapCenterPoint.getLongitude(), mapCenterPoint.getLatitude());
	    	return new MapPoint(intSK[0], intSK[1]);
	    }
		
		return getMapPointSk();
	}

	public MapPoint getMapPnsPoint() {
		if (mapPnsPointSk != null) {
			double[] wgs84 = CoordConvert.SK2WGS84((int) mapPnsPointSk.getLongitude(), (int) mapPnsPointSk.getLatitude());
			return new MapPoint(wgs84[0], wgs84[1]);
		}
		return mapPnsPoint;
	}
	
	public MapPoint getMapPnsPointSk() {
		if (mapPnsPointSk != null) {
			return mapPnsPointSk;
		}
		
		// Requires that one of the two Pns points has been set; with neither set, mapPnsPoint is
		// null here.
		int[] intSK = CoordConvert.WGS842intSK(mapPnsPoint.getLongitude(), mapPnsPoint.getLatitude());
		return new MapPoint(intSK[0], intSK[1]);
	}

	public MapPoint getMapPoint() {
		if (mapPointSk != null) {
			double[] wgs84 = CoordConvert.SK2WGS84((int) mapPointSk.getLongitude(), (int) mapPointSk.getLatitude());
			return new MapPoint(wgs84[0], wgs84[1]);
		}
		return mapPoint;
	}
	
	public MapPoint getMapPointSk() {
		if (mapPointSk != null) {
			return mapPointSk;
		}
		
		// Requires mapPoint to be set whenever mapPointSk is absent.
		int[] intSK = CoordConvert.WGS842intSK(mapPoint.getLongitude(), mapPoint.getLatitude());
		return new MapPoint(intSK[0], intSK[1]);
	}

	public String getName() {
		return name;
	}

	public String getNavSeq() {
		return navSeq;
	}

	public String getPkey() {
		return pkey;
	}

	public String getPoiId() {
		return poiId;
	}

	public byte getRpFlag() {
        return rpFlag;
    }
	
	public String getStationId() {
		return this.stationId;
	}

	public byte getThemeRoadFlag() {
		return themeRoadFlag;
	}
	
	public boolean isFromGps() {
		return fromGps;
	}
	
	public void setDestSearchFrag(NddsDataType.DestSearchFlag flag) {
		this.destSearchFrag = flag;
	}

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

	public void setFromGps(boolean fromGps) {
		this.fromGps = fromGps;
	}

	/**
	 * Zero or negative coordinates are ignored and the previous value is kept, so
	 * setMapPnsPoint(0, 37.5) changes nothing.
	 */
	public void setMapPnsPoint(double lon, double lat) {
		if (lon > 0 && lat > 0) {
			this.mapPnsPoint = new MapPoint(lon, lat);
		}
	}

	/**
	 * Converts at once and stores the result in the SK field, which getMapPnsPoint and
	 * getMapPnsPointSk prefer over mapPnsPoint.
	 */
	public void setMapPnsPointSK(double lon, double lat) {
		if (lon > 0 && lat > 0) {
			int[] intXY = CoordConvert.WGS842intSK(lon, lat);
			this.mapPnsPointSk = new MapPoint(intXY[0], intXY[1]);
		}
	}

	public void setNavSeq(String navSeq) {
		this.navSeq = navSeq;
	}

	public void setPkey(String pkey) {
		this.pkey = pkey;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
}
