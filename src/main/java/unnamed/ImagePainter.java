package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Takes over image painting inside a component.
 */
public interface ImagePainter {

    /**
     * Draws the offscreen image into the target image.
     * 
     * @param offscreen
     *            The source image.
     * @param target
     *            The destination image.
     */
    void composeImages(Image offscreen, Image target);

    /**
     * Paints on the given graphics.
     * 
     * @param g
     *            The graphics to paint.
     * @return <tt>true</tt> if the image has been painted.
     */
    boolean paint(Graphics g);
}
