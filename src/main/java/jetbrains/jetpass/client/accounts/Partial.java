/*
 * Builds typed field selectors for the accounts client. Each nested class extends BaseField,
 * directly or through another nested class, and names one resource's fields. Most of these classes
 * have static constants for fields that take no nested selectors, and static factory methods that
 * attach nested selectors through setSubFields. The outer Partial wraps a varargs list of one
 * selector type in a FieldPartial, and every static factory on it funnels into _partial, which
 * turns a null or empty list into null. Callers build selectors from the inside out, for example
 * User.GROUPS(UserGroup.ID, UserGroup.NAME), and then pass them to a factory such as user(...);
 * each fromSet rebuilds selectors of one type from plain name strings.
 */
package jetbrains.jetpass.client.accounts;

import java.util.Iterator;
import java.util.Set;

import jetbrains.jetpass.client.BaseField;
import jetbrains.jetpass.client.FieldPartial;

/**
 * Generic varargs such as T... make the compiler warn about generic array creation and possible
 * heap pollution. The class-wide annotation silences those unchecked warnings for the constructor
 * and _partial.
 */
@SuppressWarnings("unchecked")
public class Partial<T extends BaseField> extends FieldPartial<T> {

  /**
   * Passes the array straight to FieldPartial, without the null or empty check that _partial
   * makes. Calling this constructor directly therefore skips the rule that an empty list becomes
   * null.
   */
  public Partial(T... fields) {
    super(fields);
  }

  /**
   * Like every factory on Partial, this only delegates to _partial. So authprovider() with no
   * arguments returns null rather than an empty Partial, and callers either null-check the result
   * or pass at least one selector.
   */
  public static Partial<Authprovider> authprovider(Authprovider... fields) {
    return _partial(fields);
  }

  public static Partial<Avatar> avatar(Avatar... fields) {
    return _partial(fields);
  }

  /**
   * Email and Jabber extend Contact, so this factory also accepts their constants. For example,
   * contact(Email.EMAIL, Jabber.JABBER) builds one Partial<Contact> holding both.
   */
  public static Partial<Contact> contact(Contact... fields) {
    return _partial(fields);
  }

  public static Partial<Coreuserdetails> coreuserdetails(Coreuserdetails... fields) {
    return _partial(fields);
  }

  /**
   * Details is the parent of Coreuserdetails, Jbadetails, Jiradetails, Jivedetails, Ldapdetails
   * and Openiddetails, and Emailuserdetails and Loginuserdetails sit under Coreuserdetails. The
   * constants and factory results of all of these fit in the Partial<Details> built here.
   */
  public static Partial<Details> details(Details... fields) {
    return _partial(fields);
  }

  public static Partial<Email> email(Email... fields) {
    return _partial(fields);
  }

  public static Partial<Emailuserdetails> emailuserdetails(Emailuserdetails... fields) {
    return _partial(fields);
  }

  public static Partial<Jabber> jabber(Jabber... fields) {
    return _partial(fields);
  }

  public static Partial<Jbadetails> jbadetails(Jbadetails... fields) {
    return _partial(fields);
  }

  public static Partial<Jiradetails> jiradetails(Jiradetails... fields) {
    return _partial(fields);
  }

  public static Partial<Jivedetails> jivedetails(Jivedetails... fields) {
    return _partial(fields);
  }

  public static Partial<Ldapdetails> ldapdetails(Ldapdetails... fields) {
    return _partial(fields);
  }

  public static Partial<Loginuserdetails> loginuserdetails(Loginuserdetails... fields) {
    return _partial(fields);
  }

  public static Partial<Openiddetails> openiddetails(Openiddetails... fields) {
    return _partial(fields);
  }

  /**
   * Password declares no constants of its own. Its selectors come from the subclasses
   * Plainpassword and Shapassword, from fromSet or from the public constructor, and all of them
   * fit here.
   */
  public static Partial<Password> password(Password... fields) {
    return _partial(fields);
  }

  public static Partial<Permission> permission(Permission... fields) {
    return _partial(fields);
  }

  public static Partial<Plainpassword> plainpassword(Plainpassword... fields) {
    return _partial(fields);
  }

  public static Partial<Role> role(Role... fields) {
    return _partial(fields);
  }

  public static Partial<Service> service(Service... fields) {
    return _partial(fields);
  }

  public static Partial<Shapassword> shapassword(Shapassword... fields) {
    return _partial(fields);
  }

  public static Partial<Space> space(Space... fields) {
    return _partial(fields);
  }

  public static Partial<Resource> resource(Resource... fields) {
    return _partial(fields);
  }

  public static Partial<SpaceRole> spaceRole(SpaceRole... fields) {
    return _partial(fields);
  }

  /**
   * One factory-built selector such as User.DETAILS(Jbadetails.LOGIN) is enough for a non-null
   * result. _partial checks only the outer array, not the selectors nested inside it.
   */
  public static Partial<User> user(User... fields) {
    return _partial(fields);
  }

  public static Partial<UserGroup> userGroup(UserGroup... fields) {
    return _partial(fields);
  }

  public static Partial<ServiceAPI> serviceAPI(ServiceAPI... fields) {
    return _partial(fields);
  }

  public static Partial<AccessToken> accessToken(AccessToken... fields) {
    return _partial(fields);
  }

  /**
   * Inside Partial, the simple name Error resolves to the nested Partial.Error declared below, not
   * java.lang.Error. This factory therefore returns a Partial of selector objects, and code in
   * this outer class that needs the throwable type must write java.lang.Error in full.
   */
  public static Partial<Error> error(Error... fields) {
    return _partial(fields);
  }

  public static Partial<QueryAssist> queryAssist(QueryAssist... fields) {
    return _partial(fields);
  }

  public static Partial<QueryStyleRange> queryStyleRange(QueryStyleRange... fields) {
    return _partial(fields);
  }

  public static Partial<QuerySuggestItem> querySuggestItem(QuerySuggestItem... fields) {
    return _partial(fields);
  }

  public static Partial<AggregationChange> aggregationChange(AggregationChange... fields) {
    return _partial(fields);
  }

  /**
   * Change is the parent of AggregationChange, LinkChange and PrimitiveChange, so this one factory
   * covers all three kinds of change selector.
   */
  public static Partial<Change> change(Change... fields) {
    return _partial(fields);
  }

  public static Partial<Event> event(Event... fields) {
    return _partial(fields);
  }

  public static Partial<LinkChange> linkChange(LinkChange... fields) {
    return _partial(fields);
  }

  public static Partial<PrimitiveChange> primitiveChange(PrimitiveChange... fields) {
    return _partial(fields);
  }

  public static Partial<AccessProjection> accessProjection(AccessProjection... fields) {
    return _partial(fields);
  }

  public static Partial<AccessViewData> accessViewData(AccessViewData... fields) {
    return _partial(fields);
  }

  public static Partial<AccessViewMode> accessViewMode(AccessViewMode... fields) {
    return _partial(fields);
  }

  /**
   * Authmodule is the root of the auth-module selectors. Coreauthmodule, Guestauthmodule and
   * Externalauthmodule extend it, and Openidauthmodule and Externalpasswordauthmodule extend
   * Externalauthmodule. Jbaauthmodule, Jiraauthmodule, Jiveauthmodule and Ldapauthmodule extend
   * Externalpasswordauthmodule, and every one of them fits in this Partial<Authmodule>.
   */
  public static Partial<Authmodule> authmodule(Authmodule... fields) {
    return _partial(fields);
  }

  public static Partial<Coreauthmodule> coreauthmodule(Coreauthmodule... fields) {
    return _partial(fields);
  }

  public static Partial<Guestauthmodule> guestauthmodule(Guestauthmodule... fields) {
    return _partial(fields);
  }

  public static Partial<Openidauthmodule> openidauthmodule(Openidauthmodule... fields) {
    return _partial(fields);
  }

  public static Partial<PluralFormat> pluralFormat(PluralFormat... fields) {
    return _partial(fields);
  }

  public static Partial<Externalauthmodule> externalauthmodule(Externalauthmodule... fields) {
    return _partial(fields);
  }

  public static Partial<Jbaauthmodule> jbaauthmodule(Jbaauthmodule... fields) {
    return _partial(fields);
  }

  public static Partial<Jiraauthmodule> jiraauthmodule(Jiraauthmodule... fields) {
    return _partial(fields);
  }

  public static Partial<Jiveauthmodule> jiveauthmodule(Jiveauthmodule... fields) {
    return _partial(fields);
  }

  public static Partial<Ldapauthmodule> ldapauthmodule(Ldapauthmodule... fields) {
    return _partial(fields);
  }

  public static Partial<Externalpasswordauthmodule> externalpasswordauthmodule(Externalpasswordauthmodule... fields) {
    return _partial(fields);
  }

  /**
   * AddGroupOption, AddNewGroupOption and GrantRoleOption extend AccessGrantOption, so their
   * selectors fit here. AccessGrantOption itself has no constants, so its own instances come only
   * from its constructor or fromSet.
   */
  public static Partial<AccessGrantOption> accessGrantOption(AccessGrantOption... fields) {
    return _partial(fields);
  }

  public static Partial<AccessGrantOptionList> accessGrantOptionList(AccessGrantOptionList... fields) {
    return _partial(fields);
  }

  public static Partial<AccessViewDataContainingGroupSource> accessViewDataContainingGroupSource(AccessViewDataContainingGroupSource... fields) {
    return _partial(fields);
  }

  public static Partial<AccessViewDataOwnRoleSource> accessViewDataOwnRoleSource(AccessViewDataOwnRoleSource... fields) {
    return _partial(fields);
  }

  public static Partial<AccessViewDataParentGroupSource> accessViewDataParentGroupSource(AccessViewDataParentGroupSource... fields) {
    return _partial(fields);
  }

  /**
   * AccessViewDataContainingGroupSource, AccessViewDataOwnRoleSource and
   * AccessViewDataParentGroupSource extend AccessViewDataSource, so any of them can go into the
   * list built here.
   */
  public static Partial<AccessViewDataSource> accessViewDataSource(AccessViewDataSource... fields) {
    return _partial(fields);
  }

  public static Partial<AddGroupOption> addGroupOption(AddGroupOption... fields) {
    return _partial(fields);
  }

  public static Partial<AddNewGroupOption> addNewGroupOption(AddNewGroupOption... fields) {
    return _partial(fields);
  }

  public static Partial<Credentials> credentials(Credentials... fields) {
    return _partial(fields);
  }

  public static Partial<GrantRoleOption> grantRoleOption(GrantRoleOption... fields) {
    return _partial(fields);
  }

  public static Partial<DuplicateSearchProgress> duplicateSearchProgress(DuplicateSearchProgress... fields) {
    return _partial(fields);
  }

  public static Partial<DuplicateUser> duplicateUser(DuplicateUser... fields) {
    return _partial(fields);
  }

  public static Partial<DuplicateUserCluster> duplicateUserCluster(DuplicateUserCluster... fields) {
    return _partial(fields);
  }

  public static Partial<DuplicateUserReliablity> duplicateUserReliablity(DuplicateUserReliablity... fields) {
    return _partial(fields);
  }

  public static Partial<DuplicateUserSearchResult> duplicateUserSearchResult(DuplicateUserSearchResult... fields) {
    return _partial(fields);
  }

