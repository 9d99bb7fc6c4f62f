/*
 * Mutable wrapper around one public String, shared by reference.
 */
package app.user;

public class NameHolder {

    public String text;

    public NameHolder(String text) {
        this.text = text;
    }
}
