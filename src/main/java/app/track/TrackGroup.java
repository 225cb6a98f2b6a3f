/*
 * Groups an id, an int type and an array of formats. Equality covers all three, and the cached
 * hash covers id and formats.
 */
package app.track;

import java.util.Arrays;

public final class TrackGroup {

    public String id;

    public int type;

    private h9.b_2[] formats;

    // Lazily initialized hashcode.
    private int hash;

    @Override
    public int hashCode() {
        // A hash that comes out as zero is recomputed on every call. The cached value stays as
        // first computed even if the public id changes later.
        if (hash == 0) {
            int result = 17;
            result = 31 * result + id.hashCode();
            result = 31 * result + Arrays.hashCode(formats);
            hash = result;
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
        TrackGroup other = (TrackGroup) obj;
        // type is compared here but left out of the hash, which still lets equal groups hash
        // alike.
        return type == other.type
                && id.equals(other.id)
                && Arrays.equals(formats, other.formats);
    }

    public static final h9.a_2<TrackGroup> CREATOR = new TrackGroupCreator();

}
