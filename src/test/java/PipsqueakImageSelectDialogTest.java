/*
 * Runs PipsqueakImageSelectCommand through a SciJava CommandService with a file_count input, then
 * checks the dialog's title, its model list against models.json, its validation errors and the
 * images string it hands on. Back is checked to quit.
 */
import static org.junit.Assert.assertEquals;

import ij.IJ;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;
import org.scijava.Context;
import org.scijava.command.CommandService;

public class PipsqueakImageSelectDialogTest {

    private static CommandService commands;

    @BeforeClass
    public static void writeModelsJson() {
        // Runs "models" once before every test so that models.json exists for the dialog and for
        // the comparison below.
        new PipsqueakAIEngineCommand("models").run();
        commands = new Context().service(CommandService.class);
    }

    private PipsqueakImageSelectDialog open(int fileCount) throws Exception {
        // get() waits until the command's run has returned, and then the shown dialog is looked
        // up.
        commands.run(PipsqueakImageSelectCommand.class, true, "file_count", fileCount).get();
        return Gui.window(PipsqueakImageSelectDialog.class);
    }

    @Test
    public void doubleAnalysisChecksTheChoicesThenHandsThemOn() throws Exception {
        // A file count of 2 gives the double-label title.
        PipsqueakImageSelectDialog dialog = open(2);
        assertEquals("Double Label Analysis", dialog.getTitle());
        JComboBox<?> models = Gui.field(dialog, "modelOptions1");
        List<Object> listed = new ArrayList<>();
        for (int i = 0; i < models.getItemCount(); i++) {
            listed.add(models.getItemAt(i));
        }
        PipsqueakUtilities utils = new PipsqueakUtilities();
        // The combo box must list exactly what parseModelsJson makes of the file, in the same
        // order.
        assertEquals(utils.parseModelsJson(utils.strToJson(utils.readFile("plugins/Scripts/Pipsqueak/models.json"))), listed);

        Gui.click(dialog, "runAnalysisButton");
        assertEquals("Please select an image to analyze", IJ.getErrorMessage());
        ((JTextArea) Gui.field(dialog, "fileNameText1")).setText("/a.tif");
        ((JTextArea) Gui.field(dialog, "fileNameText2")).setText("/b.tif");
        // A divider entry is not accepted as a model.
        models.setSelectedItem("----------------");
        Gui.click(dialog, "runAnalysisButton");
        assertEquals("Please choose a valid model", IJ.getErrorMessage());
        // This command spells its status "Not Done", with capitals.
        assertEquals("Not Done", PipsqueakImageSelectCommand.getStatus());

        models.setSelectedItem("PV Cortex");
        Gui.click(dialog, "runAnalysisButton");
        assertEquals("done", PipsqueakImageSelectCommand.getStatus());
        // Each entry is a model name, a newline and a path, and the entries are joined by a NUL
        // character; the second entry carries "WFA" even though only the first box was set.
        assertEquals("PV Cortex\n/a.tif\0WFA\n/b.tif", PipsqueakImageSelectCommand.getImages());
    }

    @Test
    public void backQuits() throws Exception {
        Gui.click(open(1), "backButton");
        // With one file, Back sets the status to "quit".
        assertEquals("quit", PipsqueakImageSelectCommand.getStatus());
    }
}
