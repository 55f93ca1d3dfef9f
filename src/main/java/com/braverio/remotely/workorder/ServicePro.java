/*
 * A serializable record of a service professional's id, name and company.
 */
package com.braverio.remotely.workorder;

import java.io.Serializable;

public class ServicePro implements Serializable {
  private int id;

  String firstName;
  String lastName;
  String companyName;
}
