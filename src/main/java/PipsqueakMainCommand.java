/*
 * Shows the main dialog on the Swing thread and lets macros poll its status through a static
 * getter.
 */
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.scijava.command.Command;
import org.scijava.plugin.Plugin;

@Plugin(type = Command.class, menuPath = "Plugins>Macros>Pipsqueak Other>Pipsqueak")
public class PipsqueakMainCommand implements Command
{
	/**
	 * Replaced on each run, so getStatus reads the newest dialog.
	 */
	private static PipsqueakAdvMainDialog dialog = null;
	public void run()
	{
		try {
			SwingUtilities.invokeAndWait(() -> {
				dialog = new PipsqueakAdvMainDialog();
				dialog.setVisible(true);
			});
		} catch (InterruptedException | InvocationTargetException e) {
			throw new RuntimeException(e);
		}
		
		
	}

	public static String getStatus() {
		if (dialog.status == "None") {
			return "not done";
		}
		return dialog.status;
	}
	
}
