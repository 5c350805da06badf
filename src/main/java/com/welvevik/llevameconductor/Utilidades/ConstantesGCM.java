package com.welvevik.llevameconductor.Utilidades;

/**
 * Clase con constantes utilizadas para el GCM.
 *
 */
public class ConstantesGCM {

    public static String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	// Código de solicitud para el diálogo de error de Play Services
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    
    // Tag para las entradas de log
    public static final String TAG = "GeoTaxiGcm";

    // Claves para guardar en SharedPreferences 
    public static final String PROPIEDAD_REG_ID = "registration_id";
    public static final String PROPIEDAD_APP_VERSION = "appVersion";
    public static final String PROPIEDAD_USUARIO = "user";
    /**
     * Stores the epoch time in milliseconds after which a saved registration ID is treated as
     * expired and no longer returned.
     */
    public static final String PROPIEDAD_EXPIRATION_TIME =
          "onServerExpirationTimeMs";

    // Cuánto tiempo En milisegundos el ID puede ser reutilizado. Indicará el tiempo de vida del registro.
    public static final long TIEMPO_EXPIRACION_MS =
          1000 * 3600 * 24 * 7;
    
    
	
}
