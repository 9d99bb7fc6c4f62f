/*
 * Mutable wrapper around one public int count, shared by reference.
 */
package app.user;

public class SizeHolder {

    public int count;

    public SizeHolder(int count) {
        this.count = count;
    }
}
