/*
 * Unchecked exception used for event parsing and field-lookup failures.
 */
package app.json;

public class EventException extends RuntimeException {

    public EventException(Exception e) {
        super(e);
    }

    public EventException(String e) {
        super(e);
    }
}
