/*
 * Serializable data object for an external auth module that also carries whether passwords may be
 * saved. The copy constructor sets every inherited property itself from an
 * ExternalPasswordAuthModule, with groups as id-only references, and then sets the extra flag.
 * Rendering appends that flag after all inherited fields.
 */
package jetbrains.jetpass.auth.module.rest.client.json;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.auth.module.rest.client.api.ExternalPasswordAuthModule;
import jetbrains.jetpass.rest.dto.UserGroupJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class is its own Jackson fallback, so data read as this type without a "type" property
 * stays a password module.
 */
@XmlRootElement(name = "externalpasswordauthmodule")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type",  defaultImpl = ExternalpasswordauthmoduleJSON.class)
public class ExternalpasswordauthmoduleJSON extends ExternalauthmoduleJSON implements ExternalPasswordAuthModule {

  @XmlElement(name = "allowedToSavePassword")
  private Boolean allowedToSavePassword;

  public ExternalpasswordauthmoduleJSON() {
  }

  /**
   * The implicit no-argument superclass constructor runs first, so all inherited values come from
   * the setters here. A null group collection leaves the groups unset.
   */
  public ExternalpasswordauthmoduleJSON(@NotNull final ExternalPasswordAuthModule that) {
    setId(that.getId());
    setName(that.getName());
    setOrdinal(that.getOrdinal());
    setAccountsSize(that.getAccountsSize());
    setDisabled(that.isDisabled());
    if ((that.getAutoJoinGroups() != null)) {
      List<UserGroupJSON> references = new ArrayList<UserGroupJSON>();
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
    setAllowedToSavePassword(that.isAllowedToSavePassword());
  }

  @Nullable
  public Boolean isAllowedToSavePassword() {
    return allowedToSavePassword;
  }

  @XmlTransient
  public void setAllowedToSavePassword(@Nullable final Boolean allowedToSavePassword) {
    this.allowedToSavePassword = allowedToSavePassword;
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
   * This field is written after all inherited ones. For example, with only serverUrl u and
   * allowedToSavePassword false set, and nothing from the base module part, append produces
   * {"serverUrl": u, "allowedToSavePassword": false}.
   */
  protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
    firstProperty = super.appendFields(builder, firstProperty);
    if (allowedToSavePassword != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("allowedToSavePassword").append("\": ");
      builder.append(allowedToSavePassword);
    }
    return firstProperty;
  }
}
