/*
 * Drives PrincipalActivity against the host's back-end. Each test logs in through Entra, which
 * registers the first driver, so the driver is taxistas.get(1). The tests cover availability
 * presses, location sent only beyond a distance, a GCM id sent once and reused, and logout.
 * Server-side effects arrive over Volley, so the tests poll them with Espera rather than checking
 * right away.
 */
package com.welvevik.llevameconductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.google.android.gms.common.ConnectionResult;
import com.welvevik.llevameconductor.ServicioLocal.ServicioGPS;
import com.welvevik.llevameconductor.Utilidades.ConstantesGCM;
import com.welvevik.llevameconductor.Utilidades.Utilidades;
import com.welvevik.llevameconductor.Utilidades.UtilidadesGCM;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import servidor.ServidorLlevame;

public class PrincipalActivityTest extends PruebaBase {

    @Test
    public void disponibilidadSeCambiaYSeEnvia() throws Exception {
        PrincipalActivity principal = Entra();
        // Entra registered the only driver, so it has secuencial 1.
        ServidorLlevame.Taxista taxista = servidor.taxistas.get(1);
        Button estado = (Button) principal.findViewById(R.id.estadoTaxiButton);
        assertEquals("OCUPADO", estado.getText().toString());
        // Starts busy: text OCUPADO and the red background.
        assertEquals(R.drawable.custom_btn_rojo, shadowOf(estado.getBackground()).getCreatedFromResId());

        Pulsa(principal, "OCUPADO");
        assertEquals("DISPONIBLE", estado.getText().toString());
        assertEquals(R.drawable.custom_btn_verde, shadowOf(estado.getBackground()).getCreatedFromResId());
        assertTrue(Utilidades.DameEstadoTaxi(principal));
        // The local state changes at once, but the server sees it only after the Volley reply, so
        // this polls.
        Espera(() -> taxista.disponible && taxista.conectado);

        Pulsa(principal, "DISPONIBLE");
        assertEquals("OCUPADO", estado.getText().toString());
        assertFalse(Utilidades.DameEstadoTaxi(principal));
        Espera(() -> !taxista.disponible && taxista.conectado);
    }

    @Test
    public void localizacionSeGuardaYSeEnviaPasados50Metros() throws Exception {
        PrincipalActivity principal = Entra();
        // Robolectric records started services without running them, so the service is built by
        // hand from that same intent.
        Intent servicio = shadowOf(principal).getNextStartedService();
        assertEquals(ServicioGPS.class.getName(), servicio.getComponent().getClassName());
        ServiceController<ServicioGPS> controller = Robolectric.buildService(ServicioGPS.class, servicio).create().startCommand(0, 1);
        NotificationManager notificaciones = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts its notification while running; destroy must remove it, as checked at
        // the end.
        assertTrue(shadowOf(notificaciones).getNotification(ServicioGPS.NOTIFICATION) != null);
        ServidorLlevame.Taxista taxista = servidor.taxistas.get(1);

        controller.get().onLocationChanged(Fija(-0.18, -78.48));
        assertEquals(-0.18, Utilidades.GetSGaredPreferencesLocalizacionTaxista(app).latitude, 1e-5);
        // The first fix is both stored and sent.
        Espera(() -> taxista.latitud != null && taxista.latitud == -0.18);

        // Unos 30 m: se guarda, no se envia
        controller.get().onLocationChanged(Fija(-0.18027, -78.48));
        assertEquals(-0.18027, Utilidades.GetSGaredPreferencesLocalizacionTaxista(app).latitude, 1e-5);
        // The pause and idle give any request time to arrive before checking that the server still
        // holds -0.18.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-0.18, taxista.latitud, 0);
        // Otros 30 m, unos 60 m desde la ultima enviada: se envia
        controller.get().onLocationChanged(Fija(-0.18054, -78.48));
        Espera(() -> taxista.latitud == -0.18054);

        // Play services sin actualizar: no se reintenta la conexion
        Espera(() -> ShadowToast.showedToast("Connection Failed"));
        // The count is taken after the first Connection Failed toast, so it includes that toast.
        int avisos = ShadowToast.shownToastCount();
        controller.get().onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // The update-required failure adds exactly one toast and no new attempt within the second
        // waited.
        assertEquals(avisos + 1, ShadowToast.shownToastCount());

        controller.destroy();
        assertNull(shadowOf(notificaciones).getNotification(ServicioGPS.NOTIFICATION));
    }

    @Test
    public void registroGcmSeEnviaYSeGuardaUnaVez() throws Exception {
        PrincipalActivity principal = Entra();
        ServidorLlevame.Taxista taxista = servidor.taxistas.get(1);
        // Registration happens on its own in onCreate; wait until the id is stored locally.
        Espera(() -> UtilidadesGCM.DameRegistrationId(principal, 1).length() > 0);
        assertEquals(taxista.registrationId, UtilidadesGCM.DameRegistrationId(principal, 1));

        // Con un registro vigente no se vuelve a enviar
        taxista.registrationId = null;
        PrincipalActivity otra = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The new activity, built with no intent, found a current id and did not send it again.
        assertNull(taxista.registrationId);

        // Otro taxista, registro vencido o de otra version: hay que registrar de nuevo
        assertEquals("", UtilidadesGCM.DameRegistrationId(otra, 2));
        // An expiry time in the past makes the stored id count as missing.
        app.getSharedPreferences(ConstantesGCM.TAG, Context.MODE_PRIVATE).edit()
                .putLong(ConstantesGCM.PROPIEDAD_EXPIRATION_TIME, System.currentTimeMillis() - 1).commit();
        assertEquals("", UtilidadesGCM.DameRegistrationId(otra, 1));
        UtilidadesGCM.GuardaSharedPreferencesRegistrationId(app, 1, "id");
        // Restores a valid id, then app version 0 no longer matches, so it counts as missing
        // again.
        app.getSharedPreferences(ConstantesGCM.TAG, Context.MODE_PRIVATE).edit()
                .putInt(ConstantesGCM.PROPIEDAD_APP_VERSION, 0).commit();
        assertEquals("", UtilidadesGCM.DameRegistrationId(otra, 1));
    }

    @Test
    public void cerrarSesionDesconectaYVuelveAlInicio() throws Exception {
        PrincipalActivity principal = Entra();
        ServidorLlevame.Taxista taxista = servidor.taxistas.get(1);
        // Both are set true so the wait below proves logout sent false for both.
        taxista.disponible = taxista.conectado = true;
        // Drops the start record of ServicioGPS so the stop record is the one checked next.
        shadowOf(principal).getNextStartedService();

        Pulsa(principal, "Cerrar sesión");
        assertEquals(ServicioGPS.class.getName(), shadowOf(principal).getNextStoppedService().getComponent().getClassName());
        assertEquals(InicioActivity.class.getName(), shadowOf(principal).getNextStartedActivity().getComponent().getClassName());
        assertTrue(principal.isFinishing());
        assertFalse(Utilidades.DameEstadoSesion(app));
        Espera(() -> !taxista.disponible && !taxista.conectado);

        InicioActivity inicio = Robolectric.setupActivity(InicioActivity.class);
        // The session is now closed, so the start screen stays instead of forwarding to
        // PrincipalActivity.
        assertNull(shadowOf(inicio).getNextStartedActivity());
    }
}
