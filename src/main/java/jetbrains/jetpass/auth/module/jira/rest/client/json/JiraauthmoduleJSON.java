/*
 * Serializable module settings bound to the "jiraauthmodule" XML root, adding no fields of its own
 * to the external-password module data. The copy constructor fills one from a JiraAuthModule.
 * toString and append output only what the parent chain prints, wrapped in braces.
 */
package jetbrains.jetpass.auth.module.jira.rest.client.json;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import jetbrains.jetpass.api.authority.UserGroup;
import jetbrains.jetpass.auth.module.jira.rest.client.api.JiraAuthModule;
import jetbrains.jetpass.auth.module.rest.client.json.ExternalpasswordauthmoduleJSON;
import jetbrains.jetpass.rest.dto.UserGroupJSON;

import org.jetbrains.annotations.NotNull;

@XmlRootElement(name = "jiraauthmodule")
@XmlAccessorType(XmlAccessType.FIELD)
public class JiraauthmoduleJSON extends ExternalpasswordauthmoduleJSON implements JiraAuthModule {
  public JiraauthmoduleJSON() {
    super();
  }

  /**
   * Copies the shared module settings. Auto-join groups become id-only UserGroupJSON references,
   * and a null group list leaves setAutoJoinGroups uncalled.
   */
  public JiraauthmoduleJSON(@NotNull final JiraAuthModule that) {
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
    return firstProperty;
  }

}
