/*
 * Holds one point tagged with one of four coordinate systems and converts it between them in
 * place. convertTo always goes through the integer WORLD grid: it first turns the source into
 * WORLD units, then expands those into the target system, so every conversion is quantized to one
 * WORLD step. Datum changes use a three-parameter ECEF shift from Bessel to WGS84 and a
 * Molodensky-style approximation in the other direction. Throughout, x is longitude and y is
 * latitude, and only points with both values positive are converted.
 */
package com.skt.tmap.engine.navigation.coordination;

import android.graphics.Point;

import java.util.Locale;

public class TmapNaviPoint implements Cloneable {

	private static final String TAG = "TmapNaviPoint";

	/**
	 * Bessel ellipsoid semi-major and semi-minor axes in metres, used when projecting Bessel
	 * positions into ECEF.
	 */
	private static final double BESSEL_A = 6.377397155E06;
	private static final double BESSEL_RF = 299.1528128;
	private static final double BESSEL_B = 6.356078962818189E06;

	/**
	 * WGS84 ellipsoid parameters; WGS84_EE is the first eccentricity squared, equal to 2f - f*f
	 * for WGS84_F.
	 */
	private static final double WGS84_A = 6.378137E06;
	private static final double WGS84_RF = 298.257223563;
	private static final double WGS84_F = 0.0033528106647474805;
	private static final double WGS84_EE = 0.0066943799901413165;
	private static final double WGS84_B = 6.356752314245179E06;

	/**
	 * ECEF offsets in metres, added to a Bessel point's cartesian position to place it on the
	 * WGS84 datum.
	 */
	private static final int B2W_DELTAX = -147;
	private static final int B2W_DELTAY = 506;
	private static final int B2W_DELTAZ = 687;

	/**
	 * Molodensky terms for WGS84 to Bessel: the ECEF offsets plus the differences in semi-major
	 * axis and flattening.
	 */
	private static final double W2B_DELTAX = 128.0;
	private static final double W2B_DELTAY = -481;
	private static final double W2B_DELTAZ = -664;
	private static final double W2B_DELTAA = -739.845;
	private static final double W2B_DELTAF = -1.0037483e-05;
	
	/**
	 * WORLD equals degrees times this value; e.g. 127.0 degrees becomes 66584576.
	 */
	private static final double WORLDCOORD_PER_DEG = 524288.0;

	/**
	 * SK units per degree, so SK 36000 matches WORLD 524288.
	 */
	private static final double SKCOORDUNIT = 36000.0;
	
	
	/**
	 * Holds one of the COORDTYPE constants; setCoordType changes it without converting x and y.
	 */
	private int coordType;
	public double x;
	public double y;
	
	private TmapNaviPoint() {}
	
	public static final class COORDTYPE {
		public static final int WGS84 = 0;
		public static final int BESSEL = 1;
		public static final int WORLD = 2;
		public static final int SK = 3;
	}

	public TmapNaviPoint(int coordType, double x, double y) {
		this.coordType = coordType;
		this.x = x;
		this.y = y;
	}

	public TmapNaviPoint(int coordType, int x, int y) {
		this.coordType = coordType;
		this.x = x;
		this.y = y;
	}

	public TmapNaviPoint(int coordType, Point point) {
		this.coordType = coordType;
		this.x = point.x;
		this.y = point.y;
	}

	/**
	 * A null source leaves coordType at 0 (WGS84) and x, y at 0, which isValid reports as invalid.
	 */
	public TmapNaviPoint(TmapNaviPoint point) {
		if (point != null) {
			this.coordType = point.coordType;
			this.x = point.x;
			this.y = point.y;
		}
	}
	
	/**
	 * The copy is converted after copying; with a null or non-positive source, convertTo leaves it
	 * as it is.
	 */
	public TmapNaviPoint(TmapNaviPoint point, int convertCoordtype) {
		if (point != null) {
			this.coordType = point.coordType;
			this.x = point.x;
			this.y = point.y;
		}
		this.convertTo(convertCoordtype);
	}

	/**
	 * SK 좌표를 WORLD 값(int)으로 변환해 줌
	 */
	private static int[] skToWorld(int x, int y){
		// Rounds to the nearest WORLD unit; e.g. SK 36000 gives 36000/36000*524288+0.5 = 524288.5,
		// truncated to 524288.
		if(x > 0 && y > 0){
			return new int[]{(int)(x / SKCOORDUNIT * WORLDCOORD_PER_DEG + 0.5), (int)(y / SKCOORDUNIT * WORLDCOORD_PER_DEG + 0.5)};
		}
		return null;
	}

