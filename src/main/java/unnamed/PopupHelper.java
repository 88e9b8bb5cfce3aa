/*
 * Shows dialogs through the canvas navigator. It handles an alert with an optional timeout and a
 * reusable transient message box, whose open state lives in static fields shared by every
 * instance. The static text helpers set and read a component's text by checking its concrete type.
 * Meter-frame requests are passed to a class loaded by name when the device reports support for
 * it.
 */
package unnamed;

public class PopupHelper {
    static Dialog alertBox = null;
    static Dialog tranBox = null;
    static int tranShown = 0;

    public void showPopup(String message) {
        showPopupTimed(message, -1);
    }

    public void showPopupTimed(String message, int timeMs) {
        // Any open "popupbox" is closed first, and each call loads a new dialog that replaces the
        // static alertBox reference.
        ActionDispatcher.getCanvas().getNavigator().closePopup("popupbox");
        alertBox = ActionDispatcher.loadDialog("popupAlert.xml", null);
        alertBox.setTimeout(timeMs);
        Component msgComp = alertBox.findById("msg");
        setText(msgComp, message);
        ActionDispatcher.getCanvas().getNavigator().showDialog(alertBox);
    }

    /**
     * InputItem, ChoiceItem and TextView are all cast to TextElement. A SelectItem receives the
     * text as its "selected" attribute rather than as display text. Components of any other type,
     * including null, are left unchanged.
     */
    public static void setText(Component c, String text) {
        if (c instanceof TreeFieldItem) {
            ((TreeFieldItem) c).setText(text);
        } else if (c instanceof TextElement || c instanceof InputItem || c instanceof ChoiceItem || c instanceof TextView) {
            ((TextElement) c).setText(text);
        } else if (c instanceof RadioGroup) {
            ((RadioGroup) c).setText(text);
        } else if (c instanceof ChoiceBox) {
            ((ChoiceBox) c).getRadioGroup().setText(text);
        } else if (c instanceof ButtonItem) {
            ((ButtonItem) c).setText(text);
        } else if (c instanceof SelectItem) {
            ((SelectItem) c).setAttribute("selected", text);
        } else if (c instanceof Label) {
            ((Label) c).setText(text);
        }
    }

    /**
     * Returns true for a fixed set of types, including anything Focusable; for null, instanceof is
     * false everywhere, so the result is false.
     */
    public static boolean hasText(Component c) {
        if (c instanceof ChoiceItem) return true;
        if (c instanceof ButtonItem) return true;
        if (c instanceof SelectItem) return true;
        if (c instanceof RadioGroup) return true;
        if (c instanceof Focusable) return true;
        if (c instanceof Link) return true;
        if (c instanceof Label) return true;
        return false;
    }

    public static String getText(Component c) {
        String result = "";
        // The Link check comes before the null check, but instanceof is false for null. Null and
        // unhandled types return an empty string, and only the TextElement branch turns a null
        // text into "".
        if (c instanceof Link) return ((Link) c).getText();
        if (c == null) return result;
        if (c instanceof TextElement || c instanceof InputItem || c instanceof ChoiceItem || c instanceof TextView) {
            result = ((TextElement) c).getText();
            if (result == null) return "";
            return result;
        } else if (c instanceof RadioGroup) {
            return ((RadioGroup) c).getText();
        } else if (c instanceof ChoiceBox) {
            return ((ChoiceBox) c).getRadioGroup().getText();
        } else if (c instanceof Label) {
            return ((Label) c).getText();
        } else {
            return result;
        }
    }

    public static void showTransient(String msg) {
        // The first call loads the dialog, which is not open yet, so it opens like after hidePopup
        // has reset tranShown to 0.
        if (tranBox == null) {
            tranBox = ActionDispatcher.loadDialog("popupTran.xml", null);
            tranShown = 0;
        }
        // While tranShown is 1, later calls only replace the message text and do not reopen the
        // dialog.
        if (tranShown == 0) {
            ActionDispatcher.getCanvas().getNavigator().showDialog(tranBox);
        }
        Component msgComp = tranBox.findById("msg");
        setText(msgComp, msg);
        tranShown = 1;
    }

    public boolean hidePopup() {
        ActionDispatcher.getCanvas().getNavigator().closePopup("popupbox");
        // Resetting the flag makes the next showTransient open the transient box again. The method
        // returns false unconditionally.
        tranShown = 0;
        return false;
    }

    public void onAction(AppController controller, int mode, String arg) {}

    /**
     * Without device support, a popup message is shown instead. Otherwise the class is
     * instantiated by name, and any exception, including a failed cast to PopupHelper, is ignored.
     */
    public void openMeterFrame(AppController controller, int mode, String arg) {
        if (!MediaCapabilities.isSjcbFrameAvailable()) {
            showPopup("\u63d0\u793a! \u8be5\u7248\u672c\u4e0d\u652f\u6301\u6284\u8868");
            return;
        }
        try {
            PopupHelper frame = (PopupHelper) Class.forName("com.adms.mrs.view.SjcbFrame").newInstance();
            frame.onAction(controller, mode, arg);
        } catch (Exception e) {}
    }
}
