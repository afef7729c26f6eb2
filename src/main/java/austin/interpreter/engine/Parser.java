/*
 * Turns a script's text into a list of statement nodes by recursive descent over the lexer's
 * tokens, looking one token ahead (peekAt is used for the forEach check). Statements come from
 * statement(), which uses varDecl, block and loopBody; expressions go down from assignment through
 * conditional, the LEVELS table in binary, unary, postfix and primary. All methods share the
 * cursor pos and the two depth counters, so break, continue, return and nested functions are
 * rejected while reading. Each function declaration also goes into the caller's map, and the first
 * fault stops reading with a ScriptError.Failure that carries its line.
 */
package austin.interpreter.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Recursive-descent reader of the script language. Precedence, lowest first: assignment
 * (= += -= *= /= %=), ?:, ||, &&, == !=, &lt; &lt;= &gt; &gt;=, + -, * / %, unary ! - + ++ --,
 * then calls, members, indexes and postfix ++ --.
 */
final class Parser
{
    /**
     * Tokens from Lexer.tokenize, read through pos; the list itself is not modified here.
     */
    private final List tokens;
    /**
     * Index of the next unread token; it only moves forward, by pos++ or pos += 2.
     */
    private int pos = 0;
    /**
     * Number of loop bodies around the current point; break and continue are rejected while it is
     * 0, and it is reset to 0 inside a function body.
     */
    private int loopDepth = 0;
    /**
     * Above 0 while a function body is read; return needs it, and a function declaration is
     * rejected while it is set.
     */
    private int functionDepth = 0;
    /**
     * Caller's map from function name to Node.Function, filled as declarations are read and used
     * to reject a second declaration of the same name.
     */
    private final Map functions;

    /**
     * Only parse creates a Parser, so each instance reads one token list once.
     */
    private Parser(List tokens, Map functions)
    {
        this.tokens = tokens;
        this.functions = functions;
    }

    /** reads a whole script; its functions go into the given map */
    static List parse(String src, Map functions) throws ScriptError.Failure
    {
        Parser p = new Parser(Lexer.tokenize(src), functions);
        List body = new ArrayList();
        // Top-level statements are read until the EOF token; function declarations appear both in
        // this list and in the map.
        while (p.peek().kind != Lexer.EOF)
            body.add(p.statement());
        return body;
    }

    // ------------------------------------------------------------------ tokens

    private Lexer.Token peek()
    {
        return (Lexer.Token) tokens.get(pos);
    }

    private Lexer.Token peekAt(int n)
    {
        // An index past the end is clamped to the last token, so lookahead near the end stays in
        // range: with 10 tokens, pos 9 and n 1 read token 9.
        return (Lexer.Token) tokens.get(Math.min(pos + n, tokens.size() - 1));
    }

    private boolean is(String text)
    {
        Lexer.Token t = peek();
        // Only operator and name tokens match, so a number or string token never passes for a
        // keyword or sign, whatever its text.
        return (t.kind == Lexer.OP || t.kind == Lexer.NAME) && t.text.equals(text);
    }

    private boolean accept(String text)
    {
        // Consumes the token only on a match; on false pos is untouched, so the caller can try
        // another choice.
        if (is(text))
        {
            pos++;
            return true;
        }
        return false;
    }

    private Lexer.Token expect(String text) throws ScriptError.Failure
    {
        if (!is(text))
            throw fail("Expected '" + text + "' but found " + peek());
        // Returns the matched token so callers can take its line, as varDecl does.
        return (Lexer.Token) tokens.get(pos++);
    }

    private String name() throws ScriptError.Failure
    {
        Lexer.Token t = peek();
        // Keywords in Values.KEYWORDS are name tokens to the lexer but are refused here, so "var
        // if" fails.
        if (t.kind != Lexer.NAME || Values.KEYWORDS.contains(t.text))
            throw fail("Expected a name but found " + t);
        pos++;
        return t.text;
    }

    private ScriptError.Failure fail(String message)
    {
        // The fault carries the line of the current, unconsumed token, not the line where the
        // statement began.
        return new ScriptError.Failure(new ScriptError(peek().line, message));
    }

    // ------------------------------------------------------------------ statements

