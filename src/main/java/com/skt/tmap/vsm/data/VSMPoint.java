/*
 * Holds a single map point tagged with one of four int coordinate types, keeping longitude and
 * latitude doubles for WGS84 and BESSEL and integer x and y for WORLD and SK. The type tag decides
 * which pair equals, hashCode, isValid and toString read, and the other pair is ignored. convertTo
 * rewrites the point in place in two stages: the source pair is mapped to an intermediate pair
 * (world coordinates via VSMCoordinates for WGS84, a 2^19 fixed-point scale for BESSEL and SK, raw
 * x and y for WORLD and unknown types), and the target branch maps that pair back out. Setters
 * change fields without converting, and toVSMMapPoint converts a clone so the caller's point keeps
 * its type.
 */
package com.skt.tmap.vsm.data;

import android.graphics.Point;

import com.skt.tmap.vsm.coordinates.VSMCoordinates;

import java.util.Locale;

/**
 * Geographic or screen point<br/>
 * COORDINATE TYPE<br/>
 * WGS84 : wgs84 coords<br/>
 * BESSEL : bessel coords<br/>
 * WORLD : world coords<br/>
 * SK : sk coords
 */
public class VSMPoint implements Cloneable {
    /**
     * Int tags rather than an enum; each method compares coordType against these values, and
     * values outside 0 to 3 are not rejected anywhere.
     */
    public static final class COORDTYPE {
        /**
         * WGS84 coordinates
         */
        public static final int WGS84 = 0;
        /**
         * Bessel coordinates
         */
        public static final int BESSEL = 1;
        /**
         * World coordinates
         */
        public static final int WORLD = 2;
        /**
         * SK coordinates
         */
        public static final int SK = 3;
    }

    /**
     * Return coordinate reference system type
     *
     * @see {@link COORDTYPE#WGS84}
     * @see {@link COORDTYPE#BESSEL}
     * @see {@link COORDTYPE#WORLD}
     * @see {@link COORDTYPE#SK}
     */
    private int coordType;

    /**
     * Return the longitude of this coordinates
     */
    private double longitude;
    /**
     * Return the latitude of this coordinates
     */
    private double latitude;

    /**
     * Return the x of this coordinates
     */
    private int x;
    /**
     * Return the y of this coordinates
     */
    private int y;

    /**
     * Leaves every field zero, which reads as a WGS84 point at longitude 0 and latitude 0 that
     * isValid reports as invalid.
     */
    private VSMPoint() {
    }

