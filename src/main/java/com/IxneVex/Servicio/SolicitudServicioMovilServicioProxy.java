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
import com.android.volley.VolleyLog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Proxy for the SolicitudServicioMovilR service. Every method sends a GET request and expects a
 * Boolean reply.
 */
public class SolicitudServicioMovilServicioProxy {
	protected RequestQueue requestQueue;
	private VolleySinglenton volleySinglenton;

	public SolicitudServicioMovilServicioProxy(Context context) {
		// Turns off Volley's debug logging for the whole process, not just this proxy.
		VolleyLog.DEBUG = false;
		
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
	 * Envia la respuesta del taxista a una solicitud de servicio
	 * @param context
	 * @param listener
	 * @param errorListener
	 * @param tag
	 * @param secuencialUsuarioTaxista
	 * @param secuencialSolicitudServicio
	 * @param aceptoSolicitud
	 * @throws Exception
	 */
	@ProxyAnnotation(NameSpace = "Servicio", Servicio = "SolicitudServicioMovilR", Metodo = "RespuestaSolicitudServicio")
	public void RespuestaSolicitudServicio(	Context context,
									Response.Listener listener,
									Response.ErrorListener errorListener, 
									Object tag,
									int secuencialUsuarioTaxista,
									int secuencialSolicitudServicio,
									boolean aceptoSolicitud) throws Exception {
		//Lista de parametros
		List<RESTParameter> parametrosGET = new ArrayList<RESTParameter>();//Llena los parametros
		// Unlike the other proxies, the query keys here are full names. They must match what the
		// service reads.
		parametrosGET.add(new RESTParameter("secuencialUsuarioTaxista", String.valueOf(secuencialUsuarioTaxista)));
		parametrosGET.add(new RESTParameter("secuencialSolicitudServicio", String.valueOf(secuencialSolicitudServicio)));
		parametrosGET.add(new RESTParameter("aceptoSolicitud", String.valueOf(aceptoSolicitud)));
		
		// The anonymous class must be created inside this method, because its enclosing method's
		// annotation supplies the URL path.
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

	/**
	 * Finaliza una solicitud de servicio
	 * @param context
	 * @param listener
	 * @param errorListener
	 * @param tag
	 * @param secuencialSolicitudServicio
	 * @throws Exception
	 */
	@ProxyAnnotation(NameSpace = "Servicio", Servicio = "SolicitudServicioMovilR", Metodo = "FinalizaSolicitudServicio")
	public void FinalizaSolicitudServicio(	Context context,
									Response.Listener listener,
									Response.ErrorListener errorListener, 
									Object tag,
									int secuencialSolicitudServicio) throws Exception {
		//Lista de parametros
		List<RESTParameter> parametrosGET = new ArrayList<RESTParameter>();//Llena los parametros
		parametrosGET.add(new RESTParameter("secuencialSolicitudServicio", String.valueOf(secuencialSolicitudServicio)));
		
		// The anonymous class must be created inside this method. Its enclosing method's
		// annotation supplies the path segment FinalizaSolicitudServicio.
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

	/**
	 * Avisa que el taxi esta en la puerta del cliente
	 * @param context
	 * @param listener
	 * @param errorListener
	 * @param tag
	 * @param secuencialSolicitudServicio
	 * @param imeiCliente
	 * @throws Exception
	 */
	@ProxyAnnotation(NameSpace = "Servicio", Servicio = "SolicitudServicioMovilR", Metodo = "TaxiEnPuerta")
	public void TaxiEnPuerta(	Context context,
									Response.Listener listener,
									Response.ErrorListener errorListener, 
									Object tag,
									int secuencialSolicitudServicio,
									String imeiCliente) throws Exception {
		//Lista de parametros
		List<RESTParameter> parametrosGET = new ArrayList<RESTParameter>();//Llena los parametros
		parametrosGET.add(new RESTParameter("secuencialSolicitudServicio", String.valueOf(secuencialSolicitudServicio)));
		// A null imeiCliente is sent as the text "null".
		parametrosGET.add(new RESTParameter("imeiCliente", String.valueOf(imeiCliente)));
		
		// The anonymous class must be created inside this method. Its enclosing method's
		// annotation supplies the path segment TaxiEnPuerta.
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
