package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Shows an image by resource name through ImageCache ("ma.png" and "/ma.png" name the same JAR
 * resource; the cache keys start with '/'). With attributes frame-width and frame-height the image
 * is a strip of frames played by an AnimatorTicker on the TaskQueue, one frame every
 * frame-duration ms (default 100), while the picture is displayed.
 * Attributes: src (or source), frame-width, frame-height, frame-duration.
 */
public class PictureWidget extends Component {
    private String source;
    private boolean loaded;
    private Image image;
    private Sprite sprite;
    private int frameWidth;
    private int frameHeight;
    private long frameDuration = 100;
    private long animationStart;
    private Task animation;

    public PictureWidget() {
        super("picture");
    }

    static Sprite getSprite(PictureWidget p) {
        return p.sprite;
    }

    static long getAnimationStart(PictureWidget p) {
        return p.animationStart;
    }

    static long getFrameDuration(PictureWidget p) {
        return p.frameDuration;
    }

    /**
     * Records the running ticker; null when it has stopped, so the next paint starts a new one.
     */
    static void setAnimation(PictureWidget p, Task task) {
        p.animation = task;
        if (task == null) {
            p.animationStart = 0;
        }
    }

    static void setAnimationStart(PictureWidget p, long time) {
        p.animationStart = time;
    }

    public PictureWidget setSource(String source) {
        this.source = source;
        loaded = false;
        image = null;
        sprite = null;
        invalidate();
        return this;
    }

    public String getSource() {
        return source;
    }

    public boolean applyAttribute(String name, String value) {
        if ("src".equals(name) || "source".equals(name)) {
            setSource(value);
            return true;
        }
        if ("frame-width".equals(name)) {
            frameWidth = parseInt(value);
            setSource(source);
            return true;
        }
        if ("frame-height".equals(name)) {
            frameHeight = parseInt(value);
            setSource(source);
            return true;
        }
        if ("frame-duration".equals(name)) {
            frameDuration = Math.max(1, parseInt(value));
            return true;
        }
        return super.applyAttribute(name, value);
    }

    public Object getAttribute(String name) {
        return "src".equals(name) || "source".equals(name) ? source : super.getAttribute(name);
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * The resource path of a source name: a leading '/' is added when missing.
     */
    static String pathOf(String source) {
        if (source == null) {
            return null;
        }
        String s = source.trim();
        if (s.length() == 0) {
            return null;
        }
        return s.charAt(0) == '/' ? s : "/" + s;
    }

    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        String path = pathOf(source);
        image = path != null ? ImageCache.instance.getImage(path) : null;
        sprite = null;
        if (image != null && frameWidth > 0 && frameHeight > 0
                && image.getWidth() % frameWidth == 0 && image.getHeight() % frameHeight == 0) {
            sprite = new Sprite(image, frameWidth, frameHeight);
        }
    }

    public boolean isAnimated() {
        load();
        return sprite != null && sprite.getRawFrameCount() > 1;
    }

    /**
     * True while the picture is part of what is on screen: it and its ancestors are visible, and
     * its root is the navigator or the navigator's current screen.
     */
    public boolean isDisplayed() {
        Component root = this;
        for (Component c = this; c != null; c = c.parent) {
            if (!c.isVisible()) {
                return false;
            }
            root = c;
        }
        if (root instanceof Navigator) {
            return true;
        }
        if (!(root instanceof Screen)) {
            return false;
        }
        try {
            EventQueue canvas = ActionDispatcher.getCanvas();
            Navigator navigator = canvas != null ? canvas.getNavigator() : null;
            return navigator != null && navigator.getCurrentScreen() == root;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public LayoutBox measure(int width) {
        LayoutBox box = super.measure(width);
        load();
        if (isVisible() && image != null) {
            Padding p = getPadding();
            int w = sprite != null ? sprite.getWidth() : image.getWidth();
            int h = sprite != null ? sprite.getHeight() : image.getHeight();
            box.width = Math.max(box.width, p.left + w + p.right);
            box.height = Math.max(box.height, p.top + h + p.bottom);
        }
        return box;
    }

    protected void paintContent(Graphics g) {
        load();
        if (image != null) {
            Padding p = getPadding();
            int w = sprite != null ? sprite.getWidth() : image.getWidth();
            int h = sprite != null ? sprite.getHeight() : image.getHeight();
            int x = p.left;
            int y = p.top;
            LayoutFlags align = getAlign();
            if (align != null) {
                x += align.offsetX(getWidth() - p.left - p.right, w);
                y += align.offsetY(getHeight() - p.top - p.bottom, h);
            }
            if (sprite != null) {
                sprite.setPosition(x, y);
                sprite.paint(g);
                startAnimation();
            } else {
                g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
            }
        }
        super.paintContent(g);
    }

    private void startAnimation() {
        if (animation == null && isAnimated()) {
            animation = new AnimatorTicker(this);
            TaskQueue.INSTANCE.add(animation);
        }
    }
}
