package jetbrains.jetpass.client.hub;

import javax.ws.rs.core.UriBuilder;

import org.jetbrains.annotations.NotNull;

public class HubURLBuilder {

    private final String baseUrl;

    public HubURLBuilder(String baseUrl) {
        // The trailing slash makes sure the appended path segments follow the base path rather
        // than replacing its last segment.
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        this.baseUrl = baseUrl;
    }

    @NotNull
    public String getUserProfileURL(String userId) {
        // The id goes in as a template value, so build() percent-encodes it; "a b" becomes
        // "a%20b".
        return UriBuilder.fromUri(baseUrl).path("jpapuser").path("{userId}").build(userId).toString();
    }

    @NotNull
    public String getGroupURL(String groupId) {
        return UriBuilder.fromUri(baseUrl).path("jpapusergroup").path("{groupId}").build(groupId).toString();
    }

    @NotNull
    public String getServiceURL(String serviceId, String wikiMessage) {
        final UriBuilder builder = UriBuilder.fromUri(baseUrl);
        builder.path("service").path("{serviceId}");
        // A null message adds no parameter, while an empty one still adds "wikiMessage=". The
        // message goes in as a template value, so its braces are encoded, not read as a template.
        if (wikiMessage != null) {
            builder.queryParam("wikiMessage", "{wikiMessage}");
        }
        return builder.build(serviceId, wikiMessage).toString();
    }

    @NotNull
    public String getSpaceURL(String spaceId) {
        return UriBuilder.fromUri(baseUrl).path("jpapspace").path("{spaceId}").build(spaceId).toString();
    }

    @NotNull
    public String getRoleURL(String roleId) {
        return UriBuilder.fromUri(baseUrl).path("jpaprole").path("{roleId}").build(roleId).toString();
    }
}
