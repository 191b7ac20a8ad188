/*
 * Collects an email address, a password and its confirmation, checks them locally, then runs the
 * engine's "register" command. Local mistakes are shown in the info label and leave isDone false.
 * Any engine reply containing "Error" is put in email and isDone is set, but the dialog stays
 * open; the caller can then show the reply through setInfoField. Any other reply stores the
 * address and closes the window, while Back closes it with "back".
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Registers a new account through the AI engine. Callers poll isDone; email then holds the address
 * registered, "back", or the engine's reply when it contains "Error" (the dialog then stays open).
 */
public class PipsqueakAdvRegisterDialog extends JDialog {
    private JPanel root;
    private JLabel emailDesc;
    private JTextField emailField;
    private JLabel passDesc;
    private JPasswordField passField;
    private JLabel confirmDesc;
    private JPasswordField confirmField;
    private JLabel infoField;
    private JButton registerButton;
    private JButton backButton;
    /**
     * Volatile for a polling thread; unlike the login dialog it can become true while the window
     * is still open, and nothing here sets it back to false.
     */
    public volatile Boolean isDone = false;
    /**
     * After an engine error this holds the trimmed reply rather than an address.
     */
    public String email = "";

    public PipsqueakAdvRegisterDialog() {
        super();
        // Get UI Components from ui designer
        $$$setupUI$$$();
        this.getContentPane().add(root);
        this.setTitle("Pipsqueak Register");
        this.setBounds(5, 5, 500, 250);

        //Set up dialog button actions
        registerButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                super.mouseClicked(mouseEvent);
                String password = new String(passField.getPassword());
                if (emailField.getText().isEmpty() || password.isEmpty()) {
                    // Local checks only change the label and never set isDone, so a polling caller
                    // keeps waiting; for example, an address with an empty password stops here.
                    setInfoField("Please fill in every field");
                } else if (!password.equals(new String(confirmField.getPassword()))) {
                    setInfoField("Passwords do not match");
                } else {
                    PipsqueakAIEngineCommand cmd = new PipsqueakAIEngineCommand("register");
                    cmd.addOption("--email", emailField.getText());
                    cmd.addOption("--password", password);
                    // Blocks the event thread until the engine replies.
                    String res = cmd.run();
                    // Case-sensitive and anywhere in the reply, so "Error: bob is not an email
                    // address" takes this branch.
                    if (res.contains("Error")) {
                        // No dispose here, so the user can correct the form in the same window and
                        // click Register again.
                        email = res.trim();
                        isDone = true;
                    } else {
                        // Written before the volatile isDone so a poller that sees true also sees
                        // the address.
                        email = emailField.getText();
                        isDone = true;
                        dispose();
                    }
                }
            }
        });

        backButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                super.mouseClicked(mouseEvent);
                email = "back";
                isDone = true;
                dispose();
            }
        });
    }

    /**
     * Replaces the label's whole text.
     */
    public void setInfoField(String msg) {
        infoField.setText(msg);
    }

    /**
     * Builds the dialog's components and layout.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        root = new JPanel();
        root.setLayout(new GridBagLayout());
        GridBagConstraints gbc;
        emailDesc = new JLabel();
        emailDesc.setText("Email");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        root.add(emailDesc, gbc);
        emailField = new JTextField();
        emailField.setColumns(25);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 10, 0, 0);
        root.add(emailField, gbc);
        passDesc = new JLabel();
        passDesc.setText("Password");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 0, 0, 0);
        root.add(passDesc, gbc);
        passField = new JPasswordField();
        passField.setColumns(25);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 0, 0);
        root.add(passField, gbc);
        confirmDesc = new JLabel();
        confirmDesc.setText("Confirm Password");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 0, 0, 0);
        root.add(confirmDesc, gbc);
        confirmField = new JPasswordField();
        confirmField.setColumns(25);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 0, 0);
        root.add(confirmField, gbc);
        infoField = new JLabel();
        // A single space rather than empty text gives the label a line's height from the start, so
        // row 3 keeps its space before any message appears.
        infoField.setText(" ");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        // Spans all three columns so a message is not limited to the width of the label column.
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 0, 0, 0);
        root.add(infoField, gbc);
        backButton = new JButton();
        backButton.setText("Back");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        // Back sits in column 1 and Register in column 2, leaving column 0 of this row empty.
        gbc.gridy = 4;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.ipady = 10;
        gbc.insets = new Insets(10, 10, 0, 0);
        root.add(backButton, gbc);
        registerButton = new JButton();
        registerButton.setText("Register");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.ipady = 10;
        gbc.insets = new Insets(10, 10, 0, 0);
        root.add(registerButton, gbc);
    }
}
