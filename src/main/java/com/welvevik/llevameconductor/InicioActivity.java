/*
 * Serves as the driver's login screen: it shows the device IMEI and, when the start button is
 * tapped, asks the service for the driver registered to that IMEI. A successful reply is stored in
 * preferences, the session is marked started, and PrincipalActivity opens with the driver as an
 * extra. A failure is shown in an alert. A session that is already started skips straight to
 * PrincipalActivity on launch.
 */
package com.welvevik.llevameconductor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.IxneVex.HandleVolleyError;
import com.IxneVex.RestException;
import com.IxneVex.Usuarios.UsuarioTaxistaMSE;
import com.IxneVex.Usuarios.UsuarioTaxistaServicioProxy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvevik.llevameconductor.Utilidades.Utilidades;
import com.welvevik.llevameconductor.Utilidades.UtilidadesGPS;
import com.welvevik.llevameconductor.Utilidades.UtilidadesVista;

public class InicioActivity extends FragmentActivity {

    TextView imeiTextView;
    Activity _activity;
    ProgressDialog _progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inicio_activity);
        _activity=this;
        // With a stored session, the saved driver is forwarded under the same extra key used after
        // a login, and this activity is finished.
        if(Utilidades.DameEstadoSesion(this)){
            UsuarioTaxistaMSE usuarioTaxista=Utilidades.DamePreferenciasUsuarioTaxista(this);
            Intent intent = new Intent(_activity, PrincipalActivity.class);
            intent.putExtra("UsuarioTaxitaMSE", usuarioTaxista);
            startActivity(intent);
            finish();
        }
        // This single progress dialog is created here and reused by every login attempt; the
        // button handler shows it and each outcome dismisses it.
        _progressDialog =  UtilidadesVista.getProgressDialog("Iniciando...", Utilidades.NombreApp(getApplicationContext()), this);

        imeiTextView = (TextView)findViewById(R.id.imeiTextView);
        imeiTextView.setText(Utilidades.DameIMEI(this));
    }

    private Response.Listener<UsuarioTaxistaMSE> xDamePorImei=
            new Response.Listener<UsuarioTaxistaMSE>() {
                @Override
                public void onResponse(UsuarioTaxistaMSE response) {
                    _progressDialog.dismiss();
                    // Saving the driver and starting the session before leaving means the next
                    // launch takes the shortcut in onCreate.
                    Utilidades.GuardaPreferenciasUsuarioTaxista(_activity, response);
                    Utilidades.IniciaSesion(_activity);
                    Intent intent = new Intent(_activity, PrincipalActivity.class);
                    intent.putExtra("UsuarioTaxitaMSE", response);
                    startActivity(intent);
                    finish();
                }
            };

    private Response.ErrorListener xErrorListenerGeneral = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            _progressDialog.dismiss();
            // HandleVolleyError turns the Volley failure into a RestException whose message is
            // what the alert shows.
            RestException exception = HandleVolleyError.DameMensajeVolleyError(volleyError);
            String message = exception.getMessage();
            UtilidadesVista.DameAlertDialog(message, Utilidades.NombreApp(getApplicationContext()), _activity, R.drawable.ic_alerta).show();
        }
    };

    public void OnClick_IniciarButton(View v){
        // Nothing is sent unless the Google Play services check passes.
        if(UtilidadesGPS.GooglePlayServicesConectado(this)) {
            try {
                _progressDialog.setProgress(0);
                _progressDialog.show();
                // The activity itself is passed as the request tag, so requests from this screen
                // share one tag.
                UsuarioTaxistaServicioProxy devuelve = new UsuarioTaxistaServicioProxy(this);
                devuelve.InicioPorImei(getApplicationContext(), xDamePorImei, xErrorListenerGeneral, this, Utilidades.DameIMEI(this));
            } catch (Exception ex) {
                _progressDialog.dismiss();
                UtilidadesVista.DameAlertDialog(ex.getMessage(), "LOGIN", this, R.drawable.ic_error).show();
            }
        }
    }

    public void OnClick_SalirButton(View v){
        finish();
    }

    public void OnClick_RegitroButton(View v){
        Intent intent = new Intent(this, RegistroActivity.class);
        startActivity(intent);
    }
}
