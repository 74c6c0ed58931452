/*
 * Holds a latitude and longitude pair. The no-argument constructor leaves both at 0.0, the same as
 * the no-fix case.
 */
package base.library.droidTool.model;

/**
 * A position as read from the location service. Both values stay 0 when no fix was found.
 */
public class UserLocation {
    public double Latitude;
    public double Longitude;

    public UserLocation() {
    }

    public UserLocation(double latitude, double longitude) {
        Latitude = latitude;
        Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }
}
