/*
 * JAXB-mapped user details for a Jive account, written under the root element jivedetails and
 * bound through its fields. A copy constructor builds it from any JiveUserDetails. toString goes
 * through append, which wraps in braces the member list that appendFields writes. This class adds
 * the username after the inherited members.
 */
package jetbrains.jetpass.auth.module.jive.rest.client.json;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jetbrains.jetpass.auth.module.jive.rest.client.api.JiveUserDetails;
import jetbrains.jetpass.rest.dto.DetailsJSON;
import jetbrains.jetpass.rest.dto.EmailJSON;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@XmlRootElement(
    name = "jivedetails"
)
@XmlAccessorType(XmlAccessType.FIELD)
public class JivedetailsJSON extends DetailsJSON implements JiveUserDetails {
  @XmlElement(name = "username")
  private String username;

  public JivedetailsJSON() {
  }

  /**
   * The related auth module, provider and user are copied as new objects carrying only their id,
   * and each is skipped when that returns null. The email, when present, is wrapped in a new
   * EmailJSON.
   */
  public JivedetailsJSON(@NotNull JiveUserDetails that) {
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
    setUsername(that.getUsername());
  }

  @Nullable
  @Override
  public String getUsername() {
    return username;
  }

  /**
   * Marked transient so binding goes through the username field rather than this setter.
   */
  @XmlTransient
  public void setUsername(@Nullable String username) {
    this.username = username;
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
    first = super.appendFields(sb, first);
    // first stays true while nothing has been written. With no inherited output and username u1,
    // the result is {"username": u1}. If a member came before it, a comma separator is written
    // first.
    if(username != null) {
      if(first) {
        first = false;
      } else {
        sb.append(", ");
      }
      sb.append('\"').append("username").append("\": ");
      sb.append(username);
    }
    return first;
  }
}
