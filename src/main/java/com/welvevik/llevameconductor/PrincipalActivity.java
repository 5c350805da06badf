/*
 * Runs the main screen for a logged-in driver. The driver comes from the "UsuarioTaxitaMSE" extra
 * or, failing that, from stored preferences. On create it starts ServicioGPS and, when needed,
 * registers with GCM through RegistroGcmAsyncTask. Incoming request or information notifications
 * arrive through the launch intent, onNewIntent, or a "GCM_INTENT" broadcast while resumed, and
 * all three go through MuestraNotificacion. A request is held in _notificacionSolicitud until
 * SolicitudServicioFragmentDialog calls back onRespuestaSolicitudServicio.
 * MenuServicioFragmentDialog later ends it through onTerminaSolicitudServicio. Availability
 * changes and the GCM id are sent through service proxies with Volley listeners, and failures are
 * shown in alert dialogs.
 */
package com.welvevik.llevameconductor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.IxneVex.HandleVolleyError;
import com.IxneVex.RestException;
import com.IxneVex.Servicio.EstadoTaxiServicioProxy;
import com.IxneVex.Usuarios.UsuarioTaxistaMSE;
import com.IxneVex.Usuarios.UsuarioTaxistaServicioProxy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.welvevik.llevameconductor.Dialogos.MenuServicioFragmentDialog;
import com.welvevik.llevameconductor.Dialogos.SolicitudServicioFragmentDialog;
import com.welvevik.llevameconductor.Entidades.Constantes;
import com.welvevik.llevameconductor.Entidades.NotificacionSolicitudMS;
import com.welvevik.llevameconductor.ServicioLocal.ServicioGPS;
import com.welvevik.llevameconductor.Utilidades.ConstantesGCM;
import com.welvevik.llevameconductor.Utilidades.Utilidades;
import com.welvevik.llevameconductor.Utilidades.UtilidadesGCM;
import com.welvevik.llevameconductor.Utilidades.UtilidadesGPS;
import com.welvevik.llevameconductor.Utilidades.UtilidadesVista;

/**
 * Pantalla principal: estado del taxi, servicio de localizacion, registro GCM, solicitudes que
 * llegan y cierre de sesion.
 */
public class PrincipalActivity extends FragmentActivity {

