/*
 * Callbacks that InputItem.parseHtml drives: onStart, then tags and text, then onEnd.
 */
package unnamed;

import java.util.Hashtable;

public interface HtmlHandler {
    void handleStartTag(String tag, Hashtable attributes);
    void handleEndTag(String tag);
    void setText(String text, boolean preformatted);
    void onStart();
    void onEnd();
}
