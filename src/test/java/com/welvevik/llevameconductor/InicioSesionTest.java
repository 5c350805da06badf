/*
 * Walks through login against the host's back-end. An IMEI the server does not know shows the
 * server's message and leaves the session closed. After that IMEI is registered, a second press
 * opens PrincipalActivity with the server's driver data, saves that data and the session, and
 * finishes the start screen.
 */
package com.welvevik.llevameconductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.IxneVex.Usuarios.UsuarioTaxistaMSE;
import com.welvevik.llevameconductor.Utilidades.Utilidades;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InicioSesionTest extends PruebaBase {

    @Test
    public void imeiDesconocidoMuestraMensajeDelServidorYRegistradoEntra() throws Exception {
        InicioActivity inicio = Robolectric.setupActivity(InicioActivity.class);
        Pulsa(inicio, "Iniciar");
        // The answer comes through Volley, so Espera runs the main looper until the alert with the
        // server's text is showing.
        Espera(() -> "No existe un taxista registrado con este dispositivo.".equals(MensajeDialogo()));
        assertTrue(!Utilidades.DameEstadoSesion(app));

        // The server map is empty, so this driver gets secuencial 1, the number checked below.
        RegistraEnServidor();
        Pulsa(inicio, "Iniciar");
        Espera(() -> shadowOf(inicio).peekNextStartedActivity() != null);
        Intent principal = shadowOf(inicio).getNextStartedActivity();
        assertEquals(PrincipalActivity.class.getName(), principal.getComponent().getClassName());
        assertEquals("Ana", ((UsuarioTaxistaMSE) principal.getParcelableExtra("UsuarioTaxitaMSE")).getNombre());
        assertEquals(1, Utilidades.DameSecuencialUsuarioTaxista(app));
        assertEquals("ABC-123", Utilidades.DamePreferenciasUsuarioTaxista(app).getPlaca());
        assertTrue(Utilidades.DameEstadoSesion(app));
        assertTrue(inicio.isFinishing());
    }
}
