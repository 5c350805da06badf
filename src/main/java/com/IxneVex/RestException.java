package com.IxneVex;

/**
 * Error de la capa de servicios. El servidor lo envia como json en el cuerpo de una respuesta de
 * error y Gson lo lee con estos mismos nombres.
 */
public class RestException {
	private String Codigo;
	private String Mensaje;
	// true para errores de conexion (sin conexion, tiempo agotado, respuesta ilegible)
	private boolean ErrorConexion;
	
	public RestException(String codigo, String mensaje, boolean errorConexion) {
		Codigo = codigo;
		Mensaje = mensaje;
		ErrorConexion = errorConexion;
	}
	
	public String getMessage() {
		return (Mensaje);
	}
}
