/*
 * Serializable holder whose fields are filled from outside; nothing here sets defaults or checks
 * status.
 */
package galvero;

import java.io.Serializable;

/**
 * One room of a PMS reservation. status is, e.g., "check in" or "Eliminada".
 */
class PMSROOM implements Serializable {
    String status;
    String guestName;
    String roomName;
    String roomTypeName;
}
