/*
 * Contract for an OpenID module: it adds string accessors for attribute schemas, a URL pattern and
 * an icon URL to the external module settings.
 */
package jetbrains.jetpass.auth.module.openid.rest.client.api;

import jetbrains.jetpass.auth.module.rest.client.api.ExternalAuthModule;

@SuppressWarnings("JavaDoc")
public interface OpenIDAuthModule extends ExternalAuthModule {

  String getEmailSchema();

  String getFirstNameSchema();

  String getLastNameSchema();

  String getFullNameSchema();

  String getAvatarSchema();

  String getUrlPattern();

  String getIconUrl();
}
