/*
 * A user's avatar, read as two URL strings.
 */
package jetbrains.jetpass.api.authority.profile;

public interface Avatar {
    String getUrl();
    String getPictureUrl();
}
