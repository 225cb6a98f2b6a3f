package com.skt.tmap.engine.navigation.network;

/**
 * Nested holders only; each group keeps its own numbering, and one number can mean different
 * things in different groups.
 */
public final class RequestConstant {
	
	/**
	 * Values 4, 5, 7 and 8 equal the recent, bookmark, name and address codes in DestSearchCode,
	 * and 6 equals its longitude and latitude code.
	 */
	public static final class StartSearchCode {
		// Start Search value
		public static final byte EXPLORER_GPS_START = 0;             // Current GPS Location
		public static final byte EXPLORER_RECENT_START = 4;          // History
		public static final byte EXPLORER_BOOKMARK_START = 5;        // Favorite
		public static final byte EXPLORER_MAP_START = 6;             // Map Touch
		public static final byte EXPLORER_NAME_START = 7;            // Dest Search by Name
		public static final byte EXPLORER_ADDRESS_START = 8;         // Dest Search by Address
		public static final byte EXPLORER_NEW_ADDRESS_START = 23;    // Dest Search by New Address
	}
	
	public static final class DetailLocationCode {
		/**
		 * As a byte, -1 has every bit set, so a bit test against it matches every flag below; only
		 * equality tells it apart.
		 */
		public static final byte FOR_FIRST_REQUEST = -1;		// 최초 경로 탐색시 사용하는 소스 코드

        /**
         * Each flag is a distinct power of two, so flags OR together without collision, e.g.
         * highway plus overpass is 1 | 4 = 5.
         */
        public static final byte ON_HIGHWAY = 1;				// 고속도로 진입
        public static final byte ON_CITY_HIGHWAY = 2; 		    // 도시고속도로 진입
        public static final byte ON_OVERPASS_ROAD = 4; 	        // 고가도로 진입
        public static final byte ON_UNDERGROUND_ROAD = 8; 	    // 지하차도 진입
        public static final byte ON_NORMAL_ROAD = 16;
    }

    /**
     * Plain codes rather than bits: 10, 12 and 17 are not powers of two, so they do not combine
     * with |.
     */
    public static final class RouteOptionCode {
        public static final int TRAFFIC_INFO = 0;				// 교통정보 추천 (기본값)
        public static final int FREE_ROAD = 1;                	// 무료도로 우선
        public static final int MINIMUM_TIME = 2;				// 최소시간 우선
        public static final int HIGHWAY = 4;					// 고속도로 우선
        public static final int SHORT_CUT = 10;					// 최단경로 우선
        public static final int NORMAL_ROAD = 12;		        // 일반도로 우선
        public static final int TRAFFIC_TRUCK = 17;				// 화물차 추천
        public static final int AVOID_SCHOOL_ZONE = 19;			// 어린이 보호구역 피하기
        public static final int FAVORITE_ROUTE = 20;			// 즐겨찾는 경로 추천
        public static final int SLOW_ROAD = 21;				    // 느리지만 쾌적하게
        public static final int THEME_ROAD = 22;		        // 테마도로 우선
        public static final int ECHO_RECOMMEND = 23;            // 여유도로 우선
    }

    /**
     * Numbered contiguously from 0 to 10. ACROSS_FROM_DESTINATION here is 6, unlike
     * DestSearchCode.ACROSS_FROM_DESTINATION, which is 120.
     */
    public static final class RouteRequestType {
        public static final int ROUTE_SEARCH_FISRT_START = 0;				// 경로탐색 최초 시도
        public static final int REROUTE_SEARCH_BY_USER = 1;                	// 사용자 요청에 의한 경로 재탐색
        public static final int AUTO_REROUTE_SEARCH_BREAKAWAY_FROM_ROUTE = 2;// 자동 재경로 탐색 : 경로 이탈
        public static final int MANUAL_REROUTE_SEARCH_BREAKAWAY_FROM_ROUTE = 3;// 수동 재경로 탐색 : 경로 이탈
        public static final int FIRST_REROUTE_SEARCH_BREAKAWAY_FROM_ROUTE = 4;// 최초 재경로 탐색 : 경로 이탈
        public static final int REROUTE_SEARCH_FIXED_CYCLE = 5;				// 일정 주기에 의한 경로 재탐색
        public static final int ACROSS_FROM_DESTINATION = 6;				// 목적지 맞은편 검색
        public static final int AUTO_REROUTE_SEARCH_BREAKAWAY_FROM_ALTERNATIVE_ROUTE = 7;	// 자동 재경로 탐색 : 대안 경로 존재시 -> 주경로 이탈
        public static final int OTHER_ROUTE_SEARCH_BY_USER = 8;				// 사용자의 경로 선택 시
        public static final int REROUTE_SEARCH_NEXT_VIA_POINT_OR_NEXT_DESTINATION = 9;// 경유지나 목적지 통과 후 변경
        public static final int ROUTE_SEARCH_FINISH = 10;				    // 경로탐색 관련 패킷수신 후 목적지 검색 및 경로탐색 완료 처리
    }

