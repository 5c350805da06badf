/*
 * Bound and started Android service that tracks the driver's location through the Play services
 * fused provider. onCreate builds the GoogleApiClient and LocationRequest and starts connecting;
 * onConnected then registers for updates and saves the last known position. Each fix from
 * onLocationChanged is kept in mLocation, saved through Utilidades for the GCM service's distance
 * text, and sent to the back end through LocalizacionTaxiServicioProxy. It is sent only on the
 * first fix, after a failed send, or once the driver has moved more than 50 m from the last
 * position sent. onStartCommand posts an ongoing notification that onDestroy removes, and clients
 * that bind get the instance through LocalBinder.
 */
package com.welvevik.llevameconductor.ServicioLocal;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.Toast;

import com.IxneVex.Servicio.LocalizacionTaxiServicioProxy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvevik.llevameconductor.PrincipalActivity;
import com.welvevik.llevameconductor.R;
import com.welvevik.llevameconductor.Utilidades.Utilidades;
import com.welvevik.llevameconductor.Utilidades.UtilidadesGPS;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

public class ServicioGPS extends Service implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    // Binder que se le regresa al cliente
    private final IBinder mBinder = new LocalBinder();
    /**
     * Built in onCreate and connected there; onDestroy disconnects it only if the connection is
     * still up.
     */
    private GoogleApiClient miLocationClient;
    private LocationRequest miLocationRequest;
    /**
     * Latest fix, null until the first non-null onLocationChanged; exposed to bound clients
     * through getmLocation.
     */
    Location mLocation;

    private NotificationManager notificationManager;
    /**
     * Id of the ongoing "Servicio ... Iniciado" notification; MostrarNotificacion posts it and
     * onDestroy cancels it.
     */
    public static final int NOTIFICATION = 1;

    boolean mostrarNotificacionToast = false;

    /**
     * Last position sent to the back end. Null until the first fix and after a failed send; the
     * next fix is then always sent.
     */
    LatLng ultimaPocicion = null;

    //region RESPUESTA A LLAMADAS EN VOLLEY
    private Response.Listener<String> xListenerGuardaLocalizacion = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            ;
        }
    };
    private Response.ErrorListener xErrorListenerGeneral = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // No se guardo en el back-end: el siguiente fijo se vuelve a enviar.
            ultimaPocicion = null;
        }
    };

    //Heredar de Binder para regresarle el servicio al activity que la consume.
    public class LocalBinder extends Binder {
        /**
         * Returns this outer instance, so a client in the same process can call getmLocation
         * directly after binding.
         */
        public ServicioGPS getService() {

            return ServicioGPS.this;
        }

    }

    /**
     * Can return null when called before the first fix arrives.
     */
    public Location getmLocation() {
        return mLocation;
    }


    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        //Obtiene el objeto de google play services para la geolocalizacion.
        BuildGoogleApiClient();

        // Connection is asynchronous; location updates begin only in onConnected, or a retry
        // follows from the failure and suspension callbacks.
        miLocationClient.connect();
    }

    @Override
    public IBinder onBind(Intent intent) {

        return mBinder;
    }


    /**
     * START_STICKY asks Android to recreate the service after it is killed; every start command
     * shows the toast and posts the same notification id again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Toast.makeText(this, "Servicio " + Utilidades.NombreApp(getApplicationContext()) + " Iniciado", Toast.LENGTH_SHORT).show();
        MostrarNotificacion();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {

        // Removes the ongoing notification and disconnects, so no further fixes arrive after the
        // service ends.
        super.onDestroy();

        notificationManager.cancel(NOTIFICATION);

        Toast.makeText(this, "Servicio " + Utilidades.NombreApp(getApplicationContext()) + " Detenido.", Toast.LENGTH_SHORT).show();

        if (miLocationClient.isConnected()) {
            miLocationClient.disconnect();
        }

    }


    /**
     * A null fix only shows a wait toast; any exception while saving or sending is shown as a
     * toast and the fix is otherwise dropped.
     */
    @Override
    public void onLocationChanged(Location location) {
        int secuencialUsuarioTaxista = 0;
        double distancia = 0;

        if (location != null) {
            try {
                // Read on every fix, so the value current at send time is the one that goes to the
                // back end.
                secuencialUsuarioTaxista = Utilidades.DameSecuencialUsuarioTaxista(this);
                //Se salva la localización actual obtenida.
                mLocation = location;

                //Guarda la ultima posicion que se obtuvo.
                Utilidades.SetSGaredPreferencesLocalizacionTaxista(this, new LatLng(location.getLatitude(), location.getLongitude()));

                LocalizacionTaxiServicioProxy devuelve = new LocalizacionTaxiServicioProxy(this);

                //obtiene la distancia entre los 2 puntos
                if (ultimaPocicion != null) {
                    // The helper's result is multiplied by 1000 to compare against 50 m; a result
                    // of 0.06 becomes 60 m and the fix is sent, while 0.03 becomes 30 m and it is
                    // not.
                    distancia = UtilidadesGPS.DameDistanaciaEntreDosPuntosFormulaHaversine(ultimaPocicion, new LatLng(location.getLatitude(), location.getLongitude())) * 1000;
                } else {
                    // With no previous position, the distance is left at 0, but the null test that
                    // follows still forces a send.
                    distancia = 0;
                }


                //Verifica si se ha movido mas de 50 metros para actualizar su posición al back-end.
                if ((distancia > 50) || ultimaPocicion == null) {
                    //Guarda la localización en el back-end
                    devuelve.GuardaLocalizacion(this, xListenerGuardaLocalizacion, xErrorListenerGeneral, this, secuencialUsuarioTaxista, location.getLatitude(), location.getLongitude());
                    // Los 50 metros se miden desde la ultima posicion enviada.
                    ultimaPocicion = new LatLng(location.getLatitude(), location.getLongitude());
                    // Only ever false in the code here, since every processed fix resets it below.
                    if (mostrarNotificacionToast) {
                        Toast.makeText(this, " Enviando Nueva Posicion: " + String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude()), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                // If even the error toast fails, a second toast reports it, and that path returns
                // without resetting the flag.
                try {
                    Toast.makeText(this, "Error al consumir servicio. " + e.toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception exx) {
                    Toast.makeText(this, "Error al leer coordenadas onLocationChanged()", Toast.LENGTH_LONG).show();
                    return;
                }


            }

            try {
                // Reset after every non-null fix, so at most one "Enviando Nueva Posicion" toast
                // follows a change to true.
                mostrarNotificacionToast = false;
            } catch (Exception exx) {
                Toast.makeText(this, "Error al leer coordenadas onLocationChanged()", Toast.LENGTH_LONG).show();
            }
        } else {
            // Reached when the provider delivers null; the stored position and mLocation keep
            // their last values.
            try {
                Toast.makeText(this, "Procesando Ubicación. Por favor espere un momento...", Toast.LENGTH_LONG).show();
            } catch (Exception exx) {
                Toast.makeText(this, "Error al leer coordenadas onLocationChanged()", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Must run before connect() is called, because onConnected uses miLocationRequest, which is
     * created here.
     */
    protected synchronized void BuildGoogleApiClient() {
        Log.i("DIGITAXI", "Building GoogleApiClient");
        miLocationClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        CreaLocationRequest();
    }

    public void CreaLocationRequest() {
        // Asks for a fix about every 20000 ms at high accuracy, with no update delivered unless
        // the device has moved at least 2 m.
        miLocationRequest = LocationRequest.create();
        // Milisegundos que dura el intervalo
        miLocationRequest.setInterval(20000);
        // Desplazamiento mínimo en metros para recibir actualizaciones
        miLocationRequest.setSmallestDisplacement(2.0f);
        miLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }


    @Override
    public void onConnected(Bundle bundle) {
        final Location miLocation;
        try {
            // Needs a connected client, so it runs only here; the updates go to onLocationChanged
            // on this service.
            LocationServices.FusedLocationApi.requestLocationUpdates(miLocationClient, miLocationRequest, this);
            // Seeds the stored taxi position before the first update arrives, so request distances
            // can be computed right away; null leaves the stored value unchanged.
            miLocation = LocationServices.FusedLocationApi.getLastLocation(miLocationClient);

            if (miLocation != null) {
                LatLng ubicaccion = new LatLng(miLocation.getLatitude(), miLocation.getLongitude());
                //Se agrega a las SharedPreferences
                Utilidades.SetSGaredPreferencesLocalizacionTaxista(this, ubicaccion);
                Toast.makeText(this, "Ultima Posicion conocida:  " + String.valueOf(miLocation.getLatitude()) + "," + String.valueOf(miLocation.getLongitude()), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Procesando Ubicación. Por favor espere un momento...", Toast.LENGTH_LONG).show();
            }


        } catch (Exception e) {
            Toast.makeText(this, "Error al leer coordenadas onConnected()", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(this, "Connection suspended", Toast.LENGTH_LONG).show();
        Log.i(Utilidades.NombreApp(getApplicationContext()), "LocationListener Connection suspended");
        // Reconnecting restarts the cycle, and onConnected registers for updates again.
        miLocationClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, "Connection Failed", Toast.LENGTH_LONG).show();
        Log.i(Utilidades.NombreApp(getApplicationContext()), "LocationListener Connection Failed");
        // Solo se reintenta una falla pasajera; sin Play services, o desactualizado, fallaria sin fin.
        if (connectionResult.getErrorCode() == ConnectionResult.NETWORK_ERROR
                || connectionResult.getErrorCode() == ConnectionResult.INTERNAL_ERROR) {
            // Other codes leave the client disconnected, so no more fixes arrive until the service
            // is created again.
            miLocationClient.connect();
        }
    }

    private void MostrarNotificacion() {
        int mNotificationId = NOTIFICATION;
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle("Servicio " + Utilidades.NombreApp(getApplicationContext()))
                        .setOngoing(true)
                        .setContentText("Servicio " + Utilidades.NombreApp(getApplicationContext()) + " Iniciado")
                        .setVibrate(new long[]{1000,1000,1000,1000,1000});

        // The stack built from PrincipalActivity's declared parents gives Back a path out of the
        // activity opened from this notification.
        Intent resultIntent = new Intent(this, PrincipalActivity.class);

        // Crea la pila de la actividad que va permitir crear la pila backstack sintetizada.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Agrega la pila de actividades al daskstack.
        stackBuilder.addParentStack(PrincipalActivity.class);
        // agrega el intent que inicia la actividad desde la notificación a la pila.
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across restarts,
        // replacing its extras instead of creating another one.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);

        // setOngoing keeps the notification from being swiped away; only the cancel in onDestroy
        // removes it.
        notificationManager.notify(mNotificationId, mBuilder.build());
    }



}
