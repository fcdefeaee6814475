/*
 * Holds per-establishment ticket layout options: paper width, which header items to show, an
 * optional photo Blob, a phone option, a position and a QR link. Gson is not involved; instances
 * are built by the two constructors.
 */
package galvero;

import java.sql.Blob;

final class ProductData {

    int establishmentId=0;
    double paperWidth=0.0;
    boolean showPhoto=false;
    Blob photo=null;
    boolean showName=false;
    boolean showFiscalName=false;
    boolean showCif=false;
    boolean showAddress=false;
    int phoneOption=0;
    int posX=0;
    int posY=0;
    String qrLink="";
    
    /**
     * Repeats the field defaults. showFiscalName is not reset here, so its initializer value of
     * false applies.
     */
    public ProductData() {
        this.establishmentId = 0;
        this.paperWidth = 0.0;
        this.showPhoto = false;
        this.photo = null;
        this.showName = false;
        this.showCif = false;
        this.showAddress = false;
        this.phoneOption = 0;
        this.posX = 0;
        this.posY=0;
        this.qrLink="";        
    }
    
    /**
     * Arguments are taken in field declaration order. The photo Blob is stored by reference, so it
     * is only usable while its source allows.
     */
    public ProductData(int establishmentId, double paperWidth, boolean showPhoto, Blob photo, boolean showName,boolean showFiscalName,boolean showCif,boolean showAddress
    ,int phoneOption,int posX,int posY,String qrLink) {
        this.establishmentId = establishmentId;
        this.paperWidth = paperWidth;
        this.showPhoto = showPhoto;
        this.photo = photo;
        this.showName = showName;
        this.showFiscalName = showFiscalName;
        this.showCif = showCif;
        this.showAddress = showAddress;
        this.phoneOption = phoneOption;
        this.posX = posX;
        this.posY=posY;
        this.qrLink=qrLink;
    }
    
    
    
}
