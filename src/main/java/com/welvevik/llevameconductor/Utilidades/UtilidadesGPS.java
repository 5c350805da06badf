/*
 * Checks location providers and Google Play Services for an Activity, and computes the distance
 * between two coordinates. ValidarEstadoGPS reads the GPS and network providers and may open one
 * or more settings dialogs through MostrarMensajeDialogoConfiguracionGps before returning an
 * EstadoGps. GooglePlayServicesConectado needs the Activity to be a FragmentActivity whenever Play
 * Services is unavailable, because it casts it to show the error dialog through its fragment
 * manager.
 */
package com.welvevik.llevameconductor.Utilidades;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.welvevik.llevameconductor.Entidades.EstadoGps;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;

public class UtilidadesGPS {
	
	public static EstadoGps ValidarEstadoGPS(boolean validarMejoraPrecision, Activity activity){
		
	    LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsProviderHabilitado = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProviderHabilitado = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        
        // With both providers off, the user is asked to enable location. show() does not block, so
        // execution continues straight into the checks below.
        if (!gpsProviderHabilitado && !networkProviderHabilitado) {
        	MostrarMensajeDialogoConfiguracionGps(
        					"Para utilizar GeoTaxi es necesario acceder a tu ubicación. " +
        					"Por favor activa tus servicios de ubicación.", 
        					"Servicios de hubicación deshabilitados",
                            activity);
        }
        
        // The accuracy hints apply only when exactly one provider is on. The two branches are
        // mutually exclusive, so at most one hint dialog opens per call.
        if(validarMejoraPrecision){
	        //solo red activada
	        if (!gpsProviderHabilitado && networkProviderHabilitado) {
	        	MostrarMensajeDialogoConfiguracionGps(
	        			"Para mejorar la precisión de tu ubicación, activa tu GPS.", 
	        					"Mejora la precisión de tu ubicación", activity);
	            
	        }
	        //solo GPS activado
	        if (!networkProviderHabilitado && gpsProviderHabilitado) {
	            MostrarMensajeDialogoConfiguracionGps("Para mejorar la precisión de tu ubicación, activa tu ubicacion de red.", 
	            		"Mejora la precisión de tu ubicación", activity);
	        }
        }
        
        // Providers are read again for the result. Because the dialogs return at once, these
        // values usually match the first read unless the settings changed in between.
        gpsProviderHabilitado = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkProviderHabilitado = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        
        return new EstadoGps(gpsProviderHabilitado, networkProviderHabilitado);
	}

    public static void MostrarMensajeDialogoConfiguracionGps(String mensaje, String titulo, final Activity context) {
        AlertDialog.Builder dialogo = new AlertDialog.Builder(context);
        dialogo.setMessage(mensaje);
        dialogo.setTitle(titulo);
        // With cancelable false, back or an outside tap cannot dismiss the dialog. Only CONFIGURAR
        // or CANCELAR closes it.
        dialogo.setCancelable(false);
        dialogo.setPositiveButton("CONFIGURAR", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                Intent myIntent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Starts the system location settings screen from the calling Activity, which the
                // final parameter lets the listener reach.
                context.startActivity(myIntent);
            }
        });
        dialogo.setNegativeButton("CANCELAR",
                new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();

                    }
                });
        AlertDialog alert = dialogo.create();
        alert.show();
    }

    /**
     * Verifica si Google Play Services está conectado.
     * @return True si está conectado; false de lo contrario.
     */

    public static boolean GooglePlayServicesConectado(Activity context) {
        boolean resultado = false; // Verifica disponibilidad de Google Play Services
        int resultCode =
        GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode == ConnectionResult.SUCCESS) {

            Log.d("DigiTaXI",
                    "Google Play Services esta disponible");
            resultado = true;
        } else {
            // This cast throws ClassCastException if the caller is a plain Activity.
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            // Request code 0 is passed here. getErrorDialog returns null when the error code has
            // no resolution, and then no dialog is shown and the method still returns false.
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
                    resultCode, context, 0);
            if (dialog != null) {

                UtilidadesVista.ErrorDialogFragment errorFragment = new UtilidadesVista.ErrorDialogFragment();

                errorFragment.setDialog(dialog);

                errorFragment.show(fragmentManager, "DigiTaxi");

            }
        }

        return resultado;
    }
    
    /**
     * Obtiene la distancia real en kilometros mediante la formula de HaverSine entre dos coordenadas
     * @param punto1
     * @param punto2
     * @return
     */
    public static double DameDistanaciaEntreDosPuntosFormulaHaversine(
    		LatLng punto1, LatLng punto2) {

        // Since the radius is in kilometres, the result is in kilometres.
        final double EarthRadius = 6371;// Radio de la tierra en Kilometros
        // The latitude and longitude differences are converted from degrees to radians before the
        // trigonometry.
        double Lat = (punto2.latitude - punto1.latitude) * (Math.PI / 180);
        double Lon = (punto2.longitude - punto1.longitude) * (Math.PI / 180);
        // The haversine term is sin²(Δlat/2) + cos(lat1)·cos(lat2)·sin²(Δlon/2), and its value
        // lies between 0 and 1.
        double haversine =
        Math.sin(Lat / 2) 
        * Math.sin(Lat / 2) + Math.cos(punto1.latitude * (Math.PI / 180)) *
                Math.cos(punto2.latitude * (Math.PI / 180)) *
                Math.sin(Lon / 2) * Math.sin(Lon / 2);
        // Gives the central angle in radians. For points one degree of latitude apart on one
        // meridian, Lat=0.017453 and the angle is 0.017453, so 6371·0.017453 ≈ 111.19 km.
        double centralAngle = 2 * Math.atan2(Math.sqrt(haversine), Math.sqrt(1 - haversine));
        return EarthRadius * centralAngle;
    }


}
