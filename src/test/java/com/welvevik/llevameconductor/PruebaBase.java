package com.welvevik.llevameconductor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.IxneVex.Usuarios.UsuarioTaxistaMSE;
import com.IxneVex.VolleySinglenton;
import com.welvevik.llevameconductor.Utilidades.Utilidades;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import host.ShadowPlayServices;
import host.Telefono;
import servidor.ServidorLlevame;

/**
 * Telefono y back-end del host para cada prueba, y ayudas para esperar a Volley y pulsar vistas.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public abstract class PruebaBase {
    protected static final String IMEI = Telefono.IMEI;
    protected Application app;
    protected ServidorLlevame servidor;

    @Before
    public void preparaTelefono() throws Exception {
        // La cola de Volley es un singleton: cada prueba empieza con una nueva
        Field singleton = VolleySinglenton.class.getDeclaredField("mVolleyS");
        singleton.setAccessible(true);
        singleton.set(null, null);
        app = RuntimeEnvironment.getApplication();
        servidor = Telefono.Prepara();
    }

    @After
    public void detieneServidor() {
        servidor.detiene();
    }

    /** Un taxista ya registrado en el servidor con el IMEI de este telefono. */
    protected ServidorLlevame.Taxista RegistraEnServidor() {
        ServidorLlevame.Taxista taxista = new ServidorLlevame.Taxista();
        taxista.Secuencial = servidor.taxistas.size() + 1;
        taxista.ImeiDispositivo = IMEI;
        taxista.Nombre = "Ana";
        taxista.Descripcion = "Sedan blanco";
        taxista.Placa = "ABC-123";
        servidor.taxistas.put(taxista.Secuencial, taxista);
        return taxista;
    }

    /** Entra como la app: sesion guardada, InicioActivity pasa a PrincipalActivity. */
    protected PrincipalActivity Entra() {
        ServidorLlevame.Taxista taxista = RegistraEnServidor();
        Utilidades.GuardaPreferenciasUsuarioTaxista(app, new UsuarioTaxistaMSE(taxista.Secuencial, IMEI,
                taxista.Nombre, taxista.Descripcion, taxista.Placa, true));
        Utilidades.IniciaSesion(app);
        InicioActivity inicio = Robolectric.setupActivity(InicioActivity.class);
        return Robolectric.buildActivity(PrincipalActivity.class, shadowOf(inicio).getNextStartedActivity()).setup().get();
    }

    /** Un fijo de ubicacion como lo da el host. */
    protected static Location Fija(double latitud, double longitud) {
        Location location = new Location("fused");
        location.setLatitude(latitud);
        location.setLongitude(longitud);
        return location;
    }

    /** Mensaje del ultimo dialogo de aviso a la vista, o null. */
    protected static String MensajeDialogo() {
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        return dialogo != null && dialogo.isShowing() ? String.valueOf(shadowOf(dialogo).getMessage()) : null;
    }

    /** Deja correr el hilo principal hasta que se cumpla la condicion (respuestas de Volley). */
    protected static void Espera(BooleanSupplier condicion) throws InterruptedException {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("La condicion no se cumplio a tiempo");
    }

    /** Pulsa la vista que muestra ese texto. */
    protected static void Pulsa(Activity activity, String texto) {
        Pulsa(activity.getWindow().getDecorView(), texto);
    }

    protected static void Pulsa(View raiz, String texto) {
        View vista = Busca(raiz, texto);
        if (vista == null) {
            fail("No se ve " + texto);
        }
        vista.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View Busca(View vista, String texto) {
        if (vista instanceof TextView && texto.contentEquals(((TextView) vista).getText()) && vista.isShown()) {
            return vista;
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                View encontrada = Busca(((ViewGroup) vista).getChildAt(i), texto);
                if (encontrada != null) {
                    return encontrada;
                }
            }
        }
        return null;
    }
}
