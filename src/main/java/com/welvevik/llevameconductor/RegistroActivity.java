/*
 * Registers this device's driver with the server. onCreate shows the device IMEI. The register
 * handler checks that name, description and plate are filled, then sends them with phone, email
 * and IMEI through UsuarioTaxistaServicioProxy. The success listener compares the IMEI in the
 * reply with the device's own, then either confirms and closes the activity or shows an error. The
 * error listener shows the message from HandleVolleyError. One progress dialog, made in onCreate,
 * is shown before each request and dismissed on success, on error and in the catch.
 */
package com.welvevik.llevameconductor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.IxneVex.HandleVolleyError;
import com.IxneVex.RestException;
import com.IxneVex.Usuarios.UsuarioTaxistaMSE;
import com.IxneVex.Usuarios.UsuarioTaxistaServicioProxy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvevik.llevameconductor.Utilidades.Utilidades;
import com.welvevik.llevameconductor.Utilidades.UtilidadesVista;

public class RegistroActivity extends Activity {

    ProgressDialog _progressDialog;
    /**
     * A reference to this activity for the anonymous listeners, where this would mean the listener
     * itself.
     */
    Activity _activity;

    TextView imeiTextView;
    EditText nombreEditText;
    EditText descripcionEditText;
    EditText placaEditText;
    EditText telefonoEditText;
    EditText emailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registro_activity);
        _activity = this;

        // The progress dialog is created once and reused for every attempt. show and dismiss
        // always act on this same instance.
        _progressDialog = UtilidadesVista.getProgressDialog("Registrando...",
                "REGISTRO", this);

        imeiTextView = (TextView) findViewById(R.id.imeiTextView);
        nombreEditText = (EditText) findViewById(R.id.nombreEditText);
        descripcionEditText = (EditText) findViewById(R.id.descripcionEditText);
        placaEditText = (EditText) findViewById(R.id.placaEditText);
        telefonoEditText = (EditText) findViewById(R.id.telefonoEditText);
        emailEditText = (EditText) findViewById(R.id.emailEditText);

        imeiTextView.setText(Utilidades.DameIMEI(RegistroActivity.this));

    }

    public void OnClick_RegistrarButton(View v){
        try {
            // Only name, description and plate are required; phone and email may be empty and are
            // sent as empty strings. TextUtils.isEmpty only rejects zero length, so a field
            // holding just spaces passes.
            if (TextUtils.isEmpty(nombreEditText.getText().toString()) ||
                TextUtils.isEmpty(descripcionEditText.getText().toString()) ||
                TextUtils.isEmpty(placaEditText.getText().toString())){
                // The message is shown by the catch below, so a validation error reaches the user
                // the same way a sending error does.
                throw new Exception("Ingrese todos los " +
                        "datos.");
            }

            _progressDialog.setProgress(0);
            _progressDialog.show();

            UsuarioTaxistaServicioProxy devuelve = new UsuarioTaxistaServicioProxy(RegistroActivity.this);
            // The IMEI is read again from Utilidades instead of from imeiTextView, so the value
            // sent never depends on what that view shows.
            devuelve.RegistroTaxista(getApplicationContext(), xRegistroTaxista,xErrorListenerGeneral, this,
                    Utilidades.DameIMEI(RegistroActivity.this),
                    nombreEditText.getText().toString(),
                    descripcionEditText.getText().toString(),
                    placaEditText.getText().toString(),
                    telefonoEditText.getText().toString(),
                    emailEditText.getText().toString());
        }catch (Exception ex){
            _progressDialog.dismiss();
            AlertDialog alertDialog = UtilidadesVista.DameAlertDialog(ex.getMessage(),
                    "REGISTRO",
                    RegistroActivity.this,
                    R.drawable.ic_alerta);
            alertDialog.show();
        }
    }

    private Response.Listener<UsuarioTaxistaMSE> xRegistroTaxista = new Response.Listener<UsuarioTaxistaMSE>() {

        @Override
        public void onResponse(final UsuarioTaxistaMSE response) {
            _progressDialog.dismiss();

            // Registration counts as done only when the IMEI in the reply equals this device's;
            // compareTo returns 0 only for equal strings. If the reply carries a different IMEI,
            // the error alert is shown and the activity stays open.
            if(response.getImeiDispositivo().compareTo(Utilidades.DameIMEI(_activity)) == 0){
                AlertDialog.Builder builder1 = new AlertDialog.Builder(_activity);
                builder1.setMessage("Usuario registrado correctamente. ");
                builder1.setIcon(R.drawable.ic_ok);
                builder1.setTitle("REGISTRO");
                // The dialog is not cancelable, so the user must press Aceptar. That button is the
                // only path in this class that finishes the activity.
                builder1.setCancelable(false);
                builder1.setPositiveButton(
                        "Aceptar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = builder1.create();
                alertDialog.show();
            }else {
                AlertDialog alertDialog = UtilidadesVista.DameAlertDialog("Error al registrar taxista. ",
                        "REOGISTRO",
                        _activity,
                        R.drawable.ic_alerta);
                alertDialog.show();
            }
        }
    };

    //region region MANEJO ERRORES VOLLEY
    private Response.ErrorListener xErrorListenerGeneral = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // The activity stays open after a server error, so the form keeps its values and can
            // be submitted again.
            _progressDialog.dismiss();
            RestException restException = HandleVolleyError.DameMensajeVolleyError(error);
            String mensaje = restException.getMessage();

            AlertDialog alertDialog = UtilidadesVista.DameAlertDialog(mensaje,
                    "REOGISTRO",
                    _activity,
                    R.drawable.ic_alerta);
            alertDialog.show();

        }
    };
    //endregion
}
