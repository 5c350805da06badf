/*
 * Presents a menu for a request in progress, with four actions: finish the service, show its
 * details, open the map, and report that the taxi is at the door. onCreateDialog takes the request
 * from the fragment arguments and keeps it in notificacionSolicitudMS for the click handlers. The
 * finish and at-door actions share one flow: show a progress dialog and send the call through
 * SolicitudServicioMovilServicioProxy. On success both dialogs close; on error only the progress
 * dialog closes and the message from HandleVolleyError is shown. The finish and map actions cast
 * the host activity to PrincipalActivity, so they need that activity as host.
 */
package com.welvevik.llevameconductor.Dialogos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.IxneVex.HandleVolleyError;
import com.IxneVex.RestException;
import com.IxneVex.Servicio.SolicitudServicioMovilServicioProxy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvevik.llevameconductor.Entidades.NotificacionSolicitudMS;
import com.welvevik.llevameconductor.MapaActivity;
import com.welvevik.llevameconductor.PrincipalActivity;
import com.welvevik.llevameconductor.R;
import com.welvevik.llevameconductor.Utilidades.Utilidades;
import com.welvevik.llevameconductor.Utilidades.UtilidadesVista;

public class MenuServicioFragmentDialog extends DialogFragment {

    AlertDialog _alertDialog;
    Activity _activiy;
    Button terminarSolicitudButton;
    Button detallesSolicitudButton;
    Button verMapaButton;
    Button taxiEnPuerta;

    TextView solicitudTextView;
    TextView usuarioTextView;
    TextView direccionTextView;
    TextView telefonoTextView;

    NotificacionSolicitudMS notificacionSolicitudMS;

    ProgressDialog _progressDialog;

