/*
 * Serializable data object for an OpenID authentication module, bound to XML by JAXB through its
 * fields and able to be filled from any OpenIDAuthModule. The copy constructor sets every
 * inherited base and external setting plus the seven OpenID strings, and it turns auto-join groups
 * into id-only references. toString goes through append, which wraps appendFields in braces.
 * appendFields first lets the superclass chain write its fields, then adds this class's non-null
 * fields, passing along a flag that says whether anything has been written yet.
 */
package jetbrains.jetpass.auth.module.openid.rest.client.json;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.auth.module.openid.rest.client.api.OpenIDAuthModule;
import jetbrains.jetpass.auth.module.rest.client.json.ExternalauthmoduleJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "openidauthmodule")
@XmlAccessorType(XmlAccessType.FIELD)
public class OpenidauthmoduleJSON extends ExternalauthmoduleJSON implements OpenIDAuthModule {

  /**
   * Field access mode means JAXB reads and writes these annotated fields directly under the given
   * element names. The setters below are marked transient so JAXB does not also treat them as
   * properties.
   */
  @XmlElement(name = "emailSchema")
  private String emailSchema;
  @XmlElement(name = "firstNameSchema")
  private String firstNameSchema;
  @XmlElement(name = "lastNameSchema")
  private String lastNameSchema;
  @XmlElement(name = "fullNameSchema")
  private String fullNameSchema;
  @XmlElement(name = "avatarSchema")
  private String avatarSchema;
  @XmlElement(name = "urlPattern")
  private String urlPattern;
  @XmlElement(name = "iconUrl")
  private String iconUrl;

  public OpenidauthmoduleJSON() {
  }

  /**
   * Copies the source field by field through the setters, including the base and external
   * settings, rather than handing it to a superclass copy constructor.
   */
  public OpenidauthmoduleJSON(@NotNull final OpenIDAuthModule that) {
    setId(that.getId());
    setName(that.getName());
    setOrdinal(that.getOrdinal());
    setAccountsSize(that.getAccountsSize());
    setDisabled(that.isDisabled());
    // A null group collection is skipped, which leaves the groups unset. Otherwise each group
    // becomes a new reference holding only its id, so a source with two groups yields a list of
    // two id-only objects, and an empty collection yields an empty list.
    if ((that.getAutoJoinGroups() != null)) {
      List<UserGroupJSON> references = new ArrayList<>();
      for (UserGroup it : that.getAutoJoinGroups()) {
        UserGroupJSON ref = new UserGroupJSON();
        ref.setId(it.getId());
        references.add(ref);
      }
      setAutoJoinGroups(references);
    }
    setServerUrl(that.getServerUrl());
    setConnectionTimeout(that.getConnectionTimeout());
    setReadTimeout(that.getReadTimeout());
    setAllowedCreateNewUsers(that.isAllowedCreateNewUsers());
    setEmailSchema(that.getEmailSchema());
    setFirstNameSchema(that.getFirstNameSchema());
    setLastNameSchema(that.getLastNameSchema());
    setFullNameSchema(that.getFullNameSchema());
    setAvatarSchema(that.getAvatarSchema());
    setUrlPattern(that.getUrlPattern());
    setIconUrl(that.getIconUrl());
  }

  @Nullable
  public String getEmailSchema() {
    return emailSchema;
  }

  @Nullable
  public String getFirstNameSchema() {
    return firstNameSchema;
  }

  @Nullable
  public String getLastNameSchema() {
    return lastNameSchema;
  }

  @Nullable
  public String getFullNameSchema() {
    return fullNameSchema;
  }

  @Nullable
  public String getAvatarSchema() {
    return avatarSchema;
  }

  @Nullable
  public String getUrlPattern() {
    return urlPattern;
  }

  @Nullable
  public String getIconUrl() {
    return iconUrl;
  }

  @XmlTransient
  public void setEmailSchema(@Nullable final String emailSchema) {
    this.emailSchema = emailSchema;
  }

  @XmlTransient
  public void setFirstNameSchema(@Nullable final String firstNameSchema) {
    this.firstNameSchema = firstNameSchema;
  }

  @XmlTransient
  public void setLastNameSchema(@Nullable final String lastNameSchema) {
    this.lastNameSchema = lastNameSchema;
  }

  @XmlTransient
  public void setFullNameSchema(@Nullable final String fullNameSchema) {
    this.fullNameSchema = fullNameSchema;
  }

  @XmlTransient
  public void setAvatarSchema(@Nullable final String avatarSchema) {
    this.avatarSchema = avatarSchema;
  }

  @XmlTransient
  public void setUrlPattern(@Nullable final String urlPattern) {
    this.urlPattern = urlPattern;
  }

  @XmlTransient
  public void setIconUrl(@Nullable final String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public String toString() {
    return append(new StringBuilder()).toString();
  }

  /**
   * Because appendFields is overridden down the hierarchy, this renders the fields of the object's
   * runtime class, with ancestor fields first.
   */
  public StringBuilder append(StringBuilder builder) {
    builder.append('{');
    appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  /**
   * Returns true only while nothing has been written, so callers and subclasses know whether the
   * next field needs a leading separator. Null fields are skipped entirely, and values are
   * appended with no quoting. For example, with only urlPattern p and iconUrl i set and nothing
   * from the superclass, append produces {"urlPattern": p, "iconUrl": i}.
   */
  protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
    // Superclass fields are written first, so in the output they come before the OpenID schema
    // fields.
    firstProperty = super.appendFields(builder, firstProperty);
    if (emailSchema != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("emailSchema").append("\": ");
      builder.append(emailSchema);
    }
    if (firstNameSchema != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("firstNameSchema").append("\": ");
      builder.append(firstNameSchema);
    }
    if (lastNameSchema != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("lastNameSchema").append("\": ");
      builder.append(lastNameSchema);
    }
    if (fullNameSchema != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("fullNameSchema").append("\": ");
      builder.append(fullNameSchema);
    }
    if (avatarSchema != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("avatarSchema").append("\": ");
      builder.append(avatarSchema);
    }
    if (urlPattern != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("urlPattern").append("\": ");
      builder.append(urlPattern);
    }
    if (iconUrl != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("iconUrl").append("\": ");
      builder.append(iconUrl);
    }
    return firstProperty;
  }
}
