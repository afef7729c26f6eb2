/*
 * Turns script source into tokens and can first rewrite a template into script source. tokenize
 * calls next until it yields EOF, so the list always ends with exactly one EOF token. next skips
 * whitespace and comments, then tries a number, a name, a quoted string and an operator from OPS
 * in that order, and throws a ScriptError.Failure with the current line for any other character.
 * fromJspLike is a separate pre-pass whose output is ordinary script text for tokenize, with
 * template text turned into out.print calls and line breaks kept so errors point at the template's
 * lines.
 */
package austin.interpreter.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits script text into tokens, each with its line. Comments are // to the end of the line
 * and slash-star blocks; strings take double or single quotes with backslash escapes.
 */
final class Lexer
{
    /**
     * Token kinds; EOF is the last token of every list.
     */
    static final int EOF = 0, NUM = 1, STR = 2, NAME = 3, OP = 4;

    static final class Token
    {
        final int kind;
        final String text;
        /**
         * The parsed Integer, Long or Double for NUM, the unescaped text for STR, the same string
         * as text for NAME and OP, and null for EOF.
         */
        final Object value;
        final int line;

        Token(int kind, String text, Object value, int line)
        {
            this.kind = kind;
            this.text = text;
            this.value = value;
            this.line = line;
        }

        public String toString()
        {
            // Used in error messages: strings show their unescaped value in double quotes, other
            // tokens their source text in single quotes.
            return kind == EOF ? "end of script" : kind == STR ? "\"" + value + "\"" : "'" + text + "'";
        }
    }

    /** operators, longest first */
    private static final String[] OPS = {
        "===", "!==", "==", "!=", "<=", ">=", "&&", "||", "++", "--", "+=", "-=", "*=", "/=", "%=",
        "+", "-", "*", "/", "%", "<", ">", "=", "!", "(", ")", "{", "}", "[", "]", ";", ",", ".", "?", ":"
    };

    private final String src;
    private int pos = 0;
    /**
     * Current line, 1-based, advanced only by skipBlanks.
     */
    private int line = 1;

    private Lexer(String src)
    {
        this.src = src;
    }

    static List tokenize(String src) throws ScriptError.Failure
    {
        Lexer lx = new Lexer(src);
        List tokens = new ArrayList();
        Token t;
        do {
            t = lx.next();
            tokens.add(t);
        } while (t.kind != EOF);
        return tokens;
    }

    private Token next() throws ScriptError.Failure
    {
        skipBlanks();
        if (pos >= src.length())
            return new Token(EOF, "", null, line);
        char c = src.charAt(pos);
        int start = pos;
        // A dot followed by a digit also starts a number, so ".5" becomes Double 0.5.
        if (Character.isDigit(c) || (c == '.' && pos + 1 < src.length() && Character.isDigit(src.charAt(pos + 1))))
        {
            while (pos < src.length() && Character.isDigit(src.charAt(pos)))
                pos++;
            boolean dbl = false;
            // A dot not followed by a digit ends the number: "1.x" lexes as 1, '.', x.
            if (pos + 1 < src.length() && src.charAt(pos) == '.' && Character.isDigit(src.charAt(pos + 1)))
            {
                dbl = true;
                pos++;
                while (pos < src.length() && Character.isDigit(src.charAt(pos)))
                    pos++;
            }
            String s = src.substring(start, pos);
            Object v;
            if (dbl)
                v = Double.valueOf(s);
            else
            {
                long l = Long.parseLong(s);
                // Whole numbers are Integer when they fit and Long beyond that: "2147483647" gives
                // Integer, "2147483648" gives Long.
                v = (l <= Integer.MAX_VALUE) ? (Object) Integer.valueOf((int) l) : (Object) Long.valueOf(l);
            }
            return new Token(NUM, s, v, line);
        }
        // Letters, '_' and '$' start a name; keywords come out as NAME tokens too. Digits were
        // taken above, so a name never starts with one.
        if (Character.isJavaIdentifierStart(c))
        {
            while (pos < src.length() && Character.isJavaIdentifierPart(src.charAt(pos)))
                pos++;
            String s = src.substring(start, pos);
            return new Token(NAME, s, s, line);
        }
        if (c == '"' || c == '\'')
            return string(c);
        // The first entry that matches wins, and OPS lists longer operators first, so "==" is read
        // as one token rather than two "=".
        for (int i = 0; i < OPS.length; i++)
        {
            if (src.startsWith(OPS[i], pos))
            {
                pos += OPS[i].length();
                return new Token(OP, OPS[i], OPS[i], line);
            }
        }
        // Any other character, such as '#', ends tokenizing with an error on the current line.
        throw new ScriptError.Failure(new ScriptError(line, "Unexpected character '" + c + "'"));
    }

