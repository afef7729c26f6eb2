package austin.error;

/** An error of the program that pages report to the user (the page frame logs other exceptions). */
public class AustinException extends Exception {

    public AustinException() {
        super();
    }

    /**
     * The message reaches the user through the page, so it should read as plain text.
     */
    public AustinException(String message) {
        super(message);
    }

    public AustinException(String message, Throwable cause) {
        super(message, cause);
    }
}
