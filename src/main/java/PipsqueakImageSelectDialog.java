/*
 * Swing dialog that lets the user pick one to three image files and a detection model for each.
 * The constructor builds a fixed grid, hides the rows beyond file_count and shows itself. It then
 * wires the buttons and fills the first model list from models.json. The button handlers set the
 * volatile status field to "done" or "quit" and dispose the dialog. Callers on other threads poll
 * status and then read getData, which joins each model with its path.
 */
import ij.IJ;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.json.simple.JSONArray;
import org.json.simple.parser.ParseException;

public class PipsqueakImageSelectDialog extends JDialog {
    private JPanel root;
    private JTextArea fileNameText1;
    private JButton fileBrowseButton1;
    private JLabel dialogDesc;
    private JButton runAnalysisButton;
    private JComboBox modelOptions1;
    private JLabel modelDesc;
    private JScrollPane fileScrollBar1;
    private JScrollPane fileScrollBar2;
    private JComboBox modelOptions2;
    private JButton fileBrowseButton2;
    private JTextArea fileNameText2;
    private JButton fileBrowseButton3;
    private JComboBox modelOptions3;
    private JScrollPane fileScrollBar3;
    private JTextArea fileNameText3;
    private JButton backButton;
    /**
     * The dialog never changes this flag itself; the image-select command resets it before showing
     * the dialog.
     */
    public Boolean isDone = false;
    /**
     * Volatile because Swing listeners write it while macro code reads it from another thread; it
     * becomes "done" after a valid Run Analysis and "quit" after Back.
     */
    public volatile String status = "not done";
    /**
     * Number of active rows; getData uses it to decide how many model and path pairs to output.
     */
    public int fileCount = 0;

    /**
     * Used for reading models.json and for turning its JSON into the model list.
     */
    private PipsqueakUtilities utils = new PipsqueakUtilities();

