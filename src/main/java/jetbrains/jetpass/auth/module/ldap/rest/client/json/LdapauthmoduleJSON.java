/*
 * JAXB-mapped data object for an LDAP auth module, written under the root element ldapauthmodule
 * and bound through its fields. It carries the inherited external-password settings plus a filter
 * and a DN format. A copy constructor fills it from any LdapAuthModule. toString builds a braced,
 * comma-separated list in which the parent's members come first, followed by filter and then
 * formatDN.
 */
package jetbrains.jetpass.auth.module.ldap.rest.client.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.auth.module.ldap.rest.client.api.LdapAuthModule;
import jetbrains.jetpass.auth.module.rest.client.json.ExternalpasswordauthmoduleJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(
    name = "ldapauthmodule"
)
@XmlAccessorType(XmlAccessType.FIELD)
public class LdapauthmoduleJSON extends ExternalpasswordauthmoduleJSON implements LdapAuthModule {
  /**
   * Both strings are optional; a null one is left out of the string form.
   */
  @XmlElement(name = "filter")
  private String filter;
  @XmlElement(name = "formatDN")
  private String formatDN;

  public LdapauthmoduleJSON() {
  }

  /**
   * Auto-join groups are rebuilt as references that carry only the id, and a null group list
   * leaves the inherited field unset. The two LDAP strings are copied last, as they are.
   */
  public LdapauthmoduleJSON(@NotNull LdapAuthModule that) {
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
    setFilter(that.getFilter());
    setFormatDN(that.getFormatDN());
  }

  @Nullable
  @Override
  public String getFilter() {
    return filter;
  }

  @Nullable
  @Override
  public String getFormatDN() {
    return formatDN;
  }

  /**
   * The setters are transient so binding uses the fields rather than these methods.
   */
  @XmlTransient
  public void setFilter(@Nullable String filter) {
    this.filter = filter;
  }

  @XmlTransient
  public void setFormatDN(@Nullable String formatDN) {
    this.formatDN = formatDN;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    return append(sb).toString();
  }

  @Override
  public StringBuilder append(StringBuilder sb) {
    sb.append('{');
    appendFields(sb, true);
    sb.append('}');
    return sb;
  }

  @Override
  protected boolean appendFields(StringBuilder sb, boolean first) {
    // The flag returned by the parent stays true until something has been written, so each later
    // field knows whether it needs a leading comma. Example with no inherited output, filter abc
    // and formatDN xyz: {"filter": abc, "formatDN": xyz}.
    first = super.appendFields(sb, first);
    if(filter != null) {
      if(first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('\"').append("filter").append("\": ");
      sb.append(filter);
    }
    if(formatDN != null) {
      if(first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('\"').append("formatDN").append("\": ");
      sb.append(formatDN);
    }
    return first;
  }
}
