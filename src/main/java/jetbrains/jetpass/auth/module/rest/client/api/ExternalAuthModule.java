/*
 * Adds a server URL, connection and read timeouts, and a flag for creating new users to an auth
 * module.
 */
package jetbrains.jetpass.auth.module.rest.client.api;

import jetbrains.jetpass.api.authority.module.AuthModule;

@SuppressWarnings("JavaDoc")
public interface ExternalAuthModule extends AuthModule {
    String getServerUrl();

    Integer getConnectionTimeout();

    Integer getReadTimeout();

    Boolean isAllowedCreateNewUsers();
}
