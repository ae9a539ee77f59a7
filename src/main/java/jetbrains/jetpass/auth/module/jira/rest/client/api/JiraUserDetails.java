/*
 * Extends the user-details contract with login and full-name accessors.
 */
package jetbrains.jetpass.auth.module.jira.rest.client.api;

import jetbrains.jetpass.api.authority.details.UserDetails;

public interface JiraUserDetails extends UserDetails {
  String getLogin();
  String getFullName();
}
