/*
 * Mutable wrapper around one public String, shared by reference.
 */
package app.user;

public class TextHolder {

    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
