/*
 * Builds composite string keys and runs distance checks along an integer position scale. Each key
 * builder joins its parts with "::". Each distance check derives a candidate distance from its
 * arguments and returns -1 when that distance falls outside the given bounds. The methods share no
 * state and can be called in any order.
 */
package app.event;

import android.util.Log;

public class EventHandler {

    public String buildKey(String lkid, String sidx, String cyid, String evid) {
        return lkid + "::" + sidx + "::" + cyid + "::" + evid;
    }

    public String buildId(String tnid, String cpid, String sidx, String evid) {
        return tnid + "::" + cpid + "::" + sidx + "::" + evid;
    }

    public int checkLinkLength(int carPfl, int maxIndex, int linkLen, int pol, int minDistance, int minRemaining) {
        Log.d("EventHandler", "linkLen: " + linkLen + ", pol : " + pol + ", carPfl : " + carPfl);
        // Example: linkLen 100, pol 30 and carPfl 5 give 75. With minDistance 50, maxIndex 200 and
        // minRemaining 100 this passes, because 75 >= 50 and 200 - 75 = 125 >= 100.
        int testDist = linkLen - pol + carPfl;
        if (testDist < minDistance) {
            return -1;
        }
        if (maxIndex - testDist < minRemaining) {
            return -1;
        }
        return testDist;
    }

    public String buildPairKey(String a, String b) {
        return a + "::" + b;
    }

    public int checkDistToEvent(int evPfl, int linkLen, int pol, int speed, int maxDistance, int sbsDev) {
        Log.d("EventHandler", "pol : " + pol + ", linkLen: " + linkLen + ", evPfl : " + evPfl);
        // Example: pol 500, linkLen 100 and evPfl 50 give 350, which is rejected if maxDistance is
        // below 350 or sbsDev is above it; speed is only logged.
        int testDist = pol - linkLen - evPfl;
        if (testDist > maxDistance || testDist < sbsDev) {
            return -1;
        }

        Log.d("EventHandler", "distToEvent : " + testDist + ", speed: " + speed);

        return testDist;
    }

    public int distanceAhead(int pol, int maxindex, int minAhead) {
        int distanceToEvent = maxindex - pol;
        // The comparison is strict: with maxindex 120, pol 100 and minAhead 20 the gap equals
        // minAhead, so -1 is returned.
        if (distanceToEvent > minAhead) {
            return distanceToEvent;
        }
        return -1;
    }

    public int evaluateDistance(int evPfl, int linkLen, int pol, int nLine) {
        Log.d("EventHandler", "pol : " + pol + ", linkLen: " + linkLen + ", evPfl : " + evPfl);
        // Only pol is tested against nLine below; testDist itself is returned without a bound
        // check, so it can be negative.
        int testDist = pol - linkLen - evPfl;
        // A zero line always passes; a positive line requires pol beyond it, a negative one pol below its magnitude.
        if (nLine != 0 && (nLine <= 0 || pol <= nLine) && (nLine >= 0 || pol >= Math.abs(nLine))) {
            return -1;
        }

        return testDist;
    }
}
