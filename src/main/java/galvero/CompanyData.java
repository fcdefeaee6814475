/*
 * Carries one establishment's identity, address, contact and tax fields. The long constructor
 * fills them all by position, and toString gives companyName for the hotel picker.
 */
package galvero;

/**
 * One row of Establecimientos (also called Establishment): the establishment form, the ticket
 * header (AppConfig.company) and the hotel picker use it. hotelId is the id_pms column.
 */
class CompanyData {

    int establishmentId;
    int hotelId;
    String companyName;
    String fiscalName;
    String cif;
    String address;
    String city;
    String postalCode;
    String country;
    /** Column estado. */
    String province;
    String phone;
    String mobile;
    double tax;
    /**
     * Neither constructor sets this, so it stays false until assigned.
     */
    boolean fullScreen;

    CompanyData() {
    }

    /**
     * Each argument goes to the field of the same position; swapping any of the many String
     * arguments still compiles but fills the wrong fields.
     */
    CompanyData(int id, int idPms, String nombre, String nombreFiscal, String cif, String direccion, String ciudad, String cp, String pais, String estado, String telefono, String movil, double impuesto) {
        this.establishmentId = id;
        this.hotelId = idPms;
        this.companyName = nombre;
        this.fiscalName = nombreFiscal;
        this.cif = cif;
        this.address = direccion;
        this.city = ciudad;
        this.postalCode = cp;
        this.country = pais;
        this.province = estado;
        this.phone = telefono;
        this.mobile = movil;
        this.tax = impuesto;
    }

    /** Shown in the hotel picker. */
    @Override
    public String toString() {
        return companyName;
    }
}