	/**
	 * SK 좌표를 WGS84 좌표로 변환해 줌
	 */
	private static double[] skToWgs84(int x, int y){
		if(x > 0 && y > 0){
			// Values of at least 10,000,000 on both axes are read at a scale ten times finer,
			// 360000 per degree instead of 36000.
			if (x/10000000 > 0 && y/10000000 > 0) {
				double[] ret_x = new double[1];
				double[] ret_y = new double[1];
				besselToWgs84(x / 360000.0, y / 360000.0, ret_x, ret_y);
				return new double[] {ret_x[0], ret_y[0]};
			}
			else {
				double[] ret_x = new double[1];
				double[] ret_y = new double[1];
				besselToWgs84(x / SKCOORDUNIT, y / SKCOORDUNIT, ret_x, ret_y);
				return new double[] {ret_x[0], ret_y[0]};
			}
		}
		return null;
	}

	/**
	 * Bessel 좌표를 WORLD 값(int)으로 변환해 줌
	 */
	private static int[] besselToWorld(double x, double y){
		if(x > 0 && y > 0){
			return new int[]{(int)(x * WORLDCOORD_PER_DEG + 0.5), (int)(y * WORLDCOORD_PER_DEG + 0.5)};
		}
		return null;
	}
	

	/**
	 * 위경도(도 단위)를 ECEF 직교 좌표로 변환해 줌
	 */
	private static void Geod2ECEF  (double lat, double lon, double height, double []px, double []py, double [] pz, double a, double b) {
	    // The ellipsoid is given by its semi-axes a and b, and f and e2 are derived from them, so
	    // one routine serves both datums; v is the prime vertical radius of curvature.
	    double phi = lat * Math.PI / 180;
	    double lambda = Math.PI * lon / 180;
	    double f = (a-b)/a;
	    double e2 = 2 * f - f * f; // for Bessel : 0.006674372
	    double v = a / Math.sqrt(1 - e2 * Math.sin(phi) * Math.sin(phi));

	    px[0] = (v + height) * Math.cos(phi) * Math.cos(lambda);
	    py[0] = (v + height) * Math.cos(phi) * Math.sin(lambda);
	    pz[0] = (v * (1-e2) + height) * Math.sin(phi);
	}
	
	
	/**
	 * ECEF 직교 좌표를 위경도(도 단위)와 높이로 변환해 줌
	 */
	private static void ECEF2Geod (double px, double py, double pz, double outLat[], double outLon[], double outHeight[], double a, double b) {
	    // Inverts Geod2ECEF with Bowring's closed-form formula rather than iteration: theta is a
	    // parametric latitude, e2 here is the second eccentricity squared and e1 the first.
	    double p = Math.sqrt(px * px + py * py);
	    double theta = Math.atan(a * pz / (p * b));
	    double e2 = (a * a - b * b) / (b * b);
	    double f = (a - b) / a;
	    double e1 = 2 * f - f * f; // for Bessel : 0.006674372
	    double phi = Math.atan(
	    		(pz + e2 * b * Math.sin(theta) * Math.sin(theta) * Math.sin(theta))
	    		/(p - e1 * a * Math.cos(theta) * Math.cos(theta) * Math.cos(theta))
    		);
	    double lambda = Math.atan2(py, px);
	    outLat[0] = phi * 180 / Math.PI;
	    outLon[0] = lambda * 180 / Math.PI;
	    double n = a/Math.sqrt(1-e1 * Math.sin(phi) * Math.sin(phi));
	    // Height is measured along the ellipsoid normal, p/cos(phi) minus the radius n.
	    outHeight[0] = p / Math.cos(phi) - n;
	}
	
	
	/**
	 * 도 단위 값을 라디안으로 변환해 줌
	 */	
	static private void Deg2Rad (double []lat, double []lon) {
	    lat[0] *= Math.PI / 180;
	    lon[0] *= Math.PI / 180;
	}
	
	
	/**
	 * Bessel 좌표를 wgs84 좌표로 변환해 줌
	 */	
	static private void besselToWgs84 (double bx, double by, double[] wx, double[] wy) {
		double rx[] = new double[1], ry[] = new double[1], rz[] = new double[1];
		double rlon[] = new double[1], rlat[] = new double[1], rh[] = new double[1];
		
		// Latitude comes first, so by is passed as lat and bx as lon; height 0 places the point on
		// the Bessel surface.
		Geod2ECEF (by, bx, 0, rx, ry, rz, BESSEL_A, BESSEL_B);	
		// Shifting the cartesian position between the Bessel projection and the WGS84 projection
		// is what moves the datum, so this step must stay between the two.
		rx[0] = rx[0] + (double)B2W_DELTAX; ry[0] = ry[0] + (double)B2W_DELTAY; rz[0] = rz[0] + (double)B2W_DELTAZ;
		ECEF2Geod (rx[0], ry[0], rz[0], rlat, rlon, rh, WGS84_A, WGS84_B);
		wx[0] = rlon[0]; wy[0] = rlat[0];
	}
	
	
	/**
	 * wgs84 coordinate system을 Bessel coordinate system으로 변환
	 * @param wx
	 * @param wy
	 * @param bx
	 * @param by
	 */
	static private void wgs84ToBessel(double wx, double wy, double[] bx, double[] by) {
		// Deg2Rad converts in place, so the arrays are loaded with degrees, converted to read off
		// the radians, then reloaded with degrees as the base the shifts are added to.
		bx[0] = wx; by[0] = wy;
		Deg2Rad(bx, by);
		double lonRad = bx[0], latRad = by[0];
		bx[0] = wx; by[0] = wy;
		// M is the meridian radius of curvature and N the prime vertical radius at the WGS84
		// latitude.
		double M = WGS84_A*(1-WGS84_EE)/Math.pow(Math.sqrt(1-Math.pow(Math.sin(latRad),2)*WGS84_EE),3);
		double N = WGS84_A/Math.sqrt(1-Math.pow(Math.sin(latRad),2)*WGS84_EE);

		// dx is the latitude shift in metres; dividing by M times the radian size of one arcsecond
		// turns it into arcseconds.
		double dx = Math.sin(latRad)*-W2B_DELTAX*Math.cos(lonRad)-Math.sin(latRad)*W2B_DELTAY*Math.sin(lonRad)+Math.cos(latRad)*W2B_DELTAZ+WGS84_EE*N*Math.sin(latRad)*Math.cos(latRad)*W2B_DELTAA/WGS84_A+(M*WGS84_A/WGS84_B + WGS84_B*N/WGS84_A)*W2B_DELTAF*Math.sin(latRad)*Math.cos(latRad);

		// 1초(arcsecond)의 라디안 값
		dx /= ((M+0)*Math.sin(Math.PI/648000));
		
		// dy is the longitude shift in arcseconds, scaled by the parallel radius N*cos(lat); both
		// shifts are divided by 3600 below to give degrees.
		double dy = (Math.sin(lonRad)*-W2B_DELTAX+Math.cos(lonRad)*W2B_DELTAY)/((N+0)*Math.cos(latRad)*Math.sin(Math.PI/648000));
		by[0] = by[0] + dx/3600.0;
		bx[0] = bx[0] + dy/3600.0;
	}


