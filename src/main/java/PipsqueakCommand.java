/*
 * Menu command that runs the AI engine's update cleanup and then its model listing, in that order,
 * then hands control to the Pipsqueak.ai macro script.
 */
import ij.IJ;

import org.scijava.command.Command;
import org.scijava.plugin.Plugin;

@Plugin(type = Command.class, headless = false, menuPath = "Pipsqueak>Pipsqueak.ai")
public class PipsqueakCommand implements Command {

    public void run() {
	
        // Run the AI engine's "update --cleanup" command, then refresh the model list
        PipsqueakAIEngineCommand cleanup_cmd = new PipsqueakAIEngineCommand("update");
        cleanup_cmd.addFlag("--cleanup");
        cleanup_cmd.run();
	 
        PipsqueakAIEngineCommand model_cmd = new PipsqueakAIEngineCommand("models");
        model_cmd.run();

        String filePath = "";
        if (IJ.isWindows()) {
            filePath = ".\\plugins\\Scripts\\Pipsqueak\\Pipsqueak.ai.ijm";
        } else {
            filePath = "./plugins/Scripts/Pipsqueak/Pipsqueak.ai.ijm";
        }
        // The macro starts only after both engine calls have returned, because each run() waits
        // for the engine's output.
        IJ.runMacroFile(filePath);
    }
}
