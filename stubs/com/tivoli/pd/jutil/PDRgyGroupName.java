// Stand-in for the admin API's PDRgyGroupName: a group's registry DN.
package com.tivoli.pd.jutil;

public class PDRgyGroupName {

  private String rgyName;

  public PDRgyGroupName(String rgyName) { this.rgyName = rgyName; }

  public String getRgyName() { return rgyName; }
}
