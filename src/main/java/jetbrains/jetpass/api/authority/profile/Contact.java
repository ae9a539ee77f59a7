package jetbrains.jetpass.api.authority.profile;

/**
 * A way to reach a user; the flag tells whether the user proved it is theirs.
 */
public interface Contact {
    Boolean isVerified();
}
