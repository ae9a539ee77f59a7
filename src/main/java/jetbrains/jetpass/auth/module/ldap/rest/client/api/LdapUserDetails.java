/*
 * User details for an LDAP account: a user id and a full name.
 */
package jetbrains.jetpass.auth.module.ldap.rest.client.api;

import jetbrains.jetpass.api.authority.details.UserDetails;

public interface LdapUserDetails extends UserDetails {
  String getUserid();

  String getFullName();
}
