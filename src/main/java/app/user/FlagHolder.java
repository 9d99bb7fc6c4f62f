/*
 * Mutable wrapper around one public int value, shared by reference.
 */
package app.user;

public class FlagHolder {
    public int value;

    public FlagHolder(int value) {
        this.value = value;
    }
}
