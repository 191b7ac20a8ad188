import javax.swing.SwingUtilities;

import org.scijava.command.Command;
import org.scijava.plugin.Plugin;

@Plugin(type = Command.class, headless = false, menuPath = "Plugins>Macros>Pipsqueak Other>Register", name = "Pip.Register")
public class PipsqueakRegisterCommand implements Command
{

	/**
	 * Static so macros can poll it; the getters throw NullPointerException before run() has
	 * created it.
	 */
	private static PipsqueakAdvRegisterDialog dialog = null;
	public void run()
	{
		SwingUtilities.invokeLater(() -> {
			dialog = new PipsqueakAdvRegisterDialog();
			dialog.setVisible(true);
		});
		
	}
	/**
	 * One-shot like the login check. The email field carries the outcome: "back" is checked first,
	 * then "Error" is passed on with a "msg:" prefix, and anything else is "done".
	 */
	public static String isDone() {
	    if (!dialog.isDone){
	    	return "not done";
        }
	    dialog.isDone = false;
	    if (dialog.email.contains("back")) {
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
