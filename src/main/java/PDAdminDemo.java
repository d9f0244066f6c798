import com.tivoli.pd.jadmin.PDAdmin;
import com.tivoli.pd.jadmin.PDGroup;
import com.tivoli.pd.jadmin.PDUser;
import com.tivoli.pd.jutil.PDContext;
import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessage;
import com.tivoli.pd.jutil.PDMessages;
import com.tivoli.pd.jutil.PDRgyGroupName;
import com.tivoli.pd.jutil.PDRgyUserName;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

//**
//* PDAdminDemo is a simple, somewhat linear, example of a PDAdmin 
//* class that exercises the PDUser and PDGroup operations.
//**

public class PDAdminDemo {

  private final String sourceCodeID = "$Id: @(#)95  1.8 src/com/tivoli/pd/jadmin/demo/PDAdminDemo.java, pd.jadmin, am600, 050110a 04/02/23 17:56:59 @(#) $";

  public final static String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5748-XX8\n(c) Copyright Sample Vendor 2001, 2002\nAll Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n";

  /**
   * Clearing after printing leaves the shared list empty, so the next step shows only its own
   * messages. An empty list prints nothing.
   */
  static void processMsgs(PDMessages msgs)
  {
		if(msgs.size() > 0) {

 			System.out.println("Msgs are: " + msgs + "\n");

    		msgs.clear();
		}
  }

  static void handlePDException(Exception e)
  {
 		// The cast assumes every caller passes a PDException; any other type throws
 		// ClassCastException here.
 		PDException pd = (PDException) e;

		PDMessages msgs = pd.getMessages();

		// With no message list, only the underlying cause is reported; with neither, nothing is
		// printed.
		if (msgs != null) {

    		Iterator pdi = msgs.iterator();

    		PDMessage msg = null;

    		int msgCode = 0;

    		while (pdi.hasNext()) {

      		msg = (PDMessage)pdi.next();

      		msgCode = msg.getMsgCode();

      		switch (msgCode)
        	{
        		// Only these three codes get a heading line; every message's text is printed in
        		// all cases.
        		case 813334628:

          		System.out.println("*** Invalid Context Parameter ***");

					System.out.println("Message text is: " + msg.getMsgText() + "\n");
                    // Without the break, the next case's heading would also print.
                    break;

        		case 813334629:

          		System.out.println("*** Invalid PDMessage Parameter ***");

					System.out.println("Message text is: " + msg.getMsgText() + "\n");
                    break;

        		case 813334644:

          		System.out.println("*** The Server cannot be contacted ***");

					System.out.println("Message text is: " + msg.getMsgText() + "\n");
                    break;

        		default:

					System.out.println("Message text is: " + msg.getMsgText() + "\n");
        	}
    		}
		} else {

 			Throwable t = pd.getCause();

			if (t != null) {

          System.out.println("*** Underlying Java Exception ***");
    			t.printStackTrace();
			}
		}
  }

  public PDAdminDemo() { }

