/*
 * Volley request that sends an optional JSON body as UTF-8 and decodes the response with Gson into
 * the caller-supplied type, then hands it to the success listener. The three constructors differ
 * only in the body: none, a JSONArray or a JSONObject, turned into a string once when the request
 * is built. Volley reads the headers and body through the overrides when sending, and parses the
 * raw response through parseNetworkResponse.
 */
package com.IxneVex;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiCustomJsonVolleyRequest<T> extends Request<T> {
    protected static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * Sent as the Content-Type of every request, including requests that have no body.
     */
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);

	private final Gson gson = new Gson();
    /**
     * Target type for Gson; passing a TypeToken type lets results such as Boolean or String be
     * decoded without a class literal.
     */
    private final Type tipo;
    /**
     * When null, getHeaders falls back to Volley's default headers.
     */
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;

    //Cuerpo de la llamada, null si no hay cuerpo
    private final String mRequestBody;
    
    //Sin cuerpo
    public MiCustomJsonVolleyRequest(int method, String url, Type tipo, Map<String, String> headers,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.tipo = tipo;
        this.headers = headers;
        this.listener = listener;
        
        mRequestBody = null;
    }
    
    //Con body json array
    public MiCustomJsonVolleyRequest(int method, String url, Type tipo, Map<String, String> headers, JSONArray jsonArrayParametros,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.tipo = tipo;
        this.headers = headers;
        this.listener = listener;
        
        //Convierte json array a String
    	mRequestBody = jsonArrayParametros.toString();
    }

    //Con body json object
    public MiCustomJsonVolleyRequest(int method, String url, Type tipo, Map<String, String> headers, JSONObject jsonObjectParametros,
            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.tipo = tipo;
        this.headers = headers;
        this.listener = listener;
        
        //Convierte json object a String
    	mRequestBody = jsonObjectParametros.toString();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public byte[] getBody() {
        try {
            // A null return makes Volley send no body. The catch logs the failure and also sends
            // no body.
            return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, PROTOCOL_CHARSET);
            return null;
        }
    }
    
    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }
    
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response's Content-Type header, with Volley's default
            // when that header is absent.
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            
            // The cache headers of the response decide how long Volley may reuse this parsed
            // result. Only encoding and JSON syntax failures are turned into ParseError here;
            // other exceptions are not caught.
            return Response.success(
                    gson.fromJson(json, tipo),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