    private Node statement() throws ScriptError.Failure
    {
        Lexer.Token t = peek();
        int line = t.line;
        // The line of the '{' is kept so a missing '}' can name where the block opened.
        if (accept("{"))
        {
            List body = new ArrayList();
            while (!is("}"))
            {
                if (peek().kind == Lexer.EOF)
                    throw fail("Missing '}' for the block opened on line " + line);
                body.add(statement());
            }
            // Skips the '}' that ended the loop.
            pos++;
            return new Node.Block(line, body);
        }
        // A lone ';' becomes an empty Block, so while (x); has a body.
        if (accept(";"))
            return new Node.Block(line, new ArrayList());
        if (accept("if"))
        {
            Node test = parenthesized();
            Node yes = statement();
            // else goes to the nearest if, because the inner statement() call takes it first.
            Node no = accept("else") ? statement() : null;
            return new Node.If(line, test, yes, no);
        }
        if (accept("while"))
        {
            Node test = parenthesized();
            // The final argument is true here and for 'for', false for do/while.
            return new Node.Loop(line, null, test, null, loopBody(), true);
        }
        if (accept("do"))
        {
            Node body = loopBody();
            expect("while");
            Node test = parenthesized();
            // The ';' after do/while (...) is optional.
            accept(";");
            return new Node.Loop(line, null, test, null, body, false);
        }
        if (accept("for"))
        {
            expect("(");
            Node init = null, test = null, update = null;
            // Each of the three clauses may be empty: for (;;) gives null init, test and update.
            if (!is(";"))
                init = is("var") ? varDecl() : expression();
            expect(";");
            if (!is(";"))
                test = expression();
            expect(";");
            if (!is(")"))
                update = expression();
            expect(")");
            return new Node.Loop(line, init, test, update, loopBody(), true);
        }
        // A name starting with forEach, such as forEachItem, followed by '(' starts a forEach
        // loop, unless the script declares a function of that exact name; then it is read as an
        // ordinary call.
        if (t.kind == Lexer.NAME && t.text.startsWith("forEach") && peekAt(1).text.equals("(") && !declaresFunction(t.text))
        {
            // Skips the forEach name and its '('; the element variable comes after the comma.
            pos += 2;
            Node collection = expression();
            expect(",");
            String var = name();
            expect(")");
            return new Node.ForEach(line, collection, var, loopBody());
        }
        if (is("break") || is("continue"))
        {
            // The depth is checked before the keyword is consumed, so fail reports the keyword's
            // own line.
            if (loopDepth == 0)
                throw fail("'" + t.text + "' outside a loop");
            pos++;
            endOfStatement();
            return new Node.Jump(line, "break".equals(t.text) ? Interpreter.BREAK : Interpreter.CONTINUE);
        }
        if (accept("return"))
        {
            if (functionDepth == 0)
                throw new ScriptError.Failure(new ScriptError(line, "'return' outside a function"));
            // A bare return before ';' or '}' has a null value.
            Node value = (is(";") || is("}")) ? null : expression();
            endOfStatement();
            return new Node.Return(line, value);
        }
        if (accept("throw"))
        {
            Node value = expression();
            endOfStatement();
            return new Node.Throw(line, value);
        }
        if (accept("try"))
        {
            Node body = block();
            String var = null;
            Node handler = null, finalizer = null;
            if (accept("catch"))
            {
                expect("(");
                var = name();
                expect(")");
                handler = block();
            }
            if (accept("finally"))
                finalizer = block();
            // try needs a catch, a finally or both; catch takes exactly one name.
            if (handler == null && finalizer == null)
                throw fail("Expected 'catch' or 'finally' after 'try' block");
            return new Node.Try(line, body, var, handler, finalizer);
        }
        if (accept("function"))
        {
            // Functions exist only at top level, so functionDepth never goes above 1.
            if (functionDepth > 0)
                throw fail("Functions cannot be declared inside functions");
            String fname = name();
            expect("(");
            List params = new ArrayList();
            if (!is(")"))
            {
                do {
                    params.add(name());
                } while (accept(","));
            }
            expect(")");
            functionDepth++;
            // Loops around a declaration do not count inside its body, so a break there is
            // rejected; the outer depth is restored afterwards.
            int outerLoops = loopDepth;
            loopDepth = 0;
            Node body = block();
            loopDepth = outerLoops;
            functionDepth--;
            // The duplicate check runs only after the body is read, and it reports the line of the
            // 'function' keyword.
            if (functions.containsKey(fname))
                throw new ScriptError.Failure(new ScriptError(line, "Function '" + fname + "' is declared twice"));
            Node.Function f = new Node.Function(line, fname, params, body);
            functions.put(fname, f);
            // The declaration also stays in the statement list returned to the caller.
            return f;
        }
        Node n = is("var") ? varDecl() : expression();
        endOfStatement();
        return n;
    }

