package com.IxneVex;

/**
 * Parametro (nombre, valor) de una llamada al servicio; el valor se envia con String.valueOf.
 */
public class RESTParameter {
	private String parameterName;
	private Object parameterValue;
	
	public RESTParameter(String parameterName, Object parameterValue) {
		this.parameterName = parameterName;
		this.parameterValue = parameterValue;
	}
	
	public String getParameterName() {
		return (parameterName);
	}
	
	public Object getParameterValue() {
		return (parameterValue);
	}
}