    /**
     * The activity itself, kept so the anonymous listeners and the inner AsyncTask can use it as
     * dialog context and as the proxy's activity argument.
     */
    Activity _activity;
    UsuarioTaxistaMSE _usuarioTaxista;
    // Solicitud mostrada en el dialogo, que se guarda si el servidor la asigna
    NotificacionSolicitudMS _notificacionSolicitud;
    Button menuServicioButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.principal_activity);
        _activity = this;

        // The key is spelled "UsuarioTaxitaMSE", the same key the tests read from the intent
        // InicioActivity starts. An activity built with no intent, as in the GCM test, falls back
        // to the stored driver.
        _usuarioTaxista = getIntent().getParcelableExtra("UsuarioTaxitaMSE");
        if (_usuarioTaxista == null) {
            _usuarioTaxista = Utilidades.DamePreferenciasUsuarioTaxista(this);
        }
        ((TextView) findViewById(R.id.nombreTaxistaTextView)).setText(_usuarioTaxista.getNombre());
        // Must be assigned before MuestraEstadoServicio runs two lines below, which sets this
        // button's visibility.
        menuServicioButton = (Button) findViewById(R.id.menuServicioButton);

        // Called with false here and after an assignment, while the click handler passes true. The
        // tests show a press switching the button between OCUPADO and DISPONIBLE.
        Utilidades.EstadoTaxi(this, false);
        MuestraEstadoServicio();

        //Inicia el servicio de localizacion
        startService(new Intent(this, ServicioGPS.class));
        UtilidadesGPS.ValidarEstadoGPS(true, this);

        //Registro en GCM si no hay uno vigente
        if (UtilidadesGCM.VerificaGoolePlayServices(this)
                && UtilidadesGCM.DameRegistrationId(this, _usuarioTaxista.getSecuencial()).length() == 0) {
            // Runs only when Play services is available and no usable id is stored for this
            // driver. The tests show an empty id for another driver, an expired id, or an id saved
            // under another app version.
            new RegistroGcmAsyncTask().execute(_usuarioTaxista.getSecuencial());
        }

        // Only intents carrying EsNotificacion set to true open a dialog, so a normal launch from
        // InicioActivity shows nothing.
        AtiendeNotificacion(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AtiendeNotificacion(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is live only between onResume and onPause, so broadcasts sent while the
        // screen is paused are not shown here.
        registerReceiver(xReceptorGcm, new IntentFilter("GCM_INTENT"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register in onResume; unregistering a receiver that is not registered
        // makes Android throw.
        unregisterReceiver(xReceptorGcm);
    }

    private BroadcastReceiver xReceptorGcm = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MuestraNotificacion((NotificacionSolicitudMS) intent.getParcelableExtra("NotificacionSolicitudMS"));
        }
    };

    private void AtiendeNotificacion(Intent intent) {
        if (intent.getBooleanExtra("EsNotificacion", false)) {
            MuestraNotificacion((NotificacionSolicitudMS) intent.getParcelableExtra("NotificacionSolicitudMS"));
        }
    }

    private void MuestraNotificacion(NotificacionSolicitudMS notificacionSolicitudMS) {
        // Only MSG_SOLICITUD and MSG_INFORMACION are handled; any other type is dropped without a
        // dialog.
        if (notificacionSolicitudMS.getTipoMensaje() == Constantes.MSG_SOLICITUD) {
            // Kept so onRespuestaSolicitudServicio can save this exact request if the server
            // assigns it.
            _notificacionSolicitud = notificacionSolicitudMS;
            Bundle bundle = new Bundle();
            bundle.putParcelable("NotificacionSolicitudMS", notificacionSolicitudMS);
            DialogFragment dialog = new SolicitudServicioFragmentDialog();
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "SolicitudServicioFragmentDialog");
        } else if (notificacionSolicitudMS.getTipoMensaje() == Constantes.MSG_INFORMACION) {
            UtilidadesVista.DameAlertDialog(notificacionSolicitudMS.getMensaje(),
                    Utilidades.NombreApp(this), this, R.drawable.ic_info_32).show();
        }
    }

    /**
     * Llamado por SolicitudServicioFragmentDialog con la respuesta del servidor.
     */
    public void onRespuestaSolicitudServicio(Boolean asignada) {
        if (asignada) {
            // Order matters: the request is saved to preferences before AbreMenuServicio, because
            // the menu reads it back from there and not from the field.
            Utilidades.SetSharedPreferenceEstaEnservicio(this, true);
            Utilidades.SetPreferenciasNotificacionSolicitud(this, _notificacionSolicitud);
            Utilidades.EstadoNoDisponible(this);
            Utilidades.EstadoTaxi(this, false);
            // The in-service flag is now true, so this shows the menu button that reopens the
            // service menu later.
            MuestraEstadoServicio();
            AbreMenuServicio();
        } else {
            UtilidadesVista.DameAlertDialog("La solicitud no le fue asignada.",
                    Utilidades.NombreApp(this), this, R.drawable.ic_alerta).show();
        }
    }

    /**
     * Llamado por MenuServicioFragmentDialog al finalizar la solicitud.
     */
    public void onTerminaSolicitudServicio() {
        // Only clears the in-service flag and hides the menu button; availability is not changed
        // here.
        Utilidades.SetSharedPreferenceEstaEnservicio(this, false);
        MuestraEstadoServicio();
    }

    private void MuestraEstadoServicio() {
        menuServicioButton.setVisibility(Utilidades.GetSharedPreferenceEstaEnservicio(this) ? View.VISIBLE : View.GONE);
    }

    private void AbreMenuServicio() {
        Bundle bundle = new Bundle();
        // Read from preferences, so the button still opens the assigned request in an activity
        // that never received the notification itself.
        bundle.putParcelable("NotificacionSolicitudMS", Utilidades.GetPreferenciasNotificacionSolicitud(this));
        DialogFragment dialog = new MenuServicioFragmentDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "MenuServicioFragmentDialog");
    }

    public void OnClick_MenuServicioButton(View v) {
        AbreMenuServicio();
    }

    public void OnClick_EstadoTaxiButton(View v) {
        // Called with true it returns the new availability, which is sent with conectado true. The
        // test waits for the server to see disponible and conectado.
        boolean disponible = Utilidades.EstadoTaxi(this, true);
        CambiaEstadoTaxi(disponible, true);
    }

    public void OnClick_CerrarSesionButton(View v) {
        // Sends not available and not connected before the session ends; the test waits for the
        // server to see both false. The reply comes after finish(), which is why the error
        // listener checks isFinishing.
        CambiaEstadoTaxi(false, false);
        Utilidades.EstadoNoDisponible(this);
        Utilidades.TerminaSesion(this);
        stopService(new Intent(this, ServicioGPS.class));
        startActivity(new Intent(this, InicioActivity.class));
        finish();
    }

    private void CambiaEstadoTaxi(boolean disponible, boolean conectado) {
        try {
            // Building the proxy or queueing the request can throw; the exception message is then
            // shown in an error dialog rather than crashing the click.
            EstadoTaxiServicioProxy devuelve = new EstadoTaxiServicioProxy(this);
            devuelve.CambiaEstadoTaxi(getApplicationContext(), xCambiaEstadoTaxi, xErrorListenerGeneral, this,
                    _usuarioTaxista.getSecuencial(), disponible, conectado);
        } catch (Exception ex) {
            UtilidadesVista.DameAlertDialog(ex.getMessage(), Utilidades.NombreApp(this), this, R.drawable.ic_error).show();
        }
    }

    /**
     * The reply is ignored: the local state was already changed before the request was sent.
     */
    private Response.Listener<Boolean> xCambiaEstadoTaxi = new Response.Listener<Boolean>() {
        @Override
        public void onResponse(Boolean response) {
        }
    };

    private Response.ErrorListener xErrorListenerGeneral = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Skips the dialog when the activity is closing, such as after Cerrar sesion, where a
            // dialog would have no window to show in.
            if (!isFinishing()) {
                RestException exception = HandleVolleyError.DameMensajeVolleyError(volleyError);
                UtilidadesVista.DameAlertDialog(exception.getMessage(), Utilidades.NombreApp(getApplicationContext()),
                        _activity, R.drawable.ic_alerta).show();
            }
        }
    };

    // Obtiene el id de GCM fuera del hilo principal, lo envia al servidor y lo guarda cuando responde
    private class RegistroGcmAsyncTask extends AsyncTask<Integer, Void, String> {
        /**
         * Stored from the background call because onPostExecute needs the driver's number to save
         * the id.
         */
        int secuencialUsuarioTaxista;

        @Override
        protected String doInBackground(Integer... params) {
            secuencialUsuarioTaxista = params[0];
            try {
                // Any failure becomes an empty string, which onPostExecute takes as no
                // registration.
                return GoogleCloudMessaging.getInstance(_activity).register(ConstantesGCM.SENDER_ID);
            } catch (Exception ex) {
                return "";
            }
        }

        @Override
        protected void onPostExecute(final String registrationId) {
            if (registrationId.length() == 0) {
                return;
            }
            try {
                UsuarioTaxistaServicioProxy devuelve = new UsuarioTaxistaServicioProxy(_activity);
                // The id is saved only when the server accepts it. If the send fails, nothing is
                // stored, so the next onCreate tries again.
                devuelve.RegitroClienteGcm(getApplicationContext(), new Response.Listener<Integer>() {
                    @Override
                    public void onResponse(Integer response) {
                        UtilidadesGCM.GuardaSharedPreferencesRegistrationId(getApplicationContext(),
                                secuencialUsuarioTaxista, registrationId);
                    }
                }, xErrorListenerGeneral, _activity, secuencialUsuarioTaxista, registrationId);
            } catch (Exception ex) {
                UtilidadesVista.DameAlertDialog(ex.getMessage(), Utilidades.NombreApp(_activity), _activity, R.drawable.ic_error).show();
            }
        }
    }
}
