package com.welvevik.llevameconductor.Utilidades;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.widget.Button;

import com.IxneVex.Usuarios.UsuarioTaxistaMSE;
import com.welvevik.llevameconductor.Entidades.NotificacionSolicitudMS;
import com.welvevik.llevameconductor.R;
import com.google.android.gms.maps.model.LatLng;

/**
 * Clase utilitaria con diversos métodos útiles para las clases Activity.
 */
public class Utilidades {
	
	public static String NombreApp(Context activity){
		return activity.getString(R.string.nombre_app);
	}
	
	 /**
     * Dame el IMEI del dispositivo
     * @param miActivvity
     * @return
     */
    public static String DameIMEI(Activity miActivvity){
		TelephonyManager tm = (TelephonyManager) miActivvity.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	};
	
	/**
	 * Graba el usuario logueado en SharedPreferences
	 * @param activity
	 * @param usuario
	 */
	public static void GuardaPreferenciasUsuarioTaxista(Context activity,
			UsuarioTaxistaMSE usuario) {

		// The file name "UsuarioTaxitaMSE" must match the reader methods exactly, or they will
		// read from a different, empty file.
		SharedPreferences sharedPref = activity.getSharedPreferences("UsuarioTaxitaMSE",
                Context.MODE_PRIVATE);
		
        SharedPreferences.Editor editor = sharedPref.edit();
        // The int key comes from a string resource, so changing that resource orphans values
        // already saved under the old key.
        editor.putInt(activity.getString(R.string.seuencial_usuario_taxista), 
        		usuario.getSecuencial());
        editor.putString(activity.getString(R.string.imei_dispositivo), usuario.getImeiDispositivo());
        editor.putString(activity.getString(R.string.nombre), usuario.getNombre());
        editor.putString(activity.getString(R.string.descripcion), usuario.getDescripcion());
        editor.putString(activity.getString(R.string.placa), usuario.getPlaca());
        editor.putBoolean(activity.getString(R.string.esta_activo), usuario.isEstaActivo());

        // Commit to storage
        editor.commit();
	}

	/**
	 * Obtiene el usuario almacenado en las preferencias del dispositivo
	 * @param activity
	 * @return
	 */
	public static UsuarioTaxistaMSE DamePreferenciasUsuarioTaxista(Context activity) {
		
		// Obtener el usuario guardado en el teléfono
		SharedPreferences sharedPref = activity.getSharedPreferences("UsuarioTaxitaMSE", Context.MODE_PRIVATE);
        
		// A missing file or key yields defaults (0, "", false), so a secuencial of 0 means no
		// driver user has been saved.
		UsuarioTaxistaMSE usuarioTaxitaMSE = 
				new UsuarioTaxistaMSE(sharedPref.getInt(activity.getString(R.string.seuencial_usuario_taxista),0), 
									sharedPref.getString(activity.getString(R.string.imei_dispositivo), ""),
									sharedPref.getString(activity.getString(R.string.nombre), ""),
									sharedPref.getString(activity.getString(R.string.descripcion), ""),
									sharedPref.getString(activity.getString(R.string.placa), ""),
									sharedPref.getBoolean(activity.getString(R.string.esta_activo), false)
									);
		
        return usuarioTaxitaMSE;
	}
	

	public static NotificacionSolicitudMS GetPreferenciasNotificacionSolicitud(Context activity) {
		
		// Obtener la notificación de solicitud guardada en el teléfono
		SharedPreferences sharedPref = activity.getSharedPreferences("NotificacionSolicitudMS", Context.MODE_PRIVATE);
        
		// A notification that was never saved comes back with zeros and empty strings rather than
		// null.
		NotificacionSolicitudMS notificacionSolicitudMS = 
				new NotificacionSolicitudMS(sharedPref.getInt("SecuencialSolicitud", 0), 
						sharedPref.getInt("TipoMensaje", 0),
						sharedPref.getString("Mensaje", ""),
						sharedPref.getFloat("Latitud", 0),
						sharedPref.getFloat("Longitud", 0),
						sharedPref.getString("NombreUsuario", ""),
						sharedPref.getString("TelefonoUsuario", ""),
						sharedPref.getString("DireccionUsuario", ""),
						sharedPref.getString("Referencia", ""),
							sharedPref.getString("ImeiCliente", ""));
		
        return notificacionSolicitudMS;
	}

