/*
 * Tests driver registration end to end against the test server: an empty form must be rejected
 * with a local message, a filled form must create the driver keyed by the test IMEI and close the
 * screen, and a second registration from the same IMEI must show the server's error text verbatim
 * and add no driver.
 */
package com.welvevik.llevameconductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class RegistroActivityTest extends PruebaBase {

    @Test
    public void registraConDatosYPideLosRequeridos() throws Exception {
        RegistroActivity registro = Robolectric.setupActivity(RegistroActivity.class);
        Pulsa(registro, "Registrar");
        assertEquals("Ingrese todos los datos.", MensajeDialogo());

        ((EditText) registro.findViewById(R.id.nombreEditText)).setText("Luis");
        ((EditText) registro.findViewById(R.id.descripcionEditText)).setText("Taxi amarillo");
        ((EditText) registro.findViewById(R.id.placaEditText)).setText("XYZ-987");
        Pulsa(registro, "Registrar");
        // The expected text ends with a space, and equals needs it exactly, so the trailing space
        // is part of the message the test checks.
        Espera(() -> "Usuario registrado correctamente. ".equals(MensajeDialogo()));
        // Key 1 holds the new driver because the server numbers drivers as size() + 1, so the
        // first driver in an empty map gets Secuencial 1.
        assertEquals("Luis", servidor.taxistas.get(1).Nombre);
        assertEquals(IMEI, servidor.taxistas.get(1).ImeiDispositivo);
        Pulsa(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Aceptar");
        assertTrue(registro.isFinishing());

        // El mismo IMEI otra vez: el mensaje es el del servidor
        RegistroActivity otra = Robolectric.setupActivity(RegistroActivity.class);
        ((EditText) otra.findViewById(R.id.nombreEditText)).setText("Luis");
        ((EditText) otra.findViewById(R.id.descripcionEditText)).setText("Taxi amarillo");
        ((EditText) otra.findViewById(R.id.placaEditText)).setText("XYZ-987");
        Pulsa(otra, "Registrar");
        Espera(() -> "El dispositivo ya esta registrado como taxista.".equals(MensajeDialogo()));
        // The duplicate was rejected before anything was stored, so only the first driver remains.
        assertEquals(1, servidor.taxistas.size());
    }
}
