package com.skt.tmap.engine.navigation.safedrive;

import java.nio.ByteBuffer;

/**
 * Abstract tile provider. request starts a load, returns whether the attempt was made, and
 * delivers the result through the listener. After quit the source is no longer to be used.
 */
public abstract class TileSource {

    /**
     * 지도 타일의 정보<br/><br/>
     * 컬럼 구성
     * <ul>
     *     <li>{@link #layerId} - 레이어 ID<br/></li>
     *     <li>{@link #level} - 줌 레벨<br/></li>
     *     <li>{@link #tileX} - 타일의 X좌표<br/></li>
     *     <li>{@link #tileY} - 타일의 Y좌표<br/></li>
     * </ul>
     */
    public static final class TileInfo {

        /**
         * 레이어 ID
         */
        public int layerId;

        /**
         * 줌 레벨
         */
        public int level;

        /**
         * 타일의 X좌표
         */
        public int tileX;

        /**
         * 타일의 Y좌표
         */
        public int tileY;

    }

    /**
     * request 요청 후 로드 결과를 전달 받는 콜백
     */
    public interface TileSourceListener {

        /**
         * 지도 타일 로드 결과를 전달 받는 콜백 메소드
         * @param tileInfo 타일 정보
         * @param data 데이터
         */
        void onTileLoaded(TileInfo tileInfo, ByteBuffer data);
    }

    /**
     * 지도 타일을 요청한다.<br>
     * 지도 타일은 {@literal listener} 콜백을 통해 전달 받는다.
     * @param tileInfo 요청하는 타일의 레이어ID, 줌, 좌표 정보
     * @param listener 데이터 로드 결과를 전달받기 위한 리스너
     * @return 요청을 성공적으로 시도했을 경우 true
     */
    public abstract boolean request(TileInfo tileInfo, TileSourceListener listener);

    /**
     * TileSource의 사용을 중지한다.
     */
    public abstract void quit();
}
