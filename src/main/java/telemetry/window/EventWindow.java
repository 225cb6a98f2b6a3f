/*
 * Keeps a 30-second log of named events, oldest first, where consecutive records with the same
 * name collapse into one entry. Both record and snapshot first evict expired entries from the
 * front, and snapshot returns the rest newest first.
 */
package telemetry.window;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

public class EventWindow{ private Deque<Event> events = new ArrayDeque<>();
    private long windowMillis = 30000L;
    public EventWindow(){}
    /**
     * Stops at the first unexpired entry. This relies on timestamp order, which record keeps
     * because it only ever restamps the newest entry with the current time.
     */
    private void evictExpired(long now)
    {
        while (!events.isEmpty() && events.peekFirst().isExpired(now)) events.removeFirst();
    }
    public List<Event> snapshot(long now)
    {
        evictExpired(now);
        List<Event> list = new ArrayList<>();
        Iterator<Event> descIterator = events.descendingIterator();
        while (descIterator.hasNext()) list.add(descIterator.next());
        return list;
    }
    public void record(String name,
                       int efficiency)
    {
        long now = System.currentTimeMillis();
        evictExpired(now);
        if (events.isEmpty()) events.addLast(new Event(name, now, efficiency));
        else
        {
            Event last = events.getLast();
            // A repeat of the newest name only moves its timestamp. The entry keeps the efficiency
            // it was first recorded with.
            if (!last.name.equals(name)) events.addLast(new Event(name, now, efficiency));
            else last.timestamp = now;
        }
    }
    public class Event{ private String name;
        private int efficiency;
        private long timestamp;
        Event(String name, long timestamp, int efficiency)
        {
            this.name = name;
            this.timestamp = timestamp;
            this.efficiency = efficiency;
        }
        public String getName()
        {
            return name;
        }
        public int getValue()
        {
            return efficiency;
        }
        boolean isExpired(long now)
        {
            // With the 30000 ms window, an entry stamped 1000 is kept when now is 31000 and
            // dropped when now is 31001.
            return timestamp + windowMillis < now;
        }
    }
}
