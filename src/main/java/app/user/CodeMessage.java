/*
 * Public holder for a numeric code, a message and a count. The two-argument constructor leaves
 * count at 0.
 */
package app.user;

public class CodeMessage {


    public int code;
    public String message;
    public int count;

    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public CodeMessage(int code, int count, String message) {
        this.code = code;
        this.count = count;
        this.message = message;
    }
}