    // actual FlagCode (PI_FLAG)
    public static final class RpFlagCode {
        public static final byte ON_MAP_FLAG = 18;
        public static final byte UNKNOWN = 99;
        public static final byte PICKUP_FLAG = 8;
    }

    /**
     * 비콘 경로 안내를 위한 SummaryCode (각 flag 별 비트 플래그 매핑 필요)
     * <br/>attr:ROAD(도로)
     */
    public static final class RpSummaryCode {
        /**
         * Single-bit masks tested with &, e.g. 0x01 | 0x20 = 33 holds both the highway and the
         * narrow road bit.
         */
        public static final byte TVAS_RS_HIGHWAY_ROAD = (byte) 0x01;   // bit 0 , summary value = 1
        public static final byte TVAS_RS_FIRE_ROAD = (byte) 0x08;      // bit 3 , summary value = 8
        public static final byte TVAS_RS_NARROW_ROAD = (byte) 0x20;    // bit 5 , summary value = 32
        /**
         * Declared short because 0x80 = 128 exceeds the byte maximum of 127; as a byte it would be
         * -128.
         */
        public static final short TVAS_RS_SCHOOL_ZONE = (short) 0x80;        // bit 7 , summary value = 128
    }

    /**
     * 0 marks an ordinary waypoint and 1 a theme waypoint; no other value is defined here.
     */
    public static final class ThemeRoadFlag {
        public static final byte NOMAL_WAYPOINT = (byte) 0x00;   //일반 경로
        public static final byte THEME_WAYPOINT = (byte) 0x01;   //테마 경로
    }


    /**
     * The enum Dest search code.
     */
    public enum DestSearchCode {
        //---------------------------------------------------------------------------------------------------------------//
        //	* E_EXPLORER_FIRST_DES : E_EXPLORER 시작 후 , 목적지를 설정하기 전까지 디폴트 값
        //---------------------------------------------------------------------------------------------------------------//
        EXPLORER_FIRST_DES(255),		//255
        //---------------------------------------------------------------------------------------------------------------//
        //	* E_EXPLORER_NORMAL_DES : 메뉴얼  경로 탐색
        //---------------------------------------------------------------------------------------------------------------//
        EXPLORER_RE_DES(1),		    //1
        EXPLORER_RE_USER_DES(2),    //2  사용자의 목적지 재설정.

