/*
 * Serializable data object for an external auth module, holding the server URL, two timeouts and
 * the new-user flag on top of the base module fields. It can be built from any ExternalAuthModule,
 * with auto-join groups reduced to id-only references, and it is the base class that the OpenID
 * and password module objects extend. appendFields writes the base module fields and then these
 * four non-null values, returning a flag that subclasses continue from.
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
import jetbrains.jetpass.auth.module.rest.client.api.ExternalAuthModule;
import jetbrains.jetpass.rest.dto.AuthmoduleJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * For Jackson, the subtype is named by a "type" property; when that property is absent, the data
 * is read as this class.
 */
@XmlRootElement(name = "externalauthmodule")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type",  defaultImpl = ExternalauthmoduleJSON.class)
public class ExternalauthmoduleJSON extends AuthmoduleJSON implements ExternalAuthModule {

  @XmlElement(name = "serverUrl")
  private String serverUrl;
  @XmlElement(name = "connectionTimeout")
  private Integer connectionTimeout;
  @XmlElement(name = "readTimeout")
  private Integer readTimeout;
  @XmlElement(name = "allowedCreateNewUsers")
  private Boolean allowedCreateNewUsers;

  public ExternalauthmoduleJSON() {
  }

  /**
   * Null auto-join groups are skipped; otherwise each group is replaced by a new reference that
   * keeps only its id.
   */
  public ExternalauthmoduleJSON(@NotNull final ExternalAuthModule that) {
    setId(that.getId());
    setName(that.getName());
    setOrdinal(that.getOrdinal());
    setAccountsSize(that.getAccountsSize());
    setDisabled(that.isDisabled());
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
  }

  @Nullable
  public String getServerUrl() {
    return serverUrl;
  }

  /**
   * Kept as a nullable boxed Integer, so an unset timeout is distinct from zero; the value is
   * stored as given, with no range check.
   */
  @Nullable
  public Integer getConnectionTimeout() {
    return connectionTimeout;
  }

  @Nullable
  public Integer getReadTimeout() {
    return readTimeout;
  }

  @Nullable
  public Boolean isAllowedCreateNewUsers() {
    return allowedCreateNewUsers;
  }

  @XmlTransient
  public void setServerUrl(@Nullable final String serverUrl) {
    this.serverUrl = serverUrl;
  }

  @XmlTransient
  public void setConnectionTimeout(@Nullable final Integer connectionTimeout) {
    this.connectionTimeout = connectionTimeout;
  }

  @XmlTransient
  public void setReadTimeout(@Nullable final Integer readTimeout) {
    this.readTimeout = readTimeout;
  }

  @XmlTransient
  public void setAllowedCreateNewUsers(@Nullable final Boolean allowedCreateNewUsers) {
    this.allowedCreateNewUsers = allowedCreateNewUsers;
  }

  public String toString() {
    return append(new StringBuilder()).toString();
  }

  /**
   * Braces are added only here, so the chained appendFields calls from superclass and subclasses
   * all share one object body.
   */
  public StringBuilder append(StringBuilder builder) {
    builder.append('{');
    appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  /**
   * Numbers and booleans go through StringBuilder.append(Object). For example, a connectionTimeout
   * of 5000 and an allowedCreateNewUsers of true render as "connectionTimeout": 5000,
   * "allowedCreateNewUsers": true, each preceded by a comma only if something was already written.
   */
  protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
    firstProperty = super.appendFields(builder, firstProperty);
    if (serverUrl != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("serverUrl").append("\": ");
      builder.append(serverUrl);
    }
    if (connectionTimeout != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("connectionTimeout").append("\": ");
      builder.append(connectionTimeout);
    }
    if (readTimeout != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("readTimeout").append("\": ");
      builder.append(readTimeout);
    }
    if (allowedCreateNewUsers != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("allowedCreateNewUsers").append("\": ");
      builder.append(allowedCreateNewUsers);
    }
    // The returned flag lets subclasses such as the OpenID module keep their separators correct
    // after these fields.
    return firstProperty;
  }
}
