/*
 * Mutable wrapper around one public int value, shared by reference.
 */
package app.user;

public class CounterHolder {

    public int value;

    public CounterHolder(int value) {
        this.value = value;
    }
}