    /** whether the script declares a function of this name (a call to it is no forEach loop) */
    private boolean declaresFunction(String fname)
    {
        // Scans every token pair of the whole script, not only those read so far, so a function
        // declared after a forEach-named call still counts: the pair function, forEachRow matches
        // forEachRow.
        for (int i = 0; i + 1 < tokens.size(); i++)
        {
            Lexer.Token f = (Lexer.Token) tokens.get(i), n = (Lexer.Token) tokens.get(i + 1);
            if (f.kind == Lexer.NAME && f.text.equals("function") && n.kind == Lexer.NAME && n.text.equals(fname))
                return true;
        }
        return false;
    }

    private Node varDecl() throws ScriptError.Failure
    {
        int line = expect("var").line;
        List decls = new ArrayList();
        do {
            int l = peek().line;
            String n = name();
            // Each declarator keeps its own line; an initializer is read with assignment(), so a
            // comma after it starts the next declarator.
            decls.add(new Node.VarDecl(l, n, accept("=") ? assignment() : null));
        } while (accept(","));
        // A single declarator is returned as it is; several, as in var a = 1, b, are wrapped in a
        // Block with the line of 'var'.
        return decls.size() == 1 ? (Node) decls.get(0) : new Node.Block(line, decls);
    }

    private Node block() throws ScriptError.Failure
    {
        // Requires '{' so that try, catch, finally and function bodies cannot be a single
        // statement; statement() then reads the braced block.
        if (!is("{"))
            throw fail("Expected '{' but found " + peek());
        return statement();
    }

    private Node loopBody() throws ScriptError.Failure
    {
        // The finally restores the depth on every exit from the body.
        loopDepth++;
        try {
            return statement();
        }
        finally {
            loopDepth--;
        }
    }

    private Node parenthesized() throws ScriptError.Failure
    {
        expect("(");
        Node n = expression();
        expect(")");
        return n;
    }

    /** a statement ends with ';', or without one before '}' or the end of the script */
    private void endOfStatement() throws ScriptError.Failure
    {
        // A ';' is consumed, while '}' and the end of the script are left for the enclosing
        // reader.
        if (accept(";") || is("}") || peek().kind == Lexer.EOF)
            return;
        Lexer.Token prev = (Lexer.Token) tokens.get(pos - 1);
        if (peek().line > prev.line)
            throw new ScriptError.Failure(new ScriptError(prev.line, "Missing ';' at the end of the line"));
        throw fail("Expected ';' but found " + peek());
    }

    // ------------------------------------------------------------------ expressions

    private Node expression() throws ScriptError.Failure
    {
        return assignment();
    }

    private Node assignment() throws ScriptError.Failure
    {
        Node left = conditional();
        Lexer.Token t = peek();
        // Matches '=' and the two-character forms whose second char is '=' and whose first is one
        // of + - * / %; ==, <= and != fail the first-char test.
        if (t.kind == Lexer.OP && (t.text.equals("=") || (t.text.length() == 2 && t.text.charAt(1) == '=' && "+-*/%".indexOf(t.text.charAt(0)) >= 0)))
        {
            // Only a variable, index or member can be assigned: in a = b + 1 = 2 the inner left
            // side b + 1 fails here.
            if (!(left instanceof Node.Var || left instanceof Node.Index || left instanceof Node.Member))
                throw fail("Cannot assign to this expression");
            pos++;
            // Recursing makes assignment right-associative: a = b = 3 nests as Assign(a, Assign(b,
            // 3)).
            Node value = assignment();
            // A compound operator keeps only its first char, so x -= 2 gives op "-".
            String op = t.text.equals("=") ? "=" : t.text.substring(0, 1);
            return new Node.Assign(t.line, left, op, value);
        }
        return left;
    }

    private Node conditional() throws ScriptError.Failure
    {
        // The test is a plain binary expression, but both branches are read with assignment(), so
        // a ? b = 1 : c is accepted.
        Node test = binary(0);
        if (is("?"))
        {
            int line = peek().line;
            pos++;
            Node yes = assignment();
            expect(":");
            Node no = assignment();
            return new Node.Cond(line, test, yes, no);
        }
        return test;
    }

    /**
     * One row per precedence level, loosest first; binary(level) reads its operands at level + 1,
     * and the last row's operands come from unary().
     */
    private static final String[][] LEVELS = {
        { "||" }, { "&&" }, { "==", "!=", "===", "!==" }, { "<", "<=", ">", ">=" }, { "+", "-" }, { "*", "/", "%" }
    };

    private Node binary(int level) throws ScriptError.Failure
    {
        if (level == LEVELS.length)
            return unary();
        Node left = binary(level + 1);
        while (true)
        {
            Lexer.Token t = peek();
            String op = null;
            if (t.kind == Lexer.OP)
                for (int i = 0; i < LEVELS[level].length; i++)
                    if (LEVELS[level][i].equals(t.text))
                        op = t.text.length() == 3 ? t.text.substring(0, 2) : t.text;
            if (op == null)
                return left;
            pos++;
            // The loop makes each level left-associative: a - b - c builds Binary(-, Binary(-, a,
            // b), c).
            left = new Node.Binary(t.line, op, left, binary(level + 1));
        }
    }

