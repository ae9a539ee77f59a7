/*
 * Holds the details an account attaches to a user: the common DetailsJSON data plus a nullable
 * login, first name and last name. The copy constructor turns any JBAUserDetails into this form
 * and replaces the linked module, provider and user with id-only references. The append chain
 * prints the non-null properties inside braces, the parent's first and then this class's own.
 */
package jetbrains.jetpass.auth.module.jba.rest.client.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.auth.module.jba.rest.client.api.JBAUserDetails;
import jetbrains.jetpass.rest.dto.AuthmoduleJSON;
import jetbrains.jetpass.rest.dto.AuthproviderJSON;
import jetbrains.jetpass.rest.dto.DetailsJSON;
import jetbrains.jetpass.rest.dto.EmailJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "jbadetails")
@XmlAccessorType(XmlAccessType.FIELD)
public class JbadetailsJSON extends DetailsJSON implements JBAUserDetails {
  @XmlElement(name = "login")
  private String login;
  @XmlElement(name = "firstName")
  private String firstName;
  @XmlElement(name = "lastName")
  private String lastName;

  public JbadetailsJSON() {
    super();
  }

  /**
   * The email is wrapped in a new EmailJSON. The auth module, provider and user are each reduced
   * to a fresh object carrying just their id. If any of these is null on the source, its setter is
   * not called.
   */
  public JbadetailsJSON(@NotNull final JBAUserDetails that) {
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
    // Login and names are copied as they are, nulls included.
    setLogin(that.getLogin());
    setFirstName(that.getFirstName());
    setLastName(that.getLastName());
  }

  @Override
  @Nullable
  public String getLogin() {
    return login;
  }

  @Override
  @Nullable
  public String getFirstName() {
    return firstName;
  }

  @Override
  @Nullable
  public String getLastName() {
    return lastName;
  }

  @XmlTransient
  public void setLogin(@Nullable String login) {
    this.login = login;
  }

  @XmlTransient
  public void setFirstName(@Nullable String firstName) {
    this.firstName = firstName;
  }

  @XmlTransient
  public void setLastName(@Nullable String lastName) {
    this.lastName = lastName;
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
    if (firstName != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("firstName").append("\": ");
      builder.append(firstName);
    }
    if (lastName != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("lastName").append("\": ");
      builder.append(lastName);
    }
    return firstProperty;
  }

}
