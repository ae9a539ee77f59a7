package jetbrains.jetpass.api.authority;

import jetbrains.jetpass.api.authority.details.UserDetails;
import jetbrains.jetpass.api.authority.profile.Avatar;
import jetbrains.jetpass.api.security.SpaceRole;

/**
 * A user account. Collections may be null when they were not loaded.
 */
public interface User {
    String getId();
    String getName();
    Boolean isBanned();
    Avatar getAvatar();
    Iterable<? extends SpaceRole> getRoles();
    Iterable<? extends UserGroup> getGroups();
    Iterable<? extends UserDetails> getDetails();
    Iterable<String> getAliasIds();
}
