/*
 * Shows a map with the taxi's current position, the requesting customer's position and a straight
 * blue line between them. The customer position comes from the request notification saved in
 * preferences. The taxi position comes from ServicioGPS, which is bound while the activity is
 * started and unbound when it stops. The points are drawn once, when the binding connects and the
 * service already has a location.
 */
package com.welvevik.llevameconductor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;

import com.welvevik.llevameconductor.Entidades.NotificacionSolicitudMS;
import com.welvevik.llevameconductor.ServicioLocal.ServicioGPS;
import com.welvevik.llevameconductor.Utilidades.Utilidades;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

public class MapaActivity extends FragmentActivity {

    private GoogleMap mMap;
    NotificacionSolicitudMS notificacionSolicitudMS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapa_activity);
        setUpMapIfNeeded();
        // Read in onCreate, before onStart binds the service, so it is already set when the
        // connection callback draws with it.
        notificacionSolicitudMS = Utilidades.GetPreferenciasNotificacionSolicitud(this);
    }

    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null) {
                setUpMap();
            }
        }
    }

    private void setUpMap() {
        // Draws a marker titled Marker at latitude 0, longitude 0, which stays until
        // MostrarPuntosServicioTaxiClienteResidencial clears the map.
        mMap.addMarker(new MarkerOptions().position(new LatLng(0, 0)).title("Marker"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bind to ServicioGPS
        Intent intent = new Intent(this, ServicioGPS.class);
        // bindService reports whether binding started, so onStop only unbinds a connection that
        // was actually made.
        _bound = bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbind from the service
        if (_bound) {
            unbindService(mServiceConnection);
            _bound = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated here because the map may not have been available during onCreate; the null
        // check makes this a no-op once mMap is set.
        setUpMapIfNeeded();
    }

    ServicioGPS _servicioGps;
    Location _location = null;

    /**
     * True from a successful bind until unbind or disconnect; onStop relies on it so it does not
     * unbind twice.
     */
    boolean _bound = false;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        /**
         * Callback para la vinculación con el servicio
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ServicioGPS.LocalBinder binder = (ServicioGPS.LocalBinder) service;
            _servicioGps = binder.getService();
            // The location is read only once, here; later movement of the taxi does not redraw the
            // map from this activity.
            _location = _servicioGps.getmLocation();
            _bound = true;
            // Sin un fijo todavia no hay posicion del taxi que mostrar.
            if (_location != null) {
                MostrarPuntosServicioTaxiClienteResidencial();
            }
        }
        /**
         * Callback de desconexión con el servicio
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            _bound = false;
        }
    };

    private void MostrarPuntosServicioTaxiClienteResidencial()
    {
        LatLng pocicionClienteResidencial = new LatLng(notificacionSolicitudMS.getLatitud(), notificacionSolicitudMS.getLongitud());
        LatLng PocicionTaxi = new LatLng(_location.getLatitude(), _location.getLongitude());

        // Clearing first removes the marker from setUpMap and any earlier drawing, so only the two
        // current points remain.
        mMap.clear();
        // Zoom 18 is centred on the taxi and is not fitted to include the customer's marker.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(PocicionTaxi, 18));
        // An anchor of 0.5, 0.5 centres each icon on its coordinate instead of placing the icon's
        // bottom centre there.
        mMap.addMarker(new MarkerOptions().position(PocicionTaxi).title("Movil").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_logo_48)).anchor(0.5f, 0.5f));
        mMap.addMarker(new MarkerOptions().position(pocicionClienteResidencial).title(notificacionSolicitudMS.getDireccionUsuario()).icon(BitmapDescriptorFactory.fromResource(R.drawable.persona_48x48)).anchor(0.5f, 0.5f));

        // A two-point polyline is a straight segment, not a road route.
        PolylineOptions lineas = new PolylineOptions().add(PocicionTaxi).add(pocicionClienteResidencial);
        lineas.width(4);
        lineas.color(Color.BLUE);
        mMap.addPolyline(lineas);
    }
}
