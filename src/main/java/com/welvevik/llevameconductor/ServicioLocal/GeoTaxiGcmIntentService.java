/*
 * Handles incoming GCM messages: unless the stored in-service flag is set, it parses the JSON
 * under "msg" into a NotificacionSolicitudMS. It shows a notification for that request and also
 * broadcasts it as "GCM_INTENT" so that open activities can react. The type of message decides the
 * title, icon and notification id; for a request, the text shows the distance from the last saved
 * taxi position. A request notification is cancelled again after TIEMPO_CANCELA_NOTIFICACION
 * seconds by an AsyncTask, which shares the static NotificationManager. Each notification also
 * wakes the screen when it is off and plays a raw sound.
 */
package com.welvevik.llevameconductor.ServicioLocal;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.welvevik.llevameconductor.Entidades.Constantes;
import com.welvevik.llevameconductor.Entidades.NotificacionSolicitudMS;
import com.welvevik.llevameconductor.InicioActivity;
import com.welvevik.llevameconductor.PrincipalActivity;
import com.welvevik.llevameconductor.R;
import com.welvevik.llevameconductor.Utilidades.Utilidades;
import com.welvevik.llevameconductor.Utilidades.UtilidadesGPS;
import com.google.android.gms.gcm.GcmListenerService;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GeoTaxiGcmIntentService extends GcmListenerService {

    /**
     * Static so that the inner CancelaNotificacionAsyncTask can reach it after mostrarNotification
     * returns; it is set on every notification before any cancel task starts.
     */
    public static NotificationManager mNotificationManager;
    public static int numeroNotificaciones = 0;

    public GeoTaxiGcmIntentService() {
    }



    @Override
    public void onMessageReceived(String from, Bundle data) {
        // An empty bundle, or one without "msg", is ignored without a notification or a broadcast.
        if (!data.isEmpty()) {
            // When the in-service flag is true, every incoming message is dropped, so a driver who
            // is busy gets no new requests or information messages.
            boolean estaEnServicio = Utilidades.GetSharedPreferenceEstaEnservicio(this);

            if (!estaEnServicio) {
                if (data.getString("msg") != null)
                {
                    NotificacionSolicitudMS notificacionSolicitud;
                    // Gson fills the object from JSON keys named like the fields, for example
                    // {"SecuencialSolicitud":42,"TipoMensaje":1,...}; keys that are missing leave
                    // their fields at 0 or null.
                    notificacionSolicitud = new Gson().fromJson(data.getString("msg"), new TypeToken<NotificacionSolicitudMS>() {
                    }.getType());

                    // The notification is built first, so the broadcast below reaches listeners
                    // only after the status-bar entry has been posted.
                    mostrarNotification(notificacionSolicitud);

                    // Notifica a actividades que escuchan esta aplicación mediante un broadcast.
                    Intent notificacionIntent = new Intent("GCM_INTENT");
                    // Sent as a Parcelable, so receivers read it with
                    // getParcelableExtra("NotificacionSolicitudMS").
                    notificacionIntent.putExtra("NotificacionSolicitudMS", notificacionSolicitud);
                    sendBroadcast(notificacionIntent);


                }
            }
        }
    }


    private void mostrarNotification(NotificacionSolicitudMS notificacionSolicitud) {
        String msgText = "Toca para ver notificación";
        int mNotificationId = 0;
        int idIconoNotificacion = 0 ;
        String msgTitulo;

        switch (notificacionSolicitud.getTipoMensaje())
        {
            case Constantes.MSG_SOLICITUD:
                idIconoNotificacion = R.drawable.ic_noti;
                msgTitulo = "Solicitud No. " + String.valueOf(notificacionSolicitud.getSecuencialSolicitud());
                // Using the request number as the id gives each request its own notification; a
                // second message for the same number replaces the first.
                mNotificationId = notificacionSolicitud.getSecuencialSolicitud();
                double distanciaSolicitud;

                // Haversine distance between the stored taxi position and the request point,
                // multiplied by 1000 so the text can show metres.
                distanciaSolicitud = UtilidadesGPS.DameDistanaciaEntreDosPuntosFormulaHaversine(
                        Utilidades.GetSGaredPreferencesLocalizacionTaxista(this),
                        new LatLng(notificacionSolicitud.getLatitud(), notificacionSolicitud.getLongitud())) * 1000; // * 1000 (m);

                // For example, 1234.567 becomes "Distancia: 1234.57 metros"; String.format uses
                // the default locale, so the decimal separator can be a comma.
                msgText = String.format("Distancia: %.2f metros",distanciaSolicitud);
                break;
            case Constantes.MSG_INFORMACION:
                idIconoNotificacion = R.drawable.ic_info_32;
                msgTitulo = "Información GeoTaxi";
                // Fixed id, so a new information message replaces the previous one instead of
                // stacking.
                mNotificationId = Constantes.NOTIFICACION_MENSAJE_INFORMACION_ID;
                break;
            default:
                // Unknown types keep mNotificationId 0 and the default text "Toca para ver
                // notificación".
                idIconoNotificacion  = R.drawable.ic_noti;
                msgTitulo = "xxxx";
                break;
        }


        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //Define el sonido de la notificación
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        //Construye la notificación y muestra al icono en la barra de Estado.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSound(soundUri) //This sets the sound to play
                        .setSmallIcon(idIconoNotificacion)
                        .setContentTitle(msgTitulo)
                        .setAutoCancel(true)
                        .setContentText(msgText)
                        .setVibrate(new long[]{1000,1000,1000,1000,1000})
                        .setLights(Color.RED,3000,3000);

        // Crea la pila de la actividad que va permitir crear la pila backstack sintetizada.
        Intent notIntent = new Intent(this, PrincipalActivity.class);
        // REORDER_TO_FRONT and CLEAR_TOP together make an existing PrincipalActivity come forward
        // and receive the new extras, rather than a copy being stacked on top.
        notIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        notIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notIntent.putExtra("EsNotificacion",true);
        notIntent.putExtra("NotificacionSolicitudMS",notificacionSolicitud);

        // The synthetic back stack is built from InicioActivity's declared parents, so Back from
        // PrincipalActivity opened by this notification follows that parent chain.
        TaskStackBuilder stackBuilder =  TaskStackBuilder.create(this);
        stackBuilder.addParentStack(InicioActivity.class);
        // Agrega el intent que inicia la actividad desde la notificación a la pila.
        stackBuilder.addNextIntent(notIntent);
        // Un PendingIntent por notificación, para que otra no le cambie los extras.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(mNotificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        // Posting with an id already on screen updates that notification rather than adding
        // another one.
        mNotificationManager.notify(mNotificationId, mBuilder.build());

        // Only requests are withdrawn automatically; information messages stay until the user taps
        // or dismisses them.
        if (notificacionSolicitud.getTipoMensaje() == Constantes.MSG_SOLICITUD ) {
            // From Honeycomb on, plain execute() runs tasks one after another, so each 10 s sleep
            // would delay the next cancel; the thread pool lets several cancels wait in parallel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new CancelaNotificacionAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, notificacionSolicitud.getSecuencialSolicitud());
            } else {
                new CancelaNotificacionAsyncTask().execute(notificacionSolicitud.getSecuencialSolicitud());
            }
        }

        EncenderPantalla();

        // Plays in addition to the notification's default sound; the player releases itself once
        // playback completes.
        MediaPlayer sonido = MediaPlayer.create(getApplicationContext(), R.raw.pitotaxi);
        sonido.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        sonido.start();
    }

    /**
     * Wakes the display only if it is off; both locks are acquired with a timeout, so Android
     * releases them after 10 s without an explicit release.
     */
    public void EncenderPantalla()
    {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        Boolean isScreenOn = pm.isScreenOn();
        Log.e("screen on.................................", ""+ isScreenOn);
        if(isScreenOn==false)
        {
            // ACQUIRE_CAUSES_WAKEUP turns the screen on at once, and ON_AFTER_RELEASE keeps it lit
            // for a moment after the timeout ends.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,"MyLock");
            wl.acquire(Constantes.TIEMPO_CANCELA_NOTIFICACION*1000); //PRENDE LA PANTALLA POR 10 SEGUNDOS.
            PowerManager.WakeLock wl_cpu  = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"MiCpuLock");
            wl_cpu.acquire(Constantes.TIEMPO_CANCELA_NOTIFICACION*1000); //PRENDE LA CPU POR 10 SEGUNDOS.
        }
    }

    // Cancela la notificación de la solicitud después de un tiempo de espera.
    private class CancelaNotificacionAsyncTask extends AsyncTask<Integer, Integer, Boolean> {

        /**
         * Held as a field because doInBackground reads the id on a worker thread, while
         * onPostExecute, which needs it, runs on the main thread.
         */
        int idNotificacion = 0;

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                idNotificacion = params[0];
                // Blocks only the worker thread; with TIEMPO_CANCELA_NOTIFICACION at 10, the
                // cancel comes about 10000 ms after posting.
                Thread.sleep(Constantes.TIEMPO_CANCELA_NOTIFICACION*1000);
                return true;
            } catch (Exception e) {
                // When the sleep is interrupted, the result is false and the notification stays
                // up.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // Cancelling an id that the user already dismissed has no effect, and a newer
                // notification posted under the same request number is also removed.
                mNotificationManager.cancel(idNotificacion);
            }
        }
    }


}
