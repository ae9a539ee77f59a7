/*
 * Serializable data object for a user's OpenID details, bound to XML by JAXB through its fields.
 * The copy constructor takes an OpenIDUserDetails, wraps its email in a new EmailJSON and reduces
 * the linked auth module, provider and user to id-only references. It then copies the identifier,
 * full name and avatar strings. toString renders through append and appendFields, which write the
 * inherited fields before these three.
 */
package jetbrains.jetpass.auth.module.openid.rest.client.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.auth.module.openid.rest.client.api.OpenIDUserDetails;
import jetbrains.jetpass.rest.dto.AuthmoduleJSON;
import jetbrains.jetpass.rest.dto.AuthproviderJSON;
import jetbrains.jetpass.rest.dto.DetailsJSON;
import jetbrains.jetpass.rest.dto.EmailJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "openiddetails")
@XmlAccessorType(XmlAccessType.FIELD)
public class OpeniddetailsJSON extends DetailsJSON implements OpenIDUserDetails {

  @XmlElement(name = "identifier")
  private String identifier;
  @XmlElement(name = "fullName")
  private String fullName;
  @XmlElement(name = "avatar")
  private String avatar;

  public OpeniddetailsJSON() {
  }

  /**
   * Each linked object is checked for null first, so a missing email, module, provider or user
   * leaves the matching property unset rather than calling getId on null.
   */
  public OpeniddetailsJSON(@NotNull final OpenIDUserDetails that) {
    setId(that.getId());
    if ((that.getEmail() != null)) setEmail(new EmailJSON(that.getEmail()));
    // Only the id is carried over; no other property of the module, provider or user goes into the
    // reference objects.
    if ((that.getAuthModule() != null)) {
      AuthmoduleJSON ref = new AuthmoduleJSON();
      ref.setId(that.getAuthModule().getId());
      setAuthModule(ref);
    }
    if ((that.getProvider() != null)) {
      AuthproviderJSON ref = new AuthproviderJSON();
      ref.setId(that.getProvider().getId());
      setProvider(ref);
    }
    if ((that.getUser() != null)) {
      UserJSON ref = new UserJSON();
      ref.setId(that.getUser().getId());
      setUser(ref);
    }
    setIdentifier(that.getIdentifier());
    setFullName(that.getFullName());
    setAvatar(that.getAvatar());
  }

  @Nullable
  public String getIdentifier() {
    return identifier;
  }

  @Nullable
  public String getFullName() {
    return fullName;
  }

  @Nullable
  public String getAvatar() {
    return avatar;
  }

  @XmlTransient
  public void setIdentifier(@Nullable final String identifier) {
    this.identifier = identifier;
  }

  @XmlTransient
  public void setFullName(@Nullable final String fullName) {
    this.fullName = fullName;
  }

  @XmlTransient
  public void setAvatar(@Nullable final String avatar) {
    this.avatar = avatar;
  }

  public String toString() {
    return append(new StringBuilder()).toString();
  }

  public StringBuilder append(StringBuilder builder) {
    builder.append('{');
    appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  /**
   * Continues the separator flag from the superclass, and null fields add nothing. For example, if
   * the inherited fields wrote nothing and only fullName F and avatar A are set, append produces
   * {"fullName": F, "avatar": A}.
   */
  protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
    firstProperty = super.appendFields(builder, firstProperty);
    if (identifier != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("identifier").append("\": ");
      builder.append(identifier);
    }
    if (fullName != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("fullName").append("\": ");
      builder.append(fullName);
    }
    if (avatar != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("avatar").append("\": ");
      builder.append(avatar);
    }
    return firstProperty;
  }
}
