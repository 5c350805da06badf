/*
 * Parte del HOST: un telefono con Google Play services instalado. Bajo Robolectric el chequeo
 * contesta SERVICE_INVALID; esta sombra contesta SUCCESS.
 */
package host;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GooglePlayServicesUtilLight.class)
public class ShadowPlayServices {
    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
