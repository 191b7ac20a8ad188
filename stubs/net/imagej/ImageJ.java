/*
 * Stand-in for ImageJ2's gateway net.imagej.ImageJ, the host that loads these plugins; no registry
 * here serves it. It keeps only what Pipsqueak.main calls: the constructor makes a SciJava Context,
 * and launch() opens the ImageJ 1.x window and puts each SciJava command at its @Plugin menuPath.
 */
package net.imagej;

import ij.IJ;
import ij.Menus;
import ij.gui.GenericDialog;
import ij.plugin.PlugIn;

import java.awt.Menu;
import java.awt.MenuItem;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.scijava.Context;
import org.scijava.MenuEntry;
import org.scijava.command.CommandInfo;
import org.scijava.command.CommandService;
import org.scijava.module.ModuleItem;
import org.scijava.service.Service;

public class ImageJ {

    private static Context context;

    public ImageJ() {
        context = new Context();
    }

    public void launch(String... args) {
        new ij.ImageJ();
        for (CommandInfo info : context.service(CommandService.class).getCommands()) {
            if (info.getMenuPath().isEmpty()) {
                continue;
            }
            String path = info.getMenuPath().stream().map(MenuEntry::getName).collect(Collectors.joining(">"));
            Menus.add(path, Runner.class.getName() + "(\"" + info.getClassName() + "\")");
        }
        // Menus.add makes a second Plugins>Macros beside ImageJ's own: move its items there.
        Menu plugins = Menus.getImageJMenu("Plugins");
        Menu macros = null;
        for (int i = 0; i < plugins.getItemCount(); i++) {
            MenuItem item = plugins.getItem(i);
            if (item instanceof Menu && item.getLabel().equals("Macros")) {
                if (macros == null) {
                    macros = (Menu) item;
                } else {
                    while (((Menu) item).getItemCount() > 0) {
                        macros.add(((Menu) item).getItem(0));
                    }
                    plugins.remove(i--);
                }
            }
        }
    }

    /**
     * What a menu item or a macro's run("label", "options") starts: asks for the command's plain
     * inputs (GenericDialog reads them from the macro's options), runs it through the
     * CommandService and returns when its run() has returned.
     */
    public static class Runner implements PlugIn {
        public void run(String className) {
            CommandService commands = context.service(CommandService.class);
            CommandInfo info = commands.getCommand(className);
            GenericDialog dialog = new GenericDialog(info.getTitle());
            Map<String, Object> inputs = new LinkedHashMap<>();
            for (ModuleItem<?> item : info.inputs()) {
                if (!Service.class.isAssignableFrom(item.getType()) && item.getType() != Context.class) {
                    // Every input except services and the Context is asked as a number defaulting
                    // to 1, unlike ImageJ2, which picks a widget per input type.
                    dialog.addNumericField(item.getName(), 1, 0);
                    inputs.put(item.getName(), null);
                }
            }
            if (!inputs.isEmpty()) {
                dialog.showDialog();
                if (dialog.wasCanceled()) {
                    return;
                }
                inputs.replaceAll((name, value) -> dialog.getNextNumber());
            }
            try {
                commands.run(info, true, inputs).get();
            } catch (Exception e) {
                IJ.handleException(e);
            }
        }
    }
}
