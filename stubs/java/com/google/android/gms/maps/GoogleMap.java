/*
 * STAND-IN del cliente de Google Maps (play-services-maps): un mapa real lo dibuja un renderer, que
 * aqui es el host. Solo los miembros que usa la app; el mapa guarda lo que se le da.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    // Lo que el mapa muestra, para que una corrida lo pueda leer
    public final List<MarkerOptions> marcadores = new ArrayList<MarkerOptions>();
    public final List<PolylineOptions> lineas = new ArrayList<PolylineOptions>();
    public CameraUpdate camara;

    public void clear() {
        marcadores.clear();
        lineas.clear();
    }

    public void moveCamera(CameraUpdate update) {
        camara = update;
    }

    public void addMarker(MarkerOptions options) {
        marcadores.add(options);
    }

    public void addPolyline(PolylineOptions options) {
        lineas.add(options);
    }
}
