/*
 * STAND-IN del cliente de Google Maps (play-services-maps): un mapa real lo dibuja un renderer, que
 * aqui es el host. Solo los miembros que usa la app; el mapa guarda lo que se le da.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
