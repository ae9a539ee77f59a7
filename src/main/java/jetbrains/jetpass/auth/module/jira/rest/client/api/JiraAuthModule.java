/*
 * Declares the Jira password module, adding nothing to the shared password-module settings.
 */
package jetbrains.jetpass.auth.module.jira.rest.client.api;

import jetbrains.jetpass.auth.module.rest.client.api.ExternalPasswordAuthModule;

public interface JiraAuthModule extends ExternalPasswordAuthModule {
}
