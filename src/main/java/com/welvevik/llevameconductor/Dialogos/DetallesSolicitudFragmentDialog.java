/*
 * Shows a read-only dialog with the details of one service request. It reads a
 * NotificacionSolicitudMS parcelable from the fragment arguments under the key
 * "NotificacionSolicitudMS" and copies its fields into five text views of an inflated layout. The
 * dialog closes with its single button. The arguments must be set before the dialog is shown,
 * because onCreateDialog reads them without a null check.
 */
package com.welvevik.llevameconductor.Dialogos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvevik.llevameconductor.Entidades.NotificacionSolicitudMS;
import com.welvevik.llevameconductor.R;

public class DetallesSolicitudFragmentDialog extends DialogFragment {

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

    ProgressDialog _progressDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        _activiy = getActivity();

        Bundle arguments = getArguments();
        // The caller must use this same key, as
        // MenuServicioFragmentDialog.OnClickDetallesSolicitud does. If the key is missing,
        // getParcelable returns null and the first setText below throws a NullPointerException.
        NotificacionSolicitudMS notificacionSolicitudMS = arguments.getParcelable("NotificacionSolicitudMS");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //obtener el inflater y su layout
        LayoutInflater inflater =  getActivity().getLayoutInflater();

        //inflar y establecer el layout para el dialog
        //paso nulo como vista padre porque es un dialogo
        View view = inflater.inflate(R.layout.detalles_solicitud_dialog_fragment,null);

        solicitudTextView = (TextView) view.findViewById(R.id.numeroSolicitud1TextView);
        usuarioTextView = (TextView) view.findViewById(R.id.nombreUsuarioTextView);
        direccionTextView = (TextView) view.findViewById(R.id.direccionTextView);
        telefonoTextView = (TextView) view.findViewById(R.id.telefonoTextView);
        referenciaTextView = (TextView) view.findViewById(R.id.referenciaTextView);

        referenciaTextView.setText(notificacionSolicitudMS.getReferenciaUbicacion());
        // The request number is numeric, so it is turned into a String first. TextView.setText
        // with an int would treat the number as a string resource id.
        solicitudTextView.setText(String.valueOf(notificacionSolicitudMS.getSecuencialSolicitud()));
        usuarioTextView.setText(notificacionSolicitudMS.getNombreUsuario());
        telefonoTextView.setText(notificacionSolicitudMS.getTelefonoUsuario());
        direccionTextView.setText(notificacionSolicitudMS.getDireccionUsuario());

        builder.setView(view)
                .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only closes this dialog. No listener or activity is told, so
                        // nothing else changes.
                        dialog.cancel();
                    }
                });

        builder.setIcon(R.drawable.ic_logo_48);
        builder.setTitle("DETALLES SOLICITUD");

        // The dialog is kept in _alertDialog as well as being returned to the fragment.
        _alertDialog = builder.create();

        return _alertDialog;
    }
}
