package unnamed;

import javax.microedition.lcdui.game.Sprite;

public class PictureWidget extends Component {
    public PictureWidget() {
        super("picture");
    }

    static Sprite getSprite(PictureWidget p)  {
        throw new UnsupportedOperationException();
    }
    static long getAnimationStart(PictureWidget p)  {
        throw new UnsupportedOperationException();
    }
    static long getFrameDuration(PictureWidget p)  {
        throw new UnsupportedOperationException();
    }
    static void setAnimation(PictureWidget p, Task task)  {
        throw new UnsupportedOperationException();
    }
    static void setAnimationStart(PictureWidget p, long time)  {
        throw new UnsupportedOperationException();
    }
    public PictureWidget setSource(String source)  {
        throw new UnsupportedOperationException();
    }
    public boolean isAnimated()  {
        throw new UnsupportedOperationException();
    }
    public boolean isDisplayed()  {
        throw new UnsupportedOperationException();
    }
}
