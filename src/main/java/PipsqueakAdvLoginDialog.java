/*
 * Shows an email and password form and signs the user in by running the engine's "login" command,
 * then keeps the outcome in the public fields email and isDone for another thread to read. A
 * successful login stores the typed address and closes the window. A refused login clears the
 * password, shows the engine's reply and leaves the dialog open. The Register and Forgot Password
 * buttons skip the engine entirely and close with their word. The layout builder has to run before
 * anything else in the constructor, because it creates the root panel and every field and button
 * the listeners use.
 */
import ij.IJ;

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
 * Signs the user in through the AI engine. Callers poll isDone; email then holds the signed-in
 * address, or "register" / "forgot" when the user chose one of those buttons.
 */
public class PipsqueakAdvLoginDialog extends JDialog {
    private JPanel root;
    private JLabel emailDesc;
    private JTextField emailField;
    private JLabel passDesc;
    private JPasswordField passField;
    private JButton loginButton;
    private JButton registerButton;
    private JButton forgotButton;
    /**
     * Volatile so a thread polling it sees the write made on the event thread; the only code that
     * touches it sets it to true, and nothing resets it.
     */
    public volatile Boolean isDone = false;
    /**
     * Stays empty until a button sets it; a refused login leaves it unchanged.
     */
    public String email = "";

    public PipsqueakAdvLoginDialog() {
        super();
        // Get UI Components from ui designer
        $$$setupUI$$$();
        this.getContentPane().add(root);
        this.setTitle("Pipsqueak Login");
        // Places the window 5 px from the screen's top-left corner, 450 px wide and 200 px high.
        this.setBounds(5, 5, 450, 200);

        //Set up dialog button actions
        loginButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                super.mouseClicked(mouseEvent);
                String password = new String(passField.getPassword());
                // Blank input never reaches the engine; clicking with both fields empty only shows
                // this error.
                if (emailField.getText().isEmpty() || password.isEmpty()) {
                    IJ.error("Pipsqueak Error", "Please enter your email and password");
                    return;
                }
                PipsqueakAIEngineCommand cmd = new PipsqueakAIEngineCommand("login");
                cmd.addOption("--email", emailField.getText());
                cmd.addOption("--password", password);
                // Blocks the event thread until the engine replies; the whole reply text is then
                // searched below.
                String res = cmd.run();
                // Only a reply that says "logged in" signs the user in, as "logged out" does for
                // logout.
                if (!res.contains("logged in")) {
                    // Only the password is emptied, so the user can retry with the same address;
                    // the dialog stays open and isDone stays false.
                    clearPass();
                    // Trimming drops surrounding whitespace such as the reply's trailing newline.
                    IJ.error("Pipsqueak Error", res.trim());
                } else {
                    // Set before isDone so that a thread which reads isDone as true, through the
                    // volatile write, also sees this address.
                    email = emailField.getText();
                    isDone = true;
                    dispose();
                }
            }
        });

        handOn(registerButton, "register");
        handOn(forgotButton, "forgot");
    }

    /**
     * The button closes the dialog with its word in email, for the caller to act on.
     */
    private void handOn(JButton button, final String word) {
        button.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                super.mouseClicked(mouseEvent);
                // As in the login path, email is written before the volatile isDone, so a poller
                // that sees true reads the word.
                email = word;
                isDone = true;
                dispose();
            }
        });
    }

    /**
     * Public so the password box can also be emptied from outside.
     */
    public void clearPass() {
        passField.setText("");
    }

    /**
     * Returns the text box's current contents, not the email field that holds the result.
     */
    public String getEmail() {
        return emailField.getText();
    }

    /**
     * Only fills the text box; the email result field is left alone.
     */
    public void setEmail(String email) {
        emailField.setText(email);
    }

    /**
     * Builds the dialog's components and layout.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // Grid of three rows: labels in column 0 with their inputs spanning columns 1 and 2, then
        // the three buttons one per column, each 10 px taller than its natural height.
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
        loginButton = new JButton();
        loginButton.setText("Login");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.ipady = 10;
        gbc.insets = new Insets(10, 0, 0, 0);
        root.add(loginButton, gbc);
        registerButton = new JButton();
        registerButton.setText("Register");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.ipady = 10;
        gbc.insets = new Insets(10, 10, 0, 0);
        root.add(registerButton, gbc);
        forgotButton = new JButton();
        forgotButton.setText("Forgot Password");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.ipady = 10;
        gbc.insets = new Insets(10, 10, 0, 0);
        root.add(forgotButton, gbc);
    }
}
