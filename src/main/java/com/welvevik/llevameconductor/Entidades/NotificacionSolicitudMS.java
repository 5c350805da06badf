/*
 * Parcelable message carried from the GCM service to activities, both as a broadcast extra and as
 * a notification extra. The service builds it from the JSON in the "msg" field using Gson, which
 * fills fields by matching their names. writeToParcel and the Parcel constructor copy the ten
 * fields in one fixed order, and CREATOR lets Android rebuild the object on the receiving side.
 */
package com.welvevik.llevameconductor.Entidades;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificacionSolicitudMS implements Parcelable {
    /**
     * Gson maps JSON keys to these field names exactly, including the capital first letter, so
     * renaming a field changes the JSON key that the sender must use.
     */
    int SecuencialSolicitud;
    /**
     * Compared with Constantes.MSG_SOLICITUD and MSG_INFORMACION to pick the notification's icon,
     * title, id and auto-cancel; any other value takes the service's default branch.
     */
    int TipoMensaje;
    String Mensaje;
    /**
     * Together with Longitud, this is the request point that the service measures against the
     * stored taxi position with the haversine helper.
     */
    double Latitud;
    double Longitud;
    String NombreUsuario;
    String TelefonoUsuario;
    String DireccionUsuario;
    String ReferenciaUbicacion;
    String ImeiCliente;

    /**
     * Plain assignment with no checks, so null strings pass through; writeString and readString
     * carry null across the parcel as null.
     */
    public NotificacionSolicitudMS(int secuencialSolicitud,
                                   int tipoMensaje,
                                   String mensaje,
                                   double latitud,
                                   double longitud,
                                   String nombreUsuario,
                                   String telefonoUsuario,
                                   String direccionUsuario,
                                   String referenciaUbicacion,
                                   String imeiCliente ) {
        SecuencialSolicitud = secuencialSolicitud;
        TipoMensaje = tipoMensaje;
        Mensaje = mensaje;
        Latitud = latitud;
        Longitud = longitud;
        NombreUsuario = nombreUsuario;
        TelefonoUsuario = telefonoUsuario;
        DireccionUsuario = direccionUsuario;
        ReferenciaUbicacion = referenciaUbicacion;
        ImeiCliente = imeiCliente;
    }

    public int getSecuencialSolicitud() {
        return SecuencialSolicitud;
    }

    public void setSecuencialSolicitud(int secuencialSolicitud) {
        SecuencialSolicitud = secuencialSolicitud;
    }

    public int getTipoMensaje() {
        return TipoMensaje;
    }

    public void setTipoMensaje(int tipoMensaje) {
        TipoMensaje = tipoMensaje;
    }

    public String getMensaje() {
        return Mensaje;
    }

    public void setMensaje(String mensaje) {
        Mensaje = mensaje;
    }

    public double getLatitud() {
        return Latitud;
    }

    public void setLatitud(double latitud) {
        Latitud = latitud;
    }

    public double getLongitud() {
        return Longitud;
    }

    public void setLongitud(double longitud) {
        Longitud = longitud;
    }

    public String getNombreUsuario() {
        return NombreUsuario;
    }

    public void setNombreUsuario(String nombreUsuario) {
        NombreUsuario = nombreUsuario;
    }

    public String getTelefonoUsuario() {
        return TelefonoUsuario;
    }

    public void setTelefonoUsuario(String telefonoUsuario) {
        TelefonoUsuario = telefonoUsuario;
    }

    public String getDireccionUsuario() {
        return DireccionUsuario;
    }

    public void setDireccionUsuario(String direccionUsuario) {
        DireccionUsuario = direccionUsuario;
    }

    public String getReferenciaUbicacion() {
        return ReferenciaUbicacion;
    }

    public void setReferenciaUbicacion(String referenciaUbicacion) {
        ReferenciaUbicacion = referenciaUbicacion;
    }

    public String getImeiCliente() {
        return ImeiCliente;
    }

    public void setImeiCliente(String imeiCliente) {
        ImeiCliente = imeiCliente;
    }

    /**
     * Returning 0 declares that no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order must match the read order in the Parcel constructor; a Parcel has no
        // field names, so adding, removing or reordering one field on only one side misreads every
        // field after it.
        dest.writeInt(SecuencialSolicitud);
        dest.writeInt(TipoMensaje);
        dest.writeString(Mensaje);
        dest.writeDouble(Latitud);
        dest.writeDouble(Longitud);
        dest.writeString(NombreUsuario);
        dest.writeString(TelefonoUsuario);
        dest.writeString(DireccionUsuario);
        dest.writeString(ReferenciaUbicacion);
        dest.writeString(ImeiCliente);
    }

    /**
     * Android finds this field by the name CREATOR through reflection when it unparcels the extra,
     * so it must stay public, static and named exactly CREATOR.
     */
    public static final Parcelable.Creator<NotificacionSolicitudMS> CREATOR = new Parcelable.Creator<NotificacionSolicitudMS>() {
        //Llamado una vez para deserializar el parcelable
        public NotificacionSolicitudMS createFromParcel(Parcel in) {
            return new NotificacionSolicitudMS(in);
        }

        // Crea un array del tamaño indicado
        public NotificacionSolicitudMS[] newArray(int size) {
            return new NotificacionSolicitudMS[size];
        }
    };

    // Crea la clase a partir de un parcel de entrada
    protected NotificacionSolicitudMS(Parcel in) {

        // Reads the fields back in the same order writeToParcel wrote them: two ints, one string,
        // two doubles, then five strings.
        SecuencialSolicitud = in.readInt();
        TipoMensaje = in.readInt();
        Mensaje = in.readString();
        Latitud = in.readDouble();
        Longitud = in.readDouble();
        NombreUsuario = in.readString();
        TelefonoUsuario = in.readString();
        DireccionUsuario = in.readString();
        ReferenciaUbicacion = in.readString();
        ImeiCliente = in.readString();
    }
}
