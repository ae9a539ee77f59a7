/*
 * Serializable module settings: the external-password module data plus a nullable
 * registrationEnabled flag, bound to the "jbaauthmodule" XML root. The copy constructor builds one
 * from any JBAAuthModule. toString, append and appendFields then produce brace-wrapped text in
 * which each class in the hierarchy writes its own non-null properties after its parent's.
 */
package jetbrains.jetpass.auth.module.jba.rest.client.json;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.auth.module.jba.rest.client.api.JBAAuthModule;
import jetbrains.jetpass.auth.module.rest.client.json.ExternalpasswordauthmoduleJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(name = "jbaauthmodule")
@XmlAccessorType(XmlAccessType.FIELD)
public class JbaauthmoduleJSON extends ExternalpasswordauthmoduleJSON implements JBAAuthModule {
  @XmlElement(name = "registrationEnabled")
  private Boolean registrationEnabled;

  public JbaauthmoduleJSON() {
    super();
  }

  /**
   * Copies every setting from the given module. Auto-join groups become new UserGroupJSON objects
   * carrying only each group's id, not the full group data. When the source returns a null group
   * list, setAutoJoinGroups is not called at all.
   */
  public JbaauthmoduleJSON(@NotNull final JBAAuthModule that) {
    setId(that.getId());
    setName(that.getName());
    setOrdinal(that.getOrdinal());
    setAccountsSize(that.getAccountsSize());
    setDisabled(that.isDisabled());
    if (that.getAutoJoinGroups() != null) {
      final List<UserGroupJSON> references = new ArrayList<>();
      for (final UserGroup it : that.getAutoJoinGroups()) {
        final UserGroupJSON ref = new UserGroupJSON();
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
    setRegistrationEnabled(that.isRegistrationEnabled());
  }

  @Override
  @Nullable
  public Boolean isRegistrationEnabled() {
    return registrationEnabled;
  }

  @XmlTransient
  public void setRegistrationEnabled(@Nullable Boolean registrationEnabled) {
    this.registrationEnabled = registrationEnabled;
  }

  @Override
  public String toString() {
    return append(new StringBuilder()).toString();
  }

  /**
   * appendFields starts with firstProperty true, so the first property written at any level of the
   * hierarchy gets no leading comma.
   */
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
    if (registrationEnabled != null) {
      if (firstProperty) {
        firstProperty = false;
      } else {
        builder.append(", ");
      }
      builder.append('"').append("registrationEnabled").append("\": ");
      builder.append(registrationEnabled);
    }
    return firstProperty;
  }

}
