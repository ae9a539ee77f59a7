package jetbrains.jetpass.client.auth.cas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 18: the CAS page URLs. */
public class AuthClientUrlTest {
    private static final String SERVICE = "http://app/a b?x=1";
    private static final String ENCODED = "http%3A%2F%2Fapp%2Fa+b%3Fx%3D1";

    @Test
    public void urlsCarryTheirParametersInOrder() {
        for (String base : new String[]{"http://hub:8080/hub", "http://hub:8080/hub/"}) {
            AuthClient client = new AuthClient(base);
            assertEquals("http://hub:8080/hub/rest/cas/login?service=" + ENCODED,
                    client.getLoginUrl(SERVICE, false, false).toString());
            assertEquals("http://hub:8080/hub/rest/cas/login?service=" + ENCODED + "&renew=true&gateway=true&message=hi+there",
                    client.getLoginUrl(SERVICE, true, true, "hi there").toString());
            assertEquals("http://hub:8080/hub/rest/cas/logout?service=" + ENCODED,
                    client.getLogoutUrl(SERVICE, "").toString());
            assertEquals("http://hub:8080/hub/rest/cas/logout?service=" + ENCODED + "&url=http%3A%2F%2Fback&gateway=true",
                    client.getLogoutUrl(SERVICE, "http://back", true).toString());
            assertEquals("http://hub:8080/hub/rest/cas/register?service=" + ENCODED + "&renew=true",
                    client.getRegisterUrl(SERVICE).toString());
        }
    }
}
