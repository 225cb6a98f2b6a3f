/*
 * Enumerates event kinds by integer code; fromCode looks a code up in a map filled once at class
 * load and returns null for a code no constant carries.
 */
package app.event;

import java.util.HashMap;
import java.util.Map;

public enum EventType {

    SUDDEN_BRAKE(0), // 급감속
    ACCIDENT(1), // 사고

    EMERGENCY_ALARM(1000), // 긴급 알람
    EX_CITS_IF1001(1001),
    EX_CITS_IF1002(1002),
    EX_CITS_IF1003(1003),
    EX_CITS_IF1004(1004),
    EX_CITS_IF1005(1005),

    SCAR_STANDSTILL(4001),
    SCAR_SUDDENSTOP(4002),

    SEOUL_CITS_IF2007(2007),
    ;

    private final int code;

    EventType(int code) {
        this.code = code;
    }

    private static final Map<Integer, EventType> BY_CODE = new HashMap<>();


    public int getCode() {
        return code;
    }

    public static EventType fromCode(int code) {
        return BY_CODE.get(code);
    }

    static {
        // This block comes after BY_CODE in the source, so the map exists before it is filled; if
        // two constants shared a code, the later one would win.
        for (EventType eventType : EventType.values()) {
            BY_CODE.put(eventType.getCode(), eventType);
        }
    }
}
