/*
 * Tests the service-request flow of the driver app under Robolectric. A request is serialized with
 * Gson and delivered as a RECEIVE broadcast, and the service that broadcast starts is then run by
 * hand. After that the tests check the notification, the sound, the dialogs, the preferences and
 * the records of the in-memory test server. Any state a test depends on, such as preferences or
 * the server's request and driver maps, is written before Entra so the activity starts from it.
 */
package com.welvevik.llevameconductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.welvevik.llevameconductor.Entidades.Constantes;
import com.welvevik.llevameconductor.Entidades.NotificacionSolicitudMS;
import com.welvevik.llevameconductor.ServicioLocal.GeoTaxiGcmIntentService;
import com.welvevik.llevameconductor.ServicioLocal.ServicioGPS;
import com.welvevik.llevameconductor.Utilidades.Utilidades;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import servidor.ServidorLlevame;

public class SolicitudServicioTest extends PruebaBase {

    /**
     * Only the request number varies. Notifications and dialogs are keyed by that number, so the
     * number is how a test tells successive pushes apart. The client sits at -0.19, -78.48, and
     * the last argument is the value the server later records as the client IMEI.
     */
    private static NotificacionSolicitudMS Solicitud(int numero) {
        return new NotificacionSolicitudMS(numero, Constantes.MSG_SOLICITUD, "", -0.19, -78.48,
                "Maria", "0991234567", "Av. Amazonas 123", "Frente al parque", "111222333");
    }

