/*
 * Holds a text value and shows it in one of two modes, chosen in setText: as plain wrapped lines
 * that measure sizes and paintText draws, or, when hasMarkup finds a supported tag, as TextView
 * children that parseHtml builds through an HtmlTextHandler and HTML_LAYOUT arranges. The html
 * flag set there switches layout, focusability, editability and painting together. Editing goes
 * through edit, which puts an Editor's TextBox on the Display and hands the result to
 * PopupHelper.setText before showing the canvas again. The constraints text drives both password
 * masking when painting and the TextField constraint code of the editor.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * A text input. Plain text is painted wrapped to the item's width (password constraints paint
 * '*'); fire (or a tap) on an editable input opens a MIDP TextBox over the canvas to edit it.
 * Text holding HTML markup (b, strong, i, u, a href, img src, br, p, div) is shown as children
 * built by HtmlTextHandler and laid out in wrapping rows; such an input is not editable.
 * Attributes: text, constraints (any / numeric / decimal / password), editable.
 */
public class InputItem extends TextElement {
    /**
     * Shared by every HTML input; getDefaultLayout returns it only while html is set.
     */
    private static final Layout HTML_LAYOUT = new FlowLayout();
    /**
     * Tag names that hasMarkup accepts; text holding only other tags stays plain, although
     * parseHtml itself would tokenize them.
     */
    private static final String[] HTML_TAGS = { "b", "strong", "i", "u", "a", "img", "br", "p", "div" };

    /**
     * Raw attribute text, matched by substring in isPassword and constraintCode, so "numeric
     * password" sets both.
     */
    private String constraints = "any";
    private boolean editable = true;
    /**
     * Stored here as well because isFocusable is overridden below and combines it with the html,
     * enabled and visible checks instead of asking the superclass.
     */
    private boolean focusableFlag = true;
    /**
     * True while the current text holds markup; only setText changes it.
     */
    private boolean html;

    public InputItem() {
        super("inputitem");
    }

