/*
 * JAXB-mapped data object for a Jive auth module, written under the root element jiveauthmodule
 * and bound through its fields. It adds no fields of its own. The copy constructor fills the
 * inherited settings from any JiveAuthModule. The string form hands all member output to the
 * parent's field writer and wraps it in braces.
 */
package jetbrains.jetpass.auth.module.jive.rest.client.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import jetbrains.jetpass.auth.module.jive.rest.client.api.JiveAuthModule;
import jetbrains.jetpass.auth.module.rest.client.json.ExternalpasswordauthmoduleJSON;

import org.jetbrains.annotations.NotNull;

@XmlRootElement(
    name = "jiveauthmodule"
)
@XmlAccessorType(XmlAccessType.FIELD)
public class JiveauthmoduleJSON extends ExternalpasswordauthmoduleJSON implements JiveAuthModule {
  public JiveauthmoduleJSON() {
  }

  /**
   * Copies each inherited setting from that. Auto-join groups become new references that carry
   * only the id. A null group list leaves the field as the no-arg constructor left it.
   */
  public JiveauthmoduleJSON(@NotNull JiveAuthModule that) {
    setId(that.getId());
    setName(that.getName());
    setOrdinal(that.getOrdinal());
    setAccountsSize(that.getAccountsSize());
    setDisabled(that.isDisabled());
    if(that.getAutoJoinGroups() != null) {
      java.util.List<jetbrains.jetpass.rest.dto.UserGroupJSON> references = new java.util.ArrayList<jetbrains.jetpass.rest.dto.UserGroupJSON>();
      for(jetbrains.jetpass.api.authority.UserGroup it : that.getAutoJoinGroups()) {
        jetbrains.jetpass.rest.dto.UserGroupJSON ref = new jetbrains.jetpass.rest.dto.UserGroupJSON();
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
    StringBuilder sb = new StringBuilder();
    return append(sb).toString();
  }

  @Override
  public StringBuilder append(StringBuilder sb) {
    // Opens the brace and has appendFields write the members, starting with first set to true so
    // no leading comma is written. It then closes the brace and returns the same builder for
    // chaining.
    sb.append('{');
    appendFields(sb, true);
    sb.append('}');
    return sb;
  }

  @Override
  protected boolean appendFields(StringBuilder sb, boolean first) {
    first = super.appendFields(sb, first);
    return first;
  }
}
