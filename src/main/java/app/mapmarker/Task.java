/*
 * Single unit of work run through execute.
 */
package app.mapmarker;

public interface Task {
    void execute();
}
