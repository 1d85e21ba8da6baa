/*
 * Stand-in for SmartLocation (a location device; the library is served but its provider needs
 * Play services, which are not). There is no location device here: the location is the one a test
 * sets with setCurrentLocation. start() reports it on the main thread when one is set, after
 * FIX_MILLIS (a fix takes time, so it never comes before the first frame), and every later
 * setCurrentLocation reports the new one to the listeners started so far, until stop() is called
 * with their context or the activity that started them is destroyed. With none set it reports
 * nothing.
 */
package io.nlopez.smartlocation;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SmartLocation {

    /** How long a started listener waits for its first fix. */
    private static final long FIX_MILLIS = 1000;
    private static final Map<OnLocationUpdatedListener, Context> listeners = new LinkedHashMap<>();
    private static Location current;

    private final Context context;

    private SmartLocation(Context context) {
        this.context = context;
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    /** Sets the device's location (null: none) and reports it to the listeners started so far. */
    public static synchronized void setCurrentLocation(Location location) {
        current = location == null ? null : new Location(location);
        if (current != null) {
            for (OnLocationUpdatedListener listener : new ArrayList<>(listeners.keySet())) {
                report(listener, current, 0);
            }
        }
    }

    public LocationControl location() {
        return new LocationControl();
    }

    public class LocationControl {

        public void start(OnLocationUpdatedListener listener) {
            synchronized (SmartLocation.class) {
                listeners.put(listener, context);
                if (current != null) {
                    report(listener, current, FIX_MILLIS);
                }
            }
        }

        /** Stops the updates: the listeners started with this context hear nothing more. */
        public void stop() {
            synchronized (SmartLocation.class) {
                listeners.values().removeIf(owner -> owner == context);
            }
        }
    }

    private static void report(OnLocationUpdatedListener listener, Location location, long delay) {
        Location copy = new Location(location);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Context owner;
            synchronized (SmartLocation.class) {
                owner = listeners.get(listener);
                // Dropping a destroyed activity's listener is this stub's own; the library keeps
                // reporting until stop().
                if (owner instanceof Activity && ((Activity) owner).isDestroyed()) {
                    listeners.remove(listener);
                    return;
                }
            }
            if (owner != null) {
                listener.onLocationUpdated(copy);
            }
        }, delay);
    }
}