    /**
     * Initialize with spherical coordinates
     *
     * @param coordType
     * @param longitude : spherical longitude
     * @param latitude  : spherical latitude
     */
    public VSMPoint(int coordType, double longitude, double latitude) {
        // x and y stay 0 here, so this form fits WGS84 and BESSEL, whose checks and conversions
        // read only longitude and latitude.
        this.coordType = coordType;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Initialize with cartesian coordinates
     *
     * @param coordType
     * @param x
     * @param y
     */
    public VSMPoint(int coordType, int x, int y) {
        this.coordType = coordType;
        this.x = x;
        this.y = y;
    }

    /**
     * Longitude and latitude stay 0; a null pt throws NullPointerException on the field read.
     */
    public VSMPoint(int coordType, Point pt) {
        this.coordType = coordType;
        this.x = pt.x;
        this.y = pt.y;
    }

    public VSMPoint(VSMPoint pt) {
        // A null source leaves all fields zero instead of throwing, giving an invalid WGS84 point.
        if (pt != null) {
            this.coordType = pt.coordType;
            this.longitude = pt.longitude;
            this.latitude = pt.latitude;
            this.x = pt.x;
            this.y = pt.y;
        }
    }

    public VSMPoint(VSMPoint pt, int coordType) {
        if (pt != null) {
            this.coordType = pt.coordType;
            this.longitude = pt.longitude;
            this.latitude = pt.latitude;
            this.x = pt.x;
            this.y = pt.y;
        }

        // Converts the copy in place; if conversion fails the point keeps the source type. With a
        // null source, the WGS84 branch sees longitude 0, gets no world coordinates, and the point
        // stays WGS84 whatever type was asked for.
        convertTo(coordType);
    }

    /**
     * Used only by toString; any tag outside 0 to 3 prints as "INVALID".
     */
    private String coordTypeName() {
        if (coordType == 0) {
            return "WGS84";
        } else if (coordType == 1) {
            return "BESSEL";
        } else if (coordType == 2) {
            return "WORLD";
        } else if (coordType == 3) {
            return "SK";
        } else {
            return "INVALID";
        }
    }

    /**
     * Scales degrees by 2^19 (524288) and rounds half up by adding 0.5 before truncating; for
     * example 37.5 becomes 19660800. Returns null unless both inputs are positive, which convertTo
     * treats as a failed conversion.
     */
    private static int[] toFixedCoords(double longitude, double latitude) {
        if (longitude > 0 && latitude > 0) {
            int fx = (int) (longitude * (1 << 19) + 0.5);
            int fy = (int) (latitude * (1 << 19) + 0.5);

            return new int[]{fx, fy};
        }

        return null;
    }

    private static int[] intDegreesToFixed(int longitude, int latitude) {
        // Returns null only when both values are non-positive; a single positive value still goes
        // through the scaling below.
        if (longitude <= 0 && latitude <= 0) return null;

        double dx = 0.;
        double dy = 0.;

        // Integer division makes this true only when both values are at least 10,000,000; those
        // are divided by 360000 instead of 36000. For example 4572000 and 45720000 both map to
        // 127.0 degrees.
        if ((longitude / 10000000) > 0 && (latitude / 10000000) > 0) {
            dx = (longitude / 36000. / 10.);
            dy = (latitude / 36000. / 10.);
        } else {
            dx = (longitude / 36000.);
            dy = (latitude / 36000.);
        }

        // Same 2^19 fixed-point scale as toFixedCoords, so 127.0 becomes 66584576.
        int fx = (int) (dx * (1 << 19) + 0.5);
        int fy = (int) (dy * (1 << 19) + 0.5);

        return new int[]{fx, fy};
    }

    private static double[] wgs84ToWorldCoords(double longitude, double latitude) {
        // Non-positive inputs skip VSMCoordinates entirely and yield null, which leaves the
        // intermediate pair at zero in convertTo.
        if (longitude > 0 && latitude > 0) {
            return VSMCoordinates.wgs84ToWorld(longitude, latitude);
        }

        return null;
    }

    private static double[] fixedToWorld(int fixedX, int fixedY) {
        // Undoes the 2^19 scaling of toFixedCoords and intDegreesToFixed; 66584576 gives back
        // 127.0.
        if (fixedX > 0 && fixedY > 0) {
            double tx = fixedX / (double) (1 << 19);
            double ty = fixedY / (double) (1 << 19);

            return new double[]{tx, ty};
        }

        return null;
    }

    private static double[] worldToWgs84Coords(double world_mc_x, double world_mc_y) {
        // Same positive-only guard as wgs84ToWorldCoords, in the reverse direction.
        if (world_mc_x > 0 && world_mc_y > 0) {
            return VSMCoordinates.worldToWGS84(world_mc_x, world_mc_y);
        }

        return null;
    }

    /**
     * Turns fixed-point values into degrees times 36000, truncating the fraction; 66584576 gives
     * 127.0 and then 4572000. It always writes the 36000 scale, never the 360000 form that
     * intDegreesToFixed also accepts.
     */
    private static int[] fixedToIntDegrees(int fixedX, int fixedY) {
        if (fixedX > 0 && fixedY > 0) {
            double tx = fixedX / (double) (1 << 19);
            double ty = fixedY / (double) (1 << 19);

            int x = (int) (tx * 36000);
            int y = (int) (ty * 36000);

            return new int[]{x, y};
        }

        return null;
    }

    public static VSMPoint fromVSMMapPoint(VSMMapPoint mapPt) {
        // Always builds a WGS84 point; a null mapPt throws NullPointerException.
        return new VSMPoint(COORDTYPE.WGS84, mapPt.getLongitude(), mapPt.getLatitude());
    }

    @Override
    public VSMPoint clone() {
        VSMPoint clone = null;
        try {
            clone = (VSMPoint) super.clone();
            clone.coordType = this.coordType;
            clone.x = this.x;
            clone.y = this.y;
            clone.latitude = this.latitude;
            clone.longitude = this.longitude;

        } catch (CloneNotSupportedException e) {
        }

        return clone;
    }

    /**
     * Mutates this object and returns it for chaining. Example: an SK point x=4572000, y=1350000
     * converted to BESSEL goes through intDegreesToFixed to 66584576 and 19660800, then
     * fixedToWorld to longitude 127.0 and latitude 37.5, with x and y cleared to 0.
     */
    public VSMPoint convertTo(int coordType) {
        // Converting to the current type returns immediately with no field changed.
        if (this.coordType == coordType) return this;

        double convetedX = 0;
        double convetedY = 0;
        // The intermediate pair stays 0 whenever a helper returns null, which makes the guard
        // below skip the update.
        switch (this.coordType) {
            case COORDTYPE.WGS84: {
                double[] worldCoord = wgs84ToWorldCoords(longitude, latitude);
                if (worldCoord != null) {
                    convetedX = worldCoord[0];
                    convetedY = worldCoord[1];
                }
            }
            break;
            case COORDTYPE.BESSEL: {
                int[] fixed = toFixedCoords(longitude, latitude);
                if (fixed == null) {
                    convetedX = 0.;
                    convetedY = 0.;
                } else {
                    convetedX = fixed[0];
                    convetedY = fixed[1];
                }
            }
            break;
            case COORDTYPE.WORLD:
            // default shares the WORLD branch, so any unknown source type has its x and y used as
            // the intermediate pair unchanged.
            default: {
                // Nothing to do, normalization not required
                convetedX = x;
                convetedY = y;
            }
            break;
            case COORDTYPE.SK: {
                // intDegrees to Fixed
                int[] fixed = intDegreesToFixed(x, y);
                if (fixed == null) {
                    convetedX = 0.;
                    convetedY = 0.;
                } else {
                    convetedX = fixed[0];
                    convetedY = fixed[1];
                }
            }
            break;
        }

        // When either intermediate value is not positive, nothing is written and coordType stays
        // the same, so a failed conversion leaves the point exactly as it was.
        if (convetedX > 0 && convetedY > 0) {
            // Clears both pairs first so the pair not used by the target type ends at zero.
            this.x = 0;
            this.y = 0;

            this.longitude = 0;
            this.latitude = 0;

            switch (coordType) {
                case COORDTYPE.WGS84: {
                    // Hands the intermediate pair to VSMCoordinates unchanged, whichever source
                    // branch produced it.
                    double[] wgs84Coord = worldToWgs84Coords(convetedX, convetedY);
                    if (wgs84Coord != null) {
                        this.longitude = wgs84Coord[0];
                        this.latitude = wgs84Coord[1];
                    }
                }
                break;

                case COORDTYPE.BESSEL: {
                    // Casting to int truncates any fraction in the intermediate values before the
                    // 2^19 division.
                    double[] bessel1841Coord = fixedToWorld((int) convetedX, (int) convetedY);
                    if (bessel1841Coord != null) {
                        this.longitude = bessel1841Coord[0];
                        this.latitude = bessel1841Coord[1];
                    }
                }
                break;

                case COORDTYPE.WORLD:
                // Unknown target types also land here, storing truncated intermediate values in x
                // and y, and coordType is then set to that unknown value.
                default: {
                    // Nothing to do
                    this.x = (int) convetedX;
                    this.y = (int) convetedY;
                }
                break;

                case COORDTYPE.SK: {
                    // fixed to intDegrees
                    int[] intDegrees = fixedToIntDegrees((int) convetedX, (int) convetedY);
                    if (intDegrees != null) {
                        this.x = intDegrees[0];
                        this.y = intDegrees[1];
                    }
                }
                break;
            }

            // Reached only after a successful first stage, even when the target helper returned
            // null and left both pairs zero.
            this.coordType = coordType;
        }

        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || VSMPoint.class != o.getClass()) {
            return false;
        }

        VSMPoint pt = (VSMPoint) o;

        // Points of different types are never equal, even if they describe the same place.
        if (coordType != pt.coordType) {
            return false;
        }

        if (coordType == COORDTYPE.WGS84 || coordType == COORDTYPE.BESSEL) {
            // Uses an absolute 1e-11 tolerance, so equality is not transitive: a equal to b and b
            // equal to c does not guarantee a equal to c.
            if (Math.abs(longitude - pt.longitude) > 1e-11) {
                return false;
            }
            if (Math.abs(latitude - pt.latitude) > 1e-11) {
                return false;
            }

        } else {
            // The integer pair is compared exactly and longitude and latitude are ignored for
            // these types.
            if (x != pt.x) {
                return false;
            }
            if (y != pt.y) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Longitude and latitude are compared within a tolerance in equals, so only the type is
        // hashed for WGS84 and BESSEL.
        if (coordType == COORDTYPE.WGS84 || coordType == COORDTYPE.BESSEL) {
            return coordType;
        }
        // Mixes type, x and y with the usual 31 multiplier; type 2 with x=1 and y=1 gives 31 * 63
        // + 1 = 1954.
        return 31 * (31 * coordType + x) + y;
    }

    /**
     * Return the coordinate reference system type
     *
     * @return the coordinate reference system type
     */
    public int getCoordType() {
        return coordType;
    }

    /**
     * Return the latitude of this coordinates
     *
     * @return the latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Return the longitude of this coordinates
     *
     * @return the longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * Return the x of this coordinates
     *
     * @return the x
     */
    public int getX() {
        return x;
    }

    /**
     * Return the y of this coordinates
     *
     * @return the y
     */
    public int getY() {
        return y;
    }

    /**
     * Requires both values of the active pair to be strictly positive, so zero defaults and any
     * negative coordinate count as invalid.
     */
    public boolean isValid() {
        if (coordType == COORDTYPE.WGS84 || coordType == COORDTYPE.BESSEL) {
            return (longitude > 0 && latitude > 0);
        } else {
            return (x > 0 && y > 0);
        }
    }

    public void reset() {
        // 0 is the WGS84 tag, so a reset point is a WGS84 point at 0, 0 that isValid rejects.
        coordType = 0;
        longitude = 0;
        latitude = 0;
        x = 0;
        y = 0;
    }

    /**
     * Set Coordinate type
     *
     * @param coordType the coordinate system type
     * @see {@link COORDTYPE}
     */
    public void setCoordType(int coordType) {
        // Changes only the tag and converts nothing, so the stored pair is read under the new type
        // afterwards; use convertTo to transform values.
        this.coordType = coordType;
    }

    /**
     * Set latitude
     *
     * @param latitude
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Set longitude
     *
     * @param longitude
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Set x
     *
     * @param x
     */
    public void setX(int x) {
        this.x = x;
    }

    /**
     * Set y
     *
     * @param y
     */
    public void setY(int y) {
        this.y = y;
    }

    @Override
    public String toString() {
        if (coordType == COORDTYPE.WGS84 || coordType == COORDTYPE.BESSEL) {
            // The identity hash prefix differs between instances, so two equal points print
            // different strings.
            return String.format(Locale.US, "[@%s][%s] longitude:%f, latitude:%f",
                    Integer.toHexString(System.identityHashCode(this)), coordTypeName(), longitude, latitude);
        } else {
            return String.format(Locale.US, "[@%s][%s] x:%d, y:%d",
                    Integer.toHexString(System.identityHashCode(this)), coordTypeName(), x, y);
        }
    }

    /**
     * Never mutates this point: non-WGS84 points are cloned before convertTo runs.
     */
    public VSMMapPoint toVSMMapPoint() {
        if (coordType == COORDTYPE.WGS84) {
            return new VSMMapPoint(longitude, latitude);
        } else {
            // If conversion fails the clone keeps its own type and whatever longitude and latitude
            // it holds are passed on, which is zero for points built from x and y.
            VSMPoint point = this.clone().convertTo(COORDTYPE.WGS84);
            return new VSMMapPoint(point.longitude, point.latitude);
        }
    }
}
