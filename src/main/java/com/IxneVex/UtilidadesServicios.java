package com.IxneVex;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds service URIs, headers and request bodies. The service location comes from string
 * resources and the proxy method's ProxyAnnotation.
 */
public class UtilidadesServicios {
	/**
	 * Crea la uri del servicio
	 * @param context
	 * @param claseServicioProxy
	 * @return
	 */
	public static String UriServicio(Context context, Class claseServicioProxy) throws Exception {
		String protocolo = context.getString(R.string.protocolo);
		String ip = context.getString(R.string.servidor);
		String puerto = context.getString(R.string.puerto);
		String direcotioRraiz = context.getString(R.string.raiz);
		
		// Throws unless the class is declared inside a method whose first annotation is
		// ProxyAnnotation.
		ProxyAnnotation proxyAnnotation = ProxyAnnotationsMethods(claseServicioProxy);

		Uri.Builder ubicacionServicio = new Uri.Builder()
		.scheme(protocolo)
		.encodedAuthority(ip + ":" + puerto)
		.path(direcotioRraiz)
		.appendPath(proxyAnnotation.NameSpace())
		.appendPath(proxyAnnotation.Servicio())
		.appendPath(proxyAnnotation.Metodo());

		Uri uri = ubicacionServicio.build();

		return (uri.toString());
	}
	
	/**
	 * Crea la uri del servicio incluyendo los parametros en el QueryString 
	 * @param context
	 * @param claseServicioProxy
	 * @param listaParametros
	 * @return
	 */
	public static String UriServicio(Context context, Class claseServicioProxy, List<RESTParameter> listaParametros) throws Exception {
		String protocolo = context.getString(R.string.protocolo);
		String ip = context.getString(R.string.servidor);
		String puerto = context.getString(R.string.puerto);
		String direcotioRraiz = context.getString(R.string.raiz);
		
		ProxyAnnotation proxyAnnotation = ProxyAnnotationsMethods(claseServicioProxy);

		Uri.Builder ubicacionServicio = new Uri.Builder()
		.scheme(protocolo)
		.encodedAuthority(ip + ":" + puerto)
		.path(direcotioRraiz)
		.appendPath(proxyAnnotation.NameSpace())
		.appendPath(proxyAnnotation.Servicio())
		.appendPath(proxyAnnotation.Metodo());

		//Agrega los parametros al querystring
		for (RESTParameter parametro : listaParametros) {
			// Values pass through String.valueOf, so a null value becomes "null". Repeated names
			// are appended once per entry.
			ubicacionServicio.appendQueryParameter(parametro.getParameterName(), String.valueOf(parametro.getParameterValue()));
		}
		
		Uri uri = ubicacionServicio.build();

		return (uri.toString());
	}
	
	/**
	 * Informacion para ser transmitida en el headers de la llamada al servicio
	 * @param context
	 * @return
	 */
	public static Map<String, String> RestHeaders(Context context) {
		String authToken = "AUTH_TOKEN_PLACEHOLDER";
		Map<String, String> parametros = new HashMap();
		parametros.put(context.getString(R.string.auth_token_header), authToken);
		
		return parametros;
	}
	
	/**
	 * Transforma informacion de parametros en para incluir en el json object del cuerpo de la llamada al servicio
	 * @param listaParametros
	 * @return
	 */
	public static JSONObject JsonObjectParameters(List<RESTParameter> listaParametros) {
		Map<String, String> params = new HashMap<String, String>();
		for (RESTParameter parametro : listaParametros) {
			// On repeated names the last one wins. HashMap does not keep the list order, so key
			// order in the JSON may differ from the list.
			params.put(parametro.getParameterName(), String.valueOf(parametro.getParameterValue()));
		}
		
		JSONObject isonObject = new JSONObject(params);
		return isonObject;
	}
	
	/**
	 * Transforma informacion de parametros para incluir en json array del cuerpo de la llamada al servicio
	 * @param lista
	 * @return
	 */
	public static JSONArray JsonArrayParameters(List lista) throws Exception {
		Gson gson = new Gson();
		// Round trip through a Gson string. Gson leaves null fields out by default, so they are
		// absent from the resulting JSON.
		String gsonString = gson.toJson(lista);
		
		JSONArray jsonArray = new JSONArray(gsonString);
		return(jsonArray);
	}
	
	/**
	 * Transforma informacion a json object para incluir en json object del cuerpo de la llamada al servicio
	 * @param objeto
	 * @return
	 */
	public static JSONObject JsonObjectParameters(Object objeto) throws Exception {
		Gson gson = new Gson();
		String gsonString = gson.toJson(objeto);
		
		JSONObject jsonObject = new JSONObject(gsonString);
		return(jsonObject);
	}
	
	/**
	 * Transforma informacion de parametros para incluir en map del cuerpo de la llamada al servicio
	 */
	public static Map<String, String> MapParameters(List<RESTParameter> listaParametros) {
		Map<String, String> params = new HashMap<String, String>();
		for (RESTParameter parametro : listaParametros) {
			params.put(parametro.getParameterName(), String.valueOf(parametro.getParameterValue()));
		}
		return params;
	}
	
	/**
	 * Obtiene la anotations del metodo del proxy
	 * @param claseServicioProxy
	 * @return
	 * @throws Exception
	 */
	public static ProxyAnnotation ProxyAnnotationsMethods(Class claseServicioProxy) throws Exception {
		ProxyAnnotation proxyAnnotation = null;
		
		try {
			// getEnclosingMethod is non-null only for classes declared inside a method, such as
			// the anonymous new Object(){} built in each proxy method. A null method, no
			// annotations, or a first annotation of another type all fail here and are wrapped.
			Method metodo = claseServicioProxy.getEnclosingMethod();
			proxyAnnotation = (ProxyAnnotation) metodo.getAnnotations()[0];
		} catch (Exception e) {
			// Only the cause's message is kept. Its stack trace is not attached.
			throw new Exception("Error en capa de servicios. Error al obtener Annotations. " + e.getMessage());
		}
		
		return (proxyAnnotation);
	}
}
