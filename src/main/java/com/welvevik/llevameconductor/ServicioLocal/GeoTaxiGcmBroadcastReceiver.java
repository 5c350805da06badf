package com.welvevik.llevameconductor.ServicioLocal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Forwards incoming GCM intents to the listener service while holding a wake lock so the device
 * stays awake until it starts.
 */
public class GeoTaxiGcmBroadcastReceiver extends WakefulBroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        // Este método se llama cuando el GcmReceiver recibe un intent de GCM
        // Se envía el intent del GcmReceiver al IntentService con el nombre completamente cualificado
        ComponentName comp = new ComponentName(context.getPackageName(),
                GeoTaxiGcmIntentService.class.getName());
        // Retargeting the intent to this package's service makes it explicit; startWakefulService
        // acquires the wake lock before starting it.
        startWakefulService(context, (intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);
    }



}
