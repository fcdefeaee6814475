/*
 * Pairs a booking id with its rooms; rooms stays null until it is set.
 */
package galvero;

import java.io.Serializable;
import java.util.List;

/**
 * One reservation of the hotel PMS, as EndPoint receives it.
 */
class PMSReservas implements Serializable {
    int masterBookingId;
    List<PMSROOM> rooms;
}
