/*
 * Holds the fields of an OAuth 2 token response (access_token, token_type, expires_in,
 * refresh_token, scope), bound by JAXB through fields whose element names match those snake_case
 * keys. Each field is nullable and is set independently through its own setter. toString goes
 * through append and appendFields, which write only the non-null fields, in declaration order,
 * separated by ", ".
 */
package jetbrains.jetpass.oauth2.rest.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "accessToken")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class AccessTokenJSON {

    @XmlElement(name = "access_token")
    private String access_token;
    @XmlElement(name = "token_type")
    private String token_type;
    /**
     * As an Integer, an absent lifetime stays null and is left out of the output rather than
     * printed as 0.
     */
    @XmlElement(name = "expires_in")
    private Integer expires_in;
    @XmlElement(name = "refresh_token")
    private String refresh_token;
    @XmlElement(name = "scope")
    private String scope;

    /**
     * Getters return the stored values unchanged; any of them may be null when the field was never
     * set or not bound.
     */
    @Nullable
    public String getAccess_token() {
        return this.access_token;
    }

    @Nullable
    public String getToken_type() {
        return this.token_type;
    }

    @Nullable
    public Integer getExpires_in() {
        return this.expires_in;
    }

    @Nullable
    public String getRefresh_token() {
        return this.refresh_token;
    }

    @Nullable
    public String getScope() {
        return this.scope;
    }

    @XmlTransient
    public void setAccess_token(@Nullable String value) {
        this.access_token = value;
    }

    @XmlTransient
    public void setToken_type(@Nullable String value) {
        this.token_type = value;
    }

    @XmlTransient
    public void setExpires_in(@Nullable Integer value) {
        this.expires_in = value;
    }

    @XmlTransient
    public void setRefresh_token(@Nullable String value) {
        this.refresh_token = value;
    }

    @XmlTransient
    public void setScope(@Nullable String value) {
        this.scope = value;
    }


    @Override
    public String toString() {
        return append(new StringBuilder()).toString();
    }

    public StringBuilder append(StringBuilder result) {
        result.append('{');
        appendFields(result, true);
        result.append('}');
        return result;
    }

    /**
     * Each block writes its key only when the field is non-null and uses first to put ", " before
     * every key except the first one written. The returned flag is true only when all five fields
     * are null, in which case append gives {}. With only token_type bearer and expires_in 3600
     * set, the result is {"token_type": bearer, "expires_in": 3600}.
     */
    protected boolean appendFields(StringBuilder result, boolean first) {
        if (access_token != null) {
            if (first) {
                first = false;
            } else {
                result.append(", ");
            }
            result.append('"').append("access_token").append("\": ");
            // Token strings are appended as they stand, with no quotes added around them.
            result.append(access_token);
        }

        if (token_type != null) {
            if (first) {
                first = false;
            } else {
                result.append(", ");
            }
            result.append('"').append("token_type").append("\": ");
            result.append(token_type);
        }

        if (expires_in != null) {
            if (first) {
                first = false;
            } else {
                result.append(", ");
            }
            result.append('"').append("expires_in").append("\": ");
            // StringBuilder appends the Integer as its decimal text, so a lifetime of 3600 prints
            // as 3600.
            result.append(expires_in);
        }

        if (refresh_token != null) {
            if (first) {
                first = false;
            } else {
                result.append(", ");
            }
            result.append('"').append("refresh_token").append("\": ");
            result.append(refresh_token);
        }

        if (scope != null) {
            if (first) {
                first = false;
            } else {
                result.append(", ");
            }
            result.append('"').append("scope").append("\": ");
            // Scope is the last key written, so it always ends the object whenever it is set.
            result.append(scope);
        }

        return first;
    }
}
