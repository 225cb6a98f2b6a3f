/*
 * Wraps a parsed JSON object together with its event type and timestamp, which parse reads once,
 * and offers typed lookups of other keys.
 */
package app.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.event.EventType;

public class ParsedEvent {

    private EventType type;
    private JsonObject json;
    private long timestamp;

    public EventType getType() {
        return type;
    }

    /**
     * A missing key makes get return null; that, or a type mismatch, is rethrown as EventException
     * naming the key and the event type.
     */
    public int getInt(final String key) {
        try {
            return json.get(key).getAsInt();
        } catch (Exception e) {
            throw new EventException(
                    String.format("Get value for key %s Error(%s). %s", key, type.name(), e.getMessage()));
        }
    }

    public JsonArray getJsonArray(final String key) {
        try {
            return json.get(key).getAsJsonArray();
        } catch (Exception e) {
            throw new EventException(
                    String.format("Get value for key %s Error(%s). %s", key, type.name(), e.getMessage()));
        }
    }

    protected JsonObject getJson() {
        return json;
    }

    public String getString(final String key) {
        try {
            return json.get(key).getAsString();
        } catch (Exception e) {
            throw new EventException(
                    String.format("Get value for key %s Error(%s). %s", key, type.name(), e.getMessage()));
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The object is stored only after et and ts are read successfully; if reading ts fails, type
     * has already been replaced.
     */
    public void parse(JsonObject json) {
        try {
            this.type = EventType.fromCode(json.get("et").getAsInt());
            this.timestamp = json.get("ts").getAsLong();
            this.json = json;
        } catch (Exception e) {
            throw new EventException(e);
        }
    }
}
