package galvero;

import java.sql.Blob;

final class ProductData {

    int code=0;
    double amount=0.0;
    boolean active=false;
    Blob image=null;
    boolean visible=false;
    boolean printed=false;
    boolean deleted=false;
    boolean sent=false;
    int tableNumber=0;
    int lineNumber=0;
    int ticketNumber=0;
    String note="";
    
    public ProductData() {
        this.code = 0;
        this.amount = 0.0;
        this.active = false;
        this.image = null;
        this.visible = false;
        this.deleted = false;
        this.sent = false;
        this.tableNumber = 0;
        this.lineNumber = 0;
        this.ticketNumber=0;
        this.note="";        
    }
    
    public ProductData(int code, double amount, boolean active, Blob image, boolean visible,boolean printed,boolean deleted,boolean sent
    ,int tableNumber,int lineNumber,int ticketNumber,String note) {
        this.code = code;
        this.amount = amount;
        this.active = active;
        this.image = image;
        this.visible = visible;
        this.printed = printed;
        this.deleted = deleted;
        this.sent = sent;
        this.tableNumber = tableNumber;
        this.lineNumber = lineNumber;
        this.ticketNumber=ticketNumber;
        this.note=note;
    }
    
    
    
}
