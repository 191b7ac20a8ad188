/*
 * Opens the image-picker dialog on the Swing thread and exposes static methods that macros poll
 * for its outcome. The dialog is kept in one static field, so each run replaces the previous
 * dialog and getStatus and getImages read the newest one.
 */
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.scijava.command.Command;
import org.scijava.plugin.Parameter;
import org.scijava.plugin.Plugin;

@Plugin(type = Command.class, headless = false, menuPath = "Plugins>Macros>Pipsqueak Other>Image Picker")
public class PipsqueakImageSelectCommand implements Command {

    /**
     * Filled in by SciJava before run(); the dialog lays out one, two or three image rows from it.
     */
    @Parameter
    private int file_count;

    private static PipsqueakImageSelectDialog dialog = null;

    public void run() {
        try {
            SwingUtilities.invokeAndWait(() -> {
                // Created on the Swing event thread; run() returns once it is shown, so a poll
                // never reads an earlier dialog.
                dialog = new PipsqueakImageSelectDialog(file_count);
                dialog.status = "Not Done";
                dialog.isDone = false;
                dialog.setVisible(true);
            });
        } catch (InterruptedException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only reports whether a non-empty name was given; nothing is stored.
     */
    public static String setModel(String model){
        if (model == null || model.equals("")){
            return "No model given";
        }else{
            return "Model set";
        }
    }

    /**
     * Before any dialog exists this returns "Not Done"; after that it returns the dialog's status,
     * which is "Not Done", "done" or "quit".
     */
    public static String getStatus(){
        if (dialog != null){
            return dialog.status;
        }else{
            return "Not Done";
        }
    }

    public static String getImages(){
        // The result has the model and path format built by the dialog's getData.
        return dialog.getData();
    }

}
