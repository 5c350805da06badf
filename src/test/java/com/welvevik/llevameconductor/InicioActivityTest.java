/*
 * Checks the start screen. Without a session, it shows the phone's IMEI and Salir closes it. With
 * a saved driver and an open session, it starts PrincipalActivity with the driver in the
 * "UsuarioTaxitaMSE" extra and finishes itself.
 */
package com.welvevik.llevameconductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.IxneVex.Usuarios.UsuarioTaxistaMSE;
import com.welvevik.llevameconductor.Utilidades.Utilidades;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InicioActivityTest extends PruebaBase {

    @Test
    public void muestraImeiSalirCierraYConSesionPasaAPrincipal() {
        InicioActivity inicio = Robolectric.setupActivity(InicioActivity.class);
        assertEquals(IMEI, ((TextView) inicio.findViewById(R.id.imeiTextView)).getText().toString());
        Pulsa(inicio, "Salir");
        assertTrue(inicio.isFinishing());

        // Secuencial 7 is used so the extra read at the end can be told apart from any default
        // value.
        Utilidades.GuardaPreferenciasUsuarioTaxista(app, new UsuarioTaxistaMSE(7, IMEI, "Ana", "Sedan", "ABC-123", true));
        Utilidades.IniciaSesion(app);
        InicioActivity conSesion = Robolectric.setupActivity(InicioActivity.class);
        Intent siguiente = shadowOf(conSesion).getNextStartedActivity();
        assertEquals(PrincipalActivity.class.getName(), siguiente.getComponent().getClassName());
        assertEquals(7, ((UsuarioTaxistaMSE) siguiente.getParcelableExtra("UsuarioTaxitaMSE")).getSecuencial());
        assertTrue(conSesion.isFinishing());
        // Starting PrincipalActivity with the forwarded intent checks that it can set itself up
        // from that extra.
        Robolectric.buildActivity(PrincipalActivity.class, siguiente).setup();
    }
}
