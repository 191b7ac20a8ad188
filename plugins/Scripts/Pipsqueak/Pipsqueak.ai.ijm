// Pipsqueak.ai workflow, run by PipsqueakCommand: sign in, then run analyses until Logout.
// Each command's run() returns once its dialog is shown; poll() checks it every 500 ms.
var engine = "./plugins/Scripts/Pipsqueak/AI_Engine_";

version = File.openAsString("./plugins/Scripts/Pipsqueak/pipsqueak_version.json");
engine = engine + replace(version, "(?s).*\"version\"\\s*:\\s*\"([^\"]*)\".*", "$1");
if (startsWith(getInfo("os.name"), "Windows"))
    engine = replace(engine, "/", "\\\\") + ".exe";

function poll(method) {
    do {
        wait(500);
        status = call(method);
    } while (toLowerCase(status) == "not done");
    return status;
}

if (call("PipsqueakLoginCommand.isLoggedIn") != "true") {
    run("Login");
    result = poll("PipsqueakLoginCommand.isDone");
    while (result == "register" || result == "forgot") {
        if (result == "register") {
            run("Register");
            registered = poll("PipsqueakRegisterCommand.isDone");
            while (startsWith(registered, "msg:")) {
                call("PipsqueakRegisterCommand.setMessage", substring(registered, 4));
                registered = poll("PipsqueakRegisterCommand.isDone");
            }
            run("Login");
            if (registered == "done")
                call("PipsqueakLoginCommand.setEmail", call("PipsqueakRegisterCommand.getEmail"));
        } else {
            showMessage("Password Reset", exec(engine, "reset-password", "--email", call("PipsqueakLoginCommand.getEmail")));
            run("Login");
        }
        result = poll("PipsqueakLoginCommand.isDone");
    }
}

choice = "";
while (choice != "logout") {
    run("Pipsqueak");
    choice = poll("PipsqueakMainCommand.getStatus");
    count = 1;
    if (choice == "double")
        count = 2;
    if (choice == "triple")
        count = 3;
    if (choice != "logout") {
        run("Image Picker", "file_count=" + count);
        if (poll("PipsqueakImageSelectCommand.getStatus") == "done") {
            rows = split(call("PipsqueakImageSelectCommand.getImages"), fromCharCode(0));
            for (i = 0; i < rows.length; i++) {
                row = split(rows[i], "\n");
                path = "";
                if (row.length > 1)
                    path = row[1];
                print(exec(engine, "analyze", "--model", row[0], "--image", path));
            }
        }
    }
}
call("PipsqueakLoginCommand.logoutUser");

