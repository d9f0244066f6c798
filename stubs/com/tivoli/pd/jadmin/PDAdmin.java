// Stand-in for the admin API's PDAdmin: starts and ends the stand-in API.
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessages;

public class PDAdmin {

  private static boolean initialized;

  public static void initialize(String prog, PDMessages msgs) { initialized = true; }

  public static void shutdown(PDMessages msgs) { initialized = false; }

  // Fails unless the API is started.
  public static void checkInitialized() throws PDException {
    if (!initialized) {
      throw new PDException(PDException.FAILED, "PDAdmin is not initialized");
    }
  }
}
