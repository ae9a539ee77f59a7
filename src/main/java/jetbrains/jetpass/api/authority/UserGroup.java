package jetbrains.jetpass.api.authority;

import jetbrains.jetpass.api.security.SpaceRole;

/**
 * A group of users; groups form a tree through parent and subgroups.
 */
public interface UserGroup {
    String getId();
    String getName();
    String getDescription();
    String getIconUrl();
    Boolean isAutoJoin();
    Iterable<? extends SpaceRole> getRoles();
    Iterable<? extends User> getUsers();
    UserGroup getParent();
    Iterable<? extends UserGroup> getSubgroups();
}
