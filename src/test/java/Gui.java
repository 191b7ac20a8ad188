import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * Test helper: finds the windows the commands open, reads their private fields and clicks their
 * buttons the way the dialogs' own mouse listeners hear a user.
 */
class Gui {

    /** Waits up to 20 s for a shown window of the given class. */
    static <T extends Window> T window(Class<T> type) throws Exception {
        // 200 rounds of 100 ms give the 20 s limit.
        for (int i = 0; i < 200; i++) {
            // An empty task waits for every event queued before it, so windows those events show
            // are counted.
            SwingUtilities.invokeAndWait(() -> { });
            for (Window window : Window.getWindows()) {
                // isShowing skips disposed or hidden windows, so an old dialog of the same class
                // is not returned.
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No " + type.getSimpleName() + " shown");
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField sees one class's own fields only, so lookup climbs to superclasses.
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    static void click(Object owner, String buttonField) throws Exception {
        JButton button = field(owner, buttonField);
        SwingUtilities.invokeAndWait(() -> {
            for (MouseListener listener : button.getMouseListeners()) {
                // Only mouse listeners hear this event; ActionListeners never fire, and no real
                // pointer is used.
                listener.mouseClicked(new MouseEvent(button, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            }
        });
    }
}