    public void Inicializa(){

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){

        // The finish listener and the map handler use this saved reference instead of calling
        // getActivity again.
        _activiy = getActivity();

        Bundle arguments = getArguments();
        // The request is stored in a field, not a local, because the click handlers read it later.
        // Every handler except the map one uses it.
        notificacionSolicitudMS = arguments.getParcelable("NotificacionSolicitudMS");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //obtener el inflater y su layout
        LayoutInflater inflater =  getActivity().getLayoutInflater();

        //inflar y establecer el layout para el dialog
        //paso nulo como vista padre porque es un dialogo
        View view = inflater.inflate(R.layout.menu_servicio_fragment_dialog,null);

        terminarSolicitudButton = (Button) view.findViewById(R.id.terminarServicioButton);
        detallesSolicitudButton = (Button) view.findViewById(R.id.detallesSolicitudButton);
        verMapaButton = (Button) view.findViewById(R.id.verMapaButton);
        taxiEnPuerta = (Button) view.findViewById(R.id.enPuertaButton);

        // Each button only delegates to a public method below, so the same actions can also be
        // started by calling those methods.
        terminarSolicitudButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickTermiarServicioButton();
            }
        });

        detallesSolicitudButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickDetallesSolicitud();
            }
        });

        verMapaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickVerMapaButton();
            }
        });

        taxiEnPuerta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickTaxiEnPuertaButton();
            }
        });

        builder.setView(view);

        _alertDialog = builder.create();

        return _alertDialog;

    }

    /**
     * The Boolean reply is ignored. Both the progress dialog and this menu are closed whatever
     * value the server sends back.
     */
    private Response.Listener<Boolean> xTaxiEnPuerta = new Response.Listener<Boolean>() {
        @Override
        public void onResponse(Boolean response) {
            _progressDialog.dismiss();
            _alertDialog.dismiss();
        }
    };

    /**
     * Reports the taxi at the door for the current request. The request is identified by its
     * sequence number and the client's IMEI.
     */
    public void OnClickTaxiEnPuertaButton(){
        try {

            _progressDialog = UtilidadesVista.getProgressDialog("Enviando respuesta...",
                    Utilidades.NombreApp(getActivity()),
                    getActivity());
            _progressDialog.setProgress(0);
            _progressDialog.show();

            SolicitudServicioMovilServicioProxy devuelve = new SolicitudServicioMovilServicioProxy(getActivity());
            // The outcome arrives in xTaxiEnPuerta or xErrorListenerGeneral. Both of them dismiss
            // the _progressDialog assigned just above.
            devuelve.TaxiEnPuerta(getActivity(), xTaxiEnPuerta, xErrorListenerGeneral, this,
                    notificacionSolicitudMS.getSecuencialSolicitud(),
                    notificacionSolicitudMS.getImeiCliente());
        }catch (Exception ex){
            // An exception while building or sending the call is shown in an alert with its
            // message, and the menu stays open.
            _progressDialog.dismiss();
            AlertDialog alertDialog = UtilidadesVista.DameAlertDialog(ex.getMessage(),
                    Utilidades.NombreApp(getActivity()),
                    getActivity(),
                    R.drawable.ic_alerta);
            alertDialog.show();
        }
    }

    /**
     * After a finish, the menu closes and the host PrincipalActivity is told through
     * onTerminaSolicitudServicio. The reply value is not checked, so any successful response
     * counts as finished.
     */
    private Response.Listener<Boolean> xFinalizaSolicitudServicio = new Response.Listener<Boolean>() {
        @Override
        public void onResponse(Boolean response) {
            _progressDialog.dismiss();
            _alertDialog.dismiss();
            PrincipalActivity principalActivity = (PrincipalActivity) _activiy;
            principalActivity.onTerminaSolicitudServicio();
        }
    };

    /**
     * Finishes the current request, sending only its sequence number. Progress and error handling
     * mirror OnClickTaxiEnPuertaButton, so keep the two in step when changing either.
     */
    public void OnClickTermiarServicioButton(){
        try {

            _progressDialog = UtilidadesVista.getProgressDialog("Enviando respuesta...",
                    Utilidades.NombreApp(getActivity()),
                    getActivity());
            _progressDialog.setProgress(0);
            _progressDialog.show();

            SolicitudServicioMovilServicioProxy devuelve = new SolicitudServicioMovilServicioProxy(getActivity());
            devuelve.FinalizaSolicitudServicio(getActivity(), xFinalizaSolicitudServicio, xErrorListenerGeneral, this,
                    notificacionSolicitudMS.getSecuencialSolicitud());

        }catch (Exception ex) {
            _progressDialog.dismiss();
            AlertDialog alertDialog = UtilidadesVista.DameAlertDialog(ex.getMessage(), Utilidades.NombreApp(getActivity()), getActivity(), R.drawable.ic_alerta);
            alertDialog.show();
        }
    }

    /**
     * Opens MapaActivity from the host activity. No extras are put in the intent, so MapaActivity
     * gets nothing about the request from here.
     */
    public void OnClickVerMapaButton(){
        PrincipalActivity principalActivity = (PrincipalActivity) _activiy;
        Intent intent = new Intent();
        intent.setClass(principalActivity, MapaActivity.class);
        principalActivity.startActivity(intent);
    }

    public void OnClickDetallesSolicitud(){
        //Crear una instancia de DetallesSolicitudFragment
        Bundle bundle = new Bundle();
        // This is the key DetallesSolicitudFragmentDialog reads. Changing it on only one side
        // makes that dialog get null.
        bundle.putParcelable("NotificacionSolicitudMS", notificacionSolicitudMS);
        DialogFragment dialog = new DetallesSolicitudFragmentDialog();
        dialog.setArguments(bundle);

        // The details dialog opens on top of this menu without closing it.
        dialog.show(getFragmentManager(), "DetallesSolicitudFragmentDialog");
    }

    /**
     * Shared by both server calls. Unlike the success listeners, it leaves the menu dialog open,
     * so its buttons stay available after an error.
     */
    private Response.ErrorListener xErrorListenerGeneral = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            _progressDialog.dismiss();
            RestException restException = HandleVolleyError.DameMensajeVolleyError(error);
            String mensaje = restException.getMessage();

            AlertDialog alertDialog = UtilidadesVista.DameAlertDialog(mensaje,
                    Utilidades.NombreApp(getActivity()),
                    _activiy,
                    R.drawable.ic_alerta);
            alertDialog.show();

        }
    };
}
