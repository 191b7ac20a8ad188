/*
 * Starts the program through Pipsqueak.main and checks that the picker command is registered in
 * the menus and opens from a macro with options. It then runs the Pipsqueak.ai workflow on its own
 * thread and walks through login, register, login again and Forgot Password. Along the way it
 * checks that models.json is written again and reads the reset message shown at the end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ij.IJ;
import ij.Menus;
import ij.gui.MessageDialog;

import java.io.File;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.Test;

/** The program as a user starts it: the host's menus, and the Pipsqueak.ai workflow macro. */
public class PipsqueakTest {

    @Test
    public void pipsqueakAiSignsInThroughTheMenusCommands() throws Exception {
        File models = new File("plugins/Scripts/Pipsqueak/models.json");
        // Deleted so the later exists check proves that the workflow wrote the file.
        models.delete();
        Pipsqueak.main(new String[0]);
        // The menu item starts Runner with the command's class name.
        assertEquals("net.imagej.ImageJ$Runner(\"PipsqueakImageSelectCommand\")", Menus.getCommands().get("Image Picker"));

        // The options string supplies file_count=3 to the GenericDialog, so no prompt waits for
        // input.
        IJ.run("Image Picker", "file_count=3");
        PipsqueakImageSelectDialog picker = Gui.window(PipsqueakImageSelectDialog.class);
        assertEquals("Triple Label Analysis", picker.getTitle());
        Gui.click(picker, "backButton");

        // Runs on its own thread so the test thread stays free to find and click the workflow's
        // dialogs.
        new Thread(() -> IJ.run("Pipsqueak.ai")).start();
        PipsqueakAdvLoginDialog login = Gui.window(PipsqueakAdvLoginDialog.class);
        assertTrue(models.exists());

        Gui.click(login, "registerButton");
        PipsqueakAdvRegisterDialog register = Gui.window(PipsqueakAdvRegisterDialog.class);
        ((JTextField) Gui.field(register, "emailField")).setText("new@lab.example");
        ((JPasswordField) Gui.field(register, "passField")).setText("pw");
        ((JPasswordField) Gui.field(register, "confirmField")).setText("pw");
        Gui.click(register, "registerButton");
        // A new login dialog opens after registering; its email box may fill later, so the test
        // polls for up to 5 s (50 × 100 ms).
        login = Gui.window(PipsqueakAdvLoginDialog.class);
        for (int i = 0; i < 50 && login.getEmail().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("new@lab.example", login.getEmail());

        Gui.click(login, "forgotButton");
        MessageDialog reply = Gui.window(MessageDialog.class);
        // Reads the first line of the message dialog's private label.
        assertEquals("Password reset sent to new@lab.example", ((String[]) Gui.field(Gui.field(reply, "label"), "lines"))[0]);
    }
}
