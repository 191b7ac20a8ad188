/*
 * Opens the main dialog through PipsqueakMainCommand, clicks Double Label Analysis, and checks
 * that the status goes from "not done" to "double" and that the dialog is disposed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class PipsqueakAdvMainDialogTest {

    @Test
    public void theChosenAnalysisIsReported() throws Exception {
        new PipsqueakMainCommand().run();
        PipsqueakAdvMainDialog dialog = Gui.window(PipsqueakAdvMainDialog.class);
        assertEquals("not done", PipsqueakMainCommand.getStatus());
        Gui.click(dialog, "doubleButton");
        assertEquals("double", PipsqueakMainCommand.getStatus());
        assertFalse(dialog.isDisplayable());
    }
}