	public static void SetPreferenciasNotificacionSolicitud(Context activity,
			NotificacionSolicitudMS notificacionSolicitudMS) {
		SharedPreferences sharedPref = activity.getSharedPreferences("NotificacionSolicitudMS",
                Context.MODE_PRIVATE);
		
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("SecuencialSolicitud", 
        		notificacionSolicitudMS.getSecuencialSolicitud());
        editor.putInt("TipoMensaje", notificacionSolicitudMS.getTipoMensaje());
        editor.putString("Mensaje", notificacionSolicitudMS.getMensaje());

        // The double-to-float cast loses precision; about seven significant digits remain, enough
        // for a position within a metre or so.
        editor.putFloat("Latitud", 
        		(float) notificacionSolicitudMS.getLatitud());
        editor.putFloat("Longitud", 
        		(float) notificacionSolicitudMS.getLongitud());
        editor.putString("NombreUsuario",
        		notificacionSolicitudMS.getNombreUsuario());
        editor.putString("TelefonoUsuario", 
        		notificacionSolicitudMS.getTelefonoUsuario());
        editor.putString(
        		"DireccionUsuario", notificacionSolicitudMS.getDireccionUsuario());
        editor.putString(
        		"Referencia", notificacionSolicitudMS.getReferenciaUbicacion());
        editor.putString(
        		"ImeiCliente", notificacionSolicitudMS.getImeiCliente());
        

        // Commit to storage
        editor.commit();
	}

