/*
 * Carries one taxi-driver user record (sequence number, device IMEI, name, description, plate and
 * active flag) as a plain bean that Android can pass between components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order.
 * CREATOR is what the platform uses to rebuild instances from a Parcel.
 */
package com.IxneVex.Usuarios;

import android.os.Parcel;
import android.os.Parcelable;

public class UsuarioTaxistaMSE implements Parcelable {
    /**
     * The no-argument constructor leaves every String null, the int 0 and the flag false, so
     * instances can be filled through the setters.
     */
    public UsuarioTaxistaMSE(){}

    public UsuarioTaxistaMSE(int secuencial, String imeiDispositivo, String nombre, String descripcion, String placa, boolean estaActivo){
        Secuencial=secuencial;
        ImeiDispositivo=imeiDispositivo;
        Nombre=nombre;
        Descripcion=descripcion;
        Placa=placa;
        EstaActivo = estaActivo;
    }

    private int Secuencial;
    private String ImeiDispositivo;
    private String Nombre;
    private String Descripcion;
    private String Placa;
    private boolean EstaActivo;

    public int getSecuencial() {
        return Secuencial;
    }

    public void setSecuencial(int secuencial) {
        Secuencial = secuencial;
    }

    public String getImeiDispositivo() {
        return ImeiDispositivo;
    }

    public void setImeiDispositivo(String imeiDispositivo) {
        ImeiDispositivo = imeiDispositivo;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public String getPlaca() {
        return Placa;
    }

    public void setPlaca(String placa) {
        Placa = placa;
    }

    public boolean isEstaActivo() {
        return EstaActivo;
    }

    public void setEstaActivo(boolean estaActivo) {
        EstaActivo = estaActivo;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Secuencial);
        dest.writeString(this.ImeiDispositivo);
        dest.writeString(this.Nombre);
        dest.writeString(this.Descripcion);
        dest.writeString(this.Placa);
        // The boolean is written as a single byte, 1 or 0, because the constructor below reads it
        // back with readByte.
        dest.writeByte(EstaActivo ? (byte) 1 : (byte) 0);
    }

    private UsuarioTaxistaMSE(Parcel in) {
        this.Secuencial = in.readInt();
        this.ImeiDispositivo = in.readString();
        this.Nombre = in.readString();
        this.Descripcion = in.readString();
        this.Placa = in.readString();
        // Any nonzero byte reads as true; this read must stay last to mirror the write order
        // above.
        this.EstaActivo = in.readByte() != 0;
    }

    public static final Parcelable.Creator<UsuarioTaxistaMSE> CREATOR = new Parcelable.Creator<UsuarioTaxistaMSE>() {
        public UsuarioTaxistaMSE createFromParcel(Parcel source) {
            return new UsuarioTaxistaMSE(source);
        }

        public UsuarioTaxistaMSE[] newArray(int size) {
            return new UsuarioTaxistaMSE[size];
        }
    };
}
