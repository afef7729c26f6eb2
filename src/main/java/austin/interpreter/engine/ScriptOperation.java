package austin.interpreter.engine;

/**
 * An operation scripts call by name, e.g. <code>getDocByPath("/a/b")</code>; registered in
 * {@link ScriptOperations}. Constructors (<code>new HashMap()</code>) are operations named
 * "new HashMap".
 */
public interface ScriptOperation
{
    /**
     * args are the evaluated script values; any exception may be thrown.
     */
    Object call(Interpreter in, Object[] args) throws Exception;
}
