package austin.interpreter.engine;

/**
 * A fault found while reading a script: the line it is on and what is wrong.
 */
public class ScriptError
{
    private final int line;
    private final String message;

    public ScriptError(int line, String message)
    {
        this.line = line;
        this.message = message;
    }

    public int getLine()
    {
        return line;
    }

    public String getMessage()
    {
        return message;
    }

    public String toString()
    {
        return "Line " + line + ": " + message;
    }

    /** Thrown inside the reader to stop at the first fault. */
    static final class Failure extends Exception
    {
        /**
         * Read by Script.getScript to record and report the fault.
         */
        final ScriptError error;

        Failure(ScriptError error)
        {
            // The exception message reads "Line n: message".
            super(error.toString());
            this.error = error;
        }
    }
}
