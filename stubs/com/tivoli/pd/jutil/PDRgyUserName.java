// Stand-in for the admin API's PDRgyUserName: a user's registry DN, first and last name.
package com.tivoli.pd.jutil;

public class PDRgyUserName {

  private String rgyName, firstName, lastName;

  public PDRgyUserName(String rgyName, String firstName, String lastName) {
    this.rgyName = rgyName;
    this.firstName = firstName;
    this.lastName = lastName;
  }

  public String getRgyName() { return rgyName; }

  public String getFirstName() { return firstName; }

  public String getLastName() { return lastName; }
}
