/*
 * External-password auth module for LDAP, adding a search filter and a DN format string.
 */
package jetbrains.jetpass.auth.module.ldap.rest.client.api;

import jetbrains.jetpass.auth.module.rest.client.api.ExternalPasswordAuthModule;

public interface LdapAuthModule extends ExternalPasswordAuthModule {
  String getFilter();

  String getFormatDN();
}
