// Stand-in for the Tray library (not served here): a stored value that can't be read as the asked
// type.
package net.grandcentrix.tray.core;

public class WrongTypeException extends RuntimeException {
    public WrongTypeException(String message) {
        super(message);
    }
}
