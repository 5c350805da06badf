/*
 * Builds Volley requests for the taxi-driver user REST service and puts them on a request queue.
 * Each service method collects its arguments as RESTParameter pairs and turns them into a URL
 * through UtilidadesServicios. It wraps that URL in a MiCustomJsonVolleyRequest typed for the
 * expected reply and hands it to AgregarALaCola, which sets the tag and retry policy before
 * enqueuing. Results reach callers only through the listeners they pass in.
 */
package com.IxneVex.Usuarios;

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

import org.json.JSONObject;

public class UsuarioTaxistaServicioProxy {

    private VolleySinglenton volleySinglenton;
    /**
     * Protected, and fetched again in AgregarALaCola if it is null when a request is added.
     */
    protected RequestQueue requestQueue;

    public UsuarioTaxistaServicioProxy(Context context){
        volleySinglenton=VolleySinglenton.dameInstancia(context);
        requestQueue = volleySinglenton.dameRequestQueue();
    }

    /**
     * A null request is ignored. Otherwise the tag lets callers cancel matching requests later,
     * for example with RequestQueue.cancelAll(tag).
     */
    public void AgregarALaCola(Request request, Object tagStr){
        if (request != null) {
            request.setTag(tagStr);
            if(requestQueue == null)
                requestQueue = volleySinglenton.dameRequestQueue();
            // The timeout is 30000 ms. With a max retry count of -1, Volley's remaining-attempts
            // check fails after the first timeout, so a failed request is not sent again.
            request.setRetryPolicy(new DefaultRetryPolicy(30000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            requestQueue.add(request);
        }
    }

    @ProxyAnnotation(Metodo="InicioPorImei", NameSpace="Usuarios", Servicio="UsuarioTaxistaR")
    public void InicioPorImei(Context context, Response.Listener<UsuarioTaxistaMSE> responseListener, Response.ErrorListener errorListener, Object tagStr,
                              String imei)throws Exception {
        List<RESTParameter> parametrosGET = new ArrayList<RESTParameter>();
        parametrosGET.add(new RESTParameter("imei", imei));

        // new Object(){} declares an anonymous class inside this method, so the Class given to
        // UriServicio has this annotated method as its enclosing method.
        String url = UtilidadesServicios.UriServicio(context, new Object() {}.getClass(), parametrosGET);
        // The anonymous TypeToken subclass keeps the reply type UsuarioTaxistaMSE available at
        // runtime.
        MiCustomJsonVolleyRequest<UsuarioTaxistaMSE> jsonObjectRequest = new MiCustomJsonVolleyRequest<UsuarioTaxistaMSE>(Request.Method.GET, url,new TypeToken<UsuarioTaxistaMSE>(){}.getType(), null, responseListener, errorListener);

        AgregarALaCola(jsonObjectRequest, tagStr);
    }

    @ProxyAnnotation(Metodo="RegistroTaxista", NameSpace="Usuarios", Servicio="UsuarioTaxistaR")
    public void RegistroTaxista(Context context, Response.Listener<UsuarioTaxistaMSE> responseListener, Response.ErrorListener errorListener, Object tagStr,
                              String imei,String nombre,String descripcion,String placa, String telefono, String email)throws Exception {
        List<RESTParameter> parametrosGET = new ArrayList<RESTParameter>();
        parametrosGET.add(new RESTParameter("imei", imei));
        parametrosGET.add(new RESTParameter("nombre", nombre));
        parametrosGET.add(new RESTParameter("descripcion", descripcion));
        parametrosGET.add(new RESTParameter("placa", placa));
        parametrosGET.add(new RESTParameter("telefono", telefono));
        parametrosGET.add(new RESTParameter("email", email));

        String url = UtilidadesServicios.UriServicio(context, new Object() {}.getClass(), parametrosGET);
        // The same six parameters are sent twice: in the URL built above and as a JSON body on
        // this POST, together with the headers from RestHeaders.
        JSONObject jsnoObject = UtilidadesServicios.JsonObjectParameters(parametrosGET);

        MiCustomJsonVolleyRequest<UsuarioTaxistaMSE> jsonObjectRequest = new MiCustomJsonVolleyRequest<UsuarioTaxistaMSE>(Request.Method.POST, url,new TypeToken<UsuarioTaxistaMSE>(){}.getType(),
                UtilidadesServicios.RestHeaders(context),jsnoObject, responseListener,errorListener);

        AgregarALaCola(jsonObjectRequest, tagStr);
    }

    @ProxyAnnotation(Metodo="RegitroClienteGcm", NameSpace="Usuarios", Servicio="UsuarioTaxistaR")
    public void RegitroClienteGcm(Context context, Response.Listener<Integer> responseListener, Response.ErrorListener errorListener, Object tagStr,
                                int secuencialUsuarioTaxista,String registrationId)throws Exception {
        List<RESTParameter> parametrosGET = new ArrayList<RESTParameter>();
        parametrosGET.add(new RESTParameter("secuencialUsuarioTaxista", secuencialUsuarioTaxista));
        parametrosGET.add(new RESTParameter("registrationId", registrationId));

        String url = UtilidadesServicios.UriServicio(context, new Object() {}.getClass(), parametrosGET);
        // Unlike the other two calls, the reply is parsed as a bare Integer.
        MiCustomJsonVolleyRequest<Integer> jsonObjectRequest = new MiCustomJsonVolleyRequest<Integer>(Request.Method.GET, url,new TypeToken<Integer>(){}.getType(), null, responseListener, errorListener);

        AgregarALaCola(jsonObjectRequest, tagStr);
    }

}