    public PipsqueakImageSelectDialog(final int file_count){
        super();
        // Stored as a field so getData can read it after the constructor returns, even once the
        // dialog is disposed.
        fileCount = file_count;
        // Get UI Components from ui designer
        $$$setupUI$$$();
        this.getContentPane().add(root);

        // Any other count keeps all three rows visible and sets neither a title nor bounds.
        if (file_count == 1){
            this.setTitle("Single Label Analysis");
            fileBrowseButton2.setVisible(false);
            fileScrollBar2.setVisible(false);
            modelOptions2.setVisible(false);
            fileBrowseButton3.setVisible(false);
            fileScrollBar3.setVisible(false);
            modelOptions3.setVisible(false);
            this.setBounds(5, 5, 800, 200);
        }else if (file_count == 2){
            this.setTitle("Double Label Analysis");
            fileBrowseButton3.setVisible(false);
            fileScrollBar3.setVisible(false);
            modelOptions3.setVisible(false);
            this.setBounds(5, 5, 700, 250);
        }else if (file_count == 3){
            this.setTitle("Triple Label Analysis");
            this.setBounds(5, 5, 700, 300);
        }

        //Create dialog Settings
        this.setVisible(true);

        //Set up dialog button actions
        fileBrowseButton1.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent mouseEvent) {
                super.mousePressed(mouseEvent);
                // IJ.getFilePath opens a file chooser; the returned path replaces the text shown
                // in the read-only field.
                String file = IJ.getFilePath("Pick an image file");
                fileNameText1.setText(file);
            }
        });

        // Same behaviour as the first Browse button, filling the second path field.
        fileBrowseButton2.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent mouseEvent) {
                super.mousePressed(mouseEvent);
                String file = IJ.getFilePath("Pick an image file");
                fileNameText2.setText(file);
            }
        });

        // Same behaviour as the first Browse button, filling the third path field.
        fileBrowseButton3.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent mouseEvent) {
                super.mousePressed(mouseEvent);
                String file = IJ.getFilePath("Pick an image file");
                fileNameText3.setText(file);
            }
        });

        // Back reacts to both a click and a press; either one sets status to "quit" and closes the
        // window, so a caller polling status sees "quit" instead of "done".
        backButton.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                super.mouseClicked(mouseEvent);
                status = "quit";
                dispose();
            }
        });

        backButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                super.mousePressed(e);
                status = "quit";
                dispose();
            }
        });

        // Checks the inputs when Run Analysis is clicked and closes the dialog only if they pass.
        runAnalysisButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                super.mouseClicked(mouseEvent);
                // *Specific Models* , *General Models* , *Custom Models* , *Community Models *
                // An empty first list (no model library) selects nothing: that is no valid model.
                String modelChoice1 = Objects.toString(modelOptions1.getSelectedItem(), "----------------");
                // The second and third lists keep their built-in entries, and a
                // DefaultComboBoxModel selects its first added element, so these lists always have
                // a selection.
                String modelChoice2 = Objects.requireNonNull(modelOptions2.getSelectedItem()).toString();
                String modelChoice3 = Objects.requireNonNull(modelOptions3.getSelectedItem()).toString();

                // Only the first path is checked for emptiness; the catalogue headers and the dash
                // separator are rejected as model choices.
                if(fileNameText1.getText().isEmpty()){
                    IJ.error("Pipsqueak Error", "Please select an image to analyze");
                }else if (((modelChoice1.equals("*Specific Models*") || modelChoice1.equals("*General Models*")
                                || modelChoice1.equals("*Custom Models*") || modelChoice1.equals("*Community Models*")
                                || modelChoice1.equals("----------------")) && file_count >= 1)
                        || ((modelChoice2.equals("*Specific Models*") || modelChoice2.equals("*General Models*")
                        || modelChoice2.equals("*Custom Models*") || modelChoice2.equals("*Community Models*")
                        || modelChoice2.equals("----------------")) && file_count >= 2)
                        || (modelChoice3.equals("*Specific Models*") || modelChoice3.equals("*General Models*")
                        || modelChoice3.equals("*Custom Models*") || modelChoice3.equals("*Community Models*")
                        || modelChoice3.equals("----------------") && file_count == 3)){
                    // The dialog stays open after this error so the user can correct the choice.
                    IJ.error("Invalid Choice", "Please choose a valid model");
                }else{
                    // This status write is what pollers wait for; dispose only closes the window.
                    status = "done";
                    dispose();
                }
            }
        });

        // Add models to dropdown for users to see
        DefaultComboBoxModel userModels = new DefaultComboBoxModel();
        String modelJson = "";
        // On a platform matching neither check, modelJson stays the empty string and goes straight
        // to parsing.
        if(IJ.isLinux() | IJ.isMacintosh() | IJ.isMacOSX()){
            try {
                modelJson = utils.readFile("./plugins/Scripts/Pipsqueak/models.json");
            } catch (PipsqueakUtilities.PipsqueakException err) {
                IJ.log("Model Library Parse Error: " + err.getMessage());
            }
        }else if(IJ.isWindows()){
            try {
                modelJson = utils.readFile(".\\plugins\\Scripts\\Pipsqueak\\models.json");
            } catch (PipsqueakUtilities.PipsqueakException err) {
                IJ.log("Model Library Parse Error: " + err.getMessage());
            }
        }
        // Stays null when parsing throws, so the loop below is skipped and the first dropdown ends
        // up empty.
        List models = null;
        try {
            JSONArray modelObj = utils.strToJson(modelJson);
            models = utils.parseModelsJson(modelObj);
        } catch (ParseException err) {
            IJ.log("Model Library Parse Error: " + err.getMessage());
        }
        if(models != null){
            for (Object model : models) {
                // Entries whose text is "empty" are skipped; every other entry is shown, including
                // headers such as *General Models*.
                if(model.toString().equals("empty")){
                    continue;
                }
                userModels.addElement(model.toString());
            }
        }
        // Only the first list is replaced; the second and third keep the names set in
        // $$$setupUI$$$.
        modelOptions1.setModel(userModels);
    }

    /**
     * Joins one "model\npath" pair per active row and separates rows with a NUL character; for
     * example, fileCount 2 with WFA for a.tif and c-Fos for b.tif gives
     * "WFA\na.tif\0c-Fos\nb.tif".
     */
    public String getData(){
        StringBuilder strBuild = new StringBuilder();
        if(fileCount >= 1){
            // requireNonNull throws when the first list has no selection, which happens when the
            // model library loaded nothing.
            strBuild.append(Objects.requireNonNull(modelOptions1.getSelectedItem()).toString()).append("\n");
            strBuild.append(fileNameText1.getText());
        }
        if(fileCount >= 2){
            strBuild.append("\0").append(Objects.requireNonNull(modelOptions2.getSelectedItem()).toString()).append("\n");
            strBuild.append(fileNameText2.getText());
        }
        if(fileCount >= 3){
            strBuild.append("\0").append(Objects.requireNonNull(modelOptions3.getSelectedItem()).toString()).append("\n");
            strBuild.append(fileNameText3.getText());
        }
        return strBuild.toString();
    }

    /**
     * Builds the dialog's components and layout.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // In the grid, column 0 holds the labels and model lists, column 1 the path fields and
        // column 2 the Browse buttons; row 0 holds the headings, rows 1 to 3 the image rows, and
        // row 4 the Back and Run Analysis buttons.
        root = new JPanel();
        root.setLayout(new GridBagLayout());
        fileScrollBar1 = new JScrollPane();
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 10, 0, 0);
        root.add(fileScrollBar1, gbc);
        fileNameText1 = new JTextArea();
        // Thirty columns set the preferred width; the area is read-only, so a path can only arrive
        // through Browse.
        fileNameText1.setColumns(30);
        fileNameText1.setEditable(false);
        fileNameText1.setEnabled(true);
        fileNameText1.setWrapStyleWord(false);
        fileScrollBar1.setViewportView(fileNameText1);
        dialogDesc = new JLabel();
        dialogDesc.setText("Pick an image for analysis");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 10, 10, 0);
        root.add(dialogDesc, gbc);
        modelOptions1 = new JComboBox();
        DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
        // These entries are shown only until the constructor replaces this list with the one
        // loaded from models.json.
        defaultComboBoxModel1.addElement("Parvalbumin");
        defaultComboBoxModel1.addElement("WFA");
        defaultComboBoxModel1.addElement("8-oxo");
        defaultComboBoxModel1.addElement("c-Fos");
        defaultComboBoxModel1.addElement("Other");
        modelOptions1.setModel(defaultComboBoxModel1);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // ipady adds 10 pixels to the list's height beyond its preferred size.
        gbc.ipady = 10;
        root.add(modelOptions1, gbc);
        modelDesc = new JLabel();
        modelDesc.setText("Cell Detection Model");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 10, 0);
        root.add(modelDesc, gbc);
        fileBrowseButton1 = new JButton();
        fileBrowseButton1.setText("Browse");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.ipady = 10;
        gbc.insets = new Insets(0, 10, 0, 0);
        root.add(fileBrowseButton1, gbc);
        fileScrollBar2 = new JScrollPane();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 10, 0, 0);
        root.add(fileScrollBar2, gbc);
        fileNameText2 = new JTextArea();
        fileNameText2.setColumns(30);
        fileNameText2.setEditable(false);
        fileNameText2.setEnabled(true);
        fileNameText2.setWrapStyleWord(false);
        fileScrollBar2.setViewportView(fileNameText2);
        modelOptions2 = new JComboBox();
        DefaultComboBoxModel defaultComboBoxModel2 = new DefaultComboBoxModel();
        // Each row lists the names in a different order, so each row starts with a different
        // default selection: WFA here and c-Fos in row three.
        defaultComboBoxModel2.addElement("WFA");
        defaultComboBoxModel2.addElement("Parvalbumin");
        defaultComboBoxModel2.addElement("8-oxo");
        defaultComboBoxModel2.addElement("c-Fos");
        defaultComboBoxModel2.addElement("Other");
        modelOptions2.setModel(defaultComboBoxModel2);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.ipady = 10;
        gbc.insets = new Insets(10, 0, 0, 0);
        root.add(modelOptions2, gbc);
        fileBrowseButton2 = new JButton();
        fileBrowseButton2.setText("Browse");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.ipady = 10;
        gbc.insets = new Insets(10, 10, 0, 0);
        root.add(fileBrowseButton2, gbc);
        fileScrollBar3 = new JScrollPane();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 10, 0, 0);
        root.add(fileScrollBar3, gbc);
        fileNameText3 = new JTextArea();
        fileNameText3.setColumns(30);
        fileNameText3.setEditable(false);
        fileNameText3.setEnabled(true);
        fileNameText3.setWrapStyleWord(false);
        fileScrollBar3.setViewportView(fileNameText3);
        modelOptions3 = new JComboBox();
        DefaultComboBoxModel defaultComboBoxModel3 = new DefaultComboBoxModel();
        defaultComboBoxModel3.addElement("c-Fos");
        defaultComboBoxModel3.addElement("Parvalbumin");
        defaultComboBoxModel3.addElement("WFA");
        defaultComboBoxModel3.addElement("8-oxo");
        defaultComboBoxModel3.addElement("Other");
        modelOptions3.setModel(defaultComboBoxModel3);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.ipady = 10;
        gbc.insets = new Insets(10, 0, 0, 0);
        root.add(modelOptions3, gbc);
        fileBrowseButton3 = new JButton();
        fileBrowseButton3.setText("Browse");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.ipady = 10;
        gbc.insets = new Insets(10, 10, 0, 0);
        root.add(fileBrowseButton3, gbc);
        backButton = new JButton();
        backButton.setText("Back");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 4;
        // The EAST anchor puts Back at the right edge of the path column, next to Run Analysis in
        // column 2.
        gbc.anchor = GridBagConstraints.EAST;
        gbc.ipady = 10;
        gbc.insets = new Insets(10, 10, 0, 0);
        root.add(backButton, gbc);
        runAnalysisButton = new JButton();
        runAnalysisButton.setText("Run Analysis");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.ipady = 10;
        gbc.insets = new Insets(10, 10, 0, 0);
        root.add(runAnalysisButton, gbc);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same panel the constructor adds to the content pane.
        return root;
    }
}
