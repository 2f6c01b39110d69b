package com.ai.bss.components.common.util;

/**
 * Stand-in for the maker's geometry helpers.
 */
public class GeometryUtils {
    private static final double EARTH_RADIUS_METRES = 6371008.8;

    /** Great-circle (haversine) distance in metres between two points given in degrees. */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(h));
    }
}
