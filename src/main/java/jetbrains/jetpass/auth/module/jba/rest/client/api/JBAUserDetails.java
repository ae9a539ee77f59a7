/*
 * Adds login, first-name and last-name accessors to the general user-details contract.
 */
package jetbrains.jetpass.auth.module.jba.rest.client.api;

import jetbrains.jetpass.api.authority.details.UserDetails;

public interface JBAUserDetails extends UserDetails {
  String getLogin();
  String getFirstName();
  String getLastName();
}
