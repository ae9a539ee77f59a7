/*
 * JAXB-mapped user details for an LDAP account, written under the root element ldapdetails and
 * bound through its fields. It holds the inherited detail references plus a user id and a full
 * name. A copy constructor fills it from any LdapUserDetails. toString writes a braced list in
 * which the parent's members come before userid and fullName.
 */
package jetbrains.jetpass.auth.module.ldap.rest.client.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.auth.module.ldap.rest.client.api.LdapUserDetails;
import jetbrains.jetpass.rest.dto.DetailsJSON;
import jetbrains.jetpass.rest.dto.EmailJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(
    name = "ldapdetails"
)
@XmlAccessorType(XmlAccessType.FIELD)
public class LdapdetailsJSON extends DetailsJSON implements LdapUserDetails {
  @XmlElement(name = "userid")
  private String userid;
  @XmlElement(name = "fullName")
  private String fullName;

  public LdapdetailsJSON() {
  }

  /**
   * The auth module, provider and user are reduced to new objects holding only their id, and each
   * is skipped when that returns null. The email, when present, is wrapped in a new EmailJSON. A
   * null userid or fullName is stored as null.
   */
  public LdapdetailsJSON(@NotNull LdapUserDetails that) {
    setId(that.getId());
    if(that.getEmail() != null) {
      setEmail(new EmailJSON(that.getEmail()));
    }
    if(that.getAuthModule() != null) {
      jetbrains.jetpass.rest.dto.AuthmoduleJSON ref = new jetbrains.jetpass.rest.dto.AuthmoduleJSON();
      ref.setId(that.getAuthModule().getId());
      setAuthModule(ref);
    }
    if(that.getProvider() != null) {
      jetbrains.jetpass.rest.dto.AuthproviderJSON ref = new jetbrains.jetpass.rest.dto.AuthproviderJSON();
      ref.setId(that.getProvider().getId());
      setProvider(ref);
    }
    if(that.getUser() != null) {
      jetbrains.jetpass.rest.dto.UserJSON ref = new jetbrains.jetpass.rest.dto.UserJSON();
      ref.setId(that.getUser().getId());
      setUser(ref);
    }
    setUserid(that.getUserid());
    setFullName(that.getFullName());
  }

  @Nullable
  @Override
  public String getUserid() {
    return userid;
  }

  @Nullable
  @Override
  public String getFullName() {
    return fullName;
  }

  /**
   * Transient so that the fields, not the setters, carry the binding.
   */
  @XmlTransient
  public void setUserid(@Nullable String userid) {
    this.userid = userid;
  }

  @XmlTransient
  public void setFullName(@Nullable String fullName) {
    this.fullName = fullName;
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
    // first tracks whether anything has been written yet. With no inherited output, userid u1 and
    // fullName null, the result is {"userid": u1}, and the null name is left out entirely.
    first = super.appendFields(sb, first);
    if(userid != null) {
      if(first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('\"').append("userid").append("\": ");
      sb.append(userid);
    }
    if(fullName != null) {
      if(first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('\"').append("fullName").append("\": ");
      sb.append(fullName);
    }
    return first;
  }
}
