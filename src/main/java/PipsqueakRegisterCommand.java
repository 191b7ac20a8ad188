import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.scijava.command.Command;
import org.scijava.plugin.Plugin;

@Plugin(type = Command.class, headless = false, menuPath = "Plugins>Macros>Pipsqueak Other>Register", name = "Pip.Register")
public class PipsqueakRegisterCommand implements Command
{

	/**
	 * Static so macros can poll it; the getters throw NullPointerException until run() has
	 * been called; run() returns once the dialog is shown.
	 */
	private static PipsqueakAdvRegisterDialog dialog = null;
	public void run()
	{
		try {
			SwingUtilities.invokeAndWait(() -> {
				dialog = new PipsqueakAdvRegisterDialog();
				dialog.setVisible(true);
			});
		} catch (InterruptedException | InvocationTargetException e) {
			throw new RuntimeException(e);
		}
		
	}
	/**
	 * One-shot like the login check. The email field carries the outcome: "back" itself is checked
	 * first, then "Error" is passed on with a "msg:" prefix, and anything else is "done".
	 */
	public static String isDone() {
	    if (!dialog.isDone){
	    	return "not done";
        }
	    dialog.isDone = false;
	    if (dialog.email.equals("back")) {
		return "back";
	    }
	    if (dialog.email.contains("Error")) {
		return "msg:" + dialog.email;
	    }
	    return "done";
    }
	public static String getEmail() {
        return dialog.email;
    }
	public static void setMessage(String msg) {
		dialog.setInfoField(msg);
	}
}
