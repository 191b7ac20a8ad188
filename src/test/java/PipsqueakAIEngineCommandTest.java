/*
 * Checks PipsqueakAIEngineCommand: the exec text built from the version file, the fallback version
 * when that file is missing, and the reply returned by run. The tests depend on files under
 * plugins/Scripts/Pipsqueak in the working directory.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ij.IJ;

import java.io.File;

import org.junit.Test;

public class PipsqueakAIEngineCommandTest {

    @Test
    public void buildsTheExecTextFromTheVersionFile() {
        PipsqueakAIEngineCommand cmd = new PipsqueakAIEngineCommand("update");
        cmd.addFlag("--cleanup");
        cmd.addOption("--email", "ann@lab.example");
        // The expected text shows the version v5.4.3 read from the file, then the arguments in the
        // order they were added, separated by single spaces.
        assertEquals("exec(\"./plugins/Scripts/Pipsqueak/AI_Engine_v5.4.3 update --cleanup --email ann@lab.example\")",
                cmd.getCommand());
    }

    @Test
    public void fallsBackToV543WithoutTheVersionFile() {
        File file = new File("plugins/Scripts/Pipsqueak/pipsqueak_version.json");
        File moved = new File("target/pipsqueak_version.json");
        // Moves the file aside into target; if the rename fails, the test stops here.
        assertTrue(file.renameTo(moved));
        try {
            assertEquals("v5.4.3", new PipsqueakAIEngineCommand("models").getVersion());
            assertEquals("Could not find pipsqueak_version.json", IJ.getErrorMessage());
        } finally {
            // Restores the file in finally so later tests find it even when an assertion above
            // fails.
            assertTrue(moved.renameTo(file));
        }
    }

    @Test
    public void runReturnsTheEngineReply() {
        PipsqueakAIEngineCommand cmd = new PipsqueakAIEngineCommand("register");
        cmd.addOption("--email", "ann@lab.example");
        assertEquals("Registered ann@lab.example\n", cmd.run());
        // A successful register reply does not count as a sign-in; the test then expects
        // logoutUser to report true.
        assertFalse(PipsqueakLoginCommand.isLoggedIn());
        assertTrue(PipsqueakLoginCommand.logoutUser());
    }
}