  /**
   * Every factory above calls this method. A null array (reachable only when a caller passes an
   * explicit null array) and a zero-length array (what a call with no arguments produces) both
   * give null. Otherwise the same array object goes to the constructor. Example: _partial(User.ID,
   * User.NAME) returns a Partial over a two-element array, while _partial() returns null.
   */
  public static <T extends BaseField> Partial<T> _partial(T... fields) {
    // Null is tested first so that fields.length is never read on a null array, which would throw
    // NullPointerException.
    if (fields == null || fields.length == 0) {
      return null;
    } else {
      return new Partial<T>(fields);
    }
  }

  /**
   * Selectors for auth-provider fields: five name constants, plus one factory that nests UserGroup
   * selectors under autoJoinGroups.
   */
  public static class Authprovider extends BaseField {
    /**
     * Static instances created once, when the class is initialized, and shared by every caller.
     * Each is built from its quoted name only, and no code here gives a constant any sub-fields;
     * those go only on fresh objects from the factories.
     */
    public final static Authprovider ID = new Authprovider("id");
    public final static Authprovider URL = new Authprovider("url");
    public final static Authprovider NAME = new Authprovider("name");
    public final static Authprovider SERVER_URL = new Authprovider("serverUrl");
    public final static Authprovider TYPE_NAME = new Authprovider("typeName");

    /**
     * Public, so callers and fromSet can build selectors for any name, including names that have
     * no constant. The string is handed unchanged to BaseField.
     */
    public Authprovider(String name) {
      super(name);
    }

    /**
     * Builds a fresh Authprovider from getName() alone, and none of the original's sub-fields are
     * passed to the copy here. For example, copying an AUTO_JOIN_GROUPS selector yields an
     * autoJoinGroups selector with no UserGroup selectors attached by this method. The declared
     * return type is Authprovider, so callers need no cast.
     */
    public Authprovider copy() {
      return new Authprovider(getName());
    }

    /**
     * Creates a new object named autoJoinGroups on every call, never a shared one, and attaches
     * the given UserGroup selectors. Example: AUTO_JOIN_GROUPS(UserGroup.ID, UserGroup.NAME) nests
     * two group fields. With no arguments, setSubFields receives a zero-length array.
     */
    public static Authprovider AUTO_JOIN_GROUPS(UserGroup... subFields) {
      Authprovider field = new Authprovider("autoJoinGroups");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Turns a set of field names into selectors. The array is sized from set.size() and then
     * filled in the set's iteration order, so a HashSet gives no fixed order while a LinkedHashSet
     * keeps insertion order. An empty set yields a zero-length array, and a null set throws
     * NullPointerException at set.size(). Each element is a fresh instance built by name, never
     * one of the constants, even when a name such as "id" matches one.
     */
    public static Authprovider[] fromSet(Set<String> set) {
      Authprovider[] fields = new Authprovider[set.size()];
      final Iterator<String> iterator = set.iterator();
      // The index advances only inside the body, one step per element. For a set of three names,
      // slots 0, 1 and 2 are filled, and the loop ends when the iterator runs out.
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Authprovider(fieldName);
      }
      return fields;
    }
  }

  /**
   * Selectors for avatar fields. Avatar has only two name constants and no factories, so this
   * class gives no way to nest other selectors under an Avatar.
   */
  public static class Avatar extends BaseField {
    public final static Avatar URL = new Avatar("url");
    public final static Avatar PICTURE_URL = new Avatar("pictureUrl");

    public Avatar(String name) {
      super(name);
    }

    /**
     * No Avatar factory attaches sub-fields, so a copy rebuilt from the name alone carries
     * everything this class itself can put on an Avatar.
     */
    public Avatar copy() {
      return new Avatar(getName());
    }

    /**
     * The input is a Set, so duplicate names cannot occur in it. The array length equals the
     * number of distinct names the set held when size() was read.
     */
    public static Avatar[] fromSet(Set<String> set) {
      Avatar[] fields = new Avatar[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Avatar(fieldName);
      }
      return fields;
    }
  }

  /**
   * Base selector for contact kinds. Email and Jabber extend it and each redeclares VERIFIED. So
   * Contact.VERIFIED, Email.VERIFIED and Jabber.VERIFIED are three distinct objects that share a
   * name but differ in static type.
   */
  public static class Contact extends BaseField {
    public final static Contact VERIFIED = new Contact("verified");

    public Contact(String name) {
      super(name);
    }

    public Contact copy() {
      return new Contact(getName());
    }

    /**
     * Builds plain Contact instances, never Email or Jabber ones. A name such as "email" therefore
     * comes back typed as Contact and cannot be passed where an Email is required.
     */
    public static Contact[] fromSet(Set<String> set) {
      Contact[] fields = new Contact[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Contact(fieldName);
      }
      return fields;
    }
  }

  /**
   * Extends Details and redeclares its ID, URL, EMAIL, AUTH_MODULE, PROVIDER and USER members.
   * Because static members are hidden, not overridden, each redeclared member returns a
   * Coreuserdetails. The class also adds JABBER, PASSWORD and ORIGIN_SERVICE, which sibling
   * Details subclasses such as Jbadetails lack.
   */
  public static class Coreuserdetails extends Details {
    public final static Coreuserdetails ID = new Coreuserdetails("id");
    public final static Coreuserdetails URL = new Coreuserdetails("url");

    public Coreuserdetails(String name) {
      super(name);
    }

    public Coreuserdetails copy() {
      return new Coreuserdetails(getName());
    }

    /**
     * The factory that runs is fixed by the class name written at the call site.
     * Coreuserdetails.EMAIL builds a Coreuserdetails, while Details.EMAIL builds a plain Details
     * with the same name.
     */
    public static Coreuserdetails EMAIL(Email... subFields) {
      Coreuserdetails field = new Coreuserdetails("email");
      field.setSubFields(subFields);
      return field;
    }

    public static Coreuserdetails AUTH_MODULE(Authmodule... subFields) {
      Coreuserdetails field = new Coreuserdetails("authModule");
      field.setSubFields(subFields);
      return field;
    }

    public static Coreuserdetails PROVIDER(Authprovider... subFields) {
      Coreuserdetails field = new Coreuserdetails("provider");
      field.setSubFields(subFields);
      return field;
    }

