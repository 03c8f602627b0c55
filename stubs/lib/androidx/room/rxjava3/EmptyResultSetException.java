/*
 * Stand-in for room-rxjava3's EmptyResultSetException (room-rxjava3 is not on Maven Central): the
 * error a generated Single query ends with when it finds no row.
 */
package androidx.room.rxjava3;

public class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(String message) {
        super(message);
    }
}