	/**
	 * wgs84 coordinate system을 skCoord coordinate system으로 변환
	 * @param wx
	 * @param wy
	 * @return
	 */
	static private int[] wgs84ToSK(double wx, double wy){
		if(wx > 0 && wy > 0){
			double[] bx = new double[1];
			double[] by = new double[1];
			wgs84ToBessel(wx, wy, bx, by);
			// Truncates toward zero, unlike the rounding in besselToWorld and skToWorld.
			return new int[]{(int)(bx[0]*SKCOORDUNIT), (int)(by[0]*SKCOORDUNIT)};
		}
		return null;
	}


	/**
	 * wgs84 coordinate system을 worldCoord coordinate system으로 변환해 줌
	 * @param wx
	 * @param wy
	 * @return
	 */
	static private int[] wgs84ToWorld(double wx, double wy){
		if(wx > 0 && wy > 0){
			double[] bx = new double[1];
			double[] by = new double[1];
			wgs84ToBessel(wx, wy, bx, by);
			// WGS84 reaches WORLD only through Bessel, since WORLD values are Bessel degrees times
			// WORLDCOORD_PER_DEG.
			return besselToWorld(bx[0], by[0]);
		}

		return null;
	}
	

	/**
	 * worldCoord coordinate system을 wgs84 coordinate system으로 변환해 줌
	 * @param wx
	 * @param wy
	 * @return
	 */
	static private double[] worldToWgs84(int wx, int wy){
		if(wx > 0 && wy > 0){
			double[] bx = new double[1];
			double[] by = new double[1];
			// WORLD is divided back into Bessel degrees before the datum shift.
			besselToWgs84(wx / WORLDCOORD_PER_DEG, wy / WORLDCOORD_PER_DEG, bx, by);

			return new double[]{bx[0], by[0]};
		}
		return null;
	}
	

	/**
	 * worldToBessel 변환해 줌
	 */
	static private double[] worldToBessel(int x, int y){
		if(x > 0 && y > 0){
			return new double[]{(double)x / WORLDCOORD_PER_DEG, (double)y / WORLDCOORD_PER_DEG};
		}
		return null;
	}


	/**
	 * worldToSK 변환해 줌
	 */
	static private int[] worldToSK(int x, int y){
		if(x > 0 && y > 0){
			// Truncates; e.g. WORLD 524288 gives 1.0 degree, then SK 36000.
			return new int[]{(int)(x / WORLDCOORD_PER_DEG * SKCOORDUNIT), (int)(y / WORLDCOORD_PER_DEG * SKCOORDUNIT)};
		}
		return null;
	}


