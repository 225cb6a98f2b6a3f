package com.skt.tmap.engine.navigation.util

/**
 *	신호 정보
 */
data class TrafficSignalInfo(
    /**
     * 빨간색 신호 활성 여부
     */
    var isRedLightOn: Boolean = false,

    /**
     * 빨간색 남은 시간
     **/
    var redLightRemainTime: Int = 0,

    /**
     * 좌측 신호 활성 여부
     * 0 = left-turn signals are not active
     * 1 = left-turn signals are active
     */
    var isLeftLightOn: Boolean = false,

    /**
     * 좌측 신호 남은 시간
     **/
    var leftLightRemainTime: Int = 0,

    /**
     * 초록색 신호 정보 활성여부
     */
    var isGreenLightOn: Boolean = false,

    /**
     * 초록색 신호 남은시간
     */
    var greenLightRemainTime: Int = 0,

    /**
     *미터 단위 남은 신호등 거리
     */
    var distance: Int = 0,
) {
    /**
     * These Int codes are not stored in the fields above. A default instance has every light off
     * and every time and distance 0. EVENT_STATE codes run 0 to 9, where 0 means no signal state
     * is available.
     */
    companion object {
        // Signal state is unavailable or does not exist
        const val EVENT_STATE_UNAVAILABLE = 0

        // Lights are out/dark
        const val EVENT_STATE_LIGHTS_OUT = 1

        // Flashing/blinking red with interruption
        const val EVENT_STATE_FLASHING_RED_LIGHT = 2

        // Solid red on
        const val EVENT_STATE_RED_LIGHT_ON = 3

        // Flashing/blinking red usused
        const val EVENT_STATE_UNUSED = 4

        // Flashing/blinking green with interruption
        const val EVENT_STATE_FLASHING_GREEN_LIGHT = 5

        // Solid green on
        const val EVENT_STATE_GREEN_LIGHT_ON = 6

        // Flashing/blinking yellow with interruption
        const val EVENT_STATE_FLASHING_YELLOW_LIGHT = 7

        // Solid yellow on
        const val EVENT_STATE_YELLOW_LIGHT_ON = 8

        // Conflicting (defective) solid signals
        const val EVENT_STATE_CONFLICTING = 9



        /**
         * 움직임 타입
         */
        const val MOVEMENT_STRAIGHT = 1
        /**
         * MOVEMENT codes start at 1, so 0 matches no movement type. They are numbered apart from
         * EVENT_STATE, so 3 means pedestrian here but solid red there.
         */
        const val MOVEMENT_LEFT = 2
        const val MOVEMENT_PEDESTRIAN = 3
        const val MOVEMENT_BICYCLE = 4
        const val MOVEMENT_RIGHT = 5
        const val MOVEMENT_BUS = 6
        const val MOVEMENT_UTURN = 7
    }

}
