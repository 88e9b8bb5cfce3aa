/*
 * Moves a picture's sprite animation forward one frame each time its frame duration has passed,
 * and tells the caller to drop this task once the picture stops being displayed.
 */
package unnamed;

class AnimatorTicker implements Task {
    private final PictureWidget picture;

    AnimatorTicker(PictureWidget picture) {
        this.picture = picture;
    }

    public boolean tick() {
        if (this.picture.isAnimated()) {
            // A start time of zero means timing has not begun, so this tick only records the
            // current time and does not advance a frame.
            if (PictureWidget.getAnimationStart(this.picture) == 0) {
                PictureWidget.setAnimationStart(this.picture, System.currentTimeMillis());
            } else if (System.currentTimeMillis() - PictureWidget.getAnimationStart(this.picture) > PictureWidget.getFrameDuration(this.picture)) {
                PictureWidget.setAnimationStart(this.picture, System.currentTimeMillis());
                PictureWidget.getSprite(this.picture).nextFrame();
                this.picture.repaint();
            }
        }
        // Returning true ends the task, but only after the animation reference is cleared.
        if (!this.picture.isDisplayed()) {
            PictureWidget.setAnimation(this.picture, null);
            return true;
        }
        return false;
    }
}
