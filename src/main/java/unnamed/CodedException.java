/*
 * A runtime exception that carries an int code, with or without a message.
 */
package unnamed;

public class CodedException extends RuntimeException {
    public final int code;

    public CodedException(int code) {
        this.code = code;
    }

    public CodedException(String message, int code) {
        super(message);
        this.code = code;
    }
}