    public static Coreuserdetails USER(User... subFields) {
      Coreuserdetails field = new Coreuserdetails("user");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Takes Jabber selectors. For example, JABBER(Jabber.JABBER, Jabber.VERIFIED) yields a jabber
     * selector carrying two sub-fields.
     */
    public static Coreuserdetails JABBER(Jabber... subFields) {
      Coreuserdetails field = new Coreuserdetails("jabber");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Takes Password selectors, so Plainpassword.VALUE and Shapassword.HASHED_VALUE both fit,
     * since their classes extend Password.
     */
    public static Coreuserdetails PASSWORD(Password... subFields) {
      Coreuserdetails field = new Coreuserdetails("password");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Nests Service selectors under originService. Service has its own factories, so the nesting
     * can go several levels deep, e.g. ORIGIN_SERVICE(Service.ROLES(SpaceRole.ID)).
     */
    public static Coreuserdetails ORIGIN_SERVICE(Service... subFields) {
      Coreuserdetails field = new Coreuserdetails("originService");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Returns Coreuserdetails instances only. A name such as "login", which Loginuserdetails
     * declares as a constant, still yields a Coreuserdetails here.
     */
    public static Coreuserdetails[] fromSet(Set<String> set) {
      Coreuserdetails[] fields = new Coreuserdetails[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Coreuserdetails(fieldName);
      }
      return fields;
    }
  }

  /**
   * Root selector for per-provider user details. User.DETAILS takes this type, so the constants
   * and factory results of every subclass can be nested under a user.
   */
  public static class Details extends BaseField {
    public final static Details ID = new Details("id");
    public final static Details URL = new Details("url");

    public Details(String name) {
      super(name);
    }

    public Details copy() {
      return new Details(getName());
    }

    /**
     * Each call returns a new object. Two callers building EMAIL selectors with different Email
     * sub-fields therefore do not affect each other or the shared constants.
     */
    public static Details EMAIL(Email... subFields) {
      Details field = new Details("email");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Accepts any Authmodule subclass, for example AUTH_MODULE(Ldapauthmodule.SERVER_URL,
     * Jiraauthmodule.READ_TIMEOUT).
     */
    public static Details AUTH_MODULE(Authmodule... subFields) {
      Details field = new Details("authModule");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Nests Authprovider selectors, which can carry their own AUTO_JOIN_GROUPS. That gives a chain
     * from details through provider to autoJoinGroups, such as
     * PROVIDER(Authprovider.AUTO_JOIN_GROUPS(UserGroup.NAME)).
     */
    public static Details PROVIDER(Authprovider... subFields) {
      Details field = new Details("provider");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Points back to User, while User.DETAILS points here, so users and details can nest in either
     * direction. Every level is a fresh object built from arguments that already exist, so the
     * result is a tree built from the inside out.
     */
    public static Details USER(User... subFields) {
      Details field = new Details("user");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Always builds the root Details type. Names that belong to a subclass, such as "fullName",
     * still come back as plain Details.
     */
    public static Details[] fromSet(Set<String> set) {
      Details[] fields = new Details[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Details(fieldName);
      }
      return fields;
    }
  }

  /**
   * Redeclares VERIFIED from Contact and adds EMAIL. As a Contact subclass, its constants fit both
   * User.CONTACTS and the EMAIL factories on the details classes.
   */
  public static class Email extends Contact {
    public final static Email VERIFIED = new Email("verified");
    /**
     * A name constant, not a factory: Email offers no nested selectors. The EMAIL factories on the
     * details classes, by contrast, take Email selectors as their sub-fields.
     */
    public final static Email EMAIL = new Email("email");

    public Email(String name) {
      super(name);
    }

    public Email copy() {
      return new Email(getName());
    }

    /**
     * A null element in the set reaches the constructor as a null name. Every other element
     * becomes one Email built from that string.
     */
    public static Email[] fromSet(Set<String> set) {
      Email[] fields = new Email[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Email(fieldName);
      }
      return fields;
    }
  }

  /**
   * Sits two levels below Details, through Coreuserdetails. It redeclares every constant and
   * factory of Coreuserdetails and adds none, so each of them returns an Emailuserdetails instead.
   */
  public static class Emailuserdetails extends Coreuserdetails {
    public final static Emailuserdetails ID = new Emailuserdetails("id");
    public final static Emailuserdetails URL = new Emailuserdetails("url");

    public Emailuserdetails(String name) {
      super(name);
    }

    public Emailuserdetails copy() {
      return new Emailuserdetails(getName());
    }

    /**
     * Calling through this class instead of Coreuserdetails matters where a variable or parameter
     * is typed Emailuserdetails. There, Coreuserdetails.EMAIL would not compile without a cast.
     */
    public static Emailuserdetails EMAIL(Email... subFields) {
      Emailuserdetails field = new Emailuserdetails("email");
      field.setSubFields(subFields);
      return field;
    }

    public static Emailuserdetails AUTH_MODULE(Authmodule... subFields) {
      Emailuserdetails field = new Emailuserdetails("authModule");
      field.setSubFields(subFields);
      return field;
    }

    public static Emailuserdetails PROVIDER(Authprovider... subFields) {
      Emailuserdetails field = new Emailuserdetails("provider");
      field.setSubFields(subFields);
      return field;
    }

    public static Emailuserdetails USER(User... subFields) {
      Emailuserdetails field = new Emailuserdetails("user");
      field.setSubFields(subFields);
      return field;
    }

    public static Emailuserdetails JABBER(Jabber... subFields) {
      Emailuserdetails field = new Emailuserdetails("jabber");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Same Password parameter as Coreuserdetails.PASSWORD, so Plainpassword and Shapassword
     * selectors fit here as well.
     */
    public static Emailuserdetails PASSWORD(Password... subFields) {
      Emailuserdetails field = new Emailuserdetails("password");
      field.setSubFields(subFields);
      return field;
    }

    public static Emailuserdetails ORIGIN_SERVICE(Service... subFields) {
      Emailuserdetails field = new Emailuserdetails("originService");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Yields Emailuserdetails instances, which still pass anywhere a Coreuserdetails or Details is
     * expected, since they inherit from both.
     */
    public static Emailuserdetails[] fromSet(Set<String> set) {
      Emailuserdetails[] fields = new Emailuserdetails[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Emailuserdetails(fieldName);
      }
      return fields;
    }
  }

  /**
   * Contact subclass that redeclares VERIFIED and adds JABBER. The JABBER factories on
   * Coreuserdetails and its subclasses take these selectors.
   */
  public static class Jabber extends Contact {
    public final static Jabber VERIFIED = new Jabber("verified");
    public final static Jabber JABBER = new Jabber("jabber");

    public Jabber(String name) {
      super(name);
    }

    public Jabber copy() {
      return new Jabber(getName());
    }

    /**
     * Builds Jabber instances from names; a name here does not have to match either constant.
     */
    public static Jabber[] fromSet(Set<String> set) {
      Jabber[] fields = new Jabber[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Jabber(fieldName);
      }
      return fields;
    }
  }

  /**
   * Details subclass that adds LOGIN, FIRST_NAME and LAST_NAME. It redeclares ID, URL and the four
   * Details factories so they return Jbadetails, and it has no JABBER, PASSWORD or ORIGIN_SERVICE
   * factory, because it does not extend Coreuserdetails.
   */
  public static class Jbadetails extends Details {
    public final static Jbadetails ID = new Jbadetails("id");
    public final static Jbadetails URL = new Jbadetails("url");
    public final static Jbadetails LOGIN = new Jbadetails("login");
    public final static Jbadetails FIRST_NAME = new Jbadetails("firstName");
    public final static Jbadetails LAST_NAME = new Jbadetails("lastName");

    public Jbadetails(String name) {
      super(name);
    }

    public Jbadetails copy() {
      return new Jbadetails(getName());
    }

    /**
     * Builds an email selector typed Jbadetails. Under User.DETAILS it still counts as a Details,
     * so User.DETAILS(Jbadetails.EMAIL(Email.EMAIL)) compiles.
     */
    public static Jbadetails EMAIL(Email... subFields) {
      Jbadetails field = new Jbadetails("email");
      field.setSubFields(subFields);
      return field;
    }

    public static Jbadetails AUTH_MODULE(Authmodule... subFields) {
      Jbadetails field = new Jbadetails("authModule");
      field.setSubFields(subFields);
      return field;
    }

    public static Jbadetails PROVIDER(Authprovider... subFields) {
      Jbadetails field = new Jbadetails("provider");
      field.setSubFields(subFields);
      return field;
    }

    public static Jbadetails USER(User... subFields) {
      Jbadetails field = new Jbadetails("user");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Each result is typed Jbadetails whatever the name, including names only Jiradetails or
     * Ldapdetails declare.
     */
    public static Jbadetails[] fromSet(Set<String> set) {
      Jbadetails[] fields = new Jbadetails[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Jbadetails(fieldName);
      }
      return fields;
    }
  }

  /**
   * Details subclass that adds LOGIN and FULL_NAME. Its LOGIN is a different object and type from
   * Jbadetails.LOGIN, even though both are built from the name "login".
   */
  public static class Jiradetails extends Details {
    public final static Jiradetails ID = new Jiradetails("id");
    public final static Jiradetails URL = new Jiradetails("url");
    public final static Jiradetails LOGIN = new Jiradetails("login");
    public final static Jiradetails FULL_NAME = new Jiradetails("fullName");

    public Jiradetails(String name) {
      super(name);
    }

    public Jiradetails copy() {
      return new Jiradetails(getName());
    }

    public static Jiradetails EMAIL(Email... subFields) {
      Jiradetails field = new Jiradetails("email");
      field.setSubFields(subFields);
      return field;
    }

    public static Jiradetails AUTH_MODULE(Authmodule... subFields) {
      Jiradetails field = new Jiradetails("authModule");
      field.setSubFields(subFields);
      return field;
    }

    public static Jiradetails PROVIDER(Authprovider... subFields) {
      Jiradetails field = new Jiradetails("provider");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Nests User selectors under user; like the other USER factories, it takes the User type
     * itself, not a Details type.
     */
    public static Jiradetails USER(User... subFields) {
      Jiradetails field = new Jiradetails("user");
      field.setSubFields(subFields);
      return field;
    }

    public static Jiradetails[] fromSet(Set<String> set) {
      Jiradetails[] fields = new Jiradetails[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Jiradetails(fieldName);
      }
      return fields;
    }
  }

  /**
   * Details subclass that adds only USERNAME next to the redeclared ID and URL and the four
   * Details factories.
   */
  public static class Jivedetails extends Details {
    public final static Jivedetails ID = new Jivedetails("id");
    public final static Jivedetails URL = new Jivedetails("url");
    public final static Jivedetails USERNAME = new Jivedetails("username");

    public Jivedetails(String name) {
      super(name);
    }

    public Jivedetails copy() {
      return new Jivedetails(getName());
    }

    public static Jivedetails EMAIL(Email... subFields) {
      Jivedetails field = new Jivedetails("email");
      field.setSubFields(subFields);
      return field;
    }

    public static Jivedetails AUTH_MODULE(Authmodule... subFields) {
      Jivedetails field = new Jivedetails("authModule");
      field.setSubFields(subFields);
      return field;
    }

    public static Jivedetails PROVIDER(Authprovider... subFields) {
      Jivedetails field = new Jivedetails("provider");
      field.setSubFields(subFields);
      return field;
    }

    public static Jivedetails USER(User... subFields) {
      Jivedetails field = new Jivedetails("user");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Jivedetails instances for each name, in the set's iteration order.
     */
    public static Jivedetails[] fromSet(Set<String> set) {
      Jivedetails[] fields = new Jivedetails[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Jivedetails(fieldName);
      }
      return fields;
    }
  }

  /**
   * Details subclass that adds USERID and FULL_NAME. FULL_NAME is also declared on Jiradetails and
   * Openiddetails, each as its own object.
   */
  public static class Ldapdetails extends Details {
    public final static Ldapdetails ID = new Ldapdetails("id");
    public final static Ldapdetails URL = new Ldapdetails("url");
    public final static Ldapdetails USERID = new Ldapdetails("userid");
    public final static Ldapdetails FULL_NAME = new Ldapdetails("fullName");

    public Ldapdetails(String name) {
      super(name);
    }

    public Ldapdetails copy() {
      return new Ldapdetails(getName());
    }

    /**
     * Builds an email selector typed Ldapdetails with the given Email selectors attached, for
     * example EMAIL(Email.EMAIL, Email.VERIFIED).
     */
    public static Ldapdetails EMAIL(Email... subFields) {
      Ldapdetails field = new Ldapdetails("email");
      field.setSubFields(subFields);
      return field;
    }

    public static Ldapdetails AUTH_MODULE(Authmodule... subFields) {
      Ldapdetails field = new Ldapdetails("authModule");
      field.setSubFields(subFields);
      return field;
    }

    public static Ldapdetails PROVIDER(Authprovider... subFields) {
      Ldapdetails field = new Ldapdetails("provider");
      field.setSubFields(subFields);
      return field;
    }

    public static Ldapdetails USER(User... subFields) {
      Ldapdetails field = new Ldapdetails("user");
      field.setSubFields(subFields);
      return field;
    }

    public static Ldapdetails[] fromSet(Set<String> set) {
      Ldapdetails[] fields = new Ldapdetails[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Ldapdetails(fieldName);
      }
      return fields;
    }
  }

  /**
   * Coreuserdetails subclass that adds LOGIN. Its sibling Emailuserdetails carries the same
   * inherited set, so LOGIN is the only extra member here.
   */
  public static class Loginuserdetails extends Coreuserdetails {
    public final static Loginuserdetails ID = new Loginuserdetails("id");
    public final static Loginuserdetails URL = new Loginuserdetails("url");
    public final static Loginuserdetails LOGIN = new Loginuserdetails("login");

    public Loginuserdetails(String name) {
      super(name);
    }

    public Loginuserdetails copy() {
      return new Loginuserdetails(getName());
    }

    public static Loginuserdetails EMAIL(Email... subFields) {
      Loginuserdetails field = new Loginuserdetails("email");
      field.setSubFields(subFields);
      return field;
    }

    public static Loginuserdetails AUTH_MODULE(Authmodule... subFields) {
      Loginuserdetails field = new Loginuserdetails("authModule");
      field.setSubFields(subFields);
      return field;
    }

    public static Loginuserdetails PROVIDER(Authprovider... subFields) {
      Loginuserdetails field = new Loginuserdetails("provider");
      field.setSubFields(subFields);
      return field;
    }

    public static Loginuserdetails USER(User... subFields) {
      Loginuserdetails field = new Loginuserdetails("user");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Jabber selectors nest under a Loginuserdetails here, which plain Details subclasses such as
     * Jbadetails cannot do.
     */
    public static Loginuserdetails JABBER(Jabber... subFields) {
      Loginuserdetails field = new Loginuserdetails("jabber");
      field.setSubFields(subFields);
      return field;
    }

    public static Loginuserdetails PASSWORD(Password... subFields) {
      Loginuserdetails field = new Loginuserdetails("password");
      field.setSubFields(subFields);
      return field;
    }

    public static Loginuserdetails ORIGIN_SERVICE(Service... subFields) {
      Loginuserdetails field = new Loginuserdetails("originService");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Loginuserdetails from names; the LOGIN constant is not reused even for the name "login".
     */
    public static Loginuserdetails[] fromSet(Set<String> set) {
      Loginuserdetails[] fields = new Loginuserdetails[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Loginuserdetails(fieldName);
      }
      return fields;
    }
  }

  /**
   * Details subclass that adds IDENTIFIER, FULL_NAME and AVATAR. Here AVATAR is a name constant,
   * unlike User.AVATAR, which is a factory taking Avatar selectors, so this class gives no way to
   * nest Avatar fields under it.
   */
  public static class Openiddetails extends Details {
    public final static Openiddetails ID = new Openiddetails("id");
    public final static Openiddetails URL = new Openiddetails("url");
    public final static Openiddetails IDENTIFIER = new Openiddetails("identifier");
    public final static Openiddetails FULL_NAME = new Openiddetails("fullName");
    public final static Openiddetails AVATAR = new Openiddetails("avatar");

    public Openiddetails(String name) {
      super(name);
    }

    public Openiddetails copy() {
      return new Openiddetails(getName());
    }

    public static Openiddetails EMAIL(Email... subFields) {
      Openiddetails field = new Openiddetails("email");
      field.setSubFields(subFields);
      return field;
    }

    public static Openiddetails AUTH_MODULE(Authmodule... subFields) {
      Openiddetails field = new Openiddetails("authModule");
      field.setSubFields(subFields);
      return field;
    }

    public static Openiddetails PROVIDER(Authprovider... subFields) {
      Openiddetails field = new Openiddetails("provider");
      field.setSubFields(subFields);
      return field;
    }

    public static Openiddetails USER(User... subFields) {
      Openiddetails field = new Openiddetails("user");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Each result is a new Openiddetails built by name; the constants are left untouched.
     */
    public static Openiddetails[] fromSet(Set<String> set) {
      Openiddetails[] fields = new Openiddetails[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Openiddetails(fieldName);
      }
      return fields;
    }
  }

  /**
   * Has no constants and no factories. Concrete names come from Plainpassword and Shapassword, or
   * from strings passed to the constructor or fromSet.
   */
  public static class Password extends BaseField {
    public Password(String name) {
      super(name);
    }

    public Password copy() {
      return new Password(getName());
    }

    /**
     * Builds plain Password instances. A set holding "value" gives a Password, not a
     * Plainpassword.
     */
    public static Password[] fromSet(Set<String> set) {
      Password[] fields = new Password[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Password(fieldName);
      }
      return fields;
    }
  }

  /**
   * Eight name constants, plus SERVICE. Permission is nested under Role.PERMISSIONS and
   * Service.PERMISSIONS, and Permission.SERVICE points back to Service, so the two can alternate
   * to any depth the caller builds.
   */
  public static class Permission extends BaseField {
    public final static Permission ID = new Permission("id");
    public final static Permission KEY = new Permission("key");
    public final static Permission URL = new Permission("url");
    public final static Permission NAME = new Permission("name");
    public final static Permission DESCRIPTION = new Permission("description");
    public final static Permission GLOBAL = new Permission("global");
    public final static Permission ENTITY_TYPE = new Permission("entityType");
    public final static Permission OPERATION = new Permission("operation");

    public Permission(String name) {
      super(name);
    }

    public Permission copy() {
      return new Permission(getName());
    }

    /**
     * Example: SERVICE(Service.NAME, Service.HOME_URL) builds one service selector with two nested
     * names.
     */
    public static Permission SERVICE(Service... subFields) {
      Permission field = new Permission("service");
      field.setSubFields(subFields);
      return field;
    }

    public static Permission[] fromSet(Set<String> set) {
      Permission[] fields = new Permission[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Permission(fieldName);
      }
      return fields;
    }
  }

  /**
   * Password subclass whose only constant is VALUE. Selectors typed Plainpassword fit any factory
   * that takes Password.
   */
  public static class Plainpassword extends Password {
    public final static Plainpassword VALUE = new Plainpassword("value");

    public Plainpassword(String name) {
      super(name);
    }

    public Plainpassword copy() {
      return new Plainpassword(getName());
    }

    public static Plainpassword[] fromSet(Set<String> set) {
      Plainpassword[] fields = new Plainpassword[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Plainpassword(fieldName);
      }
      return fields;
    }
  }

  /**
   * Four name constants, plus PERMISSIONS. Role appears under Service.DEFAULT_ROLES,
   * SpaceRole.ROLE and the ROLE factories on the option and source classes.
   */
  public static class Role extends BaseField {
    public final static Role ID = new Role("id");
    public final static Role URL = new Role("url");
    public final static Role NAME = new Role("name");
    public final static Role DESCRIPTION = new Role("description");

    public Role(String name) {
      super(name);
    }

    public Role copy() {
      return new Role(getName());
    }

    /**
     * Example: PERMISSIONS(Permission.KEY, Permission.SERVICE(Service.ID)) nests a permission's
     * key and its service id under one role.
     */
    public static Role PERMISSIONS(Permission... subFields) {
      Role field = new Role("permissions");
      field.setSubFields(subFields);
      return field;
    }

    public static Role[] fromSet(Set<String> set) {
      Role[] fields = new Role[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Role(fieldName);
      }
      return fields;
    }
  }

  /**
   * Eleven name constants and five factories that link Service to Resource, SpaceRole, Permission,
   * Role and ServiceAPI.
   */
  public static class Service extends BaseField {
    public final static Service ID = new Service("id");
    public final static Service URL = new Service("url");
    public final static Service NAME = new Service("name");
    public final static Service HOME_URL = new Service("homeUrl");
    public final static Service REDIRECT_URIS = new Service("redirectUris");
    public final static Service APPLICATION_NAME = new Service("applicationName");
    public final static Service VENDOR = new Service("vendor");
    public final static Service VERSION = new Service("version");
    public final static Service ICON_URL = new Service("iconUrl");
    public final static Service VERIFIED = new Service("verified");
    public final static Service SECRET = new Service("secret");

    public Service(String name) {
      super(name);
    }

    public Service copy() {
      return new Service(getName());
    }

    public static Service RESOURCES(Resource... subFields) {
      Service field = new Service("resources");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Takes SpaceRole, not Role. A role's name is reached through one more layer, as
     * ROLES(SpaceRole.ROLE(Role.NAME)).
     */
    public static Service ROLES(SpaceRole... subFields) {
      Service field = new Service("roles");
      field.setSubFields(subFields);
      return field;
    }

    public static Service PERMISSIONS(Permission... subFields) {
      Service field = new Service("permissions");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Takes Role directly, so Role.NAME goes in here without a SpaceRole layer, unlike ROLES.
     */
    public static Service DEFAULT_ROLES(Role... subFields) {
      Service field = new Service("defaultRoles");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Nests ServiceAPI selectors. ServiceAPI has no factories, so this chain ends one level down.
     */
    public static Service APIS(ServiceAPI... subFields) {
      Service field = new Service("apis");
      field.setSubFields(subFields);
      return field;
    }

    public static Service[] fromSet(Set<String> set) {
      Service[] fields = new Service[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Service(fieldName);
      }
      return fields;
    }
  }

  /**
   * Password subclass whose only constant is HASHED_VALUE. It is a sibling of Plainpassword, so a
   * Shapassword cannot be passed where a Plainpassword is required.
   */
  public static class Shapassword extends Password {
    public final static Shapassword HASHED_VALUE = new Shapassword("hashedValue");

    public Shapassword(String name) {
      super(name);
    }

    public Shapassword copy() {
      return new Shapassword(getName());
    }

    public static Shapassword[] fromSet(Set<String> set) {
      Shapassword[] fields = new Shapassword[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Shapassword(fieldName);
      }
      return fields;
    }
  }

  /**
   * Six name constants, plus RESOURCES. Space appears under SpaceRole.SPACE and the SPACE
   * factories on the option and source classes.
   */
  public static class Space extends BaseField {
    public final static Space ID = new Space("id");
    public final static Space URL = new Space("url");
    public final static Space KEY = new Space("key");
    public final static Space NAME = new Space("name");
    public final static Space DESCRIPTION = new Space("description");
    public final static Space ICON_URL = new Space("iconUrl");

    public Space(String name) {
      super(name);
    }

    public Space copy() {
      return new Space(getName());
    }

    public static Space RESOURCES(Resource... subFields) {
      Space field = new Space("resources");
      field.setSubFields(subFields);
      return field;
    }

    public static Space[] fromSet(Set<String> set) {
      Space[] fields = new Space[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Space(fieldName);
      }
      return fields;
    }
  }

  /**
   * Six name constants, plus SERVICE. Service.RESOURCES points back here, so service and resource
   * selectors can alternate.
   */
  public static class Resource extends BaseField {
    public final static Resource ID = new Resource("id");
    public final static Resource URL = new Resource("url");
    public final static Resource KEY = new Resource("key");
    public final static Resource NAME = new Resource("name");
    public final static Resource HOME_URL = new Resource("homeUrl");
    public final static Resource TYPE = new Resource("type");

    public Resource(String name) {
      super(name);
    }

    public Resource copy() {
      return new Resource(getName());
    }

    public static Resource SERVICE(Service... subFields) {
      Resource field = new Resource("service");
      field.setSubFields(subFields);
      return field;
    }

    public static Resource[] fromSet(Set<String> set) {
      Resource[] fields = new Resource[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Resource(fieldName);
      }
      return fields;
    }
  }

  /**
   * Only ID is a constant; the rest of its content comes through the ROLE and SPACE factories.
   * Example: ROLE(Role.NAME) and SPACE(Space.KEY) together describe which role holds in which
   * space.
   */
  public static class SpaceRole extends BaseField {
    public final static SpaceRole ID = new SpaceRole("id");

    public SpaceRole(String name) {
      super(name);
    }

    public SpaceRole copy() {
      return new SpaceRole(getName());
    }

    public static SpaceRole ROLE(Role... subFields) {
      SpaceRole field = new SpaceRole("role");
      field.setSubFields(subFields);
      return field;
    }

    public static SpaceRole SPACE(Space... subFields) {
      SpaceRole field = new SpaceRole("space");
      field.setSubFields(subFields);
      return field;
    }

    public static SpaceRole[] fromSet(Set<String> set) {
      SpaceRole[] fields = new SpaceRole[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new SpaceRole(fieldName);
      }
      return fields;
    }
  }

  /**
   * Five name constants and five factories. DETAILS takes the Details root, so any details
   * subclass fits, and CONTACTS takes Contact, so Email and Jabber selectors fit as well.
   */
  public static class User extends BaseField {
    public final static User ID = new User("id");
    public final static User URL = new User("url");
    public final static User NAME = new User("name");
    public final static User BANNED = new User("banned");
    public final static User ALIAS_IDS = new User("aliasIds");

    public User(String name) {
      super(name);
    }

    public User copy() {
      return new User(getName());
    }

    /**
     * Nests Avatar selectors, e.g. AVATAR(Avatar.URL, Avatar.PICTURE_URL).
     */
    public static User AVATAR(Avatar... subFields) {
      User field = new User("avatar");
      field.setSubFields(subFields);
      return field;
    }

    public static User CONTACTS(Contact... subFields) {
      User field = new User("contacts");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Takes SpaceRole like Service.ROLES, so a user's role name is reached as
     * ROLES(SpaceRole.ROLE(Role.NAME)).
     */
    public static User ROLES(SpaceRole... subFields) {
      User field = new User("roles");
      field.setSubFields(subFields);
      return field;
    }

    public static User GROUPS(UserGroup... subFields) {
      User field = new User("groups");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * The Details parameter accepts every subclass. DETAILS(Jbadetails.LOGIN, Ldapdetails.USERID)
     * mixes two kinds of details in one selector.
     */
    public static User DETAILS(Details... subFields) {
      User field = new User("details");
      field.setSubFields(subFields);
      return field;
    }

    public static User[] fromSet(Set<String> set) {
      User[] fields = new User[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new User(fieldName);
      }
      return fields;
    }
  }

  /**
   * Six name constants and four factories. PARENT and SUBGROUPS take UserGroup selectors, so a
   * group hierarchy is described by nesting, e.g. SUBGROUPS(UserGroup.ID,
   * UserGroup.SUBGROUPS(UserGroup.ID)) for two levels.
   */
  public static class UserGroup extends BaseField {
    public final static UserGroup ID = new UserGroup("id");
    public final static UserGroup URL = new UserGroup("url");
    public final static UserGroup NAME = new UserGroup("name");
    public final static UserGroup DESCRIPTION = new UserGroup("description");
    public final static UserGroup ICON_URL = new UserGroup("iconUrl");
    public final static UserGroup AUTO_JOIN = new UserGroup("autoJoin");

    public UserGroup(String name) {
      super(name);
    }

    public UserGroup copy() {
      return new UserGroup(getName());
    }

    public static UserGroup ROLES(SpaceRole... subFields) {
      UserGroup field = new UserGroup("roles");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Users nest under a group here while User.GROUPS nests groups under a user; each call builds
     * a fresh object.
     */
    public static UserGroup USERS(User... subFields) {
      UserGroup field = new UserGroup("users");
      field.setSubFields(subFields);
      return field;
    }

    public static UserGroup PARENT(UserGroup... subFields) {
      UserGroup field = new UserGroup("parent");
      field.setSubFields(subFields);
      return field;
    }

    public static UserGroup SUBGROUPS(UserGroup... subFields) {
      UserGroup field = new UserGroup("subgroups");
      field.setSubFields(subFields);
      return field;
    }

    public static UserGroup[] fromSet(Set<String> set) {
      UserGroup[] fields = new UserGroup[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new UserGroup(fieldName);
      }
      return fields;
    }
  }

  /**
   * Four name constants and no factories, so ServiceAPI selectors end any chain that reaches them
   * through Service.APIS.
   */
  public static class ServiceAPI extends BaseField {
    public final static ServiceAPI ID = new ServiceAPI("id");
    public final static ServiceAPI NAME = new ServiceAPI("name");
    public final static ServiceAPI TYPE = new ServiceAPI("type");
    public final static ServiceAPI DESCRIPTION = new ServiceAPI("description");

    public ServiceAPI(String name) {
      super(name);
    }

    public ServiceAPI copy() {
      return new ServiceAPI(getName());
    }

    public static ServiceAPI[] fromSet(Set<String> set) {
      ServiceAPI[] fields = new ServiceAPI[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new ServiceAPI(fieldName);
      }
      return fields;
    }
  }

  /**
   * Five name constants whose strings, unlike most here, are written in snake case. The uppercase
   * constant names are formed from those strings.
   */
  public static class AccessToken extends BaseField {
    public final static AccessToken ACCESS_TOKEN = new AccessToken("access_token");
    public final static AccessToken TOKEN_TYPE = new AccessToken("token_type");
    public final static AccessToken EXPIRES_IN = new AccessToken("expires_in");
    public final static AccessToken REFRESH_TOKEN = new AccessToken("refresh_token");
    public final static AccessToken SCOPE = new AccessToken("scope");

    public AccessToken(String name) {
      super(name);
    }

    public AccessToken copy() {
      return new AccessToken(getName());
    }

    public static AccessToken[] fromSet(Set<String> set) {
      AccessToken[] fields = new AccessToken[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new AccessToken(fieldName);
      }
      return fields;
    }
  }

  /**
   * Five name constants in snake case and no factories. Declaring this class hides java.lang.Error
   * for every use of the simple name Error inside Partial.
   */
  public static class Error extends BaseField {
    public final static Error ERROR = new Error("error");
    public final static Error ERROR_CODE = new Error("error_code");
    public final static Error ERROR_DESCRIPTION = new Error("error_description");
    public final static Error ERROR_DEVELOPER_MESSAGE = new Error("error_developer_message");
    public final static Error ERROR_URI = new Error("error_uri");

    public Error(String name) {
      super(name);
    }

    public Error copy() {
      return new Error(getName());
    }

    public static Error[] fromSet(Set<String> set) {
      Error[] fields = new Error[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Error(fieldName);
      }
      return fields;
    }
  }

  /**
   * Two name constants and two factories, which nest QueryStyleRange and QuerySuggestItem
   * selectors under styleRanges and suggestions.
   */
  public static class QueryAssist extends BaseField {
    public final static QueryAssist QUERY = new QueryAssist("query");
    public final static QueryAssist CARET = new QueryAssist("caret");

    public QueryAssist(String name) {
      super(name);
    }

    public QueryAssist copy() {
      return new QueryAssist(getName());
    }

    /**
     * Example: STYLE_RANGES(QueryStyleRange.START, QueryStyleRange.LENGTH) builds one styleRanges
     * selector holding two names.
     */
    public static QueryAssist STYLE_RANGES(QueryStyleRange... subFields) {
      QueryAssist field = new QueryAssist("styleRanges");
      field.setSubFields(subFields);
      return field;
    }

    public static QueryAssist SUGGESTIONS(QuerySuggestItem... subFields) {
      QueryAssist field = new QueryAssist("suggestions");
      field.setSubFields(subFields);
      return field;
    }

    public static QueryAssist[] fromSet(Set<String> set) {
      QueryAssist[] fields = new QueryAssist[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new QueryAssist(fieldName);
      }
      return fields;
    }
  }

  /**
   * Four name constants and no factories; these selectors are nested only through
   * QueryAssist.STYLE_RANGES here.
   */
  public static class QueryStyleRange extends BaseField {
    public final static QueryStyleRange START = new QueryStyleRange("start");
    public final static QueryStyleRange LENGTH = new QueryStyleRange("length");
    public final static QueryStyleRange STYLE = new QueryStyleRange("style");
    public final static QueryStyleRange TITLE = new QueryStyleRange("title");

    public QueryStyleRange(String name) {
      super(name);
    }

    public QueryStyleRange copy() {
      return new QueryStyleRange(getName());
    }

    public static QueryStyleRange[] fromSet(Set<String> set) {
      QueryStyleRange[] fields = new QueryStyleRange[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new QueryStyleRange(fieldName);
      }
      return fields;
    }
  }

  /**
   * Nine name constants and no factories. Its CARET is a different object and type from
   * QueryAssist.CARET, even though both carry the name "caret".
   */
  public static class QuerySuggestItem extends BaseField {
    public final static QuerySuggestItem PREFIX = new QuerySuggestItem("prefix");
    public final static QuerySuggestItem OPTION = new QuerySuggestItem("option");
    public final static QuerySuggestItem SUFFIX = new QuerySuggestItem("suffix");
    public final static QuerySuggestItem DESCRIPTION = new QuerySuggestItem("description");
    public final static QuerySuggestItem MATCHING_START = new QuerySuggestItem("matchingStart");
    public final static QuerySuggestItem MATCHING_END = new QuerySuggestItem("matchingEnd");
    public final static QuerySuggestItem CARET = new QuerySuggestItem("caret");
    public final static QuerySuggestItem COMPLETION_START = new QuerySuggestItem("completionStart");
    public final static QuerySuggestItem COMPLETION_END = new QuerySuggestItem("completionEnd");

    public QuerySuggestItem(String name) {
      super(name);
    }

    public QuerySuggestItem copy() {
      return new QuerySuggestItem(getName());
    }

    public static QuerySuggestItem[] fromSet(Set<String> set) {
      QuerySuggestItem[] fields = new QuerySuggestItem[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new QuerySuggestItem(fieldName);
      }
      return fields;
    }
  }

  /**
   * Change subclass with the two Change names redeclared. CHILD_CHANGES takes the Change root, so
   * it can nest LinkChange, PrimitiveChange or further AggregationChange selectors to any depth.
   */
  public static class AggregationChange extends Change {
    public final static AggregationChange FIELD_NAME = new AggregationChange("fieldName");
    public final static AggregationChange FIELD_TYPE = new AggregationChange("fieldType");

    public AggregationChange(String name) {
      super(name);
    }

    public AggregationChange copy() {
      return new AggregationChange(getName());
    }

    /**
     * Example: CHILD_CHANGES(PrimitiveChange.OLD_VALUE, LinkChange.ADDED_ITEMS) mixes two change
     * kinds in one childChanges selector.
     */
    public static AggregationChange CHILD_CHANGES(Change... subFields) {
      AggregationChange field = new AggregationChange("childChanges");
      field.setSubFields(subFields);
      return field;
    }

    public static AggregationChange[] fromSet(Set<String> set) {
      AggregationChange[] fields = new AggregationChange[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new AggregationChange(fieldName);
      }
      return fields;
    }
  }

  /**
   * Root of the change selectors, with FIELD_NAME and FIELD_TYPE. Every subclass redeclares both,
   * so each subclass's constants carry the subclass type.
   */
  public static class Change extends BaseField {
    public final static Change FIELD_NAME = new Change("fieldName");
    public final static Change FIELD_TYPE = new Change("fieldType");

    public Change(String name) {
      super(name);
    }

    public Change copy() {
      return new Change(getName());
    }

    public static Change[] fromSet(Set<String> set) {
      Change[] fields = new Change[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Change(fieldName);
      }
      return fields;
    }
  }

  /**
   * Seven name constants, plus CHANGES. AUTHOR is a plain name constant here, not a factory, so no
   * User selectors nest under it.
   */
  public static class Event extends BaseField {
    public final static Event ID = new Event("id");
    public final static Event URL = new Event("url");
    public final static Event TARGET_ID = new Event("targetId");
    public final static Event TARGET_TYPE = new Event("targetType");
    public final static Event AUTHOR = new Event("author");
    public final static Event TYPE = new Event("type");
    public final static Event TIMESTAMP = new Event("timestamp");

    public Event(String name) {
      super(name);
    }

    public Event copy() {
      return new Event(getName());
    }

    /**
     * Takes the Change root, so all three change subclasses fit, e.g.
     * CHANGES(PrimitiveChange.NEW_VALUE, LinkChange.REMOVED_ITEMS).
     */
    public static Event CHANGES(Change... subFields) {
      Event field = new Event("changes");
      field.setSubFields(subFields);
      return field;
    }

    public static Event[] fromSet(Set<String> set) {
      Event[] fields = new Event[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Event(fieldName);
      }
      return fields;
    }
  }

  /**
   * Change subclass that adds REMOVED_ITEMS and ADDED_ITEMS as name constants; it has no
   * factories.
   */
  public static class LinkChange extends Change {
    public final static LinkChange FIELD_NAME = new LinkChange("fieldName");
    public final static LinkChange FIELD_TYPE = new LinkChange("fieldType");
    public final static LinkChange REMOVED_ITEMS = new LinkChange("removedItems");
    public final static LinkChange ADDED_ITEMS = new LinkChange("addedItems");

    public LinkChange(String name) {
      super(name);
    }

    public LinkChange copy() {
      return new LinkChange(getName());
    }

    public static LinkChange[] fromSet(Set<String> set) {
      LinkChange[] fields = new LinkChange[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new LinkChange(fieldName);
      }
      return fields;
    }
  }

  /**
   * Change subclass that adds OLD_VALUE and NEW_VALUE as name constants; it has no factories.
   */
  public static class PrimitiveChange extends Change {
    public final static PrimitiveChange FIELD_NAME = new PrimitiveChange("fieldName");
    public final static PrimitiveChange FIELD_TYPE = new PrimitiveChange("fieldType");
    public final static PrimitiveChange OLD_VALUE = new PrimitiveChange("oldValue");
    public final static PrimitiveChange NEW_VALUE = new PrimitiveChange("newValue");

    public PrimitiveChange(String name) {
      super(name);
    }

    public PrimitiveChange copy() {
      return new PrimitiveChange(getName());
    }

    public static PrimitiveChange[] fromSet(Set<String> set) {
      PrimitiveChange[] fields = new PrimitiveChange[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new PrimitiveChange(fieldName);
      }
      return fields;
    }
  }

  /**
   * Two name constants, plus HEADER, which nests PluralFormat selectors. Example:
   * HEADER(PluralFormat.ONE, PluralFormat.OTHER).
   */
  public static class AccessProjection extends BaseField {
    public final static AccessProjection EMPTY_TEXT = new AccessProjection("emptyText");
    public final static AccessProjection TYPE = new AccessProjection("type");

    public AccessProjection(String name) {
      super(name);
    }

    public AccessProjection copy() {
      return new AccessProjection(getName());
    }

    public static AccessProjection HEADER(PluralFormat... subFields) {
      AccessProjection field = new AccessProjection("header");
      field.setSubFields(subFields);
      return field;
    }

    public static AccessProjection[] fromSet(Set<String> set) {
      AccessProjection[] fields = new AccessProjection[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new AccessProjection(fieldName);
      }
      return fields;
    }
  }

  /**
   * Three name constants, plus SOURCE. SOURCE takes the AccessViewDataSource root, so any of the
   * three source subclasses fits.
   */
  public static class AccessViewData extends BaseField {
    public final static AccessViewData ID = new AccessViewData("id");
    public final static AccessViewData TEXT = new AccessViewData("text");
    public final static AccessViewData DESCRIPTION = new AccessViewData("description");

    public AccessViewData(String name) {
      super(name);
    }

    public AccessViewData copy() {
      return new AccessViewData(getName());
    }

    public static AccessViewData SOURCE(AccessViewDataSource... subFields) {
      AccessViewData field = new AccessViewData("source");
      field.setSubFields(subFields);
      return field;
    }

    public static AccessViewData[] fromSet(Set<String> set) {
      AccessViewData[] fields = new AccessViewData[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new AccessViewData(fieldName);
      }
      return fields;
    }
  }

  /**
   * PRIMARY and SECONDARY take the same AccessProjection type and differ only in the name string
   * they build.
   */
  public static class AccessViewMode extends BaseField {
    public final static AccessViewMode ID = new AccessViewMode("id");
    public final static AccessViewMode LABEL = new AccessViewMode("label");
    public final static AccessViewMode TYPE = new AccessViewMode("type");

    public AccessViewMode(String name) {
      super(name);
    }

    public AccessViewMode copy() {
      return new AccessViewMode(getName());
    }

    public static AccessViewMode PRIMARY(AccessProjection... subFields) {
      AccessViewMode field = new AccessViewMode("primary");
      field.setSubFields(subFields);
      return field;
    }

    public static AccessViewMode SECONDARY(AccessProjection... subFields) {
      AccessViewMode field = new AccessViewMode("secondary");
      field.setSubFields(subFields);
      return field;
    }

    public static AccessViewMode[] fromSet(Set<String> set) {
      AccessViewMode[] fields = new AccessViewMode[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new AccessViewMode(fieldName);
      }
      return fields;
    }
  }

  /**
   * Six name constants, plus AUTO_JOIN_GROUPS. Every subclass below redeclares all six and the
   * factory, so constants reached through a subclass carry that subclass type.
   */
  public static class Authmodule extends BaseField {
    public final static Authmodule ID = new Authmodule("id");
    public final static Authmodule URL = new Authmodule("url");
    public final static Authmodule NAME = new Authmodule("name");
    public final static Authmodule ORDINAL = new Authmodule("ordinal");
    public final static Authmodule ACCOUNTS_SIZE = new Authmodule("accountsSize");
    public final static Authmodule DISABLED = new Authmodule("disabled");

    public Authmodule(String name) {
      super(name);
    }

    public Authmodule copy() {
      return new Authmodule(getName());
    }

    /**
     * Authprovider has a factory with the same name and the same UserGroup parameter, but the two
     * build objects of unrelated selector types.
     */
    public static Authmodule AUTO_JOIN_GROUPS(UserGroup... subFields) {
      Authmodule field = new Authmodule("autoJoinGroups");
      field.setSubFields(subFields);
      return field;
    }

    public static Authmodule[] fromSet(Set<String> set) {
      Authmodule[] fields = new Authmodule[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Authmodule(fieldName);
      }
      return fields;
    }
  }

  /**
   * Authmodule subclass that adds four name constants for registration and captcha settings next
   * to the six inherited names.
   */
  public static class Coreauthmodule extends Authmodule {
    public final static Coreauthmodule ID = new Coreauthmodule("id");
    public final static Coreauthmodule URL = new Coreauthmodule("url");
    public final static Coreauthmodule NAME = new Coreauthmodule("name");
    public final static Coreauthmodule ORDINAL = new Coreauthmodule("ordinal");
    public final static Coreauthmodule ACCOUNTS_SIZE = new Coreauthmodule("accountsSize");
    public final static Coreauthmodule DISABLED = new Coreauthmodule("disabled");
    public final static Coreauthmodule REGISTRATION_ENABLED = new Coreauthmodule("registrationEnabled");
    public final static Coreauthmodule CAPTCHA_ENABLED = new Coreauthmodule("captchaEnabled");
    public final static Coreauthmodule CAPTCHA_PUBLIC_KEY = new Coreauthmodule("captchaPublicKey");
    public final static Coreauthmodule CAPTCHA_PRIVATE_KEY = new Coreauthmodule("captchaPrivateKey");

    public Coreauthmodule(String name) {
      super(name);
    }

    public Coreauthmodule copy() {
      return new Coreauthmodule(getName());
    }

    public static Coreauthmodule AUTO_JOIN_GROUPS(UserGroup... subFields) {
      Coreauthmodule field = new Coreauthmodule("autoJoinGroups");
      field.setSubFields(subFields);
      return field;
    }

    public static Coreauthmodule[] fromSet(Set<String> set) {
      Coreauthmodule[] fields = new Coreauthmodule[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Coreauthmodule(fieldName);
      }
      return fields;
    }
  }

  /**
   * Authmodule subclass that redeclares the six names and AUTO_JOIN_GROUPS and adds nothing, so
   * its only effect is the Guestauthmodule type.
   */
  public static class Guestauthmodule extends Authmodule {
    public final static Guestauthmodule ID = new Guestauthmodule("id");
    public final static Guestauthmodule URL = new Guestauthmodule("url");
    public final static Guestauthmodule NAME = new Guestauthmodule("name");
    public final static Guestauthmodule ORDINAL = new Guestauthmodule("ordinal");
    public final static Guestauthmodule ACCOUNTS_SIZE = new Guestauthmodule("accountsSize");
    public final static Guestauthmodule DISABLED = new Guestauthmodule("disabled");

    public Guestauthmodule(String name) {
      super(name);
    }

    public Guestauthmodule copy() {
      return new Guestauthmodule(getName());
    }

    public static Guestauthmodule AUTO_JOIN_GROUPS(UserGroup... subFields) {
      Guestauthmodule field = new Guestauthmodule("autoJoinGroups");
      field.setSubFields(subFields);
      return field;
    }

    public static Guestauthmodule[] fromSet(Set<String> set) {
      Guestauthmodule[] fields = new Guestauthmodule[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Guestauthmodule(fieldName);
      }
      return fields;
    }
  }

  /**
   * Extends Externalauthmodule and redeclares its ten names, then adds seven: five schema names,
   * URL_PATTERN and ICON_URL. It is declared before its parent, which Java allows for nested
   * classes.
   */
  public static class Openidauthmodule extends Externalauthmodule {
    public final static Openidauthmodule ID = new Openidauthmodule("id");
    public final static Openidauthmodule URL = new Openidauthmodule("url");
    public final static Openidauthmodule NAME = new Openidauthmodule("name");
    public final static Openidauthmodule ORDINAL = new Openidauthmodule("ordinal");
    public final static Openidauthmodule ACCOUNTS_SIZE = new Openidauthmodule("accountsSize");
    public final static Openidauthmodule DISABLED = new Openidauthmodule("disabled");
    public final static Openidauthmodule SERVER_URL = new Openidauthmodule("serverUrl");
    public final static Openidauthmodule CONNECTION_TIMEOUT = new Openidauthmodule("connectionTimeout");
    public final static Openidauthmodule READ_TIMEOUT = new Openidauthmodule("readTimeout");
    public final static Openidauthmodule ALLOWED_CREATE_NEW_USERS = new Openidauthmodule("allowedCreateNewUsers");
    public final static Openidauthmodule EMAIL_SCHEMA = new Openidauthmodule("emailSchema");
    public final static Openidauthmodule FIRST_NAME_SCHEMA = new Openidauthmodule("firstNameSchema");
    public final static Openidauthmodule LAST_NAME_SCHEMA = new Openidauthmodule("lastNameSchema");
    public final static Openidauthmodule FULL_NAME_SCHEMA = new Openidauthmodule("fullNameSchema");
    public final static Openidauthmodule AVATAR_SCHEMA = new Openidauthmodule("avatarSchema");
    public final static Openidauthmodule URL_PATTERN = new Openidauthmodule("urlPattern");
    public final static Openidauthmodule ICON_URL = new Openidauthmodule("iconUrl");

    public Openidauthmodule(String name) {
      super(name);
    }

    public Openidauthmodule copy() {
      return new Openidauthmodule(getName());
    }

    public static Openidauthmodule AUTO_JOIN_GROUPS(UserGroup... subFields) {
      Openidauthmodule field = new Openidauthmodule("autoJoinGroups");
      field.setSubFields(subFields);
      return field;
    }

    public static Openidauthmodule[] fromSet(Set<String> set) {
      Openidauthmodule[] fields = new Openidauthmodule[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Openidauthmodule(fieldName);
      }
      return fields;
    }
  }

  /**
   * Two name constants, ONE and OTHER. Nested only through AccessProjection.HEADER here.
   */
  public static class PluralFormat extends BaseField {
    public final static PluralFormat ONE = new PluralFormat("one");
    public final static PluralFormat OTHER = new PluralFormat("other");

    public PluralFormat(String name) {
      super(name);
    }

    public PluralFormat copy() {
      return new PluralFormat(getName());
    }

    public static PluralFormat[] fromSet(Set<String> set) {
      PluralFormat[] fields = new PluralFormat[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new PluralFormat(fieldName);
      }
      return fields;
    }
  }

  /**
   * Authmodule subclass that adds four connection-related names. Openidauthmodule and
   * Externalpasswordauthmodule extend it.
   */
  public static class Externalauthmodule extends Authmodule {
    public final static Externalauthmodule ID = new Externalauthmodule("id");
    public final static Externalauthmodule URL = new Externalauthmodule("url");
    public final static Externalauthmodule NAME = new Externalauthmodule("name");
    public final static Externalauthmodule ORDINAL = new Externalauthmodule("ordinal");
    public final static Externalauthmodule ACCOUNTS_SIZE = new Externalauthmodule("accountsSize");
    public final static Externalauthmodule DISABLED = new Externalauthmodule("disabled");
    public final static Externalauthmodule SERVER_URL = new Externalauthmodule("serverUrl");
    public final static Externalauthmodule CONNECTION_TIMEOUT = new Externalauthmodule("connectionTimeout");
    public final static Externalauthmodule READ_TIMEOUT = new Externalauthmodule("readTimeout");
    public final static Externalauthmodule ALLOWED_CREATE_NEW_USERS = new Externalauthmodule("allowedCreateNewUsers");

    public Externalauthmodule(String name) {
      super(name);
    }

    public Externalauthmodule copy() {
      return new Externalauthmodule(getName());
    }

    public static Externalauthmodule AUTO_JOIN_GROUPS(UserGroup... subFields) {
      Externalauthmodule field = new Externalauthmodule("autoJoinGroups");
      field.setSubFields(subFields);
      return field;
    }

    public static Externalauthmodule[] fromSet(Set<String> set) {
      Externalauthmodule[] fields = new Externalauthmodule[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Externalauthmodule(fieldName);
      }
      return fields;
    }
  }

  /**
   * Extends Externalpasswordauthmodule: it redeclares that class's eleven names and adds
   * REGISTRATION_ENABLED, for twelve constants in all.
   */
  public static class Jbaauthmodule extends Externalpasswordauthmodule {
    public final static Jbaauthmodule ID = new Jbaauthmodule("id");
    public final static Jbaauthmodule URL = new Jbaauthmodule("url");
    public final static Jbaauthmodule NAME = new Jbaauthmodule("name");
    public final static Jbaauthmodule ORDINAL = new Jbaauthmodule("ordinal");
    public final static Jbaauthmodule ACCOUNTS_SIZE = new Jbaauthmodule("accountsSize");
    public final static Jbaauthmodule DISABLED = new Jbaauthmodule("disabled");
    public final static Jbaauthmodule SERVER_URL = new Jbaauthmodule("serverUrl");
    public final static Jbaauthmodule CONNECTION_TIMEOUT = new Jbaauthmodule("connectionTimeout");
    public final static Jbaauthmodule READ_TIMEOUT = new Jbaauthmodule("readTimeout");
    public final static Jbaauthmodule ALLOWED_CREATE_NEW_USERS = new Jbaauthmodule("allowedCreateNewUsers");
    public final static Jbaauthmodule ALLOWED_TO_SAVE_PASSWORD = new Jbaauthmodule("allowedToSavePassword");
    public final static Jbaauthmodule REGISTRATION_ENABLED = new Jbaauthmodule("registrationEnabled");

    public Jbaauthmodule(String name) {
      super(name);
    }

    public Jbaauthmodule copy() {
      return new Jbaauthmodule(getName());
    }

    public static Jbaauthmodule AUTO_JOIN_GROUPS(UserGroup... subFields) {
      Jbaauthmodule field = new Jbaauthmodule("autoJoinGroups");
      field.setSubFields(subFields);
      return field;
    }

    public static Jbaauthmodule[] fromSet(Set<String> set) {
      Jbaauthmodule[] fields = new Jbaauthmodule[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Jbaauthmodule(fieldName);
      }
      return fields;
    }
  }

  /**
   * Extends Externalpasswordauthmodule and redeclares its eleven names, with no additions.
   */
  public static class Jiraauthmodule extends Externalpasswordauthmodule {
    public final static Jiraauthmodule ID = new Jiraauthmodule("id");
    public final static Jiraauthmodule URL = new Jiraauthmodule("url");
    public final static Jiraauthmodule NAME = new Jiraauthmodule("name");
    public final static Jiraauthmodule ORDINAL = new Jiraauthmodule("ordinal");
    public final static Jiraauthmodule ACCOUNTS_SIZE = new Jiraauthmodule("accountsSize");
    public final static Jiraauthmodule DISABLED = new Jiraauthmodule("disabled");
    public final static Jiraauthmodule SERVER_URL = new Jiraauthmodule("serverUrl");
    public final static Jiraauthmodule CONNECTION_TIMEOUT = new Jiraauthmodule("connectionTimeout");
    public final static Jiraauthmodule READ_TIMEOUT = new Jiraauthmodule("readTimeout");
    public final static Jiraauthmodule ALLOWED_CREATE_NEW_USERS = new Jiraauthmodule("allowedCreateNewUsers");
    public final static Jiraauthmodule ALLOWED_TO_SAVE_PASSWORD = new Jiraauthmodule("allowedToSavePassword");

    public Jiraauthmodule(String name) {
      super(name);
    }

    public Jiraauthmodule copy() {
      return new Jiraauthmodule(getName());
    }

    public static Jiraauthmodule AUTO_JOIN_GROUPS(UserGroup... subFields) {
      Jiraauthmodule field = new Jiraauthmodule("autoJoinGroups");
      field.setSubFields(subFields);
      return field;
    }

    public static Jiraauthmodule[] fromSet(Set<String> set) {
      Jiraauthmodule[] fields = new Jiraauthmodule[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Jiraauthmodule(fieldName);
      }
      return fields;
    }
  }

  /**
   * Extends Externalpasswordauthmodule and redeclares its eleven names, with no additions; it
   * differs from Jiraauthmodule only in type.
   */
  public static class Jiveauthmodule extends Externalpasswordauthmodule {
    public final static Jiveauthmodule ID = new Jiveauthmodule("id");
    public final static Jiveauthmodule URL = new Jiveauthmodule("url");
    public final static Jiveauthmodule NAME = new Jiveauthmodule("name");
    public final static Jiveauthmodule ORDINAL = new Jiveauthmodule("ordinal");
    public final static Jiveauthmodule ACCOUNTS_SIZE = new Jiveauthmodule("accountsSize");
    public final static Jiveauthmodule DISABLED = new Jiveauthmodule("disabled");
    public final static Jiveauthmodule SERVER_URL = new Jiveauthmodule("serverUrl");
    public final static Jiveauthmodule CONNECTION_TIMEOUT = new Jiveauthmodule("connectionTimeout");
    public final static Jiveauthmodule READ_TIMEOUT = new Jiveauthmodule("readTimeout");
    public final static Jiveauthmodule ALLOWED_CREATE_NEW_USERS = new Jiveauthmodule("allowedCreateNewUsers");
    public final static Jiveauthmodule ALLOWED_TO_SAVE_PASSWORD = new Jiveauthmodule("allowedToSavePassword");

    public Jiveauthmodule(String name) {
      super(name);
    }

    public Jiveauthmodule copy() {
      return new Jiveauthmodule(getName());
    }

    public static Jiveauthmodule AUTO_JOIN_GROUPS(UserGroup... subFields) {
      Jiveauthmodule field = new Jiveauthmodule("autoJoinGroups");
      field.setSubFields(subFields);
      return field;
    }

    public static Jiveauthmodule[] fromSet(Set<String> set) {
      Jiveauthmodule[] fields = new Jiveauthmodule[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Jiveauthmodule(fieldName);
      }
      return fields;
    }
  }

  /**
   * Extends Externalpasswordauthmodule: eleven redeclared names, plus FILTER and FORMAT_D_N, whose
   * string is "formatDN".
   */
  public static class Ldapauthmodule extends Externalpasswordauthmodule {
    public final static Ldapauthmodule ID = new Ldapauthmodule("id");
    public final static Ldapauthmodule URL = new Ldapauthmodule("url");
    public final static Ldapauthmodule NAME = new Ldapauthmodule("name");
    public final static Ldapauthmodule ORDINAL = new Ldapauthmodule("ordinal");
    public final static Ldapauthmodule ACCOUNTS_SIZE = new Ldapauthmodule("accountsSize");
    public final static Ldapauthmodule DISABLED = new Ldapauthmodule("disabled");
    public final static Ldapauthmodule SERVER_URL = new Ldapauthmodule("serverUrl");
    public final static Ldapauthmodule CONNECTION_TIMEOUT = new Ldapauthmodule("connectionTimeout");
    public final static Ldapauthmodule READ_TIMEOUT = new Ldapauthmodule("readTimeout");
    public final static Ldapauthmodule ALLOWED_CREATE_NEW_USERS = new Ldapauthmodule("allowedCreateNewUsers");
    public final static Ldapauthmodule ALLOWED_TO_SAVE_PASSWORD = new Ldapauthmodule("allowedToSavePassword");
    public final static Ldapauthmodule FILTER = new Ldapauthmodule("filter");
    public final static Ldapauthmodule FORMAT_D_N = new Ldapauthmodule("formatDN");

    public Ldapauthmodule(String name) {
      super(name);
    }

    public Ldapauthmodule copy() {
      return new Ldapauthmodule(getName());
    }

    public static Ldapauthmodule AUTO_JOIN_GROUPS(UserGroup... subFields) {
      Ldapauthmodule field = new Ldapauthmodule("autoJoinGroups");
      field.setSubFields(subFields);
      return field;
    }

    public static Ldapauthmodule[] fromSet(Set<String> set) {
      Ldapauthmodule[] fields = new Ldapauthmodule[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Ldapauthmodule(fieldName);
      }
      return fields;
    }
  }

  /**
   * Extends Externalauthmodule and adds ALLOWED_TO_SAVE_PASSWORD, for eleven names. Jbaauthmodule,
   * Jiraauthmodule, Jiveauthmodule and Ldapauthmodule extend it, even though they are declared
   * above it.
   */
  public static class Externalpasswordauthmodule extends Externalauthmodule {
    public final static Externalpasswordauthmodule ID = new Externalpasswordauthmodule("id");
    public final static Externalpasswordauthmodule URL = new Externalpasswordauthmodule("url");
    public final static Externalpasswordauthmodule NAME = new Externalpasswordauthmodule("name");
    public final static Externalpasswordauthmodule ORDINAL = new Externalpasswordauthmodule("ordinal");
    public final static Externalpasswordauthmodule ACCOUNTS_SIZE = new Externalpasswordauthmodule("accountsSize");
    public final static Externalpasswordauthmodule DISABLED = new Externalpasswordauthmodule("disabled");
    public final static Externalpasswordauthmodule SERVER_URL = new Externalpasswordauthmodule("serverUrl");
    public final static Externalpasswordauthmodule CONNECTION_TIMEOUT = new Externalpasswordauthmodule("connectionTimeout");
    public final static Externalpasswordauthmodule READ_TIMEOUT = new Externalpasswordauthmodule("readTimeout");
    public final static Externalpasswordauthmodule ALLOWED_CREATE_NEW_USERS = new Externalpasswordauthmodule("allowedCreateNewUsers");
    public final static Externalpasswordauthmodule ALLOWED_TO_SAVE_PASSWORD = new Externalpasswordauthmodule("allowedToSavePassword");

    public Externalpasswordauthmodule(String name) {
      super(name);
    }

    public Externalpasswordauthmodule copy() {
      return new Externalpasswordauthmodule(getName());
    }

    public static Externalpasswordauthmodule AUTO_JOIN_GROUPS(UserGroup... subFields) {
      Externalpasswordauthmodule field = new Externalpasswordauthmodule("autoJoinGroups");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Builds Externalpasswordauthmodule instances, never one of its four subclasses, whatever
     * names the set holds.
     */
    public static Externalpasswordauthmodule[] fromSet(Set<String> set) {
      Externalpasswordauthmodule[] fields = new Externalpasswordauthmodule[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Externalpasswordauthmodule(fieldName);
      }
      return fields;
    }
  }

  /**
   * Has no constants and no factories. Its subclasses supply the content, and
   * AccessGrantOptionList.OPTIONS takes this root type.
   */
  public static class AccessGrantOption extends BaseField {
    public AccessGrantOption(String name) {
      super(name);
    }

    public AccessGrantOption copy() {
      return new AccessGrantOption(getName());
    }

    public static AccessGrantOption[] fromSet(Set<String> set) {
      AccessGrantOption[] fields = new AccessGrantOption[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new AccessGrantOption(fieldName);
      }
      return fields;
    }
  }

  /**
   * One name constant, plus OPTIONS. Example: OPTIONS(AddGroupOption.GROUP(UserGroup.NAME),
   * AddNewGroupOption.GROUP_NAME) mixes two option kinds.
   */
  public static class AccessGrantOptionList extends BaseField {
    public final static AccessGrantOptionList HAS_ALREADY = new AccessGrantOptionList("hasAlready");

    public AccessGrantOptionList(String name) {
      super(name);
    }

    public AccessGrantOptionList copy() {
      return new AccessGrantOptionList(getName());
    }

    public static AccessGrantOptionList OPTIONS(AccessGrantOption... subFields) {
      AccessGrantOptionList field = new AccessGrantOptionList("options");
      field.setSubFields(subFields);
      return field;
    }

    public static AccessGrantOptionList[] fromSet(Set<String> set) {
      AccessGrantOptionList[] fields = new AccessGrantOptionList[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new AccessGrantOptionList(fieldName);
      }
      return fields;
    }
  }

  /**
   * AccessViewDataSource subclass whose only member is GROUP, which nests UserGroup selectors.
   */
  public static class AccessViewDataContainingGroupSource extends AccessViewDataSource {
    public AccessViewDataContainingGroupSource(String name) {
      super(name);
    }

    public AccessViewDataContainingGroupSource copy() {
      return new AccessViewDataContainingGroupSource(getName());
    }

    public static AccessViewDataContainingGroupSource GROUP(UserGroup... subFields) {
      AccessViewDataContainingGroupSource field = new AccessViewDataContainingGroupSource("group");
      field.setSubFields(subFields);
      return field;
    }

    public static AccessViewDataContainingGroupSource[] fromSet(Set<String> set) {
      AccessViewDataContainingGroupSource[] fields = new AccessViewDataContainingGroupSource[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new AccessViewDataContainingGroupSource(fieldName);
      }
      return fields;
    }
  }

  /**
   * AccessViewDataSource subclass with GLOBAL, plus SPACE and ROLE factories, so a source can name
   * both the space and the role involved.
   */
  public static class AccessViewDataOwnRoleSource extends AccessViewDataSource {
    public final static AccessViewDataOwnRoleSource GLOBAL = new AccessViewDataOwnRoleSource("global");

    public AccessViewDataOwnRoleSource(String name) {
      super(name);
    }

    public AccessViewDataOwnRoleSource copy() {
      return new AccessViewDataOwnRoleSource(getName());
    }

    public static AccessViewDataOwnRoleSource SPACE(Space... subFields) {
      AccessViewDataOwnRoleSource field = new AccessViewDataOwnRoleSource("space");
      field.setSubFields(subFields);
      return field;
    }

    public static AccessViewDataOwnRoleSource ROLE(Role... subFields) {
      AccessViewDataOwnRoleSource field = new AccessViewDataOwnRoleSource("role");
      field.setSubFields(subFields);
      return field;
    }

    public static AccessViewDataOwnRoleSource[] fromSet(Set<String> set) {
      AccessViewDataOwnRoleSource[] fields = new AccessViewDataOwnRoleSource[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new AccessViewDataOwnRoleSource(fieldName);
      }
      return fields;
    }
  }

  /**
   * Same shape as AccessViewDataContainingGroupSource, but a distinct type. A selector from one
   * does not fit a parameter typed as the other, though both fit AccessViewData.SOURCE.
   */
  public static class AccessViewDataParentGroupSource extends AccessViewDataSource {
    public AccessViewDataParentGroupSource(String name) {
      super(name);
    }

    public AccessViewDataParentGroupSource copy() {
      return new AccessViewDataParentGroupSource(getName());
    }

    public static AccessViewDataParentGroupSource GROUP(UserGroup... subFields) {
      AccessViewDataParentGroupSource field = new AccessViewDataParentGroupSource("group");
      field.setSubFields(subFields);
      return field;
    }

    public static AccessViewDataParentGroupSource[] fromSet(Set<String> set) {
      AccessViewDataParentGroupSource[] fields = new AccessViewDataParentGroupSource[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new AccessViewDataParentGroupSource(fieldName);
      }
      return fields;
    }
  }

  /**
   * Root of the three source selectors. It has no constants and no factories of its own.
   */
  public static class AccessViewDataSource extends BaseField {
    public AccessViewDataSource(String name) {
      super(name);
    }

    public AccessViewDataSource copy() {
      return new AccessViewDataSource(getName());
    }

    public static AccessViewDataSource[] fromSet(Set<String> set) {
      AccessViewDataSource[] fields = new AccessViewDataSource[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new AccessViewDataSource(fieldName);
      }
      return fields;
    }
  }

  /**
   * AccessGrantOption subclass whose only member is GROUP, which nests UserGroup selectors.
   */
  public static class AddGroupOption extends AccessGrantOption {
    public AddGroupOption(String name) {
      super(name);
    }

    public AddGroupOption copy() {
      return new AddGroupOption(getName());
    }

    public static AddGroupOption GROUP(UserGroup... subFields) {
      AddGroupOption field = new AddGroupOption("group");
      field.setSubFields(subFields);
      return field;
    }

    public static AddGroupOption[] fromSet(Set<String> set) {
      AddGroupOption[] fields = new AddGroupOption[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new AddGroupOption(fieldName);
      }
      return fields;
    }
  }

  /**
   * AccessGrantOption subclass with GROUP_NAME, plus SPACE and ROLE factories.
   */
  public static class AddNewGroupOption extends AccessGrantOption {
    public final static AddNewGroupOption GROUP_NAME = new AddNewGroupOption("groupName");

    public AddNewGroupOption(String name) {
      super(name);
    }

    public AddNewGroupOption copy() {
      return new AddNewGroupOption(getName());
    }

    public static AddNewGroupOption SPACE(Space... subFields) {
      AddNewGroupOption field = new AddNewGroupOption("space");
      field.setSubFields(subFields);
      return field;
    }

    public static AddNewGroupOption ROLE(Role... subFields) {
      AddNewGroupOption field = new AddNewGroupOption("role");
      field.setSubFields(subFields);
      return field;
    }

    public static AddNewGroupOption[] fromSet(Set<String> set) {
      AddNewGroupOption[] fields = new AddNewGroupOption[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new AddNewGroupOption(fieldName);
      }
      return fields;
    }
  }

  /**
   * Two name constants and no factories. No factory in Partial's nested classes nests Credentials,
   * so it is reached only through Partial.credentials.
   */
  public static class Credentials extends BaseField {
    public final static Credentials USERNAME = new Credentials("username");
    public final static Credentials PASSWORD = new Credentials("password");

    public Credentials(String name) {
      super(name);
    }

    public Credentials copy() {
      return new Credentials(getName());
    }

    public static Credentials[] fromSet(Set<String> set) {
      Credentials[] fields = new Credentials[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new Credentials(fieldName);
      }
      return fields;
    }
  }

  /**
   * Same SPACE and ROLE factories as AddNewGroupOption, but without GROUP_NAME. It is a separate
   * subtype of AccessGrantOption.
   */
  public static class GrantRoleOption extends AccessGrantOption {
    public GrantRoleOption(String name) {
      super(name);
    }

    public GrantRoleOption copy() {
      return new GrantRoleOption(getName());
    }

    public static GrantRoleOption SPACE(Space... subFields) {
      GrantRoleOption field = new GrantRoleOption("space");
      field.setSubFields(subFields);
      return field;
    }

    public static GrantRoleOption ROLE(Role... subFields) {
      GrantRoleOption field = new GrantRoleOption("role");
      field.setSubFields(subFields);
      return field;
    }

    public static GrantRoleOption[] fromSet(Set<String> set) {
      GrantRoleOption[] fields = new GrantRoleOption[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new GrantRoleOption(fieldName);
      }
      return fields;
    }
  }

  /**
   * Three name constants. It is nested under DuplicateUserSearchResult.PROGRESS.
   */
  public static class DuplicateSearchProgress extends BaseField {
    public final static DuplicateSearchProgress PHASE = new DuplicateSearchProgress("phase");
    public final static DuplicateSearchProgress PROGRESS = new DuplicateSearchProgress("progress");
    public final static DuplicateSearchProgress TOTAL = new DuplicateSearchProgress("total");

    public DuplicateSearchProgress(String name) {
      super(name);
    }

    public DuplicateSearchProgress copy() {
      return new DuplicateSearchProgress(getName());
    }

    public static DuplicateSearchProgress[] fromSet(Set<String> set) {
      DuplicateSearchProgress[] fields = new DuplicateSearchProgress[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new DuplicateSearchProgress(fieldName);
      }
      return fields;
    }
  }

  /**
   * One name constant, plus USER, which nests User selectors, e.g. USER(User.NAME, User.BANNED).
   */
  public static class DuplicateUser extends BaseField {
    public final static DuplicateUser REASON_FIELDS = new DuplicateUser("reasonFields");

    public DuplicateUser(String name) {
      super(name);
    }

    public DuplicateUser copy() {
      return new DuplicateUser(getName());
    }

    public static DuplicateUser USER(User... subFields) {
      DuplicateUser field = new DuplicateUser("user");
      field.setSubFields(subFields);
      return field;
    }

    public static DuplicateUser[] fromSet(Set<String> set) {
      DuplicateUser[] fields = new DuplicateUser[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new DuplicateUser(fieldName);
      }
      return fields;
    }
  }

  /**
   * Its only member is USERS, which takes DuplicateUser, not User. A user's name is reached as
   * USERS(DuplicateUser.USER(User.NAME)).
   */
  public static class DuplicateUserCluster extends BaseField {
    public DuplicateUserCluster(String name) {
      super(name);
    }

    public DuplicateUserCluster copy() {
      return new DuplicateUserCluster(getName());
    }

    public static DuplicateUserCluster USERS(DuplicateUser... subFields) {
      DuplicateUserCluster field = new DuplicateUserCluster("users");
      field.setSubFields(subFields);
      return field;
    }

    public static DuplicateUserCluster[] fromSet(Set<String> set) {
      DuplicateUserCluster[] fields = new DuplicateUserCluster[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new DuplicateUserCluster(fieldName);
      }
      return fields;
    }
  }

  /**
   * Two name constants and no factories. No other nested class nests it, so it is reached only
   * through Partial.duplicateUserReliablity.
   */
  public static class DuplicateUserReliablity extends BaseField {
    public final static DuplicateUserReliablity ID = new DuplicateUserReliablity("id");
    public final static DuplicateUserReliablity DESCRIPTION = new DuplicateUserReliablity("description");

    public DuplicateUserReliablity(String name) {
      super(name);
    }

    public DuplicateUserReliablity copy() {
      return new DuplicateUserReliablity(getName());
    }

    public static DuplicateUserReliablity[] fromSet(Set<String> set) {
      DuplicateUserReliablity[] fields = new DuplicateUserReliablity[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new DuplicateUserReliablity(fieldName);
      }
      return fields;
    }
  }

  /**
   * Two name constants, plus PROGRESS and CLUSTERS. Example:
   * CLUSTERS(DuplicateUserCluster.USERS(DuplicateUser.USER(User.ID))) reaches a user id three
   * levels down.
   */
  public static class DuplicateUserSearchResult extends BaseField {
    public final static DuplicateUserSearchResult ID = new DuplicateUserSearchResult("id");
    public final static DuplicateUserSearchResult CLUSTER_COUNT = new DuplicateUserSearchResult("clusterCount");

    public DuplicateUserSearchResult(String name) {
      super(name);
    }

    public DuplicateUserSearchResult copy() {
      return new DuplicateUserSearchResult(getName());
    }

    public static DuplicateUserSearchResult PROGRESS(DuplicateSearchProgress... subFields) {
      DuplicateUserSearchResult field = new DuplicateUserSearchResult("progress");
      field.setSubFields(subFields);
      return field;
    }

    public static DuplicateUserSearchResult CLUSTERS(DuplicateUserCluster... subFields) {
      DuplicateUserSearchResult field = new DuplicateUserSearchResult("clusters");
      field.setSubFields(subFields);
      return field;
    }

    /**
     * Like every fromSet here, this yields a fresh array on each call, so callers may fill or
     * reorder it without affecting other results.
     */
    public static DuplicateUserSearchResult[] fromSet(Set<String> set) {
      DuplicateUserSearchResult[] fields = new DuplicateUserSearchResult[set.size()];
      final Iterator<String> iterator = set.iterator();
      for (int i = 0; iterator.hasNext(); ) {
        final String fieldName = iterator.next();
        fields[i++] = new DuplicateUserSearchResult(fieldName);
      }
      return fields;
    }
  }
}
