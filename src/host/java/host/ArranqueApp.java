/*
 * Arranque de la app como lo hace su HOST (Robolectric): el reemplazo del back-end corriendo,
 * el telefono con su IMEI e InicioActivity lanzada; imprime lo que muestra la pantalla de inicio.
 * mvn -q test -Dtest=ArranqueApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvevik.llevameconductor.InicioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import servidor.ServidorLlevame;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class ArranqueApp {
    @Test
    public void arranca() throws Exception {
        ServidorLlevame servidor = Telefono.Prepara();
        try {
            InicioActivity activity = Robolectric.buildActivity(InicioActivity.class).setup().get();
            System.out.println("== " + activity.getTitle());
            Imprime(activity.getWindow().getDecorView().findViewById(android.R.id.content));
        } finally {
            servidor.detiene();
        }
    }

    private static void Imprime(View vista) {
        if (vista instanceof TextView) {
            System.out.println(vista.getClass().getSimpleName() + ": " + ((TextView) vista).getText());
        } else if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                Imprime(((ViewGroup) vista).getChildAt(i));
            }
        }
    }
}
