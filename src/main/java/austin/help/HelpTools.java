package austin.help;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Handle;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import austin.appsvr.current.AppServer;
import austin.context.AustinContext;
import austin.locale.AustinHelpPage;
import austin.locale.ResourceList;

/**
 * Links to the help pages and the help search.
 *
 * The search reads the text each help page prints: a help page is a compiled page class whose
 * printed text is held in its string literals. At first use, every page class mounted under
 * /help/ is read once (with ASM, in code order); the literals that carry markup or line breaks (what the page prints, as
 * opposed to the names and settings it looks up) are joined, scripts, comments and tags are
 * dropped (scripts and styles too), and the plain text is kept per page. A help page is listed under the page-table
 * constant it declares as subMenu, when the page table gives that constant this page's URL
 * (pages that reuse another page's constant, such as the release notes, are reached from it).
 */
public class HelpTools {

    private static final Pattern SCRIPT = Pattern.compile("(?is)<(script|style)\\b.*?(</\\1>|$)");
    private static final Pattern COMMENT = Pattern.compile("(?s)<!--.*?(-->|$)");
    private static final Pattern TAG = Pattern.compile("<[^>]*>");
    private static final Pattern SPACE = Pattern.compile("\\s+");

    /** subMenu constant -> plain text of the help page; built once. */
    private static Map<Integer, String> index;

    protected HelpTools() {
    }

    public static String getURL(AustinContext ctx, int helpPage) {
        return ctx.getPageURL(helpPage);
    }

    /** A link to the help page with the given label; the label alone when the page is not in this program. */
    public static String getLink(AustinContext ctx, int helpPage, String label) {
        String url = ctx.getPageURL(helpPage);
        if (url == null || url.length() == 0 || !getIndex(ctx).containsKey(helpPage)) {
            return label;
        }
        return "<a href='" + url + "'>" + label + "</a>";
    }

    /**
     * The help pages whose text holds every word of text (words are separated by blanks), as
     * AustinHelpPage objects ordered by title; case is ignored unless caseSensitive.
     */
    public static ArrayList search(AustinContext ctx, String text, boolean caseSensitive) {
        ArrayList result = new ArrayList();
        String query = text == null ? "" : text.trim();
        if (!caseSensitive) {
            query = query.toLowerCase(Locale.ROOT);
        }
        String[] words = query.length() == 0 ? new String[0] : SPACE.split(query);
        if (words.length == 0) {
            return result;
        }
        for (Map.Entry<Integer, String> page : getIndex(ctx).entrySet()) {
            String body = caseSensitive ? page.getValue() : page.getValue().toLowerCase(Locale.ROOT);
            boolean all = true;
            for (int i = 0; i < words.length && all; i++) {
                all = body.indexOf(words[i]) >= 0;
            }
            if (all) {
                int id = page.getKey().intValue();
                result.add(new AustinHelpPage(id));
            }
        }
        Collections.sort(result, Comparator.comparing((Object p) -> String.valueOf(((AustinHelpPage) p).getTitle())));
        return result;
    }

    private static synchronized Map<Integer, String> getIndex(AustinContext ctx) {
        if (index == null) {
            Map<Integer, String> pages = new LinkedHashMap<>();
            try {
                for (Map.Entry<String, Class<? extends javax.servlet.http.HttpServlet>> e : AppServer.findPages().entrySet()) {
                    String url = e.getKey();
                    if (!url.startsWith("/help/")) {
                        continue;
                    }
                    int id = subMenuOf(e.getValue());
                    if (id == ResourceList.HELP_SYSTEM_HELP_SEARCH || !url.equals(ctx.getPageURL(id))) {
                        continue;
                    }
                    pages.put(Integer.valueOf(id), printedText(e.getValue()));
                }
            } catch (IOException | ReflectiveOperationException e) {
                throw new IllegalStateException("cannot read the help pages", e);
            }
            index = pages;
        }
        return index;
    }

    private static int subMenuOf(Class<?> page) throws ReflectiveOperationException {
        java.lang.reflect.Field f = page.getDeclaredField("subMenu");
        f.setAccessible(true);
        return f.getInt(null);
    }

    /** The plain text of the literals the page class prints. */
    static String printedText(Class<?> page) throws IOException {
        StringBuilder html = new StringBuilder();
        for (String s : stringConstants(page)) {
            if (s.indexOf('<') >= 0 || s.indexOf('\n') >= 0) {
                html.append(s.replace('\u0001', ' ')).append(' ');
            }
        }
        String t = SCRIPT.matcher(html).replaceAll(" ");
        t = COMMENT.matcher(t).replaceAll(" ");
        t = TAG.matcher(t).replaceAll(" ");
        t = t.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
        return SPACE.matcher(t).replaceAll(" ").trim();
    }

    /** The string literals of a class, method by method in code order (concatenation recipes included). */
    private static List<String> stringConstants(Class<?> c) throws IOException {
        final List<String> out = new ArrayList<>();
        try (InputStream in = c.getResourceAsStream("/" + c.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exc) {
                    return new MethodVisitor(Opcodes.ASM9) {
                        @Override
                        public void visitLdcInsn(Object value) {
                            if (value instanceof String) {
                                out.add((String) value);
                            }
                        }

                        @Override
                        public void visitInvokeDynamicInsn(String n, String d, Handle bsm, Object... args) {
                            for (Object a : args) {
                                if (a instanceof String) {
                                    out.add((String) a);
                                }
                            }
                        }
                    };
                }
            }, ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        }
        return out;
    }
}
