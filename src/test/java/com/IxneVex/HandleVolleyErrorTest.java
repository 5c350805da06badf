/*
 * Checks the user message HandleVolleyError.DameMensajeVolleyError builds for each kind of Volley
 * failure. Connection failures get fixed text, as do 404, 405 and 401. Other statuses show the
 * server's JSON Mensaje, or the error's own text when the body cannot be read.
 */
package com.IxneVex;

import static org.junit.Assert.assertEquals;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class HandleVolleyErrorTest {

    private static String Mensaje(VolleyError error) {
        return HandleVolleyError.DameMensajeVolleyError(error).getMessage();
    }

    private static ServerError Estado(int estado, String cuerpo) {
        // Builds a server error with the given status and a UTF-8 body; the 0 and null are network
        // time and headers.
        return new ServerError(new NetworkResponse(estado, cuerpo.getBytes(StandardCharsets.UTF_8), false, 0, null));
    }

    @Test
    public void mensajesDeConexion() {
        assertEquals("Conexi\u00f3n no disponible. Revisa tu conexi\u00f3n a internet y vuelve a intentarlo.", Mensaje(new NoConnectionError()));
        assertEquals("Tiempo de espera de conexi\u00f3n agotado. Revisa tu conexi\u00f3n a internet y vuelve a intentarlo.", Mensaje(new TimeoutError()));
        // A parse error gets the no-connection text ending in "!" instead of ".", so this assert
        // pins that exact string.
        assertEquals("Conexi\u00f3n no disponible. Revisa tu conexi\u00f3n a internet y vuelve a intentarlo!", Mensaje(new ParseError()));
    }

    @Test
    public void mensajesPorCodigoDeEstado() {
        assertEquals("El servidor no encontro la URI solicitada. Codigo de estado: 404", Mensaje(Estado(404, "")));
        assertEquals("Metodo no permitido. Codigo de estado: 405", Mensaje(Estado(405, "")));
        assertEquals("Error de autenticaci\u00f3n. Codigo de estado: 401", Mensaje(Estado(401, "")));
    }

    @Test
    public void otroEstadoMuestraElMensajeDelServidor() {
        assertEquals("Falta el dato placa.", Mensaje(Estado(400, "{\"Codigo\":\"400\",\"Mensaje\":\"Falta el dato placa.\"}")));
        ServerError ilegible = Estado(500, "<html>");
        // "<html>" is not JSON, so no Mensaje can be read and the message falls back to
        // ilegible.toString().
        assertEquals(ilegible.toString(), Mensaje(ilegible));
    }
}
