package jetbrains.jetpass.auth.module.jba.rest.client.api;

import jetbrains.jetpass.auth.module.rest.client.api.ExternalPasswordAuthModule;

/**
 * Adds whether new users may register to the shared password-module settings.
 */
public interface JBAAuthModule extends ExternalPasswordAuthModule {
  Boolean isRegistrationEnabled();
}
