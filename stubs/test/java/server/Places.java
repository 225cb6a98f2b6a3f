// Part of the reverse-geocoding replacement: a small table of places; an address is that of the
// place nearest to the given longitude and latitude.
package server;

public final class Places {
    public static final class Place {
        public final String city;
        public final String district;
        public final String dong;
        public final double lon;
        public final double lat;

        Place(String city, String district, String dong, double lon, double lat) {
            this.city = city;
            this.district = district;
            this.dong = dong;
            this.lon = lon;
            this.lat = lat;
        }

        public String fullAddress() {
            return city + " " + district + " " + dong;
        }
    }

    private static final Place[] PLACES = {
            new Place("서울특별시", "중구", "태평로1가", 126.9779, 37.5663),
            new Place("서울특별시", "강남구", "역삼동", 127.0364, 37.5006),
            new Place("서울특별시", "마포구", "서교동", 126.9220, 37.5553),
            new Place("경기도", "성남시 분당구", "정자동", 127.1052, 37.3595),
            new Place("인천광역시", "중구", "운서동", 126.4406, 37.4602),
            new Place("대전광역시", "서구", "둔산동", 127.3849, 36.3514),
            new Place("대구광역시", "중구", "동인동", 128.6014, 35.8714),
            new Place("광주광역시", "서구", "치평동", 126.8514, 35.1520),
            new Place("부산광역시", "해운대구", "우동", 129.1636, 35.1631),
            new Place("제주특별자치도", "제주시", "연동", 126.4983, 33.4890),
    };

    private Places() {
    }

    /**
     * Any coordinate, even one far outside this table, gets the address of one of these ten
     * places, where a real reverse geocoder gives the address found at the point itself.
     */
    public static Place nearest(double lon, double lat) {
        Place best = PLACES[0];
        double bestDistance = Double.MAX_VALUE;
        for (Place place : PLACES) {
            double dx = (place.lon - lon) * Math.cos(Math.toRadians(lat));
            double dy = place.lat - lat;
            double d = dx * dx + dy * dy;
            if (d < bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }
}
