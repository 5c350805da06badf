/*
 * Runtime method annotation naming the namespace, service and method path segments from which
 * service URLs are built.
 */
package com.IxneVex;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD}) 
public @interface ProxyAnnotation {
	String NameSpace();
	String Metodo();
	String Servicio();
}