    /** El host entrega un push: broadcast RECEIVE y el sistema arranca el servicio que pide. */
    private NotificationManager Entrega(NotificacionSolicitudMS notificacion) {
        // Registers a 300 ms duration and zero preparation delay for the raw sound's URI.
        // Robolectric's ShadowMediaPlayer rejects a data source it has no media info for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.pitotaxi),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        // Clears the record of started services, so the service read below is the one this
        // broadcast started and not one left from startup or an earlier delivery.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", new Gson().toJson(notificacion)));
        // Runs the receiver, which only records a service start; Robolectric does not run the
        // service itself.
        shadowOf(Looper.getMainLooper()).idle();
        Intent servicio = shadowOf(app).getNextStartedService();
        // Builds the recorded service with its intent and calls startCommand with flags 0 and
        // startId 1, which handles the message.
        Robolectric.buildService(GeoTaxiGcmIntentService.class, servicio).create().startCommand(0, 1);
        // Runs work the service posted to the main thread before the caller makes its assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Gives null when no fragment has the tag, so Espera can poll for a dialog appearing or being
     * dismissed.
     */
    private static Dialog Dialogo(FragmentActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getDialog();
    }

    /**
     * Expects the id to exist in the dialog and to be a TextView; otherwise the call fails.
     */
    private static String Texto(Dialog dialogo, int id) {
        return ((TextView) dialogo.findViewById(id)).getText().toString();
    }

    @Test
    public void pushDeSolicitudNotificaSuenaAbreElDialogoYSeCancela() throws Exception {
        PrincipalActivity principal = Entra();
        // The driver is 0.01 degrees of latitude north of the client at -0.19. On a 6371 km sphere
        // that is 111194.93 m per degree × 0.01 = 1111.95 m, which is the distance expected below.
        Utilidades.SetSGaredPreferencesLocalizacionTaxista(app, new LatLng(-0.18, -78.48));
        List<ShadowMediaPlayer> sonidos = new ArrayList<ShadowMediaPlayer>();
        // The create listener is static, so each player created from here on adds its shadow to
        // this list. Index 0 is the first player the push creates.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sonidos.add(shadow));

        NotificationManager notificaciones = Entrega(Solicitud(41));
        // The notification id is the request number.
        Notification notificacion = shadowOf(notificaciones).getNotification(41);
        assertEquals("Solicitud No. 41", shadowOf(notificacion).getContentTitle());
        assertEquals("Distancia: 1111.95 metros", shadowOf(notificacion).getContentText());
        assertEquals(R.raw.pitotaxi, sonidos.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, sonidos.get(0).getState());
        Dialog dialogo = Dialogo(principal, "SolicitudServicioFragmentDialog");
        assertEquals("41", Texto(dialogo, R.id.numeroSolicitud1TextView));
        assertEquals("Maria", Texto(dialogo, R.id.nombreUsuarioTextView));
        assertEquals("Av. Amazonas 123", Texto(dialogo, R.id.direccionTextView));
        assertEquals("0991234567", Texto(dialogo, R.id.telefonoTextView));
        assertEquals("Frente al parque", Texto(dialogo, R.id.referenciaTextView));

        // Tocar la notificacion abre la pantalla principal con su solicitud, aunque llegue otra
        Entrega(Solicitud(42));
        // Reads the intents saved in the notification's PendingIntent; the last one is the
        // activity launch. Request 42 has already arrived, so the dialog showing 41 proves the
        // intent carries its own request rather than the latest one.
        Intent[] pila = shadowOf(notificacion.contentIntent).getSavedIntents();
        PrincipalActivity desdeNotificacion = Robolectric.buildActivity(PrincipalActivity.class, pila[pila.length - 1]).setup().get();
        assertEquals("41", Texto(Dialogo(desdeNotificacion, "SolicitudServicioFragmentDialog"), R.id.numeroSolicitud1TextView));

        // An information message needs no client data. It carries number 0 and null client fields
        // and is filed under a fixed notification id instead of a request number.
        NotificacionSolicitudMS informacion = new NotificacionSolicitudMS(0, Constantes.MSG_INFORMACION, "Pase por la oficina",
                0, 0, null, null, null, null, null);
        Entrega(informacion);
        assertEquals("Informaci\u00f3n GeoTaxi", shadowOf(shadowOf(notificaciones).getNotification(Constantes.NOTIFICACION_MENSAJE_INFORMACION_ID)).getContentTitle());
        assertEquals("Pase por la oficina", MensajeDialogo());

        // The request notification must go away without any action in this test, while the
        // information notification must stay.
        Espera(() -> shadowOf(notificaciones).getNotification(41) == null);
        assertNotNull(shadowOf(notificaciones).getNotification(Constantes.NOTIFICACION_MENSAJE_INFORMACION_ID));
        // Resets the static listener so later tests do not keep filling this list.
        ShadowMediaPlayer.setCreateListener(null);
    }

    @Test
    public void aceptarAsignadaPoneEnServicioYAbreElMenu() throws Exception {
        PrincipalActivity principal = Entra();
        NotificationManager notificaciones = Entrega(Solicitud(41));
        // Accepting makes the server call that assigns request 41 to driver 1, because no other
        // driver holds it yet.
        Pulsa(Dialogo(principal, "SolicitudServicioFragmentDialog").getWindow().getDecorView(), "Aceptar");
        Espera(() -> Dialogo(principal, "MenuServicioFragmentDialog") != null);
        assertTrue(Utilidades.GetSharedPreferenceEstaEnservicio(app));
        assertEquals(41, Utilidades.GetPreferenciasNotificacionSolicitud(app).getSecuencialSolicitud());
        // taxistaAsignado is an Integer, so the expected value is boxed and compared as an object.
        assertEquals(Integer.valueOf(1), servidor.solicitudes.get(41).taxistaAsignado);
        assertEquals(View.VISIBLE, principal.findViewById(R.id.menuServicioButton).getVisibility());

        // En servicio, otro push no se muestra
        Entrega(Solicitud(42));
        // While in service, a new push shows no notification.
        assertNull(shadowOf(notificaciones).getNotification(42));
    }

    @Test
    public void rechazoSolicitudTomadaYErrorNoAsignan() throws Exception {
        PrincipalActivity principal = Entra();
        Entrega(Solicitud(41));
        // The server answers false when aceptoSolicitud is false, and the app shows the same
        // message it shows for a taken request.
        Pulsa(Dialogo(principal, "SolicitudServicioFragmentDialog").getWindow().getDecorView(), "Rechazar");
        Espera(() -> "La solicitud no le fue asignada.".equals(MensajeDialogo()));

        // Pre-seeds request 43 as held by driver 9. When driver 1 accepts, the assignment is kept
        // and the answer is false.
        ServidorLlevame.Solicitud tomada = new ServidorLlevame.Solicitud();
        tomada.taxistaAsignado = 9;
        servidor.solicitudes.put(43, tomada);
        Entrega(Solicitud(43));
        Pulsa(Dialogo(principal, "SolicitudServicioFragmentDialog").getWindow().getDecorView(), "Aceptar");
        Espera(() -> "La solicitud no le fue asignada.".equals(MensajeDialogo()));
        assertFalse(Utilidades.GetSharedPreferenceEstaEnservicio(app));

        // With no drivers the server's lookup throws. The answer is a 400 whose message, "Taxista
        // no registrado: 1", the app shows as is.
        servidor.taxistas.clear();
        Entrega(Solicitud(44));
        Pulsa(Dialogo(principal, "SolicitudServicioFragmentDialog").getWindow().getDecorView(), "Aceptar");
        Espera(() -> "Taxista no registrado: 1".equals(MensajeDialogo()));
        assertFalse(Utilidades.GetSharedPreferenceEstaEnservicio(app));
    }

    @Test
    public void menuDelServicioEnPuertaDetallesMapaYTerminar() throws Exception {
        // Stores the request and the in-service flag before Entra, with the server already
        // assigning request 41 to driver 1, so the activity opens in service.
        Utilidades.SetPreferenciasNotificacionSolicitud(app, Solicitud(41));
        // A throwaway FragmentActivity serves only as the context for the setter.
        Utilidades.SetSharedPreferenceEstaEnservicio(Robolectric.setupActivity(FragmentActivity.class), true);
        ServidorLlevame.Solicitud solicitud = new ServidorLlevame.Solicitud();
        solicitud.taxistaAsignado = 1;
        servidor.solicitudes.put(41, solicitud);
        PrincipalActivity principal = Entra();

        Pulsa(principal, "Servicio en curso");
        Pulsa(Dialogo(principal, "MenuServicioFragmentDialog").getWindow().getDecorView(), "En la puerta");
        // The server records the imeiCliente it receives, which is the last argument of Solicitud.
        Espera(() -> "111222333".equals(solicitud.avisoEnPuertaA));
        // The server keeps the headers of the last call to each route, so this reads the token
        // sent with the door notice.
        assertEquals("AUTH_TOKEN_PLACEHOLDER", servidor.cabeceras.get("Servicio/SolicitudServicioMovilR/TaxiEnPuerta").getFirst("AuthToken"));
        Espera(() -> Dialogo(principal, "MenuServicioFragmentDialog") == null);

        Pulsa(principal, "Servicio en curso");
        Pulsa(Dialogo(principal, "MenuServicioFragmentDialog").getWindow().getDecorView(), "Detalles");
        Dialog detalles = Dialogo(principal, "DetallesSolicitudFragmentDialog");
        assertEquals("Av. Amazonas 123", Texto(detalles, R.id.direccionTextView));
        assertEquals("Frente al parque", Texto(detalles, R.id.referenciaTextView));
        // Closes the details dialog; the menu dialog is still open and is used again below.
        detalles.dismiss();

        Pulsa(Dialogo(principal, "MenuServicioFragmentDialog").getWindow().getDecorView(), "Ver mapa");
        assertEquals(MapaActivity.class.getName(), shadowOf(principal).getNextStartedActivity().getComponent().getClassName());

        Pulsa(Dialogo(principal, "MenuServicioFragmentDialog").getWindow().getDecorView(), "Terminar servicio");
        // Finishing closes request 41 on the server, clears the in-service flag and hides the menu
        // button.
        Espera(() -> !Utilidades.GetSharedPreferenceEstaEnservicio(app));
        assertTrue(solicitud.cerrada);
        assertEquals(View.GONE, principal.findViewById(R.id.menuServicioButton).getVisibility());
    }

    @Test
    public void mapaMuestraTaxiClienteYLaLinea() throws Exception {
        Utilidades.SetPreferenciasNotificacionSolicitud(app, Solicitud(41));
        ServicioGPS servicio = Robolectric.buildService(ServicioGPS.class).create().get();
        // Makes bindService from MapaActivity connect to this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServicioGPS.class), servicio.onBind(null));
        // Sin un fijo todavia el mapa abre sin puntos del servicio
        Robolectric.setupActivity(MapaActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Feeds a fix at -0.18, -78.48 to the service the map reads from.
        servicio.onLocationChanged(Fija(-0.18, -78.48));

        MapaActivity mapa = Robolectric.setupActivity(MapaActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = ((SupportMapFragment) mapa.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // The taxi marker comes first at the fix, then the client marker at the request's
        // position. One line with two points joins the two.
        assertEquals(2, map.marcadores.size());
        assertEquals(-0.18, map.marcadores.get(0).getPosition().latitude, 0);
        assertEquals("Movil", map.marcadores.get(0).getTitle());
        assertEquals(-0.19, map.marcadores.get(1).getPosition().latitude, 1e-5);
        assertEquals("Av. Amazonas 123", map.marcadores.get(1).getTitle());
        assertEquals(1, map.lineas.size());
        assertEquals(2, map.lineas.get(0).getPoints().size());
    }
}
