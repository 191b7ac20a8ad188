import ij.IJ;

import net.imagej.ImageJ;

/**
 * Starts the ImageJ application; used for running the plugins during development.
 */
public class Pipsqueak {
    /**
     * Intialize the ImageJ Context
     *
     * @param args any command line args
     */
    public static void main(final String[] args) {
        final ImageJ ij = new ImageJ();
        ij.launch(args);
        // Debug mode is switched on only after the ImageJ UI has been launched.
        IJ.setDebugMode(true);
    }
}
