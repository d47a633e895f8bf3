// Stand-in for TrackLogManager, a class that the app's build of CustomActivityOnCrash
// (cat.ereza.customactivityoncrash) adds and no served version has: a trail of the app's last
// steps (dialogs and popups shown), each with the time it was added, kept for crash reports.
package cat.ereza.customactivityoncrash;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.Locale;

public class TrackLogManager {

    private static final int MAX_TRACKS = 50;
    private static final TrackLogManager INSTANCE = new TrackLogManager();

    private final Deque<String> tracks = new ArrayDeque<>();

    public static TrackLogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds a step; past 50 steps the oldest is dropped.
     */
    public synchronized void addTrack(String track) {
        if (tracks.size() == MAX_TRACKS) tracks.removeFirst();
        tracks.addLast(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + track);
    }
}
