package com.IxneVex.Servicio;

import android.content.Context;

import com.IxneVex.MiCustomJsonVolleyRequest;
import com.IxneVex.ProxyAnnotation;
import com.IxneVex.RESTParameter;
import com.IxneVex.UtilidadesServicios;
import com.IxneVex.VolleySinglenton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Proxy for the EstadoTaxiR service. Requests go to the shared Volley queue.
 */
public class EstadoTaxiServicioProxy {
	protected RequestQueue requestQueue;
	private VolleySinglenton volleySinglenton;

	public EstadoTaxiServicioProxy(Context context) {
		volleySinglenton = VolleySinglenton.dameInstancia(context);
		requestQueue = volleySinglenton.dameRequestQueue();
	}

	/**
	 * Agrega la request a la cola de volley
	 * @param request
	 * @param tag
	 */
	public void AgregarALaCola(Request request, Object tag) {
		if (request != null) {
			request.setTag(tag);
			if (requestQueue == null) {
				requestQueue = volleySinglenton.dameRequestQueue();
			}
			// 60000 ms timeout. With -1 as the retry count, Volley makes no retries, so the
			// backoff never applies.
			request.setRetryPolicy(new DefaultRetryPolicy(60000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

			requestQueue.add(request);
		}
	}

	/**
	 * Cambia el estado (disponible, conectado) del taxi
	 * @param context
	 * @param listener
	 * @param errorListener
	 * @param tag
	 * @param secuencialUsuarioTaxista
	 * @param disponible
	 * @param conectado
	 * @throws Exception
	 */
	@ProxyAnnotation(NameSpace = "Servicio", Servicio = "EstadoTaxiR", Metodo = "ce")
	public void CambiaEstadoTaxi(	Context context,
									Response.Listener listener,
									Response.ErrorListener errorListener, 
									Object tag,
									int secuencialUsuarioTaxista,
									boolean disponible,
									boolean conectado) throws Exception {
		//Lista de parametros
		List<RESTParameter> parametrosGET = new ArrayList<RESTParameter>();//Llena los parametros
		// Short names s, d and c are the query keys sent to the service. Booleans are sent as
		// "true" or "false".
		parametrosGET.add(new RESTParameter("s", String.valueOf(secuencialUsuarioTaxista)));
		parametrosGET.add(new RESTParameter("d",String.valueOf(disponible)));
		parametrosGET.add(new RESTParameter("c", String.valueOf(conectado)));
		
		// The anonymous class must be created inside this method, because its enclosing method's
		// annotation supplies the URL path. Moving it elsewhere breaks the URI.
		String url = UtilidadesServicios.UriServicio(context,//Contexto
				new Object(){}.getClass(),//Llena el servicio proxy classe a llamar y extrae el nombre del metodo
				parametrosGET);//Lista de parametros

		// Crea request (metodo GET)
		MiCustomJsonVolleyRequest<Boolean> request = 
				new MiCustomJsonVolleyRequest(
						Request.Method.GET, //Metodo de la llamada
						url, //Url del servicio
						new TypeToken<Boolean>() {}.getType(),//Tipo que se espera recibir
						UtilidadesServicios.RestHeaders(context),//Valores a incluir en las cabeceras
						listener, //Metodo de success
						errorListener); //Error

		// Agrega a cola de volley
		AgregarALaCola(request, tag);
	}
}
