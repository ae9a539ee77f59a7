package jetbrains.jetpass.api.authority.module;

import jetbrains.jetpass.api.authority.UserGroup;

/**
 * A way for users to sign in. New users of the module join its auto-join groups.
 */
public interface AuthModule {
    String getId();
    String getName();
    Integer getOrdinal();
    Integer getAccountsSize();
    Boolean isDisabled();
    Iterable<? extends UserGroup> getAutoJoinGroups();
}
