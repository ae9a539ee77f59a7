/*
 * An external auth module that also reports whether passwords may be saved.
 */
package jetbrains.jetpass.auth.module.rest.client.api;

@SuppressWarnings("JavaDoc")
public interface ExternalPasswordAuthModule extends ExternalAuthModule {
    Boolean isAllowedToSavePassword();
}