    /**
     * Adds a run of text with a font style (bold 1, italic 2, underline 4): one TextView per word,
     * so that the rows can wrap between words.
     */
    static void appendText(InputItem item, String text, int style) {
        if (text == null) {
            return;
        }
        int n = text.length();
        int start = 0;
        // Each word keeps its trailing space, since end is one past the space: "a  b" gives "a "
        // and "b", while the lone " " from the doubled space is skipped as blank.
        while (start < n) {
            int space = text.indexOf(' ', start);
            int end = space < 0 ? n : space + 1;
            String word = text.substring(start, end);
            if (word.trim().length() > 0) {
                TextView view = new TextView();
                view.setFontStyle(style);
                view.setText(word);
                item.addChild(view);
            }
            start = end;
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // paintText draws the default box only for editable inputs, so the change needs a repaint.
        invalidate();
    }

    public boolean isEditable() {
        // Markup text is never editable, whatever the editable attribute says.
        return editable && !html;
    }

    public TextElement setText(String value) {
        boolean markup = hasMarkup(value);
        // Children are cleared when the new text has markup or the old one had, so plain text
        // after HTML drops the old word views, and HTML after HTML does not pile onto them.
        if (markup || html) {
            clearChildren();
        }
        html = markup;
        if (markup) {
            // The raw markup is still passed to super.setText below; only the children show it
            // parsed.
            parseHtml(value, new HtmlTextHandler(this));
        }
        return super.setText(value);
    }

    public boolean applyAttribute(String name, String value) {
        // Returning true marks the attribute as handled; other names fall through to the
        // superclass.
        if ("constraints".equals(name)) {
            constraints = value;
            invalidate();
            return true;
        }
        if ("editable".equals(name)) {
            setEditable(Utils.parseBoolean(value));
            return true;
        }
        return super.applyAttribute(name, value);
    }

    public Object getAttribute(String name) {
        if ("constraints".equals(name)) {
            return constraints;
        }
        return super.getAttribute(name);
    }

    /**
     * A plain input gets no layout, since it paints its own text rather than arranging children.
     */
    public Layout getDefaultLayout() {
        return html ? HTML_LAYOUT : null;
    }

    public void setFocusable(boolean focusable) {
        focusableFlag = focusable;
        super.setFocusable(focusable);
    }

    /**
     * A plain input takes the focus; an HTML one leaves it to its links.
     */
    public boolean isFocusable() {
        return !html && focusableFlag && isEnabled() && isVisible();
    }

    public boolean onKeyTyped(byte type, int key) {
        // Only this type and key pair opens the editor, and only on an editable input; the stored
        // text, not the masked form, is what gets edited.
        if (type == 10 && key == 16 && isEditable()) {
            return edit(this, text, constraints);
        }
        return super.onKeyTyped(type, key);
    }

    public boolean onTap(byte type, int x, int y) {
        // On a tap of this type edit's result is returned as whether the tap was handled.
        if (type == 21 && isEditable()) {
            return edit(this, text, constraints);
        }
        return super.onTap(type, x, y);
    }

    /**
     * The text as painted: masked for a password.
     */
    String getShownText() {
        // Never null: missing text paints as empty, and a password shows one '*' per character, so
        // its length stays visible.
        return isPassword(constraints) ? mask(text) : (text == null ? "" : text);
    }

    public LayoutBox measure(int width) {
        LayoutBox box = super.measure(width);
        if (!html && isVisible()) {
            Padding p = getPadding();
            Font font = getFont();
            // The 2 subtracted here matches the 1-pixel inset and outline in paintText; both
            // methods must wrap at the same width or painted lines would break differently from
            // measured ones.
            Vector lines = wrap(getShownText(), font, width - p.left - p.right - 2);
            int w = 0;
            for (int i = 0; i < lines.size(); i++) {
                w = Math.max(w, font.stringWidth((String) lines.elementAt(i)));
            }
            // Empty text still reserves one line: a font 12 high with padding 2 on every side
            // gives 2 + 12 + 2 + 2 = 18.
            int h = Math.max(1, lines.size()) * font.getHeight();
            // Math.max keeps the superclass size whenever it is already larger.
            box.width = Math.max(box.width, p.left + w + 2 + p.right);
            box.height = Math.max(box.height, p.top + h + 2 + p.bottom);
        }
        return box;
    }

    protected void paintText(Graphics g) {
        // HTML inputs draw nothing here; their TextView children paint the content.
        if (html) {
            return;
        }
        Padding p = getPadding();
        Font font = getFont();
        Color color = getForeground();
        // Without a foreground colour the text is drawn black.
        g.setColor(color != null ? color.getValue() : 0);
        g.setFont(font);
        Vector lines = wrap(getShownText(), font, getWidth() - p.left - p.right - 2);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), p.left + 1, p.top + 1 + i * font.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
        }
        if (isEditable() && findAttribute("border-color", false) == null) {
            // An input with no styled border still shows its box, in blue while focused.
            g.setColor(isFocused() ? 0x3366cc : 0x999999);
            // drawRect covers width + 1 by height + 1 pixels, hence the -1 to stay inside the
            // bounds.
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }

    // ---------------------------------------------------------------- text helpers

    static boolean isPassword(String constraints) {
        // Case-insensitive substring test, so "PASSWORD" or "numeric password" both count.
        return constraints != null && constraints.toLowerCase().indexOf("password") >= 0;
    }

    static String mask(String text) {
        if (text == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            buf.append('*');
        }
        return buf.toString();
    }

    /**
     * Breaks text into lines no wider than width: at '\n', else after the last space that fits,
     * else between characters (CJK text has no spaces). width <= 0 breaks only at '\n'.
     */
    static Vector wrap(String text, Font font, int width) {
        Vector lines = new Vector();
        // No lines for null or empty text; measure still reserves one line through Math.max(1,
        // ...).
        if (text == null || text.length() == 0) {
            return lines;
        }
        int from = 0;
        // The <= together with the break on the last segment means text ending in '\n' still gives
        // a trailing empty line: "a\n" yields "a" and "".
        while (from <= text.length()) {
            int nl = text.indexOf('\n', from);
            String par = text.substring(from, nl < 0 ? text.length() : nl);
            wrapParagraph(par, font, width, lines);
            if (nl < 0) {
                break;
            }
            from = nl + 1;
        }
        return lines;
    }

