/*
 * Empty implementation of h9.a_2, used as the CREATOR value by TrackGroup and TrackGroupArray.
 */
package app.track;

public final class TrackGroupCreator implements h9.a_2 {
}
