/*
 * REEMPLAZO del back-end REST de la app (el servidor propio del proyecto, que no se tiene aqui):
 * un HttpServer del JDK en memoria que atiende exactamente las rutas que llaman los proxies de
 * com.IxneVex (/raiz/NameSpace/Servicio/Metodo) y contesta en json lo que Gson espera en la app.
 * Un error se contesta con estado 400 y un RestException en json (Codigo, Mensaje).
 */
package servidor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ServidorLlevame {

    /** Taxista registrado; los nombres de la respuesta son los de UsuarioTaxistaMSE. */
    public static class Taxista {
        public int Secuencial;
        public String ImeiDispositivo;
        public String Nombre;
        public String Descripcion;
        public String Placa;
        public boolean EstaActivo = true;
        public transient String telefono, email, registrationId;
        public transient boolean disponible, conectado;
        public transient Double latitud, longitud;
    }

    /** Solicitud de servicio contestada por algun taxi. */
    public static class Solicitud {
        public Integer taxistaAsignado;
        public boolean cerrada;
        public String avisoEnPuertaA;
    }

    public final Map<Integer, Taxista> taxistas = new LinkedHashMap<Integer, Taxista>();
    public final Map<Integer, Solicitud> solicitudes = new HashMap<Integer, Solicitud>();
    /** Cabeceras de la ultima llamada a cada ruta. */
    public final Map<String, Headers> cabeceras = new HashMap<String, Headers>();
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final String raiz;

    public ServidorLlevame(String servidor, int puerto, String raiz) throws IOException {
        this.raiz = raiz;
        server = HttpServer.create(new InetSocketAddress(servidor, puerto), 0);
        server.createContext("/" + raiz + "/", this::atiende);
    }

    public void inicia() {
        server.start();
    }

    public void detiene() {
        server.stop(0);
    }

    private void atiende(HttpExchange exchange) throws IOException {
        int estado = 200;
        Object respuesta;
        try {
            Map<String, String> p = parametros(exchange);
            String ruta = exchange.getRequestURI().getPath().substring(raiz.length() + 2);
            synchronized (this) {
                cabeceras.put(ruta, exchange.getRequestHeaders());
                respuesta = despacha(ruta, p);
            }
            if (respuesta == null) {
                estado = 404;
                respuesta = error("404", "No existe " + ruta);
            }
        } catch (IllegalArgumentException ex) {
            estado = 400;
            respuesta = error("400", ex.getMessage());
        }
        byte[] cuerpo = gson.toJson(respuesta).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(estado, cuerpo.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(cuerpo);
        }
    }

    private Object despacha(String ruta, Map<String, String> p) {
        switch (ruta) {
            case "Usuarios/UsuarioTaxistaR/RegistroTaxista": {
                if (porImei(p.get("imei")) != null) {
                    throw new IllegalArgumentException("El dispositivo ya esta registrado como taxista.");
                }
                Taxista t = new Taxista();
                t.Secuencial = taxistas.size() + 1;
                t.ImeiDispositivo = requerido(p, "imei");
                t.Nombre = requerido(p, "nombre");
                t.Descripcion = requerido(p, "descripcion");
                t.Placa = requerido(p, "placa");
                t.telefono = p.get("telefono");
                t.email = p.get("email");
                taxistas.put(t.Secuencial, t);
                return t;
            }
            case "Usuarios/UsuarioTaxistaR/InicioPorImei": {
                Taxista t = porImei(p.get("imei"));
                if (t == null) {
                    throw new IllegalArgumentException("No existe un taxista registrado con este dispositivo.");
                }
                return t;
            }
            case "Usuarios/UsuarioTaxistaR/RegitroClienteGcm": {
                Taxista t = taxista(p.get("secuencialUsuarioTaxista"));
                t.registrationId = requerido(p, "registrationId");
                return t.Secuencial;
            }
            case "Servicio/EstadoTaxiR/ce": {
                Taxista t = taxista(p.get("s"));
                t.disponible = Boolean.parseBoolean(p.get("d"));
                t.conectado = Boolean.parseBoolean(p.get("c"));
                return true;
            }
            case "Servicio/LocalizacionTaxiR/gl": {
                Taxista t = taxista(p.get("s"));
                t.latitud = Double.valueOf(requerido(p, "la"));
                t.longitud = Double.valueOf(requerido(p, "lo"));
                return "Localizacion guardada.";
            }
            case "Servicio/SolicitudServicioMovilR/RespuestaSolicitudServicio": {
                Taxista t = taxista(p.get("secuencialUsuarioTaxista"));
                Solicitud s = solicitud(p.get("secuencialSolicitudServicio"));
                if (!Boolean.parseBoolean(p.get("aceptoSolicitud")) || s.cerrada) {
                    return false;
                }
                if (s.taxistaAsignado == null) {
                    s.taxistaAsignado = t.Secuencial;
                }
                return s.taxistaAsignado == t.Secuencial;
            }
            case "Servicio/SolicitudServicioMovilR/FinalizaSolicitudServicio": {
                Solicitud s = solicitud(p.get("secuencialSolicitudServicio"));
                if (s.taxistaAsignado == null || s.cerrada) {
                    return false;
                }
                s.cerrada = true;
                return true;
            }
            case "Servicio/SolicitudServicioMovilR/TaxiEnPuerta": {
                Solicitud s = solicitud(p.get("secuencialSolicitudServicio"));
                if (s.taxistaAsignado == null || s.cerrada) {
                    return false;
                }
                s.avisoEnPuertaA = requerido(p, "imeiCliente");
                return true;
            }
            default:
                return null;
        }
    }

    private Taxista porImei(String imei) {
        for (Taxista t : taxistas.values()) {
            if (t.ImeiDispositivo.equals(imei)) {
                return t;
            }
        }
        return null;
    }

    private Taxista taxista(String secuencial) {
        Taxista t = taxistas.get(entero(secuencial));
        if (t == null) {
            throw new IllegalArgumentException("Taxista no registrado: " + secuencial);
        }
        return t;
    }

    private Solicitud solicitud(String secuencial) {
        Integer numero = entero(secuencial);
        if (!solicitudes.containsKey(numero)) {
            solicitudes.put(numero, new Solicitud());
        }
        return solicitudes.get(numero);
    }

    private static Integer entero(String valor) {
        try {
            return Integer.valueOf(valor);
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException("Numero no valido: " + valor);
        }
    }

    private static String requerido(Map<String, String> p, String nombre) {
        String valor = p.get(nombre);
        if (valor == null || valor.isEmpty()) {
            throw new IllegalArgumentException("Falta el dato " + nombre + ".");
        }
        return valor;
    }

    private static Map<String, String> error(String codigo, String mensaje) {
        Map<String, String> error = new LinkedHashMap<String, String>();
        error.put("Codigo", codigo);
        error.put("Mensaje", mensaje);
        return error;
    }

    /** Parametros del querystring y, si hay, del cuerpo json (este manda). */
    private static Map<String, String> parametros(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String par : query.split("&")) {
                int i = par.indexOf('=');
                if (i > 0) {
                    p.put(URLDecoder.decode(par.substring(0, i), "UTF-8"), URLDecoder.decode(par.substring(i + 1), "UTF-8"));
                }
            }
        }
        try (InputStream is = exchange.getRequestBody()) {
            String cuerpo = new String(is.readAllBytes(), StandardCharsets.UTF_8).trim();
            if (cuerpo.startsWith("{")) {
                JsonObject json = JsonParser.parseString(cuerpo).getAsJsonObject();
                for (String clave : json.keySet()) {
                    p.put(clave, json.get(clave).getAsString());
                }
            }
        }
        return p;
    }
}
