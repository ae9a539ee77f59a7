package jetbrains.jetpass.auth.module.openid.rest.client.api;

import jetbrains.jetpass.api.authority.details.UserDetails;

/**
 * Adds the OpenID identifier, full name and avatar URL to the shared user details.
 */
public interface OpenIDUserDetails extends UserDetails {
  String getIdentifier();
  String getFullName();
  String getAvatar();
}
