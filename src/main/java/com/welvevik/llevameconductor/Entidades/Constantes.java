/*
 * Shared constants: preference names, the notification auto-cancel delay in seconds, fixed
 * notification ids, and the message-type codes matched against a request's TipoMensaje.
 */
package com.welvevik.llevameconductor.Entidades;

public class Constantes {
    public static final String PREFERENCIAS_GENERALES = "PreferenciasGenerales";
    public static final String PREFERENCIAS_GENERALES_KEY_ACTIVIDAD_PRINCIPAL_VISIBLE = "PrincipalActivityVisible";
    /**
     * Multiplied by 1000 wherever it is used, so both the auto-cancel wait and the wake-lock
     * timeouts come to 10000 ms.
     */
    public static final int TIEMPO_CANCELA_NOTIFICACION =  10; //SEGUNDOS
    public static final int NOTIFICACION_MENSAJE_INFORMACION_ID = 1;
    public static final int NOTIFICACION_SOLICITUD_SERVICIO_ID = 1001;
    public static final int MSG_SOLICITUD = 1;
    public static final int MSG_INFORMACION = 2;
}
