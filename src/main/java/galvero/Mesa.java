/*
 * Mutable holder for one Mesas row, with one field per column. MesaDao fills it through the
 * twelve-argument constructor in column order and treats a null deletedAt as a live table.
 */
package galvero;

import java.sql.Timestamp;

/**
 * Diferentes mesas que tiene el establecimiento
 */
class Mesa {

    int id;
    int idEstablecimiento;
    int idZona;
    int numero;
    int tipoComponente;
    /**
     * Geometry that MesaDao.updatePosition writes back for this id.
     */
    int posX;
    int posY;
    int width;
    int height;
    String rutaIcono;
    /**
     * Written by MesaDao.updateState and read back by getTableState.
     */
    int estado;
    Timestamp deletedAt;

    public Mesa() {
    }

    public Mesa(int id, int idEstablecimiento, int idZona, int numero, int tipoComponente,
            int posX, int posY, int width, int height, String rutaIcono, int estado, Timestamp deleted_at) {
        this.id = id;
        this.idEstablecimiento = idEstablecimiento;
        this.idZona = idZona;
        this.numero = numero;
        this.tipoComponente = tipoComponente;
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.rutaIcono = rutaIcono;
        this.estado = estado;
        this.deletedAt = deleted_at;
    }

    /**
     * Two fields are labelled by their column names, id_zona and deleted_at, rather than by their
     * field names.
     */
    @Override
    public String toString() {
        return "Mesa{id=" + id + ", idEstablecimiento=" + idEstablecimiento + ", id_zona=" + idZona + ", numero=" + numero + ", tipoComponente=" + tipoComponente + ", posX=" + posX + ", posY=" + posY + ", width=" + width + ", height=" + height + ", rutaIcono=" + rutaIcono + ", estado=" + estado + ", deleted_at=" + deletedAt + '}';
    }
}
