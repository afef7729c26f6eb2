/*
 * Wraps a java.util.Date for scripts; comparing, hashing and printing go by the wrapped date, and
 * time is reported in whole seconds.
 */
package austin.interpreter.engine;

import java.util.Date;

/**
 * A date as scripts see it: getTime() counts seconds since January 1, 1970, 00:00:00 GMT.
 */
public class ScriptDate implements Comparable
{
    private final Date date;

    public ScriptDate(Date date)
    {
        this.date = date;
    }

    public long getTime()
    {
        // Integer division drops the milliseconds: 1500 ms gives 1, and -1500 ms gives -1.
        return date.getTime() / 1000;
    }

    public Date toJavaDate()
    {
        return date;
    }

    public int compareTo(Object o)
    {
        // Comparing with anything but a ScriptDate throws ClassCastException.
        return date.compareTo(((ScriptDate) o).date);
    }

    public boolean equals(Object o)
    {
        return o instanceof ScriptDate && date.equals(((ScriptDate) o).date);
    }

    public int hashCode()
    {
        return date.hashCode();
    }

    public String toString()
    {
        return date.toString();
    }
}
