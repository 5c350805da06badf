/*
 * Shows an incoming service request and lets the driver accept or reject it. onCreateDialog
 * inflates the layout into the view field and then calls Inicializa, which fills the text views
 * from the NotificacionSolicitudMS argument and wires the two buttons. Both buttons send
 * RespuestaSolicitudServicio through SolicitudServicioMovilServicioProxy and differ only in the
 * final true or false flag. On success both dialogs close and the server's Boolean goes to
 * PrincipalActivity.onRespuestaSolicitudServicio. On error both dialogs close and the message
 * appears in a new alert. The progress dialog, the request dialog and the host activity are fields
 * shared by the click methods and the Volley listeners.
 */
package com.welvevik.llevameconductor.Dialogos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.IxneVex.HandleVolleyError;
import com.IxneVex.RestException;
import com.IxneVex.Servicio.SolicitudServicioMovilServicioProxy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvevik.llevameconductor.Entidades.NotificacionSolicitudMS;
import com.welvevik.llevameconductor.PrincipalActivity;
import com.welvevik.llevameconductor.R;
import com.welvevik.llevameconductor.Utilidades.Utilidades;
import com.welvevik.llevameconductor.Utilidades.UtilidadesVista;

public class SolicitudServicioFragmentDialog extends DialogFragment {

    /* Los clientes o participantes en un evento necesitan implementar esta interfaz
    * para recibir callbacks de eventos*/
    AlertDialog _alertDialog;
    public interface NoticeDialogListener{
        public void onDialogPositiveClick(DialogFragment dialog);

        public void onDialogNegativeClick(DialogFragment dialog);
    }

    //Usar esta instancia de la interfaz para deliverar acciones en el contexto de el host activity
    NoticeDialogListener mListener;

    TextView solicitudTextView;
    TextView usuarioTextView;
    TextView direccionTextView;
    TextView telefonoTextView;
    TextView referenciaTextView;

    Activity _activiy;

    Button acetarButton;
    Button rechazarButton;

    ProgressDialog _progressDialog;

