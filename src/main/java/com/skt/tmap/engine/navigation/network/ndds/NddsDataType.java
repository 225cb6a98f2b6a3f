package com.skt.tmap.engine.navigation.network.ndds;

/**
 * Holds the NDDS request enums and the helper that sorts destination-search flags.
 */
public final class NddsDataType {

    // 최초 탐색에 해당하는 목적지 검색 flag 인지 여부
    public static boolean isFirstSearch(DestSearchFlag flag) {
        // A null flag throws NullPointerException here. Unlisted flags, including every re-search
        // flag, return false.
        switch (flag) {
            case NearFacility:
            case RecentRouteGuide:
            case Favorite:
            case LongitudeSearch:
            case NameSearch:
            case AddressSearch:
            case LeisureAndLife:
            case ReservedRouteGuide:
            case LocalBuisness:
            case PhoneNumber:
            case LocalName:
            case AfterMapMoving:
            case MyLocationView:
            case ReceiveLocationView:
            case SendingLocationView:
            case FamousRestaurant:
            case IntegrationSearch:
            case PrivateSecretary:
            case RouteFavorite:
            case GoHome:
            case GoCompany:
            case FrequentRoute:
            case ElectricStationSearch:
            case SpeechRecogSearch:
            case WaypointSearch:
            case Etc:
                return true;
            default:
                return false;
        }
    }

    public enum PatternWeek {
        /**
         * Sunday has ordinal 0. Holiday is an eighth value with ordinal 7, after Saturday.
         */
        Sunday,
        Monday,
        Tuesday,
        Wednesday,
        Thursday,
        Friday,
        Saturday,
        Holiday
    }


    public enum DestSearchDetailFlag {
        /**
         * Numbered comments equal the ordinals, so the order must stay fixed.
         */
        None,                       // 0
        ArrivalTimeRecalculate,     // 1 : 도착 시점 재탐색
        DestinationOppositeSearch   // 2 : 도착지 반대 방향 탐색
    }


    // 목적지 검색 요청 flag 정보
    public enum DestSearchFlag {
        /**
         * When a constant is added here, also add it to isFirstSearch if it counts as a first
         * search. Otherwise it is treated as a re-search.
         */
        LeaveReSearch,              //경유지탈피재탐색
        UserResearch,               //사용자 요청 재탐색
        NearFacility,               //내 주변 시설 검색
        RecentRouteGuide,           //최근 경로 안내
        Favorite,                   //즐겨찾기 탐색
        LongitudeSearch,            //경도 위도 검색
        NameSearch,                 //이름 검색
        AddressSearch,              //주소 검색
        LeisureAndLife,             //레저 생활
        ReservedRouteGuide,         //예약 경로 안내
        LocalBuisness,              //지역 업체 검색
        PhoneNumber,                //전화번호 검색
        LocalName,                  //지방명 검색
        AfterMapMoving,             //지도 이동 후
        MyLocationView,             //내 위치 조회
        ReceiveLocationView,        //전송받아서 조회
        SendingLocationView,        //전송해서 조회
        ForceResearch,              //재탐색 강제
        FamousRestaurant,           //맛집 정보
        RegularResearchOuterCase,   //주기 재탐색
        RegularResearchInnerCase,   //정기 재탐색 내부 케이스
        IntegrationSearch,          //통합 검색
        PrivateSecretary,           //개인비서
        OptionChangeResearch,       //옵션 변경 재탐색
        NearLinkResearch,           //근접링크 재탐색
        RouteFavorite,              //경로 즐겨 찾기
        GoHome,                     //집으로
        GoCompany,                  //회사로
        FrequentRoute,              //자주 가는 경로
        BranchAltResearch,          //분기대안경로
        AvoidAltResearch,           //회피대안경로
        EndResearch,                //종료 재탐색
        ElectricStationSearch,      //충전소 검색
        WaypointSearch,             //경유 검색
        SpeechRecogSearch,          //음성인식 검색
        DestinationDirResearch,     //목적지 방향 재탐색
        WaypointAfterResearch,      //경유지 후 재탐색
        Etc,                        //기타
    }

    //서비스 구분
    public enum ServiceFlag {
        /**
         * Numbered comments equal the ordinals 0 to 2.
         */
        Realtime,                   //0	실시간 경로 요청
        DepartureTimeEstimation,    //1	출발시간 예상 경로 요청
        ArrivalTimeEstimation,      //2	도착시간 예상 경로 요청
    }

    //요금 최소화 방법 선호 설정
    public enum FareWeightOpt {
        /**
         * LogicApplied is last, with ordinal 4. Reordering shifts the other ordinals.
         */
        BothChargedAndFree,     //고속 유무료 선호
        OptimizedCharged,       //최적경로 고속 유료 선호
        MinumCharged,           //최소 고속 유료 선호
        FreeFirst,              //유료 우선 회피
        LogicApplied,
    }

    //추가 시설 정보
    public enum AddCameraType {
        /**
         * Numbered comments equal the ordinals 0 to 8.
         */
        NoValue,                //0	값 없음
        Bus,                    //1	버스전용차로 카메라
        SignalSpeeding,         //2	신호위반 카메라
        Moving,                 //3	이동식 카메라
        ShoulderControl,        //4	갓길 단속
        ChangeableRoad,         //5	가변차로 카메라
        OverLoaded,             //6	과적 카메라
        Security,               //7	방범 카메라
        Traffic,                //8	교통 정보 카메라
    }


    //목적지 상세 지정
    public enum DetailLocFlag {
        /**
         * Numbered comments equal the ordinals 0 to 2.
         */
        NotConfirmed,           //0	주소의 상세 위치 정보가 확정되지 않음
        Confirmed,              //1	주소 기반 검색결과의 상세 위치 정보가 확정됨	
        NotApplied,             //2	해당사항 없음(즉, 주소 외 정보)
    }


    //출발지 진출도로 설정
    public enum DepartRoadType {
        /**
         * Numbered comments equal the ordinals 0 to 5.
         */
        None,                   //0	미지정
        Highway,                //1	고속도로
        Carway,                 //2	도로
        Overpass,               //3	고가도로
        Underpass,              //4	지하도로
        General,                //5	일반도로
    }


    //안내 이미지 해상도
    public enum GuideImgResolutionCode {
        /**
         * Code 0 means no image, so the resolution codes run from 1 to 6 in declaration order.
         */
        NotSupported,           //0	이미지 미지원
        R170x207,               //1	170x207
        R240x252,               //2	240x252
        R320x316,               //3	320x316
        R341x415,               //4	341x415
        R480x504,               //5	480x504
        R480x540,               //6	480x540
    }


    //과속구간/위험구간 설정
    public enum DangerAreaOption {
        /**
         * Numbered comments equal the ordinals 0 to 5.
         */
        NoValue,                //0	노출 없음
        OccurFrequently,        //1	사고 빈번
        SharpCurveSection,      //2	급커브 지역
        MistArea,               //3	안개 지역
        SchoolZone,             //4	스쿨존
        TrainCrossing,          //5	기차 건널목
    }


    //NDDS 에서 사용하는 전기차 전용 커넥터 타입
    public enum EvSocketType {
        /**
         * None is ordinal 0. The connector types follow in declaration order.
         */
        None,					//미정의
        DcCHA,					//CHAdeMO
        AC3,					//AC3상
        DcCombo,				//DC 콤보(CCS)
        Slow,					//완속
        SuperCharger,			//테슬라 슈퍼차저
    }
}
