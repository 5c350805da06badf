package com.welvevik.llevameconductor.Utilidades;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Clase utilitaria con los dialogos comunes de las vistas.
 */
public class UtilidadesVista {

	/**
	 * Dialogo de progreso que no se puede cancelar; quien lo muestra lo cierra.
	 */
	public static ProgressDialog getProgressDialog(String mensaje, String titulo, Context context) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(mensaje);
		progressDialog.setTitle(titulo);
		progressDialog.setCancelable(false);
		return progressDialog;
	}

	/**
	 * Dialogo de aviso con un boton Aceptar que lo cierra.
	 */
	public static AlertDialog DameAlertDialog(String mensaje, String titulo, Context activity, int icono) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(mensaje);
		builder.setTitle(titulo);
		builder.setIcon(icono);
		builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		return builder.create();
	}

	/**
	 * Muestra como fragmento el dialogo de error de Google Play Services.
	 */
	public static class ErrorDialogFragment extends DialogFragment {
		private Dialog mDialog;

		public void setDialog(Dialog dialog) {
			mDialog = dialog;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return mDialog;
		}
	}
}