	/**
	 * Guarda pasa guardar en el sharedPference si estoy o no en 
	 * Servicio o finalizando el servicio.
	 * @param activity
	 * @param estaEnSrvicio
	 */
	public static void SetSharedPreferenceEstaEnservicio(Activity activity,
			boolean estaEnSrvicio) {

		// The "EstadoTaxi" file also holds "EstadoTaxiDisponible"; the two flags are independent
		// keys in the same file.
		SharedPreferences sharedPref = activity.getSharedPreferences(
				"EstadoTaxi", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("EstadoEstaEnServicio", estaEnSrvicio);
        editor.commit();
		
   }

	/**
	 * Dice si el taxi se encuentra en servicio o finalizandolo.
	 * @param activity
	 * @return
	 */
	public static boolean GetSharedPreferenceEstaEnservicio(Context activity) {
		
		// Obtener el estado de servicio guardado en el teléfono
		SharedPreferences sharedPref = 
				activity.getSharedPreferences("EstadoTaxi", Context.MODE_PRIVATE);
        
		boolean enServicio = 
				sharedPref.getBoolean("EstadoEstaEnServicio", false);
		
		return enServicio;

	}
	
	/**
	 * Este método pinta botón de estado en la pantalla
	 * @param activity
	 * @param cambiarEstado
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static boolean EstadoTaxi(Activity activity, boolean cambiarEstado) {

		// The activity's layout must contain R.id.estadoTaxiButton, or findViewById returns null
		// and setBackgroundResource throws.
		Button estadoTaxiButton = (Button)activity.findViewById(R.id.estadoTaxiButton);
		
		// Obtener el estado del taxi
		SharedPreferences sharedPref = activity.getSharedPreferences(
				"EstadoTaxi", Context.MODE_PRIVATE);
        
		// With no saved value the taxi counts as unavailable, so the first draw shows "OCUPADO".
		boolean disponible = sharedPref.getBoolean("EstadoTaxiDisponible", false);

		// With cambiarEstado false, the button only reflects the stored state and nothing is
		// written.
		if(!cambiarEstado){ // dibuja el botón
			
			if (disponible) {
				estadoTaxiButton.setBackgroundResource(R.drawable.custom_btn_verde);
				estadoTaxiButton.setText("DISPONIBLE");
				
			} else {
				estadoTaxiButton.setBackgroundResource(R.drawable.custom_btn_rojo);
				estadoTaxiButton.setText("OCUPADO");
			}
			
		}else{ // cambiar el estado del taxi en sharedPreference
			
			// Toggles the availability: true becomes false and false becomes true.
			disponible = (disponible ? false:true);
			
			if (disponible) {
				estadoTaxiButton.setBackgroundResource(R.drawable.custom_btn_verde);
				estadoTaxiButton.setText("DISPONIBLE");
				
			} else {
				estadoTaxiButton.setBackgroundResource(R.drawable.custom_btn_rojo);
				estadoTaxiButton.setText("OCUPADO");
			}
			
			SharedPreferences.Editor editor = sharedPref.edit();
	        editor.putBoolean("EstadoTaxiDisponible", disponible);
	        editor.commit();
	        
		}
		
		// Returns the state now shown on the button, which is the new state after a toggle.
		return disponible;
	}
	
	/**
	 * Only writes "not available" and leaves the button as it is; a later EstadoTaxi(activity,
	 * false) call redraws it.
	 */
	public static void EstadoNoDisponible(Activity activity) {

		// Obtener el estado del taxi
		SharedPreferences sharedPref = activity.getSharedPreferences(
				"EstadoTaxi", Context.MODE_PRIVATE);
        
		SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("EstadoTaxiDisponible", false);
        editor.commit();
        
	}
	
	
	public static boolean DameEstadoTaxi(Activity activity) {
				
		// Obtener el estado del taxi
		SharedPreferences sharedPref = activity.getSharedPreferences(
				"EstadoTaxi", Context.MODE_PRIVATE);
        
		boolean disponible = 
				sharedPref.getBoolean("EstadoTaxiDisponible", false);
		
		return disponible;
		
	}
	
	public static int DameSecuencialUsuarioTaxista(Context activity) {
		// Obtener el usuario guardado en el teléfono
				SharedPreferences sharedPref = activity.getSharedPreferences(
						"UsuarioTaxitaMSE", Context.MODE_PRIVATE);
		        
				// Returns 0 when no user has been saved, the same default
				// DamePreferenciasUsuarioTaxista uses.
				int secuencial = sharedPref.getInt(activity.getString(R.string.seuencial_usuario_taxista),0);
				
				return  secuencial;
	}

	public static void IniciaSesion(Context activity) {
		// Marcar la sesión como iniciada
				SharedPreferences sharedPref = activity.getSharedPreferences(
						"EstadoSesion", Context.MODE_PRIVATE);
        
		        SharedPreferences.Editor editor = sharedPref.edit();
		        editor.putBoolean("SesionIniciada", true);
		        editor.commit();
		
	}

	public static void TerminaSesion(Context activity) {
		// Marcar la sesión como terminada
		SharedPreferences sharedPref = activity.getSharedPreferences(
						"EstadoSesion", Context.MODE_PRIVATE);
        
		SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("SesionIniciada", false);
        editor.commit();
		
	}
	
	public static boolean DameEstadoSesion(Context activity){
		// Obtener el estado de la sesión guardado en el teléfono
		SharedPreferences sharedPref = activity.getSharedPreferences(
						"EstadoSesion", Context.MODE_PRIVATE);
        
		// With no saved value the session counts as not started.
		boolean activa = sharedPref.getBoolean("SesionIniciada", false);
		return activa;
		
	}
	
	/**
	 * Grabar en SharedPreferences la ubicación del taxita
	 * @param activity
	 * @param pocicionTaxistas
	 */
	public static void SetSGaredPreferencesLocalizacionTaxista(Context activity, 
			LatLng pocicionTaxistas){
			SharedPreferences sharedPref = activity.getSharedPreferences(
				"LocalizacionTaxistaSP",Context.MODE_PRIVATE);
		
			SharedPreferences.Editor editor = sharedPref.edit();
			// Latitude and longitude are narrowed to float, so the LatLng read back may differ
			// slightly from the one passed in.
			editor.putFloat("Latitud", (float)pocicionTaxistas.latitude);
			editor.putFloat("Longitud", (float)pocicionTaxistas.longitude);
			editor.commit();
		}
	
	/**
	 * Obtener la ubicación del taxista grabado en SharedPreferences
	 * @param activity
	 * @return
	 */
	public static LatLng GetSGaredPreferencesLocalizacionTaxista(Context activity){
		
		SharedPreferences sharedPref = activity.getSharedPreferences(
				"LocalizacionTaxistaSP",Context.MODE_PRIVATE);
		
		// With nothing saved this returns (0, 0), a valid coordinate, so callers cannot tell it
		// apart from a real position.
		LatLng posicion = 
				new LatLng(sharedPref.getFloat("Latitud",0), sharedPref.getFloat("Longitud",0));
		
		return posicion; 
	}
	
	
			
}
