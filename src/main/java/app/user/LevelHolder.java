/*
 * Mutable wrapper around one public int value, shared by reference.
 */
package app.user;

public class LevelHolder {
    public int value;

    public LevelHolder(int value) {
        this.value = value;
    }
}