    private Node unary() throws ScriptError.Failure
    {
        Lexer.Token t = peek();
        if (t.kind == Lexer.OP && (t.text.equals("!") || t.text.equals("-") || t.text.equals("+")))
        {
            pos++;
            // Prefix signs nest by recursion, so - -x is Unary(-, Unary(-, x)).
            return new Node.Unary(t.line, t.text, unary());
        }
        if (t.kind == Lexer.OP && (t.text.equals("++") || t.text.equals("--")))
        {
            pos++;
            // The operand is read first and checked afterwards, so ++5 fails with "'++' needs a
            // variable" on the operand's line.
            Node target = unary();
            checkTarget(target, t.text);
            // true marks a prefix step (postfix passes false); the amount is +1 or -1.
            return new Node.Step(t.line, target, true, t.text.equals("++") ? 1 : -1);
        }
        return postfix();
    }

    private void checkTarget(Node target, String op) throws ScriptError.Failure
    {
        // The same three kinds of target that assignment accepts.
        if (!(target instanceof Node.Var || target instanceof Node.Index || target instanceof Node.Member))
            throw new ScriptError.Failure(new ScriptError(target.line, "'" + op + "' needs a variable"));
    }

    private Node postfix() throws ScriptError.Failure
    {
        Node n = primary();
        while (true)
        {
            // The token is taken before accept, so each node gets the line of its '.', '[' or step
            // operator.
            Lexer.Token t = peek();
            if (accept("."))
            {
                String member = name();
                // A member name followed by '(' is a method call, otherwise a member read; chains
                // such as a.b[0].c() are built left to right.
                if (is("("))
                    n = new Node.MethodCall(t.line, n, member, arguments());
                else
                    n = new Node.Member(t.line, n, member);
            }
            else if (accept("["))
            {
                Node index = expression();
                expect("]");
                n = new Node.Index(t.line, n, index);
            }
            else if (t.kind == Lexer.OP && (t.text.equals("++") || t.text.equals("--")))
            {
                // A second step, as in x++ ++, fails here because the first step node is no longer
                // a variable, index or member.
                checkTarget(n, t.text);
                pos++;
                n = new Node.Step(t.line, n, false, t.text.equals("++") ? 1 : -1);
            }
            else
                return n;
        }
    }

    private List arguments() throws ScriptError.Failure
    {
        expect("(");
        List args = new ArrayList();
        if (!is(")"))
        {
            do {
                // Arguments are read with assignment(), so a comma always separates two arguments.
                args.add(assignment());
            } while (accept(","));
        }
        expect(")");
        return args;
    }

    private Node primary() throws ScriptError.Failure
    {
        Lexer.Token t = peek();
        switch (t.kind)
        {
            case Lexer.NUM:
            case Lexer.STR:
                pos++;
                return new Node.Literal(t.line, t.value);
            case Lexer.NAME:
                // true, false and null come as name tokens and are matched here before name() is
                // tried.
                if (accept("true"))
                    return new Node.Literal(t.line, Boolean.TRUE);
                if (accept("false"))
                    return new Node.Literal(t.line, Boolean.FALSE);
                if (accept("null"))
                    return new Node.Literal(t.line, null);
                if (accept("new"))
                {
                    String type = name();
                    // The argument list is optional: new HashMap and new HashMap() both give an
                    // empty list.
                    return new Node.New(t.line, type, is("(") ? arguments() : new ArrayList());
                }
                String n = name();
                if (is("("))
                    return new Node.Call(t.line, n, arguments());
                return new Node.Var(t.line, n);
            case Lexer.OP:
                if (accept("("))
                {
                    Node inner = expression();
                    expect(")");
                    // Parentheses get no node of their own; the grouping lives only in the shape
                    // of the tree.
                    return inner;
                }
                if (accept("["))
                {
                    List items = new ArrayList();
                    if (!is("]"))
                    {
                        do {
                            // List items are read like arguments, and [] gives an empty list.
                            items.add(assignment());
                        } while (accept(","));
                    }
                    expect("]");
                    return new Node.ListLit(t.line, items);
                }
                break;
        }
        // Any other token, such as a stray ')' or a binary operator at the start of an expression,
        // ends reading here.
        throw fail(t.kind == Lexer.EOF ? "Unexpected end of script" : "Unexpected " + t);
    }
}
