/*
 * STAND-IN del cliente GCM (play-services-gcm no se sirve): la entrega de un mensaje es del host,
 * que la hace llegar como un broadcast com.google.android.c2dm.intent.RECEIVE.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    /**
     * Sin red: el id es el mismo para esta app y estos remitentes.
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("INVALID_PARAMETERS");
        }
        String clave = context.getPackageName() + ":" + String.join(",", senderIds);
        return UUID.nameUUIDFromBytes(clave.getBytes("UTF-8")).toString();
    }
}
