/*
 * Mutable holder of two flags, recording whether the GPS provider and the network provider are
 * enabled; the constructor sets both at once and each setter changes one.
 */
package com.welvevik.llevameconductor.Entidades;

public class EstadoGps {
    private boolean GpsProviderHabilitado;
    private boolean NetworkProviderHabilitado;

    public  EstadoGps(boolean GpsPro,boolean NetPro){
        this.GpsProviderHabilitado = GpsPro;
        this.NetworkProviderHabilitado = NetPro;
    }
    public boolean isGpsProviderHabilitado() {
        return GpsProviderHabilitado;
    }

    public void setGpsProviderHabilitado(boolean gpsProviderHabilitado) {
        GpsProviderHabilitado = gpsProviderHabilitado;
    }

    public boolean isNetworkProviderHabilitado() {
        return NetworkProviderHabilitado;
    }

    public void setNetworkProviderHabilitado(boolean networkProviderHabilitado) {
        NetworkProviderHabilitado = networkProviderHabilitado;
    }
}
