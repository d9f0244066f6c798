/*
 * Checks PDAdminDemo end to end against the properties-file registry that the classes under stubs
 * read and write. Each test gets its own TemporaryFolder, config() fills it with copies of
 * stubs/pd, and run() starts the demo in a child JVM, returns its combined output and leaves the
 * exit code in status. registry() reads the registry file back afterwards, because every change
 * the stub makes is saved to it. reportsMessages instead calls the demo's static helpers in this
 * JVM with System.out captured.
 */
import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessage;
import com.tivoli.pd.jutil.PDMessages;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PDAdminDemoTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Exit code of the latest run(); it is set only once that call returns.
   */
  private int status;

  // A fresh copy of stubs/pd; returns its config URL.
  private String config() throws Exception {
    // Both files must sit in one folder because PDContext resolves the config's registry key
    // against the config URL. Files.copy fails if a target already exists, so call this at most
    // once per test.
    for (String f : new String[] {"pdadmin.properties", "registry.properties"}) {
      Files.copy(Paths.get("stubs/pd", f), new File(tmp.getRoot(), f).toPath());
    }
    return new File(tmp.getRoot(), "pdadmin.properties").toURI().toString();
  }

  private String registry() throws Exception {
    return new String(Files.readAllBytes(new File(tmp.getRoot(), "registry.properties").toPath()));
  }

  // Runs the demo in its own JVM with the password on standard input; returns its output.
  private String run(String password, String... args) throws Exception {
    String[] cmd = new String[args.length + 4];
    cmd[0] = System.getProperty("java.home") + "/bin/java";
    cmd[1] = "-cp";
    cmd[2] = "target/classes";
    cmd[3] = "PDAdminDemo";
    System.arraycopy(args, 0, cmd, 4, args.length);
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    OutputStream in = p.getOutputStream();
    // Closing stdin after the password line gives the child end of input, so a read past that line
    // ends instead of hanging.
    in.write((password + "\n").getBytes());
    in.close();
    // Reading all output before waitFor keeps the child from blocking on a full pipe.
    String out = new String(p.getInputStream().readAllBytes());
    status = p.waitFor();
    return out;
  }

  @Test
  public void demoRunsEveryStep() throws Exception {
    String out = run("MasterPw1", "sec_master", config(), "o=test,c=us");
    assertTrue(out, out.matches("(?s).*Initializing PDAdmin.*isAccountValid: false.*"
        + "dn: cn=DemoUser,o=test,c=us.*accountValid: true.*isAccountValid: false.*"
        + "\\[sec_master\\].*\\*\\*\\* Invalid Context Parameter \\*\\*\\*.*Shutting down PDAdmin.*"));
    // The saved file keeps the admin but no longer holds the demo's user or group.
    assertTrue(registry().contains("sec_master"));
    assertFalse(registry().contains("DemoUser"));
    assertFalse(registry().contains("TestGroup1"));
  }

  @Test
  public void oneArgumentPrintsUsage() throws Exception {
    assertTrue(run("", "sec_master").contains("PDAdminDemo <adminUser> <configURL> [<rgySuffix>]"));
    assertEquals(1, status);
  }

  @Test
  public void errorsAreReported() throws Exception {
    String url = config();
    String out = run("wrong", "sec_master", url);
    assertTrue(out, out.contains("Message text is: Authentication failed for user sec_master"));
    assertFalse(registry().contains("TestGroup1"));

    String missing = new File(tmp.getRoot(), "missing.properties").toURI().toString();
    assertTrue(run("MasterPw1", "sec_master", missing).contains("*** Underlying Java Exception ***"));
    assertTrue(run("MasterPw1", "sec_master", "no-url").contains("*****Error in PDAdminDemo*****"));

    // With the config intact but its registry file gone, PDContext fails with its registry-read
    // code rather than wrapping a cause.
    new File(tmp.getRoot(), "registry.properties").delete();
    assertTrue(run("MasterPw1", "sec_master", url).contains("*** The Server cannot be contacted ***"));
  }

  @Test
  public void reportsMessages() {
    PrintStream stdout = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try {
      PDAdminDemo.handlePDException(new PDException(813334629, "bad list"));
      assertTrue(out.toString().contains("*** Invalid PDMessage Parameter ***\nMessage text is: bad list"));

      out.reset();
      // A cause-only exception has null messages; it and an empty list must both print nothing.
      PDAdminDemo.handlePDException(new PDException((Throwable) null));
      PDMessages msgs = new PDMessages();
      PDAdminDemo.processMsgs(msgs);
      assertEquals("", out.toString());

      msgs.add(new PDMessage(1, "note"));
      PDAdminDemo.processMsgs(msgs);
      assertTrue(out.toString().contains("Msgs are: [1: note]"));
      // processMsgs empties the list after printing it.
      assertEquals(0, msgs.size());
    } finally {
      System.setOut(stdout);
    }
  }
}
