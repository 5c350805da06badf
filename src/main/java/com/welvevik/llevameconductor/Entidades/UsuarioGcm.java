/*
 * Pairs the secuencialUsuarioTaxista number with a registroId string; the constructor sets both
 * and setters replace them, with no checks for null or empty ids.
 */
package com.welvevik.llevameconductor.Entidades;

public class UsuarioGcm {

    private int secuencialUsuarioTaxista;
    private String registroId;

    public UsuarioGcm(int secuencialUsuarioTaxista,
                      String registrod) {
        this.secuencialUsuarioTaxista = secuencialUsuarioTaxista;
        this.registroId = registrod;
    }

    public int getSecuencialUsuarioTaxista() {
        return secuencialUsuarioTaxista;
    }

    public void setSecuencialUsuarioTaxista(int secuencialUsuarioTaxista) {
        this.secuencialUsuarioTaxista = secuencialUsuarioTaxista;
    }

    public String getRegistroId() {
        return registroId;
    }

    public void setRegistroId(String registroId) {
        this.registroId = registroId;
    }
}
