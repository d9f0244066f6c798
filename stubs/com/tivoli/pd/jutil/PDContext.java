// Stand-in for the admin API's PDContext: a login to the stand-in policy server, whose
// registry is a properties file named by the config file's key "registry".
package com.tivoli.pd.jutil;

import com.tivoli.pd.jadmin.PDAdmin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;

public class PDContext {

  private File file;

  private Properties registry = new Properties();

  private boolean open = true;

  public PDContext(Locale locale, String user, char[] password, URL configURL) throws PDException {
    PDAdmin.checkInitialized();
    Properties config = new Properties();
    try (InputStream in = configURL.openStream()) {
      config.load(in);
    } catch (IOException e) {
      throw new PDException(e);
    }
    try {
      file = new File(new URL(configURL, config.getProperty("registry")).toURI());
      try (InputStream in = new FileInputStream(file)) {
        registry.load(in);
      }
    } catch (Exception e) {
      throw new PDException(813334644, "The registry cannot be read: " + e);
    }
    if (!new String(password).equals(registry.getProperty("user." + user + ".password"))) {
      throw new PDException(PDException.FAILED, "Authentication failed for user " + user);
    }
  }

  public void close() { open = false; }

  // The registry of an open context, for a call made while PDAdmin is initialized.
  public static Properties registry(PDContext ctxt, PDMessages msgs) throws PDException {
    PDAdmin.checkInitialized();
    if (ctxt == null || !ctxt.open) {
      throw new PDException(813334628, "The context is null or closed");
    }
    if (msgs == null) {
      throw new PDException(813334629, "The message list is null");
    }
    return ctxt.registry;
  }

  // Writes the registry back to its file.
  public void save() throws PDException {
    try (OutputStream out = new FileOutputStream(file)) {
      registry.store(out, null);
    } catch (IOException e) {
      throw new PDException(e);
    }
  }
}
