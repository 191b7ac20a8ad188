/*
 * Drives the login dialog through PipsqueakLoginCommand, which opens it, and reads the outcome
 * through that command's static accessors. It covers the empty-field error, an engine refusal that
 * keeps the dialog, and Register and Forgot Password being handed on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ij.IJ;

import javax.swing.JPasswordField;

import org.junit.Test;

public class PipsqueakAdvLoginDialogTest {

    private PipsqueakAdvLoginDialog open() throws Exception {
        // Gui.window then waits up to 20 s for the dialog to be showing.
        new PipsqueakLoginCommand().run();
        return Gui.window(PipsqueakAdvLoginDialog.class);
    }

    @Test
    public void loginShowsTheEngineRefusalAndKeepsTheDialog() throws Exception {
        PipsqueakAdvLoginDialog dialog = open();
        Gui.click(dialog, "loginButton");
        // Both boxes are empty, so this hits the local check and the engine is never run.
        assertEquals("Please enter your email and password", IJ.getErrorMessage());

        // Fills the email box through the command rather than through the private field.
        PipsqueakLoginCommand.setEmail("ann@lab.example");
        ((JPasswordField) Gui.field(dialog, "passField")).setText("secret");
        Gui.click(dialog, "loginButton");
        assertEquals("Error: sign-in refused for ann@lab.example: no account server", IJ.getErrorMessage());
        // The refused login has emptied the password box.
        assertEquals("", new String(((JPasswordField) Gui.field(dialog, "passField")).getPassword()));
        assertEquals("not done", PipsqueakLoginCommand.isDone());
        assertEquals("ann@lab.example", PipsqueakLoginCommand.getEmail());
    }

    @Test
    public void registerAndForgotPasswordAreHandedOn() throws Exception {
        Gui.click(open(), "registerButton");
        // The first read returns "register" and the second returns "not done", so reading the
        // result consumes it.
        assertEquals("register", PipsqueakLoginCommand.isDone());
        assertEquals("not done", PipsqueakLoginCommand.isDone());

        new PipsqueakLoginCommand().run();
        PipsqueakLoginCommand.setEmail("ann@lab.example");
        PipsqueakAdvLoginDialog dialog = Gui.window(PipsqueakAdvLoginDialog.class);
        assertEquals("ann@lab.example", dialog.getEmail());
        Gui.click(dialog, "forgotButton");
        assertEquals("forgot", PipsqueakLoginCommand.isDone());
        // Disposing makes the window undisplayable.
        assertFalse(dialog.isDisplayable());
    }
}
