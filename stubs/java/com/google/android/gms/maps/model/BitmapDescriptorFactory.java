/*
 * STAND-IN del cliente de Google Maps (play-services-maps): un mapa real lo dibuja un renderer, que
 * aqui es el host. Solo los miembros que usa la app; el mapa guarda lo que se le da.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
