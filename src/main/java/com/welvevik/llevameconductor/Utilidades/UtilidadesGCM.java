package com.welvevik.llevameconductor.Utilidades;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clase utilitaria con métodos para manejar GCM
 *
 */
public class UtilidadesGCM {

	/**
	 * Verificar el dispositivo para comprobar si está instalado 
	 * el apk de Google Play Services
	 * 
	 * @return true si está actualizado. false de lo contrario.
	 */
	public static boolean VerificaGoolePlayServices(Activity activity) {
	    // Any result other than SUCCESS makes the method return false, whether or not a dialog is
	    // shown.
	    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
	    if (resultCode != ConnectionResult.SUCCESS) {
	        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
	            GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
	            		ConstantesGCM.PLAY_SERVICES_RESOLUTION_REQUEST).show();
	        } else {
	            Log.i(ConstantesGCM.TAG, "Dispositivo no soportado.");
	            // An unrecoverable error closes the calling activity.
	            activity.finish();
	        }
	        return false;
	    }
	    return true;
	}
	
	
	/**
	 * Obtiene el Registration ID guardado. Si no lo encuentra o
	 * si éste ha expirado o si la versión de la app ha cambiado 
	 * entonces se devuelve una cadena vacía.
	 * 
	 * @return Registration ID guardado o cadena vacía.
	 */
	public static String DameRegistrationId(Activity context, 
			int secuencialUsuarioTaxista) {
	    // Registration data lives in a preferences file named after the log tag, so renaming TAG
	    // orphans saved registrations.
	    final SharedPreferences prefs = context.getSharedPreferences(
	    		ConstantesGCM.TAG, Context.MODE_PRIVATE);
	    String registrationId = prefs.getString(
	    		ConstantesGCM.PROPIEDAD_REG_ID, "");
	    // An empty stored ID is treated the same as no registration at all.
	    if (registrationId.length() == 0) {
	        Log.d(ConstantesGCM.TAG, "Registro GCM no encontrado.");
	        return "";
	    }
	    // Revisa si usuario cambió
	    int secuencialUsuarioTaxistaRegistrado = prefs.getInt(
	    		ConstantesGCM.PROPIEDAD_USUARIO, 0);
	    // Revisa si app fue actualizada; en cuyo caso se debe volver a realizar registro
	    int registeredVersion = prefs.getInt(
	    		ConstantesGCM.PROPIEDAD_APP_VERSION, Integer.MIN_VALUE);
	    long expirationTime =
	            prefs.getLong(ConstantesGCM.PROPIEDAD_EXPIRATION_TIME, -1);
	    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm",
	            Locale.getDefault());
	    String expirationDate = sdf.format(new Date(expirationTime));
	
       Log.d(ConstantesGCM.TAG, "Registro GCM encontrado (usuario=" + secuencialUsuarioTaxistaRegistrado + 
	          ", version=" + registeredVersion +
	          ", expira=" + expirationDate + ")");
	
	    int currentVersion = DameAppVersion(context);
	    // Checks run in order version, expiry, user; only the first failing one is logged and
	    // shown as a Toast.
	    if (registeredVersion != currentVersion) {
	        Log.d(ConstantesGCM.TAG, "Nueva versión de la aplicación.");
	        Toast.makeText(context, "Nueva versión de la aplicación", Toast.LENGTH_LONG).show();
	        return "";
	    } else if (System.currentTimeMillis() > expirationTime) {
	    	Log.d(ConstantesGCM.TAG, "Registro GCM expirado.");
	    	Toast.makeText(context, "Registro GCM expirado.", Toast.LENGTH_LONG).show();
	        return "";
	    }else if(secuencialUsuarioTaxista != secuencialUsuarioTaxistaRegistrado){
	    	Log.d(ConstantesGCM.TAG, "Nuevo nombre de usuario.");
	    	Toast.makeText(context, "Nuevo nombre de usuario.", Toast.LENGTH_LONG).show();
	    	return "";
	    }
	    return registrationId;
	   
	}
	
	
	private static int DameAppVersion(Context context) {
	    try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        // versionCode changes with each app update, which invalidates the stored registration.
	        return packageInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        // Lookup of the app's own package should always succeed; any failure becomes an
	        // unchecked exception.
	        throw new RuntimeException("Error al obtener versión: " + e);
	    }
	}
	
	/**
	 * Guarda en el SharedPreferences el Id de registro de GCM.
	 * 
	 * @param context
	 *            aplicación.
	 * @param secuencialUsuarioTaxista
	 *            usuario al que pertenece el registro.
	 * @param regId
	 *            ID registrado.
	 */
	public static void GuardaSharedPreferencesRegistrationId(Context context, 
			int secuencialUsuarioTaxista, String regId) {
	    final SharedPreferences prefs = context.getSharedPreferences(
	    		ConstantesGCM.TAG, Context.MODE_PRIVATE);
	    // Saves the current versionCode so DameRegistrationId can spot a later app update.
	    int appVersion = DameAppVersion(context);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt(ConstantesGCM.PROPIEDAD_USUARIO, secuencialUsuarioTaxista);
	    editor.putString(ConstantesGCM.PROPIEDAD_REG_ID, regId);
	    editor.putInt(ConstantesGCM.PROPIEDAD_APP_VERSION, appVersion);
	    // The expiry is now plus seven days, measured on the device clock.
	    editor.putLong(ConstantesGCM.PROPIEDAD_EXPIRATION_TIME,
	            System.currentTimeMillis() + ConstantesGCM.TIEMPO_EXPIRACION_MS);
	    editor.commit();
	}
	
	
}
