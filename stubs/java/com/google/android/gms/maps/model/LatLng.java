/*
 * STAND-IN del cliente de Google Maps (play-services-maps): un mapa real lo dibuja un renderer, que
 * aqui es el host. Solo los miembros que usa la app; el mapa guarda lo que se le da.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
