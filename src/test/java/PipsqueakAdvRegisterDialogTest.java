/*
 * Drives the register dialog through PipsqueakRegisterCommand. The tests cover local mistakes, an
 * engine error that keeps the same window open, then a successful registration, and Back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

public class PipsqueakAdvRegisterDialogTest {

    private PipsqueakAdvRegisterDialog open() throws Exception {
        new PipsqueakRegisterCommand().run();
        return Gui.window(PipsqueakAdvRegisterDialog.class);
    }

    private void fill(PipsqueakAdvRegisterDialog dialog, String email, String pass, String confirm) throws Exception {
        ((JTextField) Gui.field(dialog, "emailField")).setText(email);
        ((JTextField) Gui.field(dialog, "passField")).setText(pass);
        ((JTextField) Gui.field(dialog, "confirmField")).setText(confirm);
        Gui.click(dialog, "registerButton");
    }

    @Test
    public void registerReportsMistakesThenDone() throws Exception {
        PipsqueakAdvRegisterDialog dialog = open();
        JLabel info = Gui.field(dialog, "infoField");
        // An empty password fails the first local check.
        fill(dialog, "bob@lab.example", "", "");
        assertEquals("Please fill in every field", info.getText());
        fill(dialog, "bob@lab.example", "pw", "other");
        assertEquals("Passwords do not match", info.getText());
        // Local mistakes leave the command not done.
        assertEquals("not done", PipsqueakRegisterCommand.isDone());

        fill(dialog, "bob", "pw", "pw");
        // The command reports an engine error with a "msg:" prefix, while the dialog stays open.
        assertEquals("msg:Error: bob is not an email address", PipsqueakRegisterCommand.isDone());
        // Relaying the message through the command puts it in the dialog's info label.
        PipsqueakRegisterCommand.setMessage("Error: bob is not an email address");
        assertEquals("Error: bob is not an email address", info.getText());
        assertTrue(dialog.isDisplayable());

        // The same window, still open after the error, now registers successfully and closes.
        fill(dialog, "bob@lab.example", "pw", "pw");
        assertEquals("done", PipsqueakRegisterCommand.isDone());
        assertEquals("bob@lab.example", PipsqueakRegisterCommand.getEmail());
        assertFalse(dialog.isDisplayable());
    }

    @Test
    public void backIsHandedOn() throws Exception {
        Gui.click(open(), "backButton");
        assertEquals("back", PipsqueakRegisterCommand.isDone());
    }
}
