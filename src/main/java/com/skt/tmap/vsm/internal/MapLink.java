/*
 * Immutable record of a start index, an end index, a link id and a congestion value, with equals
 * and hashCode both covering all four fields so instances work as map keys or in sets.
 */
package com.skt.tmap.vsm.internal;

import java.util.Locale;

public class MapLink {
    private final int mStartIndex;

    private final int mEndIndex;

    private final int mTsdLinkId;

    private final int mCongestion;

    public int getStartIndex() {
        return mStartIndex;
    }

    public int getEndIndex() {
        return mEndIndex;
    }

    public int getTsdLinkId() {
        return mTsdLinkId;
    }

    public int getCongestion() {
        return mCongestion;
    }

    /**
     * No check ties start to end index; any ints are stored as given.
     */
    public MapLink(int startIndex, int endIndex, int tsdLinkId, int congestion) {
        super();
        this.mStartIndex = startIndex;
        this.mEndIndex = endIndex;
        this.mTsdLinkId = tsdLinkId;
        this.mCongestion = congestion;
    }

    /**
     * Copies all four fields; a null argument throws NullPointerException on the field read.
     */
    public MapLink(MapLink l) {
        this.mStartIndex = l.mStartIndex;
        this.mEndIndex = l.mEndIndex;
        this.mTsdLinkId = l.mTsdLinkId;
        this.mCongestion = l.mCongestion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || MapLink.class != o.getClass()) {
            return false;
        }
        MapLink mapLink = (MapLink) o;
        if (mStartIndex != mapLink.mStartIndex) {
            return false;
        }
        if (mEndIndex != mapLink.mEndIndex) {
            return false;
        }
        if (mTsdLinkId != mapLink.mTsdLinkId) {
            return false;
        }
        if (mCongestion != mapLink.mCongestion) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the four fields in declaration order with multiplier 31; (1, 5, 7, 2) gives 1, 36,
        // 1123 and then 34815.
        int result = mStartIndex;
        result = 31 * result + mEndIndex;
        result = 31 * result + mTsdLinkId;
        result = 31 * result + mCongestion;
        return result;
    }

    @Override
    public String toString() {
        // The hex identity hash prefix makes two equal links print differently.
        return String.format(Locale.US, "[@%s] mStartIndex:%d, mEndIndex:%d, tsdLinkId:%d, congestion:%d",
                Integer.toHexString(System.identityHashCode(this)), mStartIndex, mEndIndex, mTsdLinkId, mCongestion);
    }

}
