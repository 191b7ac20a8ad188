import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lets the signed-in user choose an analysis or log out. status is "None" until a button sets it
 * to "single", "double", "triple" or "logout" and closes the dialog.
 */
public class PipsqueakAdvMainDialog extends JDialog {
    private JPanel root;
    private JLabel dialogDesc;
    private JButton singleButton;
    private JButton doubleButton;
    private JButton tripleButton;
    private JButton logoutButton;
    /**
     * status is volatile because the caller polls it off the event thread. It keeps "None" until a
     * click, and each click writes it before the dialog closes.
     */
    public volatile String status = "None";

    public PipsqueakAdvMainDialog() {
        super();
        // Get UI Components from ui designer
        $$$setupUI$$$();
        this.getContentPane().add(root);
        this.setTitle("Pipsqueak");
        this.setBounds(5, 5, 300, 300);

        //Set up dialog button actions
        addChoice(singleButton, "single");
        addChoice(doubleButton, "double");
        addChoice(tripleButton, "triple");
        addChoice(logoutButton, "logout");
    }

    /**
     * Each button writes its own choice, so the caller tells buttons apart only by these strings.
     */
    private void addChoice(JButton button, final String choice) {
        button.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                super.mouseClicked(mouseEvent);
                // status is set before dispose, so a poller that notices the closed window already
                // sees the choice.
                status = choice;
                dispose();
            }
        });
    }

    /**
     * Builds the dialog's components and layout: one button a row under the description.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        root = new JPanel();
        root.setLayout(new GridBagLayout());
        dialogDesc = new JLabel();
        dialogDesc.setText("Choose an analysis");
        singleButton = new JButton();
        singleButton.setText("Single Label Analysis");
        doubleButton = new JButton();
        doubleButton.setText("Double Label Analysis");
        tripleButton = new JButton();
        tripleButton.setText("Triple Label Analysis");
        logoutButton = new JButton();
        logoutButton.setText("Logout");
        // Default constraints place the label in the first free cell, column 0, row 0.
        root.add(dialogDesc, new GridBagConstraints());
        JButton[] buttons = {singleButton, doubleButton, tripleButton, logoutButton};
        for (int row = 0; row < buttons.length; row++) {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = row + 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.ipady = 10;
            gbc.insets = new Insets(10, 0, 0, 0);
            root.add(buttons[row], gbc);
        }
    }
}
