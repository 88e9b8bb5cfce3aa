/*
 * Turns HTML parse callbacks into child widgets of an InputItem. Text from setText is buffered and
 * flushed through InputItem.appendText, with style flags built from the bold, italic and underline
 * nesting counters. The flush happens whenever another tag starts or a tag other than an anchor
 * ends. An anchor instead wraps the buffered text in a hyperlink button whose action is
 * goUrl(href). Break tags add break components, and paragraphs and divs also get a spacer line;
 * the counters rely on start and end tags arriving in matching pairs.
 */
package unnamed;

import java.util.Hashtable;

class HtmlTextHandler implements HtmlHandler {

    /**
     * These are nesting depths rather than booleans, so in <b><b>x</b>y</b> both x and y are bold:
     * the depth goes 1, 2, 1, 0 and flag 1 stays set until it reaches 0.
     */
    short boldDepth;
    short italicDepth;
    short underlineDepth;
    String pendingText;
    String linkHref;
    private final InputItem sink;

    HtmlTextHandler(InputItem item) {
        sink = item;
        boldDepth = 0;
        italicDepth = 0;
        underlineDepth = 0;
        pendingText = null;
        linkHref = null;
    }

    public void onStart() {
    }

    public void handleStartTag(String tag, Hashtable attributes) {
        flushText();
        if ("b".equals(tag) || "strong".equals(tag)) boldDepth++;
        else if ("i".equals(tag)) italicDepth++;
        else if ("u".equals(tag)) underlineDepth++;
        else if ("a".equals(tag)) {
            // The href is held until the matching </a>; a nested anchor would overwrite it.
            Object href = attributes.get("href");
            if (href != null) linkHref = (String) href;
        } else if ("img".equals(tag)) {
            Object src = attributes.get("src");
            if (src != null) {
                // flushText has already run for this start tag, so the image follows all the text
                // seen so far.
                PictureWidget pic = new PictureWidget().setSource((String) src);
                sink.addChild(pic);
            }
        }
    }

    public void setText(String text, boolean preformatted) {
        // Only the latest unflushed text is kept, and preformatted is ignored.
        pendingText = text;
    }

    public void handleEndTag(String tag) {
        // The label is only the text pending since the anchor's start tag flushed everything
        // before it. This pending text is consumed without flushText, so it carries no style
        // flags. An empty anchor gives the TextView a null text.
        if ("a".equals(tag)) {
            ButtonWidget button = new ButtonWidget("hyperlink");
            button.addChild(new TextView().setText(pendingText));
            if (linkHref != null) {
                button.setActionCommand("goUrl(" + linkHref + ")");
                linkHref = null;
            }
            sink.addChild(button);
            pendingText = null;
        } else {
            flushText();
            if ("br".equals(tag) || "p".equals(tag) || "div".equals(tag)) {
                sink.addChild(new Component("break"));
                if ("p".equals(tag) || "div".equals(tag)) {
                    sink.addChild(new TextView().setText(" "));
                    sink.addChild(new Component("break"));
                }
            } else if ("b".equals(tag) || "strong".equals(tag)) boldDepth--;
            else if ("i".equals(tag)) italicDepth--;
            else if ("u".equals(tag)) underlineDepth--;
        }
    }

    public void onEnd() {
    }

    private void flushText() {
        if (pendingText != null) {
            int flags = 0;
            // Flag bits are 1 for bold, 2 for italic and 4 for underline; bold inside italic gives
            // 3.
            if (boldDepth != 0) flags |= 1;
            if (italicDepth != 0) flags |= 2;
            if (underlineDepth != 0) flags |= 4;
            System.out.println("processLastCharacters[" + pendingText + "]");
            InputItem.appendText(sink, pendingText, flags);
            pendingText = null;
        }
    }
}
