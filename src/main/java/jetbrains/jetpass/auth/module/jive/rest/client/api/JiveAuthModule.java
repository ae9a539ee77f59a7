/*
 * Marks the Jive kind of external-password auth module and adds no members.
 */
package jetbrains.jetpass.auth.module.jive.rest.client.api;

import jetbrains.jetpass.auth.module.rest.client.api.ExternalPasswordAuthModule;

public interface JiveAuthModule extends ExternalPasswordAuthModule {
}
