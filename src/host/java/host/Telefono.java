/*
 * Parte del HOST: lo que pone el telefono (IMEI con READ_PHONE_STATE, proveedores de ubicacion)
 * y el reemplazo del back-end escuchando donde dicen los recursos de la app.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import com.welvevik.llevameconductor.R;

import org.robolectric.RuntimeEnvironment;

import servidor.ServidorLlevame;

public class Telefono {
    public static final String IMEI = "356938035643809";

    public static ServidorLlevame Prepara() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ServidorLlevame servidor = new ServidorLlevame(app.getString(R.string.servidor),
                Integer.parseInt(app.getString(R.string.puerto)), app.getString(R.string.raiz));
        servidor.inicia();
        return servidor;
    }
}
