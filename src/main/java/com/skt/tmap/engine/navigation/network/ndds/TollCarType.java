package com.skt.tmap.engine.navigation.network.ndds;

//차량 종류 코드
public enum TollCarType {
    /**
     * Numbered comments equal the ordinals 0 to 7; keep the order when adding types.
     */
    None,           // 0 구분 없음
    Car,            // 1 승용차
    MediumVan,      // 2 중형 승합차
    LargeVan,       // 3 대형 승합차
    LargeTruck,     // 4 대형 화물차
    SpecialTruck,   // 5 특수 화물차
    SmallCar,       // 6 경차
    TwoWheeledVehicle, // 7 이륜차
}
