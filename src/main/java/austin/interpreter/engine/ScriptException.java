package austin.interpreter.engine;

/**
 * A fault while a script runs (also what a script's <code>throw</code> raises), with the line
 * of the statement at fault.
 */
public class ScriptException extends RuntimeException
{
    private int line;
    /** the value a script threw, or null */
    private final Object value;

    public ScriptException(String message)
    {
        this(0, message, null, null);
    }

    ScriptException(int line, String message, Object value, Throwable cause)
    {
        super(message, cause);
        this.line = line;
        this.value = value;
    }

    public int getLine()
    {
        return line;
    }

    Object getValue()
    {
        // Falls back to the message when no value was thrown.
        return value != null ? value : getMessage();
    }

    /** gives the fault its line when it has none yet */
    ScriptException at(int line)
    {
        // The first line given wins; later calls leave it.
        if (this.line == 0)
            this.line = line;
        return this;
    }

    public String toString()
    {
        return (line > 0 ? "Line " + line + ": " : "") + getMessage();
    }
}
