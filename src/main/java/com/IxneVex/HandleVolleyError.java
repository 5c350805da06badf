/*
 * Turns a Volley failure into a RestException with code "0" and a Spanish message for the user.
 * Parse, no-connection and timeout errors are matched first, get a fixed connection message and
 * pass true as the flag. Other errors that carry an HTTP response get a message by status code, or
 * one read from the JSON body, and pass false. Anything else uses the error's own text.
 */
package com.IxneVex;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class HandleVolleyError {
	public static RestException DameMensajeVolleyError(VolleyError error) {
		RestException restError = null;
		NetworkResponse response = error.networkResponse;
		String mensajeError = "";

		// Type checks run before the response check, so a ParseError that still holds a
		// networkResponse gets the connection message.
		if (error instanceof ParseError) {
			restError = new RestException("0", "Conexi\u00f3n no disponible. Revisa tu conexi\u00f3n a internet y vuelve a intentarlo!", true);
		} else if (error instanceof NoConnectionError) {
		    restError = new RestException("0", "Conexi\u00f3n no disponible. Revisa tu conexi\u00f3n a internet y vuelve a intentarlo.", true);
		} else if (error instanceof TimeoutError) {
		    restError = new RestException("0", "Tiempo de espera de conexi\u00f3n agotado. Revisa tu conexi\u00f3n a internet y vuelve a intentarlo.", true);
		} else if (response != null) {
		    // Obtener status code, ec: 500
		    final int statusCode = response.statusCode;
		    try{            	
		        switch (statusCode) {
		            case 404:
		                mensajeError = "El servidor no encontro la URI solicitada. Codigo de estado: " + String.valueOf(statusCode);
		                break;
		            case 405:
		            	mensajeError = "Metodo no permitido. Codigo de estado: " + String.valueOf(statusCode);
		                break;
		            case 401:
		            	mensajeError = "Error de autenticaci\u00f3n. Codigo de estado: " + String.valueOf(statusCode);
		                break;
		            // Codes other than 404, 405 and 401, such as 500, keep the default text when
		            // there is no body; otherwise the body is decoded as a RestException and its
		            // message is used.
		            default:
		            	mensajeError = "Eerror desconocido.";
		            	if(error.networkResponse.data!=null) {
		    				//Recibe json en respuesta
		                    String errorMensaje = new String(error.networkResponse.data);
		                    RestException restException = new Gson().fromJson(errorMensaje, new TypeToken<RestException>(){}.getType());
		                    mensajeError = restException.getMessage();
		            	}
		                break;
		        }
		    } catch(Exception errorInterno) {
		    	mensajeError = error.toString();
		    }
		    
		    restError = new RestException("0", mensajeError, false);
		
		} else {
			restError = new RestException("0", error.toString(), false);
		}

		return restError;
	}
}
