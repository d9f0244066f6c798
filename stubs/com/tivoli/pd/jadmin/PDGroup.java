// Stand-in for the admin API's PDGroup: a group is the key group.<name>.dn in the registry.
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDContext;
import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessages;
import com.tivoli.pd.jutil.PDRgyGroupName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Properties;

public class PDGroup {

  public static void createGroup(PDContext ctxt, String name, PDRgyGroupName rgyName, String description,
      String container, PDMessages msgs) throws PDException {
    Properties rgy = PDContext.registry(ctxt, msgs);
    if (rgy.getProperty("group." + name + ".dn") != null) {
      throw new PDException(PDException.FAILED, "Group " + name + " already exists");
    }
    rgy.setProperty("group." + name + ".dn", rgyName.getRgyName());
    ctxt.save();
  }

  /**
   * deleteFromRgy is ignored in this stub, which always removes the entry, unlike the admin API,
   * which removes the registry entry only when it is true.
   */
  public static void deleteGroup(PDContext ctxt, String name, boolean deleteFromRgy, PDMessages msgs)
      throws PDException {
    Properties rgy = PDContext.registry(ctxt, msgs);
    if (rgy.remove("group." + name + ".dn") == null) {
      throw new PDException(PDException.FAILED, "Group " + name + " does not exist");
    }
    // Drop the group from its members' lists.
    Iterator it = rgy.stringPropertyNames().iterator();
    while (it.hasNext()) {
      String key = (String) it.next();
      if (key.startsWith("user.") && key.endsWith(".groups")) {
        ArrayList groups = new ArrayList(Arrays.asList(rgy.getProperty(key).split(",")));
        groups.remove(name);
        rgy.setProperty(key, String.join(",", groups));
      }
    }
    ctxt.save();
  }
}
