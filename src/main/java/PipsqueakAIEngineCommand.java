/*
 * Builds a command line for the bundled AI engine executable and runs it through ImageJ's macro
 * interpreter. The constructor reads the engine version from pipsqueak_version.json, or falls back
 * to a built-in default. It then opens a macro exec(" call holding the platform's engine path and
 * the subcommand. The add methods append space-separated tokens to that shared builder. getCommand
 * and run both close the string with a quote and parenthesis, so every token must be added before
 * either is called.
 */
import ij.IJ;
import ij.Macro;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class PipsqueakAIEngineCommand {

    /**
     * Holds the macro text without its closing characters; each add method appends to it, and
     * getCommand and run add the closing characters to a copy, leaving the builder as it was.
     */
    private StringBuilder command = null;
    /**
     * Returned by getVersion whenever the version file is missing, unreadable or cannot be parsed.
     */
    private String potential_version = "v5.4.3";
    private String version = null;

    public PipsqueakAIEngineCommand(String command) {
        // The field starts null in every new instance, so each construction reads the version file
        // once.
        if (version == null) {
            version = getVersion();
        }
        // A missing executable only raises an error dialog; construction continues and the command
        // is still built.
        if(!checkAIEngine()) {
            IJ.error("Pipsqueak Install Error", "Could not find AI_Engine; Please Reinstall");
        }

        StringBuilder commandBuilder = new StringBuilder();
        if (IJ.isWindows()) {
            // The backslashes are doubled because the path sits inside a macro string literal;
            // with version v5.4.3 this appends exec(" followed by the path ending in
            // AI_Engine_v5.4.3.exe and a space.
            commandBuilder.append("exec(\".\\\\plugins\\\\Scripts\\\\Pipsqueak\\\\AI_Engine_").append(version).append(".exe ");
        } else if (IJ.isMacintosh() | IJ.isLinux()) {
            commandBuilder.append("exec(\"./plugins/Scripts/Pipsqueak/AI_Engine_").append(version).append(" ");
        } else {
            commandBuilder.append("exec(\"./plugins/Scripts/Pipsqueak/AI_Engine_").append(version).append(" ");
        }
        commandBuilder.append(command);
        this.command = commandBuilder;
    }

    /**
     * Gives the same location as the constructor's exec string, but as a plain file path with
     * single separators, so it can be checked on disk.
     */
    private String getAIEnginePath() {
        if (version == null) {
            version = getVersion();
        }
        String path; 
        if (IJ.isWindows()) {
            path = ".\\plugins\\Scripts\\Pipsqueak\\AI_Engine_" + version + ".exe";
        } else if (IJ.isMacintosh() | IJ.isLinux()) {
            path = "./plugins/Scripts/Pipsqueak/AI_Engine_" + version;
        } else {
            path = "./plugins/Scripts/Pipsqueak/AI_Engine_" + version;
        }
        return path;
    }

    private boolean checkAIEngine() {
        File aiEngineFile = new File(getAIEnginePath());
        return aiEngineFile.exists();
    }

    /**
     * Returns the "version" field of the JSON file; on a missing file, an unreadable file or a
     * parse failure it shows an error and returns potential_version instead.
     */
    public String getVersion() {
        String path; 
        if (IJ.isWindows()) {
            path = ".\\plugins\\Scripts\\Pipsqueak\\pipsqueak_version.json";
        } else if (IJ.isMacintosh()) {
            path = "./plugins/Scripts/Pipsqueak/pipsqueak_version.json";
        } else {
            path = "./plugins/Scripts/Pipsqueak/pipsqueak_version.json";
        }
	File versionFile = new File(path);
	if (!versionFile.exists()) {
            IJ.error("Pipsqueak Error", "Could not find pipsqueak_version.json");
	    return potential_version;
	}
	if (!versionFile.canRead()) {
            IJ.error("Pipsqueak Error", "Can not read pipsqueak_version.json");
	    return potential_version;
	}
        JSONParser parser = new JSONParser();
        String version;
        try (Reader reader = new FileReader(path)) {
            JSONObject json = (JSONObject) parser.parse(reader);
            version = (String) json.get("version");
        } catch (FileNotFoundException e) {
            IJ.error("Pipsqueak Error", "Could not find pipsqueak_version.json");
	    version = potential_version;
        } catch (IOException e) {
            IJ.error("Pipsqueak Error", "Can not read pipsqueak_version.json");
	    version = potential_version;
        } catch (ParseException e) {
            IJ.error("Pipsqueak Error", "Can not parse pipsqueak_version.json");
	    version = potential_version;
	}

        return version;

    }

    public void addFlag(String flag) {
        command.append(" ").append(flag);
    }

    public void addFlags(List<String> flags) {
        flags.forEach(flag -> command.append(" ").append(flag));
    }

    public void addOption(String flag, String value) {
        command.append(" ").append(flag).append(" ").append(value);
    }

    public void addOptions(Map<String, String> options) {
        options.forEach((flag, option) -> command.append(" ").append(flag).append(" ").append(option));
    }

    public void addArg(String argument) {
        command.append(" ").append(argument);
    }
    
    public void addArgs(List<String> args) {
        args.forEach(arg -> command.append(" ").append(arg));
    }

    public String getCommand() {
        // String concatenation leaves the builder unchanged, so the command can be read or run
        // more than once.
        return command + "\")";
    }

    public String run() {
        // Macro.eval returns the macro's result as text; callers such as the login checks search
        // this output for keywords.
        return Macro.eval(command + "\")");
    }

}
