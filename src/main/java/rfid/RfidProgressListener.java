package rfid;

/** Told of a chip read's progress. */
public interface RfidProgressListener {
}
