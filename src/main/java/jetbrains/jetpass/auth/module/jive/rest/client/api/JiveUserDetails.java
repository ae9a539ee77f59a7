/*
 * User details for a Jive account, adding only a username.
 */
package jetbrains.jetpass.auth.module.jive.rest.client.api;

import jetbrains.jetpass.api.authority.details.UserDetails;

public interface JiveUserDetails extends UserDetails {
  String getUsername();
}
