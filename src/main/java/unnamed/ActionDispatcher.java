package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The UI engine's facade: loads screens from markup, style sheets, and dispatches commands.
 *
 * <p>Markup (UTF-8, read with kxml2): every element becomes a component (see
 * {@link #createComponent(String)}), its attributes go to {@code setAttribute(lower-cased name,
 * value)} (a value holding {@code @{...}} becomes a binding, {@code Component.bind}, set from the
 * data item of {@code setContext}; a {@code title} a screen refuses goes to {@code setTitle}), its
 * trimmed body text to {@code setAttribute("text", text)} (a component that refuses "text" gets a
 * {@code text} child holding it), and the element is added to its parent with {@code addChild}
 * once it is complete, children and text included. Inside a screen the elements
 * {@code screenfirstmenu}, {@code screensecondmenu} and {@code topbar} (or {@code screentopbar})
 * name the screen's own parts instead of creating new components. Loaded screens are not cached:
 * the app drops its screens to have them parsed again, and reloads its popups on every use.</p>
 *
 * <p>Style sheets: {@code selector, selector { property: value; ... }}, selectors being
 * {@code tag#id.class:pseudo} chains separated by spaces (descendant). Each selector becomes a
 * rule, a {@link StyleRule} whose {@link Locator} chains the ancestors through
 * {@link Locator#parent} and whose {@link Attribute} children hold the parsed values.</p>
 */
public class ActionDispatcher {
    /**
     * Which side the soft-key menus sit on: true puts a screen's first menu on the left, where
     * the left soft key (engine code 32) that opens it is.
     */
    public static boolean mirrorLayout = true;

    /** The frame stack commands are dispatched to. */
    static FrameStack frames;
    private static ActionDispatcher instance;

    /** The style rules (StyleRule) in the order they were loaded. */
    static Vector rules = new Vector();
    /** property name -> Vector of StyleEntry, in rule order. Replaced, never changed in place. */
    private static volatile Hashtable index = new Hashtable();

    public static ActionDispatcher getInstance() {
        if (instance == null) {
            instance = new ActionDispatcher();
        }
        return instance;
    }

    /** The one canvas: the EventQueue that AdmsMidlet made (its constructor registers it). */
    public static EventQueue getCanvas() {
        return EventQueue.current;
    }

    public static FrameStack getDispatcher() {
        if (frames == null) {
            frames = new FrameStack();
        }
        return frames;
    }

    // ------------------------------------------------------------------------------------------
    // Markup

    public static Dialog loadDialog(String path, Object context) {
        Screen screen = loadScreen(path, context);
        if (screen instanceof Dialog) {
            return (Dialog) screen;
        }
        throw new RuntimeException(path + ": the root element is not <dialog>");
    }

    /**
     * A resource path ending in ".xml" is loaded; anything else is taken for a command
     * (e.g. the stored start-up function "callFunc(K)"), which is dispatched; "__null" and empty
     * text do nothing. Returns the loaded screen, or null for a command.
     */
    public static Screen findScreen(String path, Component context) {
        if (path == null) {
            return null;
        }
        String p = path.trim();
        if (p.length() == 0 || "__null".equals(p)) {
            return null;
        }
        if (p.toLowerCase().endsWith(".xml")) {
            return loadScreen(p, context == null ? null : Component.getContext(context));
        }
        dispatch(createEvent(p, context));
        return null;
    }

    public static Screen loadScreen(String path, Object context) {
        InputStream in = openResource(path);
        if (in == null) {
            throw new RuntimeException("resource not found: " + path);
        }
        return toScreen(build(in, path, false), context);
    }

    public static Screen loadScreen(InputStream in, Object context) {
        return toScreen(build(in, "markup", true), context);
    }

    public static Component createItem(InputStream in, DataContext item) {
        Component c = build(in, "renderer", false);
        if (c != null && item != null) {
            c.setContext(item);
        }
        return c;
    }

    private static Screen toScreen(Component root, Object context) {
        Screen screen;
        if (root instanceof Screen) {
            screen = (Screen) root;
        } else {
            screen = new Screen("screen");
            if (root != null) {
                screen.addChild(root);
            }
        }
        if (context instanceof DataContext) {
            screen.setContext((DataContext) context);
        }
        return screen;
    }

    /** Paths with and without a leading '/' name the same class-path resource. */
    static InputStream openResource(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        String p = path.charAt(0) == '/' ? path : "/" + path;
        return ActionDispatcher.class.getResourceAsStream(p);
    }

    /** One open element while parsing. */
    private static final class Open {
        final Component component;
        final String tag;
        final boolean attach;
        final StringBuffer text = new StringBuffer();

        Open(Component component, String tag, boolean attach) {
            this.component = component;
            this.tag = tag;
            this.attach = attach;
        }
    }

    /** Parses UTF-8 markup into a component tree and returns its root (null for no element). */
    static Component build(InputStream in, String where, boolean relaxed) {
        KXmlParser parser = new KXmlParser();
        try {
            if (relaxed) {
                parser.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
            }
            parser.setInput(in, "UTF-8");
            parser.defineEntityReplacementText("nbsp", "\u00a0");
            parser.defineEntityReplacementText("copy", "\u00a9");
            Vector stack = new Vector();
            Component root = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName().toLowerCase();
                    Open parent = stack.isEmpty() ? null : (Open) stack.lastElement();
                    Component c = null;
                    boolean attach = parent != null;
                    if (parent != null) {
                        c = screenPart(parent.component, tag);
                        if (c != null) {
                            attach = false;
                        }
                    } else if (root != null) {
                        throw new RuntimeException(where + ": more than one root element");
                    }
                    if (c == null) {
                        c = createComponent(tag);
                    }
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String name = parser.getAttributeName(i).toLowerCase();
                        String value = parser.getAttributeValue(i);
                        try {
                            if (value.indexOf("@{") >= 0) {
                                // A template: set from the bound data item (createItem, setContext).
                                c.bind(name, value);
                            } else if (!c.setAttribute(name, value) && "title".equals(name) && c instanceof Screen) {
                                ((Screen) c).setTitle(value);
                            }
                        } catch (RuntimeException e) {
                            throw new RuntimeException(where + ":" + parser.getLineNumber() + ": <" + tag + " "
                                    + name + "=\"" + value + "\">: " + e);
                        }
                    }
                    stack.addElement(new Open(c, tag, attach));
                } else if (event == XmlPullParser.TEXT) {
                    if (!stack.isEmpty()) {
                        ((Open) stack.lastElement()).text.append(parser.getText());
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    Open open = (Open) stack.lastElement();
                    stack.removeElementAt(stack.size() - 1);
                    String text = open.text.toString().trim();
                    if (text.length() > 0) {
                        try {
                            if (text.indexOf("@{") >= 0) {
                                Component target = open.component;
                                if (!(target instanceof TextElement)) {
                                    target = new TextView("text");
                                    open.component.addChild(target);
                                }
                                target.bind("text", text);
                            } else if (!open.component.setAttribute("text", text)) {
                                // A component without a text of its own shows it in a text child.
                                TextView label = new TextView("text");
                                label.setAttribute("text", text);
                                open.component.addChild(label);
                            }
                        } catch (RuntimeException e) {
                            throw new RuntimeException(where + ":" + parser.getLineNumber() + ": <" + open.tag
                                    + "> text: " + e);
                        }
                    }
                    // Attached once complete, so a parent sees whole children (Menu counts the
                    // items of its popup when the popup is added).
                    if (stack.isEmpty()) {
                        root = open.component;
                    } else if (open.attach) {
                        ((Open) stack.lastElement()).component.addChild(open.component);
                    }
                }
            }
            return root;
        } catch (XmlPullParserException e) {
            throw new RuntimeException(where + ": " + e.getMessage());
        } catch (IOException e) {
            throw new RuntimeException(where + ": " + e.toString());
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * The screen's own parts named by markup: the soft-key menus and the top bar. Null when tag
     * names no part of parent.
     */
    static Component screenPart(Component parent, String tag) {
        if (!(parent instanceof Screen)) {
            return null;
        }
        Screen screen = (Screen) parent;
        if ("screenfirstmenu".equals(tag)) {
            return screen.getFirstMenu();
        }
        if ("screensecondmenu".equals(tag)) {
            return screen.getSecondMenu();
        }
        if ("topbar".equals(tag) || "screentopbar".equals(tag)) {
            return screen.getTopBar();
        }
        return null;
    }

    /** The component class of a markup tag (lower case); an unknown tag gives a plain container. */
    static Component createComponent(String tag) {
        if ("screen".equals(tag)) return new Screen(tag);
        if ("dialog".equals(tag)) return new Dialog(tag);
        if ("text".equals(tag) || "admstext".equals(tag)) return new TextView(tag);
        if ("list".equals(tag)) return new ListView(tag);
        if ("table".equals(tag)) return new TableView(tag);
        if ("listitem".equals(tag)) return new ListItem(tag);
        if ("menuitem".equals(tag)) return new MenuItem(tag);
        if ("menu".equals(tag)) return new Menu(tag);
        if ("menupopup".equals(tag) || "popupmenu".equals(tag)) return new PopupMenu();
        if ("form".equals(tag)) return new Form(tag);
        if ("choice".equals(tag)) return new ChoiceBox(tag);
        if ("radiogroup".equals(tag)) return new RadioGroup(tag);
        if ("radiobutton".equals(tag)) return new RadioButton();
        if ("gauge".equals(tag)) return new GaugeWidget();
        if ("scrollpane".equals(tag)) return new ScrollPane(tag);
        if ("scrollbar".equals(tag)) return new ScrollBar(tag);
        if ("tabfolder".equals(tag)) return new TabFolder();
        if ("tabitem".equals(tag)) return new TabItem();
        if ("div2".equals(tag)) return new BorderDiv(tag);
        if ("picture".equals(tag) || "img".equals(tag)) return new PictureWidget();
        if ("button".equals(tag) || "hyperlink".equals(tag)) return new ButtonWidget(tag);
        if ("inputitem".equals(tag) || "textfield".equals(tag)) return new InputItem();
        if ("label".equals(tag)) return new Label();
        if ("textlabel".equals(tag)) return new TextLabel();
        if ("choiceitem".equals(tag)) return new ChoiceItem();
        if ("selectitem".equals(tag) || "checkbox".equals(tag)) return new SelectItem(tag);
        if ("focusable".equals(tag)) return new Focusable();
        if ("chars".equals(tag)) return new CharLimitedField();
        if ("link".equals(tag)) return new Link();
        if ("treefield".equals(tag)) return new TreeFieldItem();
        if ("textcell".equals(tag)) return new TextCell();
        if ("buttonitem".equals(tag)) return new ButtonItem();
        // container, break and anything else
        return new Component(tag);
    }

    // ------------------------------------------------------------------------------------------
    // Opening screens

    public static void openScreen(Screen screen) {
        if (screen == null) {
            return;
        }
        if (screen instanceof Dialog) {
            getCanvas().getNavigator().showDialog((Dialog) screen);
        } else {
            screen.show();
        }
    }

    public static void openScreen(String path, DataContext listener) {
        openScreen(loadScreen(path, listener));
    }

    // ------------------------------------------------------------------------------------------
    // Style sheets

    /** One declaration of one rule, as indexed by property name. */
    private static final class StyleEntry {
        final Locator selector;
        final Attribute attribute;
        final int specificity;

        StyleEntry(Locator selector, Attribute attribute, int specificity) {
            this.selector = selector;
            this.attribute = attribute;
            this.specificity = specificity;
        }
    }

    public static synchronized void resetStyles() {
        rules = new Vector();
        index = new Hashtable();
    }

    /** Adds the rules of a style sheet resource after the present ones. A missing sheet is logged. */
    public static void loadCss(String path) {
        InputStream in = openResource(path);
        if (in == null) {
            System.err.println("style sheet not found: " + path);
            return;
        }
        String text;
        try {
            text = readUtf8(in);
        } catch (IOException e) {
            System.err.println("style sheet " + path + ": " + e);
            return;
        }
        addRules(parseCss(text));
    }

    static synchronized void addRules(Vector newRules) {
        Vector all = new Vector();
        Hashtable byName = new Hashtable();
        for (int i = 0; i < rules.size(); i++) {
            all.addElement(rules.elementAt(i));
        }
        for (int i = 0; i < newRules.size(); i++) {
            all.addElement(newRules.elementAt(i));
        }
        for (int i = 0; i < all.size(); i++) {
            StyleRule rule = (StyleRule) all.elementAt(i);
            int specificity = specificity(rule.getOwner());
            for (Attribute a = (Attribute) rule.getChildren().first(); a != null; a = (Attribute) a.getNext()) {
                Vector list = (Vector) byName.get(a.getName());
                if (list == null) {
                    list = new Vector();
                    byName.put(a.getName(), list);
                }
                list.addElement(new StyleEntry(rule.getOwner(), a, specificity));
            }
        }
        rules = all;
        index = byName;
    }

    static String readUtf8(InputStream in) throws IOException {
        try {
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer buf = new StringBuffer();
            char[] chunk = new char[512];
            int n;
            while ((n = reader.read(chunk, 0, chunk.length)) > 0) {
                buf.append(chunk, 0, n);
            }
            return buf.toString();
        } finally {
            in.close();
        }
    }

    /** Parses style sheet text into rules (StyleRule per selector), in order. */
    static Vector parseCss(String css) {
        Vector result = new Vector();
        String text = stripComments(css);
        int pos = 0;
        int len = text.length();
        while (pos < len) {
            int open = text.indexOf('{', pos);
            if (open < 0) {
                break;
            }
            int close = text.indexOf('}', open);
            if (close < 0) {
                close = len;
            }
            String selectors = text.substring(pos, open).trim();
            String body = text.substring(open + 1, close);
            pos = close + 1;
            if (selectors.length() == 0 || selectors.charAt(0) == '@') {
                continue;
            }
            Vector parts = split(selectors, ',');
            for (int i = 0; i < parts.size(); i++) {
                Locator selector = parseSelector((String) parts.elementAt(i));
                if (selector == null) {
                    continue;
                }
                StyleRule rule = new StyleRule(selector);
                addDeclarations(rule, body);
                result.addElement(rule);
            }
        }
        return result;
    }

    /** Parses "p:v;p:v" into Attribute children of node (the same syntax as the style attribute). */
    static void addDeclarations(StyleRule node, String declarations) {
        Vector list = split(declarations, ';');
        for (int i = 0; i < list.size(); i++) {
            String declaration = ((String) list.elementAt(i)).trim();
            int colon = declaration.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String name = declaration.substring(0, colon).trim().toLowerCase();
            String value = declaration.substring(colon + 1).trim();
            int important = value.indexOf("!important");
            if (important >= 0) {
                value = value.substring(0, important).trim();
            }
            Object parsed;
            try {
                parsed = isStyleProperty(name) ? parseStyleValue(name, value) : value;
            } catch (IllegalArgumentException e) {
                System.err.println("style: " + e.getMessage());
                continue;
            }
            if (parsed != null) {
                node.addChild(new Attribute(name, parsed));
            }
        }
    }

    /** Parses an inline style ("p:v;p:v") into a rule node without a selector. */
    static StyleRule parseInlineStyle(String declarations) {
        StyleRule node = new StyleRule(null);
        if (declarations != null) {
            addDeclarations(node, declarations);
        }
        return node;
    }

    private static String stripComments(String css) {
        StringBuffer out = new StringBuffer(css.length());
        int pos = 0;
        while (true) {
            int start = css.indexOf("/*", pos);
            if (start < 0) {
                out.append(css.substring(pos));
                break;
            }
            out.append(css.substring(pos, start)).append(' ');
            int end = css.indexOf("*/", start + 2);
            if (end < 0) {
                break;
            }
            pos = end + 2;
        }
        return out.toString();
    }

    /** "a b.c d:focus" -> Locator(d:focus) whose parent chain is b.c, then a. '>' counts as a space. */
    static Locator parseSelector(String text) {
        Vector words = words(text.replace('>', ' ').replace('+', ' ').replace('~', ' '));
        Locator result = null;
        for (int i = 0; i < words.size(); i++) {
            Locator l = new Locator((String) words.elementAt(i));
            l.parent = result;
            result = l;
        }
        return result;
    }

    static int specificity(Locator selector) {
        int s = 0;
        for (Locator l = selector; l != null; l = l.parent) {
            if (l.hasMember()) s += 100;
            if (l.hasSuffix()) s += 10;
            if (l.hasArgs()) s += 10 * l.getArgs().length;
            if (l.hasBase() && !"*".equals(l.getBase())) s += 1;
        }
        return s;
    }

    /**
     * The value of property from the best rule matching c: the more specific rule wins, then the
     * later one. Null when no rule sets the property for c.
     */
    static Object lookupStyle(Component c, String property) {
        Vector list = (Vector) index.get(property);
        if (list == null || c == null) {
            return null;
        }
        StyleEntry best = null;
        for (int i = 0; i < list.size(); i++) {
            StyleEntry e = (StyleEntry) list.elementAt(i);
            if ((best == null || e.specificity >= best.specificity) && matches(e.selector, c)) {
                best = e;
            }
        }
        return best == null ? null : best.attribute.value;
    }

    /** Whether the selector chain matches c: its last part c itself, the others ancestors in order. */
    static boolean matches(Locator selector, Component c) {
        if (!matchesOne(selector, c)) {
            return false;
        }
        Component ancestor = c.parent;
        for (Locator l = selector.parent; l != null; l = l.parent) {
            while (ancestor != null && !matchesOne(l, ancestor)) {
                ancestor = ancestor.parent;
            }
            if (ancestor == null) {
                return false;
            }
            ancestor = ancestor.parent;
        }
        return true;
    }

    private static boolean matchesOne(Locator l, Component c) {
        if (l.hasBase() && !"*".equals(l.getBase()) && !l.getBase().equalsIgnoreCase(c.getScreenName())) {
            return false;
        }
        if (l.hasMember() && !l.getMember().equals(c.id)) {
            return false;
        }
        if (l.hasSuffix() && !hasWord(c.styleName, l.getSuffix())) {
            return false;
        }
        if (l.hasArgs()) {
            String[] args = l.getArgs();
            for (int i = 0; i < args.length; i++) {
                if (!c.hasPseudoClass(args[i])) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean hasWord(String words, String word) {
        if (words == null) {
            return false;
        }
        if (words.equals(word)) {
            return true;
        }
        Vector list = words(words);
        for (int i = 0; i < list.size(); i++) {
            if (word.equals(list.elementAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Re-applies the style rules to everything the navigator shows. */
    public static void applyToNavigator(Navigator navigator, boolean reload) {
        if (navigator == null) {
            return;
        }
        if (reload) {
            navigator.reset();
        }
        navigator.invalidate();
    }

    // ------------------------------------------------------------------------------------------
    // Style values

    /**
     * Parses one declaration value into the object the engine reads for that property: Layout,
     * LayoutInfo, Padding, Gap, LayoutFlags, LayoutBox, Color,
     * Integer, Span. Null for a name that is no style property (so Component.applyAttribute can
     * report an unknown attribute) and for the values none/transparent of a color.
     */
    static Object parseStyleValue(String property, String text) {
        if (text == null) {
            return null;
        }
        String v = text.trim();
        String p = property.toLowerCase();
        try {
            if ("layout".equals(p)) return parseLayout(v);
            if ("layout-data".equals(p)) return parseLayoutData(v);
            if ("padding".equals(p) || "margin".equals(p) || "border".equals(p)) return parsePadding(v);
            if ("gap".equals(p)) {
                int[] n = numbers(v);
                return n.length == 0 ? new Gap() : new Gap(n[0], n.length > 1 ? n[1] : n[0]);
            }
            if ("min-size".equals(p)) {
                int[] n = numbers(v);
                LayoutBox box = new LayoutBox();
                box.width = n.length > 0 ? n[0] : 0;
                box.height = n.length > 1 ? n[1] : 0;
                return box;
            }
            if ("span".equals(p)) {
                int[] n = numbers(v);
                Span span = new Span();
                span.cols = n.length > 0 ? Math.max(1, n[0]) : 1;
                span.rows = n.length > 1 ? Math.max(1, n[1]) : 1;
                return span;
            }
            if ("align".equals(p)) return parseAlign(v);
            if (p.endsWith("color")) return parseColor(v);
            if ("font-face".equals(p)) return parseFontFace(v);
            if ("font-style".equals(p)) return parseFontStyle(v);
            if ("font-size".equals(p)) return parseFontSize(v);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(property + ":" + text + " (" + e + ")");
        }
        return null;
    }

    /** Whether name is a style property that parseStyleValue understands. */
    static boolean isStyleProperty(String name) {
        String p = name.toLowerCase();
        return "layout".equals(p) || "layout-data".equals(p) || "padding".equals(p) || "margin".equals(p)
                || "border".equals(p) || "gap".equals(p) || "min-size".equals(p) || "span".equals(p)
                || "align".equals(p) || p.endsWith("color") || "font-face".equals(p) || "font-style".equals(p)
                || "font-size".equals(p);
    }

    static Layout parseLayout(String v) {
        String name = functionName(v).toLowerCase();
        String[] args = functionArgs(v);
        if ("borderlayout".equals(name) || "docklayout".equals(name)) {
            return DockLayout.INSTANCE;
        }
        if ("gridlayout".equals(name)) {
            return new GridLayout(args.length > 0 ? Integer.parseInt(args[0]) : 1,
                    args.length > 1 ? Integer.parseInt(args[1]) : 0);
        }
        if ("boxlayout".equals(name)) {
            boolean horizontal = args.length == 0 || !"y".equalsIgnoreCase(args[0]);
            LayoutFlags policy = args.length > 1 ? parseAlign(args[1]) : LayoutFlags.START_END;
            return new BoxLayout(horizontal, policy == null ? LayoutFlags.START_END : policy);
        }
        if ("flowlayout".equals(name) || "inlinelayout".equals(name)) {
            LayoutFlags align = args.length > 0 ? parseAlign(args[0]) : null;
            return new FlowLayout(align == null ? LayoutFlags.START_END : align);
        }
        if ("absolutelayout".equals(name) || "stacklayout".equals(name)) {
            return AbsoluteLayout.INSTANCE;
        }
        if ("wraplayout".equals(name) || "tablelayout".equals(name)) {
            return WrapLayout.INSTANCE;
        }
        if ("none".equals(name)) {
            return null;
        }
        throw new IllegalArgumentException("unknown layout " + v);
    }

    /** bld(side) for the dock layout, fld(x, y, w, h[, align]) for the overlay layout. */
    static LayoutInfo parseLayoutData(String v) {
        String name = functionName(v).toLowerCase();
        String[] args = functionArgs(v);
        if ("bld".equals(name)) {
            String side = args.length > 0 ? args[0].toLowerCase() : "center";
            if ("north".equals(side) || "top".equals(side)) return new DockPosition(1);
            if ("east".equals(side) || "right".equals(side)) return new DockPosition(2);
            if ("west".equals(side) || "left".equals(side)) return new DockPosition(3);
            if ("south".equals(side) || "bottom".equals(side)) return new DockPosition(4);
            return new DockPosition(0);
        }
        if ("fld".equals(name)) {
            LayoutFlags align = args.length > 4 ? parseAlign(args[4]) : LayoutFlags.START_END;
            BarModel model = new BarModel(align, args.length > 2 ? fixedSize(args[2]) : -1,
                    args.length > 3 ? fixedSize(args[3]) : -1);
            model.minimum = args.length > 0 ? parseNumber(args[0]) : 0;
            model.maximum = args.length > 1 ? parseNumber(args[1]) : 0;
            return model;
        }
        throw new IllegalArgumentException("unknown layout data " + v);
    }

    /** "auto" -> -1, "50%" -> 0.5, "20" -> 20 pixels, all as FixedPoint as BarModel expects. */
    private static int fixedSize(String s) {
        String t = s.trim();
        if ("auto".equalsIgnoreCase(t) || t.length() == 0) {
            return -1;
        }
        if (t.endsWith("%")) {
            int percent = Integer.parseInt(t.substring(0, t.length() - 1).trim());
            return FixedPoint.divide(FixedPoint.fromInt(percent), FixedPoint.fromInt(100));
        }
        return FixedPoint.fromInt(parseNumber(t));
    }

    static Padding parsePadding(String v) {
        int[] n = numbers(v);
        switch (n.length) {
            case 0: return new Padding();
            case 1: return new Padding(n[0], n[0], n[0], n[0]);
            case 2: return new Padding(n[0], n[1], n[0], n[1]);
            case 3: return new Padding(n[0], n[1], n[2], n[1]);
            default: return new Padding(n[0], n[1], n[2], n[3]);
        }
    }

    /**
     * Keywords left|center|right, top|middle|bottom, fill (both centered) and justify, in any
     * order; "center" alone is horizontal, a second "center" (or "middle") vertical. The result is
     * the LayoutFlags constant whose offsets put content in that cell.
     */
    static LayoutFlags parseAlign(String v) {
        int h = -1;
        int vertical = -1;
        boolean justify = false;
        Vector list = words(v.replace(',', ' ').replace('-', ' '));
        if (list.size() == 0) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            String w = ((String) list.elementAt(i)).toLowerCase();
            if ("left".equals(w) || "start".equals(w)) h = 0;
            else if ("right".equals(w) || "end".equals(w)) h = 2;
            else if ("hcenter".equals(w)) h = 1;
            else if ("top".equals(w)) vertical = 0;
            else if ("bottom".equals(w)) vertical = 2;
            else if ("middle".equals(w) || "vcenter".equals(w)) vertical = 1;
            else if ("center".equals(w)) {
                if (h < 0) h = 1; else vertical = 1;
            } else if ("fill".equals(w)) {
                h = 1;
                vertical = 1;
            } else if ("justify".equals(w) || "stretch".equals(w)) justify = true;
            else throw new IllegalArgumentException("unknown align " + w);
        }
        if (h < 0) h = 0;
        if (vertical < 0) vertical = 0;
        if (justify) {
            if (h == 0 && vertical == 0) return LayoutFlags.JUSTIFY;
            if (h == 1 && vertical == 0) return LayoutFlags.START_JUSTIFY;
            if (h == 0 && vertical == 1) return LayoutFlags.END_JUSTIFY;
            if (h == 1 && vertical == 1) return LayoutFlags.FILL_JUSTIFY;
            if (h == 2 && vertical == 1) return LayoutFlags.CENTER_JUSTIFY;
            if (h == 1 && vertical == 2) return LayoutFlags.TOP_JUSTIFY;
        }
        switch (vertical * 3 + h) {
            case 0: return LayoutFlags.START_END;
            case 1: return LayoutFlags.START;
            case 2: return LayoutFlags.START_WITH_BIT4;
            case 3: return LayoutFlags.END;
            case 4: return LayoutFlags.FILL;
            case 5: return LayoutFlags.CENTER;
            case 6: return LayoutFlags.END_WITH_TOP;
            case 7: return LayoutFlags.TOP;
            default: return LayoutFlags.TOP_CENTER;
        }
    }

    private static final String[] COLOR_NAMES = {
        "black", "000000", "white", "ffffff", "red", "ff0000", "green", "008000", "lime", "00ff00",
        "blue", "0000ff", "yellow", "ffff00", "cyan", "00ffff", "aqua", "00ffff", "magenta", "ff00ff",
        "fuchsia", "ff00ff", "gray", "808080", "grey", "808080", "silver", "c0c0c0", "lightgray", "d3d3d3",
        "darkgray", "a9a9a9", "maroon", "800000", "navy", "000080", "olive", "808000", "purple", "800080",
        "teal", "008080", "orange", "ffa500", "brown", "a52a2a", "pink", "ffc0cb",
    };

    /** "#rrggbb", "#rgb", "0xrrggbb" or a color name; "none"/"transparent" give null. */
    static Color parseColor(String v) {
        String s = v.trim().toLowerCase();
        if ("none".equals(s) || "transparent".equals(s)) return null;
        if ("red".equals(s)) return Color.RED;
        if ("green".equals(s)) return Color.GREEN;
        if ("blue".equals(s)) return Color.BLUE;
        if ("black".equals(s)) return Color.BLACK;
        if ("white".equals(s)) return Color.WHITE;
        String hex = null;
        if (s.startsWith("#")) {
            hex = s.substring(1);
            if (hex.length() == 3) {
                hex = new StringBuffer().append(hex.charAt(0)).append(hex.charAt(0)).append(hex.charAt(1))
                        .append(hex.charAt(1)).append(hex.charAt(2)).append(hex.charAt(2)).toString();
            }
        } else if (s.startsWith("0x")) {
            hex = s.substring(2);
        } else {
            for (int i = 0; i < COLOR_NAMES.length; i += 2) {
                if (COLOR_NAMES[i].equals(s)) {
                    hex = COLOR_NAMES[i + 1];
                    break;
                }
            }
        }
        if (hex == null) {
            throw new IllegalArgumentException("unknown color " + v);
        }
        return new Color(Integer.parseInt(hex, 16) & 0xffffff);
    }

    static Integer parseFontFace(String v) {
        String s = v.trim().toLowerCase();
        if ("monospace".equals(s)) return new Integer(Font.FACE_MONOSPACE);
        if ("proportional".equals(s)) return new Integer(Font.FACE_PROPORTIONAL);
        if ("system".equals(s) || "default".equals(s)) return new Integer(Font.FACE_SYSTEM);
        return new Integer(Integer.parseInt(s));
    }

    static Integer parseFontStyle(String v) {
        int style = 0;
        Vector list = words(v.replace(',', ' ').replace('|', ' '));
        for (int i = 0; i < list.size(); i++) {
            String s = ((String) list.elementAt(i)).toLowerCase();
            if ("bold".equals(s)) style |= Font.STYLE_BOLD;
            else if ("italic".equals(s)) style |= Font.STYLE_ITALIC;
            else if ("underline".equals(s) || "underlined".equals(s)) style |= Font.STYLE_UNDERLINED;
            else if (!"plain".equals(s) && !"normal".equals(s)) style |= Integer.parseInt(s);
        }
        return new Integer(style);
    }

    static Integer parseFontSize(String v) {
        String s = v.trim().toLowerCase();
        if ("small".equals(s)) return new Integer(Font.SIZE_SMALL);
        if ("medium".equals(s) || "normal".equals(s)) return new Integer(Font.SIZE_MEDIUM);
        if ("large".equals(s)) return new Integer(Font.SIZE_LARGE);
        return new Integer(Integer.parseInt(s));
    }

    // ------------------------------------------------------------------------------------------
    // Small text helpers (CLDC has no String.split)

    /** Splits at sep, trimming the parts (empty parts included). */
    static Vector split(String s, char sep) {
        Vector out = new Vector();
        int start = 0;
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == sep) {
                out.addElement(s.substring(start, i).trim());
                start = i + 1;
            }
        }
        return out;
    }

    /** The whitespace-separated words of s. */
    static Vector words(String s) {
        Vector out = new Vector();
        int start = -1;
        for (int i = 0; i <= s.length(); i++) {
            boolean space = i == s.length() || s.charAt(i) <= ' ';
            if (space) {
                if (start >= 0) {
                    out.addElement(s.substring(start, i));
                    start = -1;
                }
            } else if (start < 0) {
                start = i;
            }
        }
        return out;
    }

    private static int[] numbers(String v) {
        Vector list = words(v.replace(',', ' '));
        int[] n = new int[list.size()];
        for (int i = 0; i < n.length; i++) {
            n[i] = parseNumber((String) list.elementAt(i));
        }
        return n;
    }

    private static int parseNumber(String s) {
        String t = s.trim();
        if (t.endsWith("px")) {
            t = t.substring(0, t.length() - 2).trim();
        }
        return Integer.parseInt(t);
    }

    /** "name(a, b)" -> "name"; "name" -> "name". */
    private static String functionName(String v) {
        int open = v.indexOf('(');
        return (open < 0 ? v : v.substring(0, open)).trim();
    }

    /** "name(a, b)" -> {"a", "b"} trimmed; no parentheses or "name()" -> {}. */
    private static String[] functionArgs(String v) {
        int open = v.indexOf('(');
        if (open < 0) {
            return new String[0];
        }
        int close = v.lastIndexOf(')');
        if (close < open) {
            close = v.length();
        }
        String inner = v.substring(open + 1, close);
        if (inner.trim().length() == 0) {
            return new String[0];
        }
        Vector parts = new Vector();
        int start = 0;
        for (int i = 0; i <= inner.length(); i++) {
            if (i == inner.length() || inner.charAt(i) == ',') {
                parts.addElement(inner.substring(start, i).trim());
                start = i + 1;
            }
        }
        String[] out = new String[parts.size()];
        parts.copyInto(out);
        return out;
    }

    // ------------------------------------------------------------------------------------------
    // Commands

    /** A parsed command: name(args), with the component that fired it. */
    public static final class Event {
        public final String name;
        public final String[] args;
        public final Component source;

        Event(String name, String[] args, Component source) {
            this.name = name;
            this.args = args;
            this.source = source;
        }

        public String toString() {
            StringBuffer b = new StringBuffer(name);
            if (args.length > 0) {
                b.append('(');
                for (int i = 0; i < args.length; i++) {
                    b.append(i > 0 ? "," : "").append(args[i]);
                }
                b.append(')');
            }
            return b.toString();
        }
    }

    /** Parses "name(arg1, arg2)" (arguments trimmed, no quoting) or "name". */
    public static Object createEvent(String command, Component source) {
        if (command == null) {
            return null;
        }
        String c = command.trim();
        return new Event(functionName(c), functionArgs(c), source);
    }

    /** Sends the event to the frame stack: getDispatcher().dispatch(name, args). */
    public static void dispatch(Object event) {
        if (event == null) {
            return;
        }
        Event e = event instanceof Event ? (Event) event : (Event) createEvent(event.toString(), null);
        if (e.name.length() == 0) {
            return;
        }
        getDispatcher().dispatch(e.name, e.args);
    }

    public static String evaluate(String expression) {
        return expression;
    }

    private static final String[] STRINGS = {
        "PLEASE_SELECT", "请选择",
        "OK", "确定",
        "CANCEL", "取消",
        "BACK", "返回",
        "EXIT", "退出",
        "SELECT", "选择",
        "MENU", "菜单",
    };

    /** The UI text of key; an unknown key is returned as is. */
    public static String getString(String key) {
        for (int i = 0; i < STRINGS.length; i += 2) {
            if (STRINGS[i].equals(key)) {
                return STRINGS[i + 1];
            }
        }
        return key;
    }

    /** The width of one character of the default font (a CJK character, as the UI text is Chinese). */
    public static int getCharWidth() {
        Font font = Font.getDefaultFont();
        int w = font.charWidth('\u4e2d');
        return w > 0 ? w : font.charWidth('W');
    }

    /** The tree pickers' indent per level, in pixels. */
    public static int getTreeIndent() {
        return 10;
    }

    private static final String[] KEY_NAMES = {
        "up", "1", "down", "2", "left", "4", "right", "8", "fire", "16", "select", "16", "ok", "16",
        "soft1", "32", "leftsoft", "32", "softleft", "32", "soft2", "64", "rightsoft", "64",
        "softright", "64", "back", "256", "clear", "256", "star", "512", "*", "512", "pound", "1024",
        "#", "1024",
    };

    /**
     * The engine key code of a key name: up, down, left, right, fire, soft1, soft2, back, star/*,
     * pound/#, a digit '0'..'9', or a number. 0 for an unknown name.
     */
    public int keyCodeOf(String name) {
        if (name == null) {
            return 0;
        }
        String n = name.trim().toLowerCase();
        for (int i = 0; i < KEY_NAMES.length; i += 2) {
            if (KEY_NAMES[i].equals(n)) {
                return Integer.parseInt(KEY_NAMES[i + 1]);
            }
        }
        if (n.length() == 1 && n.charAt(0) >= '0' && n.charAt(0) <= '9') {
            return 0x10000 + n.charAt(0);
        }
        if (n.startsWith("key") && n.length() == 4 && n.charAt(3) >= '0' && n.charAt(3) <= '9') {
            return 0x10000 + n.charAt(3);
        }
        try {
            return Integer.parseInt(n);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
