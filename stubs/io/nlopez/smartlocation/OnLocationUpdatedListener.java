/*
 * Stand-in for SmartLocation's OnLocationUpdatedListener (a location device, its provider not
 * served by a registry): hears each location on the main thread.
 */
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {

    void onLocationUpdated(Location location);
}
