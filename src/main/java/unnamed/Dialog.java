package unnamed;

/**
 * A popup window over the current screen. Every popup is named "popupbox", the name that
 * Navigator.closePopup takes.
 */
public class Dialog extends Screen implements Task {
    private int timeout = -1;
    private long shownAt;

    public Dialog() {
        this("dialog");
    }

    public Dialog(String tag) {
        super(tag);
        id = "popupbox";
    }

    /**
     * Closes the dialog that many milliseconds after it is shown; zero or less keeps it open.
     */
    public void setTimeout(int ms) {
        timeout = ms;
    }

    void opened() {
        shownAt = System.currentTimeMillis();
        if (timeout > 0) {
            TaskQueue.INSTANCE.add(this);
        }
    }

    /**
     * Closes the dialog once its time is up; done when it is no longer shown.
     */
    public boolean tick() {
        if (parent == null) {
            return true;
        }
        if (System.currentTimeMillis() - shownAt >= timeout) {
            ActionDispatcher.getCanvas().getNavigator().close(this);
            return true;
        }
        return false;
    }
}