        EXPLORER_ROUNDINFO_DES(3),	//3
        EXPLORER_RECENT_DES(4),		//4
        EXPLORER_BOOKMARK_DES(5),	//5
        EXPLORER_LONGITUDE_N_LATITUDE_DES(6),	//6
        EXPLORER_NAME_DES(7),		//7
        EXPLORER_ADDRESS_DES(8),	//8
        EXPLORER_LEISURE_N_LIFE_DES(9),	//9  레저 & 생활
        EXPLORER_BOOKED_ROAD_DES(10),	//10 북마크 도로명 주소
        EXPLORER_LOCAL_BUSINESS_TYPE_DES(11),//11 지역 & 업종
        EXPLORER_TELEPHONE_NUM_DES(12),	//12 전화번호
        EXPLORER_LOCAL_NAME_DES(13),	//13 지역 & 명칭
        EXPLORER_VOICE_ROAD_GUIDE_DES(14),	//14 음성도로명 안내
        EXPLORER_AFTER_MOVING_MAP_DES(15),	//15 이동 후 지도
        EXPLORER_MY_POSTION_DES(16),	//16 다른  스마트폰으로 경로 전송
        EXPLORER_RECEIVE_POSTION_DES(17),	//17 다른 스마트폰에서 경로 보내기
        EXPLORER_SEND_POSTION_DES(18),	//18 보낸이 위치로 경로 받기
        EXPLORER_OTHER_DES(19),		//19
        /**
         * Codes are not consecutive: 20, 26 and 36 to 112 are skipped, so use getValue, not
         * ordinal().
         */
        EXPLORER_REOTHER_DES(21),	//21
        EXPLORER_REOTHER_USER_DES(22),//22
        //---------------------------------------------------------------------------------------------------------------//
        //	* n점 요청시   강제 재탐색
        //---------------------------------------------------------------------------------------------------------------//
        FORCE_RESEARCH(23),
        EXPLORER_MOTEL_N_RESTURANT_DES(24), //24 모범 음식점 관련 재탐색
        EXPLORER_REROUTE_PERIOD_OUTSIDE_DES(25), //25 재탐색 주기를 미친 재탐색
        //---------------------------------------------------------------------------------------------------------------//
        //	* E_EXPLORER_AUTO_DES : 자동  경로 탐색 ( 비콘,테마,강제유턴 등 )
        //---------------------------------------------------------------------------------------------------------------//
        EXPLORER_TSEARCH_DES(27),		//27 t 서치
        EXPLORER_MPOST_DES(28), 		//28 모포스트
        EXPLORER_CHANGE_ROUTE_OPTION_DES(29),//29 경로 옵션 변경
        EXPLORER_NEAR_LINK_RE_DES(30),	//30 근접 링크 탐색
        EXPLORER_ROUTE_BOOKMARK_DES(31),    //31 경로 즐겨찾기
        EXPLORER_HOME_DES(32),            //32 집으로
        EXPLORER_OFFICE_DES(33),        //33 회사로
        EXPLORER_ROUTE_FREQUENT_DES(34),    //34 최근검색 경로
        EXPLORER_FORCED_RE_SEARCH_DES(35),

        //---------------------------------------------------------------------------------------------------------------//
        //	* BRANCH_ALT_RESEARCH : 경유지 변경 재탐색
        //---------------------------------------------------------------------------------------------------------------//
        BRANCH_ALT_RESEARCH(113),
        //---------------------------------------------------------------------------------------------------------------//
        //	* AVOID_ALT_RESEARCH : 기피지역 변경 재탐색
        //---------------------------------------------------------------------------------------------------------------//
        AVOID_ALT_RESEARCH(114),
        //---------------------------------------------------------------------------------------------------------------//
        //	* END_RESEACH : 목적지 도착 후 다음 목적지 재탐색 = 연속탐색
        //---------------------------------------------------------------------------------------------------------------//
        END_RESEACH(116),
        //---------------------------------------------------------------------------------------------------------------//
        //	* WAY_POINT_SEARCH : 경유지 포함 경로 탐색
        //---------------------------------------------------------------------------------------------------------------//
        WAY_POINT_SEARCH(118),

        //---------------------------------------------------------------------------------------------------------------//
        //  * VOICE_SEARCH : 음성 Stt 연동
        //---------------------------------------------------------------------------------------------------------------//
        VOICE_SEARCH(119),
        ACROSS_FROM_DESTINATION(120);

        private byte value;

        /**
         * Instantiates a new Dest search code.
         *
         * @param nValue the n value
         */
        DestSearchCode(int nValue) {
            // The cast keeps the low 8 bits: 255 becomes -1, while every other code here is below
            // 128 and keeps its value.
            this.value = (byte) nValue;
        }

        /**
         * Get value byte.
         *
         * @return the byte
         */
        byte getValue() {
            // Package-private and signed: EXPLORER_FIRST_DES returns -1; value & 0xFF gives 255
            // back.
            return this.value;
        }
    }

    public static final class DestSearchDetailFlag {
        public static final int NONE = 0;							// 없음
        public static final int ARRIVAL_TIME_RECALCULATE = 1;   	// 도착시간 재계산 요청인 경우
        public static final int DESTINATION_OPPOSITE_SEARCH = 2;   // 목적지 맞은편 탐색
    }
}
