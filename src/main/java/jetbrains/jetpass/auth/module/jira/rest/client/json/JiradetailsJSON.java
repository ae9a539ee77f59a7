/*
 * Holds user details for the "jiradetails" XML root: the common DetailsJSON data plus a nullable
 * login and full name. The copy constructor converts any JiraUserDetails and shrinks the linked
 * module, provider and user to id-only references. The append chain prints the non-null properties
 * inside braces, parent first.
 */
package jetbrains.jetpass.auth.module.jira.rest.client.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.auth.module.jira.rest.client.api.JiraUserDetails;
import jetbrains.jetpass.rest.dto.AuthmoduleJSON;
import jetbrains.jetpass.rest.dto.AuthproviderJSON;
import jetbrains.jetpass.rest.dto.DetailsJSON;
import jetbrains.jetpass.rest.dto.EmailJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "jiradetails")
@XmlAccessorType(XmlAccessType.FIELD)
public class JiradetailsJSON extends DetailsJSON implements JiraUserDetails {
  @XmlElement(name = "login")
  private String login;
  @XmlElement(name = "fullName")
  private String fullName;

  public JiradetailsJSON() {
    super();
  }

  /**
   * A null email, module, provider or user on the source skips the matching setter. Non-null ones
   * become new objects: the email through EmailJSON's constructor, and the rest holding only the
   * id.
   */
  public JiradetailsJSON(@NotNull final JiraUserDetails that) {
    setId(that.getId());
    if (that.getEmail() != null) {
      setEmail(new EmailJSON(that.getEmail()));
    }
    if (that.getAuthModule() != null) {
      final AuthmoduleJSON ref = new AuthmoduleJSON();
      ref.setId(that.getAuthModule().getId());
      setAuthModule(ref);
    }
    if (that.getProvider() != null) {
      final AuthproviderJSON ref = new AuthproviderJSON();
      ref.setId(that.getProvider().getId());
      setProvider(ref);
    }
    if (that.getUser() != null) {
      final UserJSON ref = new UserJSON();
      ref.setId(that.getUser().getId());
      setUser(ref);
    }
    // Login and full name are copied straight across, nulls included.
    setLogin(that.getLogin());
    setFullName(that.getFullName());
  }

  @Override
  @Nullable
  public String getLogin() {
    return login;
  }

  @Override
  @Nullable
  public String getFullName() {
    return fullName;
  }

  @XmlTransient
  public void setLogin(@Nullable String login) {
    this.login = login;
  }

  @XmlTransient
  public void setFullName(@Nullable String fullName) {
    this.fullName = fullName;
  }

  @Override
  public String toString() {
    return append(new StringBuilder()).toString();
  }

  @Override
  public StringBuilder append(StringBuilder builder) {
    builder.append('{');
    appendFields(builder, true);
    builder.append('}');
    return builder;
  }

  @Override
  protected boolean appendFields(StringBuilder builder, boolean firstProperty) {
    firstProperty = super.appendFields(builder, firstProperty);
    if (login != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("login").append("\": ");
      builder.append(login);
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
    return firstProperty;
  }

}