  public static void main(String[] args) throws IOException {

  	String prog = "PDAdminDemo";

  	// One message list is reused by every call below and emptied by processMsgs after each step.
  	PDMessages msgs = new PDMessages();

 			// Get demo program parameters.

		if (args.length != 2 && args.length != 3)
  		{
      	System.out.println("Usage:");

      	System.out.println("\tPDAdminDemo <adminUser> <configURL> [<rgySuffix>]");

      	System.out.println("where");

      	System.out.println("\t<adminUser>\ta Tivoli Access Manager user with administrative");
    		System.out.println("\t           \tcapabilities (for example, sec_master).");

    		System.out.println("\t<configURL>\ta URL for the configuration file created by the");
    		System.out.println("\t           \tSvrSslCfg configuration utility.  This URL must");
    		System.out.println("\t           \tspecify the file: protocol (for example,");
    		System.out.println("\t           \tfile:///C:/tmp/pd/pdadmin.properties).");

    		System.out.println("\t<rgySuffix>\t(LDAP installations only) the LDAP registry suffix");
    		System.out.println("\t           \tunder which Tivoli Access Manager users and groups will");
      	System.out.println("\t           \tbe created (for example, o=tivoli,c=us).");

      	System.exit(1);
  		}

  	String adminName = args[0];

		String configURLStr = args[1];

  	// Used only when exactly two arguments are given.
  	String rgySuffix = "o=tivoli,c=us"; // default LDAP registry suffix

		if (args.length == 3) {

    		rgySuffix = args[2];
		}

 		// Create a Locale object to be used later as a 
 		// parameter in the PDContext constructor.

 		Locale locale = new Locale("en", "US");

 		URL configURL = null;

 		PDContext ctxt = null;

			// Get the Access Manager password.

		char[] adminPassword;

  	// While the password is typed, this thread keeps overwriting the echoed characters. It is
  	// started after the prompt and stopped right after readLine returns.
  	ConsoleEraser consoleEraser = new ConsoleEraser();

			System.out.print("Password: ");

		BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));

		consoleEraser.start();	// begin erasing characters

		// At end of input readLine returns null, which is taken as an empty password.
		String line = stdin.readLine(); // read the password

		consoleEraser.setRunning(false); // stop erasing characters

		adminPassword = (line == null ? "" : line).toCharArray();

			System.out.print("\n");

  	try {

			// Initialize PDAdmin.

			System.out.println("Initializing PDAdmin...\n");

			// Must run before any PDContext is built or any PDUser or PDGroup call is made.
			PDAdmin.initialize(prog, msgs);

			processMsgs(msgs);

			// From here on, the finally block below closes the context and shuts PDAdmin down,
			// on the error path too.
			try {

   		// Create a URL object to be used later as a parameter
      // in the PDContext constructor.

      configURL = new URL(configURLStr);

      // Create a PDContext using the java.util.Locale, the 
      // Access Manager user name, the user's password, and
      // the URL parameters.

			System.out.println("Creating a context...\n");

			ctxt = new PDContext(locale, adminName, adminPassword, configURL);

			// Overwrite the password with zeroes before discarding it.

			for (int i = 0; i < adminPassword.length; i++) {
				// Zeroing happens after the constructor returns, so the context has already
				// received the password.
				adminPassword[i] = '\0';
			}

			// Create a group.

			String group = "TestGroup1";

			// With the default suffix this gives "cn=TestGroup1,o=tivoli,c=us".
			String rgyGroup = "cn="+group+","+rgySuffix;

			PDRgyGroupName pdRgyGroupName = new PDRgyGroupName(rgyGroup);

			System.out.println("Creating a group...\n");

			// The group is created first because the user is created with it in its group list.
			PDGroup.createGroup(ctxt, group, pdRgyGroupName, null, null, msgs);

			processMsgs(msgs);

			// Create the user.

			String name = "DemoUser";

			String firstName = "Demo";

			String lastName = "User";

			String password = "DemoPassword";

			String description = "Demo Description";

			// With the default suffix this gives "cn=DemoUser,o=tivoli,c=us".
			String rgyName = "cn="+name+","+rgySuffix;

			PDRgyUserName pdRgyUserName = new PDRgyUserName(rgyName, firstName, lastName);

			boolean ssoUser = false;

			boolean pwdPolicy = true;

			// Create the user as a member of the TestGroup1 group.

			ArrayList groupList = new ArrayList();
			groupList.add(group);

			System.out.println("Creating a user...\n");

			PDUser.createUser(ctxt, name, pdRgyUserName, description, password.toCharArray(), groupList, ssoUser, pwdPolicy, msgs);

			processMsgs(msgs);

    	// Create a PDUser object that represents the
    	// user we just created.

			System.out.println("Getting a user...\n");

    	PDUser pdUser = new PDUser(ctxt, name, msgs);

			processMsgs(msgs);

			// Now demonstrate the PDUser functions.

			System.out.println("User " + name + ".isAccountValid: " + pdUser.isAccountValid() + "\n");

			System.out.println("Setting the user's account to valid using the instance set method ...\n");

			pdUser.setAccountValid(ctxt, true, msgs);

			processMsgs(msgs);

			String pwd = "New1Password";

			System.out.println("Changing the user's password using the instance set method ...\n");

			pdUser.setPassword(ctxt, pwd.toCharArray(), msgs);

			processMsgs(msgs);

			System.out.println("Getting the user...\n");

   		// Looked up again so the printout comes from a fresh lookup after the changes above.
   		pdUser = new PDUser(ctxt, name, msgs);

			processMsgs(msgs);

    	System.out.println(pdUser);

			System.out.println("Setting the user's account to invalid using the static set method ...\n");

			// This static form works by user name instead of through a PDUser instance.
			PDUser.setAccountValid(ctxt, name, false, msgs);

			processMsgs(msgs);

			System.out.println("Getting the user...\n");

   		pdUser = new PDUser(ctxt, name, msgs);

			processMsgs(msgs);

			System.out.println("User " + name + ".isAccountValid: " + pdUser.isAccountValid() + "\n");

			System.out.println("Deleting the group...\n");

			// The group is deleted before the user, reversing the creation order.
			PDGroup.deleteGroup(ctxt, group, true, msgs);

			processMsgs(msgs);

			System.out.println("Deleting the user...\n");

			PDUser.deleteUser(ctxt, name, true, msgs);

			processMsgs(msgs);

			System.out.println("Listing the users...\n");

			// Now try to list the users using the wildcard pattern '*'.

			ArrayList alst = PDUser.listUsers(ctxt, "*", 0, false, msgs);

			processMsgs(msgs);

			System.out.println(alst);

			// Now test for an Exception.

			try {

				// A null context is passed to provoke a PDException. It is caught here so the demo
				// still reaches close and shutdown.
				pdUser = new PDUser(null, "dummyUser", msgs);

				processMsgs(msgs);

			} catch (PDException e) {

				System.out.println("Expected exception caught:");
  				handlePDException(e);
			}

			} finally {

 			// After finishing with the context, close it.

			if (ctxt != null) {

    			ctxt.close();
			}

			System.out.println("Shutting down PDAdmin...\n");

  			PDAdmin.shutdown(msgs);

			processMsgs(msgs);
			}

  	} catch (PDException e) {

    	e.printStackTrace();

			handlePDException(e);

  	} catch (Exception e) {

			System.out.println("*****Error in PDAdminDemo*****");

    	e.printStackTrace();
  	}

  }

   static class ConsoleEraser extends Thread {

   	private boolean running = true;

   	public void setRunning(boolean r) {

        running = r;
    	}

    	public void run() {

        while (running) {

      		// Backspace then space blanks the last echoed character. The loop spins without pause
      		// until setRunning(false).
      		System.out.print("\b ");
      	}
    	}
 	}

}