    private static void wrapParagraph(String par, Font font, int width, Vector lines) {
        int len = par.length();
        // Either the whole paragraph fits or there is no usable width: one line, no further
        // measuring.
        if (width <= 0 || font.stringWidth(par) <= width) {
            lines.addElement(par);
            return;
        }
        int start = 0;
        while (start < len) {
            int end = start;
            int lastSpace = -1;
            // Grows the line one character at a time while start..end still fits, remembering the
            // last space inside it.
            while (end < len && font.substringWidth(par, start, end - start + 1) <= width) {
                if (par.charAt(end) == ' ') {
                    lastSpace = end;
                }
                end++;
            }
            // The rest fits, so it becomes the final line.
            if (end >= len) {
                lines.addElement(par.substring(start));
                return;
            }
            // A single character wider than width still goes on a line of its own, so start always
            // advances and the loop ends.
            if (end == start) {
                end = start + 1;
            } else if (lastSpace > start) {
                end = lastSpace + 1;
            }
            lines.addElement(par.substring(start, end));
            start = end;
        }
    }

    // ---------------------------------------------------------------- HTML

    /**
     * True when the text holds a tag of the supported HTML subset.
     */
    static boolean hasMarkup(String s) {
        if (s == null) {
            return false;
        }
        // Tries every '<'; a tag counts only if a name follows and then '>', '/' or white space,
        // so "<b>", "</P>" and "<br/>" match but "<bold>" or a trailing "a<b" do not.
        for (int i = s.indexOf('<'); i >= 0; i = s.indexOf('<', i + 1)) {
            int j = i + 1;
            if (j < s.length() && s.charAt(j) == '/') {
                j++;
            }
            int k = j;
            while (k < s.length() && isNameChar(s.charAt(k))) {
                k++;
            }
            if (k > j && k < s.length()) {
                char after = s.charAt(k);
                if (after == '>' || after == '/' || after == ' ' || after == '\t' || after == '\n' || after == '\r') {
                    String name = s.substring(j, k).toLowerCase();
                    for (int t = 0; t < HTML_TAGS.length; t++) {
                        if (HTML_TAGS[t].equals(name)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private static boolean isNameChar(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == ':';
    }

    private static boolean isSpace(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r';
    }

    /**
     * A small tag tokenizer: text runs, start tags with attributes, end tags, self-closing and
     * void tags (br, img, hr), comments. The content is reported as if wrapped in an html element,
     * whose end makes the handler flush the text after the last tag.
     */
    static void parseHtml(String s, HtmlHandler handler) {
        handler.onStart();
        // The html start and end wrap the whole content, and the end comes after the final text
        // flush.
        handler.handleStartTag("html", new Hashtable());
        StringBuffer text = new StringBuffer();
        int n = s.length();
        int i = 0;
        while (i < n) {
            char c = s.charAt(i);
            // A '<' as the last character is kept as text.
            if (c != '<' || i + 1 >= n) {
                text.append(c);
                i++;
                continue;
            }
            // A comment with no closing "-->" swallows the rest of the input.
            if (s.startsWith("<!--", i)) {
                int commentEnd = s.indexOf("-->", i + 4);
                i = commentEnd < 0 ? n : commentEnd + 3;
                continue;
            }
            char next = s.charAt(i + 1);
            int close = s.indexOf('>', i);
            // A '<' not followed by '/', '!' or a name character, or with no '>' after it, stays
            // literal, so "a < b" survives.
            if (close < 0 || !(next == '/' || next == '!' || isNameChar(next))) {
                text.append(c);
                i++;
                continue;
            }
            String body = s.substring(i + 1, close);
            i = close + 1;
            // Declarations such as a doctype are dropped without flushing, so the text on both
            // sides joins into one run.
            if (next == '!') {
                continue;
            }
            // Pending text is flushed before each tag so the handler sees text and tags in source
            // order.
            emitText(text, handler);
            if (next == '/') {
                // The body still starts with '/', hence substring(1); names reach the handler
                // lowercased.
                handler.handleEndTag(body.substring(1).trim().toLowerCase());
                continue;
            }
            // The trailing '/' is removed before the attributes are parsed so it is not read as
            // part of one.
            boolean selfClosing = body.endsWith("/");
            if (selfClosing) {
                body = body.substring(0, body.length() - 1);
            }
            int k = 0;
            while (k < body.length() && isNameChar(body.charAt(k))) {
                k++;
            }
            String name = body.substring(0, k).toLowerCase();
            handler.handleStartTag(name, parseAttributes(body, k));
            // br, img and hr get an end tag at once even without '/'; a self-closing void tag
            // still gets only one.
            if (selfClosing || "br".equals(name) || "img".equals(name) || "hr".equals(name)) {
                handler.handleEndTag(name);
            }
        }
        emitText(text, handler);
        handler.handleEndTag("html");
        handler.onEnd();
    }

    private static Hashtable parseAttributes(String body, int from) {
        Hashtable attributes = new Hashtable();
        int n = body.length();
        int i = from;
        while (i < n) {
            while (i < n && isSpace(body.charAt(i))) {
                i++;
            }
            int start = i;
            while (i < n && !isSpace(body.charAt(i)) && body.charAt(i) != '=') {
                i++;
            }
            // A stray '=' with no name before it is skipped one character at a time.
            if (i == start) {
                i++;
                continue;
            }
            String name = body.substring(start, i).toLowerCase();
            while (i < n && isSpace(body.charAt(i))) {
                i++;
            }
            // An attribute with no '=', such as "checked", gets the empty value.
            String value = "";
            if (i < n && body.charAt(i) == '=') {
                i++;
                while (i < n && isSpace(body.charAt(i))) {
                    i++;
                }
                // A quoted value runs to the matching quote, or to the end of the body if
                // unclosed; an unquoted one stops at white space.
                if (i < n && (body.charAt(i) == '"' || body.charAt(i) == '\'')) {
                    char quote = body.charAt(i);
                    int end = body.indexOf(quote, i + 1);
                    if (end < 0) {
                        end = n;
                    }
                    value = body.substring(i + 1, end);
                    i = end + 1;
                } else {
                    int valueStart = i;
                    while (i < n && !isSpace(body.charAt(i))) {
                        i++;
                    }
                    value = body.substring(valueStart, i);
                }
            }
            // A repeated name keeps the last value, since put replaces the earlier one.
            attributes.put(name, decodeEntities(value));
        }
        return attributes;
    }

    /**
     * Reports a text run with entities decoded and white space collapsed; blank runs are dropped.
     */
    private static void emitText(StringBuffer text, HtmlHandler handler) {
        if (text.length() == 0) {
            return;
        }
        StringBuffer out = new StringBuffer(text.length());
        boolean space = false;
        // Each run of white space becomes one space, so "a \n  b" gives "a b"; this happens before
        // entities are decoded, so characters produced by entities are kept as they are.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isSpace(c)) {
                if (!space) {
                    out.append(' ');
                }
                space = true;
            } else {
                out.append(c);
                space = false;
            }
        }
        // Emptied so the caller can keep appending the next run into the same buffer.
        text.setLength(0);
        String run = decodeEntities(out.toString());
        // Blank runs, such as white space between two tags, never reach the handler; a run like "
        // x " keeps its edge spaces.
        if (run.trim().length() > 0) {
            handler.setText(run, false);
        }
    }

    static String decodeEntities(String s) {
        if (s.indexOf('&') < 0) {
            return s;
        }
        StringBuffer out = new StringBuffer(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            int semi = c == '&' ? s.indexOf(';', i) : -1;
            // Only names of 1 to 7 characters between '&' and ';' are tried: in "&amp;" the ';'
            // sits 4 past the '&'.
            if (semi > i + 1 && semi - i <= 8) {
                String name = s.substring(i + 1, semi);
                String value = null;
                if ("amp".equals(name)) {
                    value = "&";
                } else if ("lt".equals(name)) {
                    value = "<";
                } else if ("gt".equals(name)) {
                    value = ">";
                } else if ("quot".equals(name)) {
                    value = "\"";
                } else if ("apos".equals(name)) {
                    value = "'";
                } else if ("nbsp".equals(name)) {
                    value = " ";
                } else if (name.charAt(0) == '#') {
                    try {
                        int code = name.length() > 1 && (name.charAt(1) == 'x' || name.charAt(1) == 'X')
                                ? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1));
                        value = String.valueOf((char) code);
                    } catch (RuntimeException e) {
                        // A malformed number leaves value null, so the '&' is copied literally and
                        // scanning resumes at the next character; unknown names fall through the
                        // same way.
                        value = null;
                    }
                }
                if (value != null) {
                    out.append(value);
                    i = semi + 1;
                    continue;
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    // ---------------------------------------------------------------- editing

    /**
     * Opens a TextBox over the canvas to edit target's text; OK puts the new text back (through
     * PopupHelper.setText), both OK and cancel return to the canvas. False when no display.
     */
    static boolean edit(Component target, String text, String constraints) {
        // Any RuntimeException while finding the canvas, midlet or display, or building the
        // editor, gives false, which onKeyTyped and onTap return as their result.
        try {
            EventQueue canvas = ActionDispatcher.getCanvas();
            Display display = Display.getDisplay(canvas.getMidletHolder().getMidlet());
            Editor editor = new Editor(target, display, canvas, titleOf(target), text, constraints);
            // The TextBox replaces the canvas at once; the Editor keeps the canvas to show it
            // again afterwards.
            display.setCurrent(editor.box);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * The editor title: the text of the label just before the field in its row, if any.
     */
    private static String titleOf(Component target) {
        // Walks back over every earlier sibling and takes the nearest TextElement with non-null
        // text, not only the one directly before.
        for (Component c = target.previousSibling; c != null; c = c.previousSibling) {
            if (c instanceof TextElement && ((TextElement) c).getText() != null) {
                return ((TextElement) c).getText();
            }
        }
        return "";
    }

    static int constraintCode(String constraints) {
        String c = constraints == null ? "" : constraints.toLowerCase();
        int code = TextField.ANY;
        // Numeric wins when both numeric and decimal appear; password is ORed on as a modifier, so
        // "numeric password" gives NUMERIC | PASSWORD.
        if (c.indexOf("numeric") >= 0) {
            code = TextField.NUMERIC;
        } else if (c.indexOf("decimal") >= 0) {
            code = TextField.DECIMAL;
        }
        if (c.indexOf("password") >= 0) {
            code |= TextField.PASSWORD;
        }
        return code;
    }

    /**
     * Listens to its own TextBox and holds the target and the screen to return to.
     */
    private static final class Editor implements CommandListener {
        private final Component target;
        private final Display display;
        private final Displayable back;
        private final Command ok = new Command("\u786e\u5b9a", Command.OK, 1);
        private final Command cancel = new Command("\u53d6\u6d88", Command.CANCEL, 1);
        final TextBox box;

        Editor(Component target, Display display, Displayable back, String title, String text, String constraints) {
            this.target = target;
            this.display = display;
            this.back = back;
            String initial = text == null ? "" : text;
            // The capacity is at least 256 and never below the current length, so the initial text
            // always fits the size limit.
            int max = Math.max(256, initial.length());
            int code = constraintCode(constraints);
            TextBox tb;
            try {
                tb = new TextBox(title, initial, max, code);
            } catch (IllegalArgumentException e) {
                // The text does not fit the constraints (say letters in a numeric field).
                tb = new TextBox(title, "", max, code);
            }
            box = tb;
            box.addCommand(ok);
            box.addCommand(cancel);
            box.setCommandListener(this);
        }

        public void commandAction(Command command, Displayable source) {
            if (command == ok) {
                // Only OK writes back, and it does so through PopupHelper.setText rather than on
                // the target directly.
                PopupHelper.setText(target, box.getString());
            }
            // Both commands end by showing the saved screen again.
            display.setCurrent(back);
        }
    }
}
