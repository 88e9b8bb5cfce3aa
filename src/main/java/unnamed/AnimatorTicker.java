package unnamed;

class AnimatorTicker implements Task {
    private final PictureWidget animator;

    AnimatorTicker(PictureWidget animator) {
        this.animator = animator;
    }

    public boolean tick() {
        if (this.animator.isAnimated()) {
            // A start time of 0 means not started. The first tick only records the time and does
            // not advance a frame.
            if (PictureWidget.getAnimationStart(this.animator) == 0) {
                PictureWidget.setAnimationStart(this.animator, System.currentTimeMillis());
            } else if (System.currentTimeMillis() - PictureWidget.getAnimationStart(this.animator) > PictureWidget.getFrameDuration(this.animator)) {
                // At most one frame per tick. The start time resets to now rather than advancing
                // by one duration.
                PictureWidget.setAnimationStart(this.animator, System.currentTimeMillis());
                PictureWidget.getSprite(this.animator).nextFrame();
                this.animator.repaint();
            }
        }
        // Returns true once the widget is hidden, after clearing its animation.
        if (!this.animator.isDisplayed()) {
            PictureWidget.setAnimation(this.animator, null);
            return true;
        }
        return false;
    }
}