    /**
     * Holds the inflated layout so Inicializa can find its child views. It is assigned in
     * onCreateDialog before Inicializa runs; calling Inicializa earlier throws a
     * NullPointerException.
     */
    View view;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){

        _activiy = getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //obtener el inflater y su layout
        LayoutInflater inflater =  getActivity().getLayoutInflater();

        //inflar y establecer el layout para el dialog
        //paso nulo como vista padre porque es un dialogo
        view = inflater.inflate(R.layout.solicitud_servicio_dialog_fragment,null);

        // The arguments are read only after the layout is inflated, because Inicializa needs both.
        Bundle arguments = getArguments();
        NotificacionSolicitudMS notificacionSolicitudMS = arguments.getParcelable("NotificacionSolicitudMS");
        Inicializa(notificacionSolicitudMS);

        builder.setView(view);

        builder.setIcon(R.drawable.ic_logo_48);
        builder.setTitle("SOICITUD DE SERVICIO");

        _alertDialog = builder.create();

        WindowManager.LayoutParams layoutParams = _alertDialog.getWindow().getAttributes();

        _alertDialog.getWindow().setAttributes(layoutParams);


        return _alertDialog;
    }


    /**
     * The request parameter and the driver's sequence number are final so the anonymous click
     * listeners can capture them. The driver number is read once here, so a later change to it is
     * not seen by these buttons.
     */
    public void Inicializa(final NotificacionSolicitudMS notificacionSolicitudMS){
        final int secuencialUsuarioTaxista = Utilidades.DameSecuencialUsuarioTaxista(getActivity());

        solicitudTextView = (TextView) view.findViewById(R.id.numeroSolicitud1TextView);
        usuarioTextView = (TextView) view.findViewById(R.id.nombreUsuarioTextView);
        direccionTextView = (TextView) view.findViewById(R.id.direccionTextView);
        telefonoTextView = (TextView) view.findViewById(R.id.telefonoTextView);
        referenciaTextView = (TextView) view.findViewById(R.id.referenciaTextView);

        // Converted to a String for the same reason as in the details dialog: setText with an int
        // would look up a resource id.
        solicitudTextView.setText(String.valueOf(notificacionSolicitudMS.getSecuencialSolicitud()));
        usuarioTextView.setText(notificacionSolicitudMS.getNombreUsuario());
        telefonoTextView.setText(notificacionSolicitudMS.getTelefonoUsuario());
        direccionTextView.setText(notificacionSolicitudMS.getDireccionUsuario());
        referenciaTextView.setText(notificacionSolicitudMS.getReferenciaUbicacion());

        acetarButton = (Button) view.findViewById(R.id.aceptarSolicitudButton);
        rechazarButton = (Button) view.findViewById(R.id.rechazarSolicituButton);

        acetarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept and reject send the same two numbers. For request 57, accepting sends
                // (driver, 57, true) and rejecting sends (driver, 57, false).
                AceptarSolicitud(secuencialUsuarioTaxista, notificacionSolicitudMS.getSecuencialSolicitud());
            }
        });

        rechazarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechazarSolicitud(secuencialUsuarioTaxista, notificacionSolicitudMS.getSecuencialSolicitud());
            }
        });
    }

    /**
     * _progressDialog is assigned before the call because both listeners dismiss it when the reply
     * or the error arrives.
     */
    public void AceptarSolicitud(int secuencialUsuarioTaxista, int secuencialSolicitud){
        try {

            _progressDialog = UtilidadesVista.getProgressDialog("Enviando respuesta...",
                    Utilidades.NombreApp(getActivity()),
                    getActivity());
            _progressDialog.setProgress(0);
            _progressDialog.show();

            SolicitudServicioMovilServicioProxy devuelve = new SolicitudServicioMovilServicioProxy(getActivity());
            devuelve.RespuestaSolicitudServicio(getActivity(), xRespuestaSolicitudServicio, xErrorListenerGeneral, this,
                    secuencialUsuarioTaxista, secuencialSolicitud, true);
        }catch (Exception ex){
            _progressDialog.dismiss();
            AlertDialog alertDialog = UtilidadesVista.DameAlertDialog(ex.getMessage(),
                    Utilidades.NombreApp(getActivity()),
                    getActivity(),
                    R.drawable.ic_alerta);
            alertDialog.show();
        }
    }

    /**
     * Identical to AceptarSolicitud except for the false flag. Keep the two in step when changing
     * either.
     */
    public void RechazarSolicitud(int secuencialUsuarioTaxista, int secuencialSolicitud){
        try {

            _progressDialog = UtilidadesVista.getProgressDialog("Enviando respuesta...",
                    Utilidades.NombreApp(getActivity()),
                    getActivity());
            _progressDialog.setProgress(0);
            _progressDialog.show();

            SolicitudServicioMovilServicioProxy devuelve = new SolicitudServicioMovilServicioProxy(getActivity());
            devuelve.RespuestaSolicitudServicio(getActivity(), xRespuestaSolicitudServicio, xErrorListenerGeneral, this,
                    secuencialUsuarioTaxista, secuencialSolicitud, false);
        }catch (Exception ex){
            _progressDialog.dismiss();
            AlertDialog alertDialog = UtilidadesVista.DameAlertDialog(ex.getMessage(),
                    Utilidades.NombreApp(getActivity()),
                    getActivity(),
                    R.drawable.ic_alerta);
            alertDialog.show();
        }
    }

    private Response.Listener<Boolean> xRespuestaSolicitudServicio = new Response.Listener<Boolean>() {

        @Override
        public void onResponse(final Boolean response) {

            _progressDialog.dismiss();
            _alertDialog.dismiss();
            PrincipalActivity principalActivity = (PrincipalActivity)_activiy;
            principalActivity.onRespuestaSolicitudServicio(response);
        }
    };

    //region region MANEJO ERRORES VOLLEY
    private Response.ErrorListener xErrorListenerGeneral = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Unlike the menu dialog's error listener, this one also dismisses the request dialog.
            // After a server error, the request can no longer be answered from this dialog.
            _progressDialog.dismiss();
            RestException restException = HandleVolleyError.DameMensajeVolleyError(error);
            String mensaje = restException.getMessage();

            _alertDialog.dismiss();
            AlertDialog alertDialog = UtilidadesVista.DameAlertDialog(mensaje,
                    Utilidades.NombreApp(_activiy),
                    _activiy,
                    R.drawable.ic_alerta);
            alertDialog.show();

        }
    };
    //endregion
}