    private Token string(char quote) throws ScriptError.Failure
    {
        int startLine = line;
        StringBuffer sb = new StringBuffer();
        // Skips the opening quote.
        pos++;
        while (true)
        {
            // A string may not span lines, and the error names the line where it started.
            if (pos >= src.length() || src.charAt(pos) == '\n')
                throw new ScriptError.Failure(new ScriptError(startLine, "Unterminated string"));
            char c = src.charAt(pos++);
            if (c == quote)
                break;
            if (c == '\\' && pos < src.length())
            {
                char e = src.charAt(pos++);
                // \n, \t and \r are translated; any other escaped character is taken literally,
                // which gives \" , \' and \\.
                switch (e)
                {
                    case 'n': sb.append('\n'); break;
                    case 't': sb.append('\t'); break;
                    case 'r': sb.append('\r'); break;
                    default: sb.append(e);
                }
            }
            else
                sb.append(c);
        }
        return new Token(STR, sb.toString(), sb.toString(), startLine);
    }

    private void skipBlanks() throws ScriptError.Failure
    {
        while (pos < src.length())
        {
            char c = src.charAt(pos);
            // Only '\n' counts as a line break; in "\r\n" the '\r' is skipped as whitespace, so
            // the pair counts once.
            if (c == '\n')
            {
                line++;
                pos++;
            }
            else if (Character.isWhitespace(c))
                pos++;
            else if (src.startsWith("//", pos))
            {
                // Stops before the newline so the next turn counts it.
                while (pos < src.length() && src.charAt(pos) != '\n')
                    pos++;
            }
            else if (src.startsWith("/*", pos))
            {
                int startLine = line;
                int end = src.indexOf("*/", pos + 2);
                if (end < 0)
                    throw new ScriptError.Failure(new ScriptError(startLine, "Unterminated comment"));
                for (int i = pos; i < end; i++)
                    if (src.charAt(i) == '\n')
                        line++;
                pos = end + 2;
            }
            else
                return;
        }
    }

    /**
     * Turns a jsp-like script (text with embedded code in &lt;% %&gt; and expressions in
     * &lt;%= %&gt;) into plain script text that prints the text parts to out, keeping lines.
     */
    static String fromJspLike(String src)
    {
        StringBuffer sb = new StringBuffer();
        int pos = 0;
        while (pos < src.length())
        {
            // Everything before the next "<%" (or up to the end) is literal text.
            int open = src.indexOf("<%", pos);
            String text = src.substring(pos, open < 0 ? src.length() : open);
            if (text.length() > 0)
            {
                // The text becomes a single out.print statement: quotes and backslashes are
                // escaped, newlines written as the \n escape and carriage returns dropped.
                sb.append("out.print(\"");
                int newlines = 0;
                for (int i = 0; i < text.length(); i++)
                {
                    char c = text.charAt(i);
                    if (c == '\n')
                    {
                        sb.append("\\n");
                        newlines++;
                    }
                    else if (c == '"' || c == '\\')
                        sb.append('\\').append(c);
                    else if (c != '\r')
                        sb.append(c);
                }
                sb.append("\");");
                // Real newlines follow the statement, one for each newline in the text, so "a\nb"
                // produces out.print("a\nb"); and then one line break.
                for (int i = 0; i < newlines; i++)
                    sb.append('\n');
            }
            if (open < 0)
                break;
            // A tag with no closing "%>" runs to the end of the source.
            int close = src.indexOf("%>", open + 2);
            if (close < 0)
                close = src.length();
            // "<%=" also starts with "<%", so this decides which kind of tag it is; an expression
            // is wrapped in out.print(...).
            if (src.startsWith("<%=", open))
                sb.append("out.print(").append(src, open + 3, close).append(");");
            else
            {
                sb.append(src, open + 2, close);
                int comment = src.lastIndexOf("//", close - 2);
                // Code is copied as is and ended with ";". When its last line ends in a //
                // comment, the ";" would fall inside that comment, so it is put on a new line.
                sb.append(comment >= open + 2 && comment > src.lastIndexOf('\n', close - 1) ? "\n;" : ";");
            }
            // Math.min covers a tag left open, where close is already the end of the source.
            pos = Math.min(src.length(), close + 2);
        }
        return sb.toString();
    }
}
