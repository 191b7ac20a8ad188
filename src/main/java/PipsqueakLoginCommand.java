/*
 * Shows the login dialog on the Swing thread and offers static methods that macros call to poll it
 * and to ask the AI engine about the license. isDone reports a result once and then clears the
 * flag. isLoggedIn and logoutUser each run one engine subcommand and read its output text.
 */
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.scijava.Context;
import org.scijava.command.Command;
import org.scijava.plugin.Parameter;
import org.scijava.plugin.Plugin;

@Plugin(type = Command.class, headless = false, menuPath = "Plugins>Macros>Pipsqueak Other>Login")
public class PipsqueakLoginCommand implements Command
{
    @Parameter
    private Context ctx;

    /**
     * Static so macros can query it; the getters throw NullPointerException until run() has
     * been called; run() returns once the dialog is shown.
     */
    private static PipsqueakAdvLoginDialog dialog = null;

	public void run()
	{

		try {
			SwingUtilities.invokeAndWait(() -> {
				dialog = new PipsqueakAdvLoginDialog();
				dialog.clearPass();
				dialog.setVisible(true);
			});
		} catch (InterruptedException | InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}

    /**
     * One-shot: once a result is returned, isDone is reset, so later calls report "not done" until
     * the dialog sets the flag again; the email field holds either "register", "forgot" or the
     * address that was entered.
     */
    public static String isDone() {
        if (!dialog.isDone){
            return "not done";
        }
        dialog.isDone = false;
        if (dialog.email.equals("register")){
            return "register";
        } else if (dialog.email.equals("forgot")){
            return "forgot";
        }
        return dialog.email;
    }

    // Function to check if user needs to login or not.
    public static Boolean isLoggedIn() {
        PipsqueakAIEngineCommand cmd = new PipsqueakAIEngineCommand("license-check");
        String res = cmd.run();
        // Empty output, or output mentioning a token refresh, counts as logged in; any other text
        // means a login is needed.
        if (res.isEmpty() || res.contains("Token Refresh")){
            return true;
        }
        return false;
    }

    public static Boolean logoutUser() {
        PipsqueakAIEngineCommand cmd = new PipsqueakAIEngineCommand("logout");
        String res = cmd.run();
        // Success is recognised only by the text "logged out" in the engine output.
        if (res.contains("logged out")){
            return true;
        }
        return false;
    }

    public static String getEmail(){
    	return dialog.getEmail();
    }

    public static void setEmail(String email) {
        dialog.setEmail(email);
    }

}
