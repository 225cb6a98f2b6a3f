package app.track;

import zb.q_2;

/**
 * An immutable array of {@link TrackGroup}s. Elements are of type {@link TrackGroup}
 */
public final class TrackGroupArray {

    /**
     * The empty array.
     */
    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    /** The number of groups in the array. Greater than or equal to zero. */
    public final int length;

    // Lazily initialized hashcode.
    private int hash;
    private final q_2<TrackGroup> trackGroups;

    /**
     * @param trackGroups The groups.
     */
    public TrackGroupArray(TrackGroup... trackGroups) {
        // The groups are passed to q_2.t, and length is read from the varargs array.
        this.trackGroups = q_2.t(trackGroups);
        this.length = trackGroups.length;
        // This check is quadratic in the number of groups. Duplicates are reported but still kept
        // in the array.
        checkDuplicates();
    }

    // Logs an error for every pair of equal groups; does not throw.
    private void checkDuplicates() {
        for (int i = 0; i < trackGroups.size(); i++) {
            for (int j = i + 1; j < trackGroups.size(); j++) {
                if (trackGroups.get(i).equals(trackGroups.get(j))) {
                    v9.b_2.c(
                            "TrackGroupArray",
                            "",
                            new IllegalArgumentException(
                                    "Multiple identical TrackGroups added to one TrackGroupArray."));
                }
            }
        }
    }

    /**
     * Returns the group at a given index.
     */
    public TrackGroup getTrackGroup(int index) {
        return trackGroups.get(index);
    }

    @Override
    public int hashCode() {
        // Zero means the hash is not yet computed, so a zero hash is recomputed each time.
        if (hash == 0) {
            hash = trackGroups.hashCode();
        }
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TrackGroupArray other = (TrackGroupArray) obj;
        // Comparing length first gives a cheap early exit before every group is compared.
        return length == other.length && trackGroups.equals(other.trackGroups);
    }

    public static final h9.a_2<TrackGroupArray> CREATOR = new TrackGroupCreator();

}
