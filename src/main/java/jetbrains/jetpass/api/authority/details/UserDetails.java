package jetbrains.jetpass.api.authority.details;

import jetbrains.jetpass.api.authority.User;
import jetbrains.jetpass.api.authority.module.AuthModule;
import jetbrains.jetpass.api.authority.module.AuthProvider;
import jetbrains.jetpass.api.authority.profile.EmailContact;

/**
 * What one auth module knows of a user: the user's profile in that module.
 */
public interface UserDetails {
    String getId();
    EmailContact getEmail();
    AuthModule getAuthModule();
    AuthProvider getProvider();
    User getUser();
}