	public int getCoordType() {
		return coordType;
	}



	/**
	 * 원하는 객체로 변환해 줌
	 * @param targetCoordType
	 * @return
	 */
	public TmapNaviPoint convertTo(int targetCoordType){
		// Every path mutates this object and returns it, never a new point.
		if(coordType == targetCoordType){
			return this;
		}

		int oldCoord[] = new int[2];
		// Step one brings the source into WORLD units; a null result means a non-positive input
		// and leaves the point untouched.
		switch (coordType) {
		case COORDTYPE.WGS84:
			oldCoord = wgs84ToWorld(x, y);
			if(oldCoord == null){
				return this;
			}
			break;

		case COORDTYPE.BESSEL:
			oldCoord = besselToWorld(x, y);
			if(oldCoord == null){
				return this;
			}
			break;

		case COORDTYPE.SK:
			oldCoord = skToWorld((int)x, (int)y);
			if(oldCoord == null){
				return this;
			}
			break;

		// WORLD and any unknown type land here and are taken as WORLD values truncated to int.
		default:
			oldCoord[0] = (int)x;
			oldCoord[1] = (int)y;
			break;
		}

		// If the WORLD values are not both positive, nothing changes, coordType included.
		if(oldCoord[0] > 0 && oldCoord[1] > 0){
			x = 0;
			y = 0;
			double newCoordXY[] = null;
			int newCoord[] = null;



			// Step two expands WORLD into the target; x and y are zeroed first, so a null helper
			// result leaves 0,0 instead of the old values.
			switch (targetCoordType) {
			case COORDTYPE.WGS84:
				newCoordXY = worldToWgs84(oldCoord[0], oldCoord[1]);
				if(newCoordXY != null){
					x = newCoordXY[0];
					y = newCoordXY[1];
				}
				coordType = targetCoordType;
				break;

			case COORDTYPE.BESSEL:
				newCoordXY = worldToBessel(oldCoord[0], oldCoord[1]);
				if(newCoordXY != null){
					x = newCoordXY[0];
					y = newCoordXY[1];
				}
				coordType = targetCoordType;
				break;

			case COORDTYPE.SK:
				newCoord = worldToSK(oldCoord[0], oldCoord[1]);
				if(newCoord != null){
					x = newCoord[0];
					y = newCoord[1];
				}
				coordType = targetCoordType;
				break;

			case COORDTYPE.WORLD:
			// An unknown target gets the WORLD values but keeps its unknown code as coordType,
			// which getCoordTypeString shows as INVALID.
			default:
				x = oldCoord[0];
				y = oldCoord[1];
				coordType = targetCoordType;
				break;
			}
		}

		return this;
	}


	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}


	/**
	 * Each conversion helper guards with the same positivity test, so convertTo leaves an invalid
	 * point unchanged.
	 */
	public boolean isValid() {
		if (x>0 && y>0) {
			return true;
		}
		return false;
	}


	@Override
	public TmapNaviPoint clone() {
		// Builds a new point through the constructor instead of super.clone, copying the three
		// fields.
		return new TmapNaviPoint(getCoordType(),getX(),getY());
	}

	public void reset() {
		coordType = COORDTYPE.WGS84;
		x = 0;
		y = 0;
	}

	public void setCoordType(int coordType) {
		this.coordType = coordType;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	@Override
	public String toString() {
		// The identity hash in hex tells apart distinct objects with equal coordinates; values
		// print with six decimals.
		return String.format(Locale.KOREAN,"[@%s][%s] x:%f, y:%f",Integer.toHexString(System.identityHashCode(this)),getCoordTypeString(),x,y);
	}


	private String getCoordTypeString(){

		String strCoordType = "INVALID";
		switch(coordType) {
		case COORDTYPE.WGS84:
			strCoordType = "WGS84";
			break;

		case COORDTYPE.BESSEL:
			strCoordType = "BESSEL";
			break;

		case COORDTYPE.WORLD:
			strCoordType = "WORLD" ;
			break;

		case COORDTYPE.SK:
			strCoordType = "SK";
			break;

		}
		return strCoordType;
	}


	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TmapNaviPoint)) {
			return false;
		}
		TmapNaviPoint other = (TmapNaviPoint)o;
		int coord = other.coordType;
		// Equality looks at x and y alone, as hashCode does.
		if (getX()-other.getX() == 0 && getY()-other.getY() == 0) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Maps -0.0 to 0.0 so both zeros, which compare equal above, also hash alike; each double
		// is folded to 32 bits and the two are combined with multiplier 31.
		long bx = Double.doubleToLongBits(x == 0 ? 0.0 : x);
		long by = Double.doubleToLongBits(y == 0 ? 0.0 : y);
		return 31 * (int)(bx ^ (bx >>> 32)) + (int)(by ^ (by >>> 32));
	}


}
