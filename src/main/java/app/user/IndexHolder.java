/*
 * Mutable wrapper around one public int size, shared by reference.
 */
package app.user;

public class IndexHolder {
    public int size;

    public IndexHolder(int size) {
        this.size = size;
    }

}
