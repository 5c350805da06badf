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
 * Proxy for the LocalizacionTaxiR service. Requests go to the shared Volley queue.
 */
public class LocalizacionTaxiServicioProxy {
	protected RequestQueue requestQueue;
	private VolleySinglenton volleySinglenton;

	public LocalizacionTaxiServicioProxy(Context context) {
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
	 * Guarda la localizacion del taxi
	 * @param context
	 * @param listener
	 * @param errorListener
	 * @param tag
	 * @param secuencialUsuarioTaxista
	 * @param latitud
	 * @param longitud
	 * @throws Exception
	 */
	@ProxyAnnotation(NameSpace = "Servicio", Servicio = "LocalizacionTaxiR", Metodo = "gl")
	public void GuardaLocalizacion(	Context context,
									Response.Listener listener,
									Response.ErrorListener errorListener, 
									Object tag,
									int secuencialUsuarioTaxista,
									double latitud,
									double longitud) throws Exception {
		//Lista de parametros
		List<RESTParameter> parametrosGET = new ArrayList<RESTParameter>();//Llena los parametros
		parametrosGET.add(new RESTParameter("s", String.valueOf(secuencialUsuarioTaxista)));
		// Doubles go out in Java's String.valueOf form, which can be scientific notation for very
		// small values, such as 1.0E-4.
		parametrosGET.add(new RESTParameter("la",String.valueOf(latitud)));
		parametrosGET.add(new RESTParameter("lo", String.valueOf(longitud)));
		
		// The anonymous class must be created inside this method, because its enclosing method's
		// annotation supplies the URL path.
		String url = UtilidadesServicios.UriServicio(context,//Contexto
				new Object(){}.getClass(),//Llena el servicio proxy classe a llamar y extrae el nombre del metodo
				parametrosGET);//Lista de parametros

		// Crea request (metodo GET)
		MiCustomJsonVolleyRequest<String> request = 
				new MiCustomJsonVolleyRequest(
						Request.Method.GET, //Metodo de la llamada
						url, //Url del servicio
						new TypeToken<String>() {}.getType(),//Tipo que se espera recibir
						UtilidadesServicios.RestHeaders(context),//Valores a incluir en las cabeceras
						listener, //Metodo de success
						errorListener); //Error

		// Agrega a cola de volley
		AgregarALaCola(request, tag);
	}
}
