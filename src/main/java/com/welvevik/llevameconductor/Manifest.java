package com.welvevik.llevameconductor;

/*CLASE FICTICIA PARA GENERAR C2D_MESSAGE*/
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.welvevik.llevameconductor.permission.C2D_MESSAGE";
    }
}
