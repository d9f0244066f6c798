// Stand-in for the admin API's PDUser: a user is the keys user.<name>.<field> in the registry,
// one for each of FIELDS and one for the password.
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDContext;
import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessages;
import com.tivoli.pd.jutil.PDRgyUserName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class PDUser {

  private static final String[] FIELDS =
      {"dn", "firstName", "lastName", "description", "accountValid", "ssoUser", "pwdPolicy", "groups"};

  private String name;

  // The user's entry as it stood when read, less the password.
  private Properties entry = new Properties();

  public PDUser(PDContext ctxt, String name, PDMessages msgs) throws PDException {
    Properties rgy = registry(ctxt, name, msgs);
    this.name = name;
    for (int i = 0; i < FIELDS.length; i++) {
      entry.setProperty(FIELDS[i], rgy.getProperty("user." + name + "." + FIELDS[i], ""));
    }
  }

  // The registry of a valid context, once the user is found in it.
  private static Properties registry(PDContext ctxt, String name, PDMessages msgs) throws PDException {
    Properties rgy = PDContext.registry(ctxt, msgs);
    if (rgy.getProperty("user." + name + ".dn") == null) {
      throw new PDException(PDException.FAILED, "User " + name + " does not exist");
    }
    return rgy;
  }

  public static void createUser(PDContext ctxt, String name, PDRgyUserName rgyName, String description,
      char[] password, ArrayList groupList, boolean ssoUser, boolean pwdPolicy, PDMessages msgs)
      throws PDException {
    Properties rgy = PDContext.registry(ctxt, msgs);
    if (rgy.getProperty("user." + name + ".dn") != null) {
      throw new PDException(PDException.FAILED, "User " + name + " already exists");
    }
    Iterator it = groupList.iterator();
    while (it.hasNext()) {
      String group = (String) it.next();
      if (rgy.getProperty("group." + group + ".dn") == null) {
        throw new PDException(PDException.FAILED, "Group " + group + " does not exist");
      }
    }
    String[] values = {rgyName.getRgyName(), rgyName.getFirstName(), rgyName.getLastName(), description,
        "false", "" + ssoUser, "" + pwdPolicy, String.join(",", groupList)};
    for (int i = 0; i < FIELDS.length; i++) {
      rgy.setProperty("user." + name + "." + FIELDS[i], values[i]);
    }
    rgy.setProperty("user." + name + ".password", new String(password));
    ctxt.save();
  }

  public boolean isAccountValid() { return Boolean.parseBoolean(entry.getProperty("accountValid")); }

  public void setAccountValid(PDContext ctxt, boolean valid, PDMessages msgs) throws PDException {
    setAccountValid(ctxt, name, valid, msgs);
  }

  public static void setAccountValid(PDContext ctxt, String name, boolean valid, PDMessages msgs)
      throws PDException {
    registry(ctxt, name, msgs).setProperty("user." + name + ".accountValid", "" + valid);
    ctxt.save();
  }

  public void setPassword(PDContext ctxt, char[] password, PDMessages msgs) throws PDException {
    registry(ctxt, name, msgs).setProperty("user." + name + ".password", new String(password));
    ctxt.save();
  }

  /**
   * deleteFromRgy is ignored in this stub, which always removes the user's keys, unlike the admin
   * API, which deletes the registry entry only when it is true.
   */
  public static void deleteUser(PDContext ctxt, String name, boolean deleteFromRgy, PDMessages msgs)
      throws PDException {
    Properties rgy = registry(ctxt, name, msgs);
    for (int i = 0; i < FIELDS.length; i++) {
      rgy.remove("user." + name + "." + FIELDS[i]);
    }
    rgy.remove("user." + name + ".password");
    ctxt.save();
  }

  // The names that match the pattern, '*' standing for any run of characters; at most
  // maxReturn of them where that is above 0.
  public static ArrayList listUsers(PDContext ctxt, String pattern, int maxReturn, boolean rgyUsers,
      PDMessages msgs) throws PDException {
    Properties rgy = PDContext.registry(ctxt, msgs);
    String[] parts = pattern.split("\\*", -1);
    String regex = Pattern.quote(parts[0]);
    for (int i = 1; i < parts.length; i++) {
      regex += ".*" + Pattern.quote(parts[i]);
    }
    ArrayList names = new ArrayList();
    Iterator it = new TreeSet(rgy.stringPropertyNames()).iterator();
    while (it.hasNext() && (maxReturn <= 0 || names.size() < maxReturn)) {
      String key = (String) it.next();
      if (key.startsWith("user.") && key.endsWith(".dn")) {
        String name = key.substring(5, key.length() - 3);
        if (name.matches(regex)) {
          names.add(name);
        }
      }
    }
    return names;
  }

  public String toString() {
    String s = "User " + name + "\n";
    for (int i = 0; i < FIELDS.length; i++) {
      s += "  " + FIELDS[i] + ": " + entry.getProperty(FIELDS[i]) + "\n";
    }
    return s;
  }
}
