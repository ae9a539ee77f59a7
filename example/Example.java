/*
 * Runs a sample session against a hub, taking the hub URL, service id and service secret as the
 * three arguments. It builds an accounts client from them and checks the service credentials
 * first, so every later call runs only with credentials the hub accepted. It then creates a group
 * and a user with names unique to this run, adds the user to the group, and prints the group's
 * users and then some users with their group names. Fewer than three arguments make the array
 * access on the next code line throw ArrayIndexOutOfBoundsException.
 */
import jetbrains.jetpass.client.accounts.BaseAccountsClient;
import jetbrains.jetpass.client.accounts.Partial;
import jetbrains.jetpass.client.accounts.ServiceCredentialsValidationResult;
import jetbrains.jetpass.client.accounts.UserClient;
import jetbrains.jetpass.client.hub.HubClient;
import jetbrains.jetpass.rest.dto.UserGroupJSON;
import jetbrains.jetpass.rest.dto.UserJSON;

/**
 * Example: a service checks its credentials at the hub, creates a group and a user, puts the user
 * in the group, and reads users back. Usage: Example <hub URL> <service id> <service secret>.
 */
public class Example {
    public static void main(String[] args) {
        BaseAccountsClient accounts = HubClient.builder().baseUrl(args[0]).build().getAccountsClient(args[1], args[2]);
        ServiceCredentialsValidationResult check = accounts.checkServiceCredentials();
        System.out.println("Credentials: " + check.getStatus() + " (" + check.getMessage() + ")");
        // Any status other than OK ends the process with exit code 1 before anything is created,
        // so a failed check leaves no group or user behind.
        if (check.getStatus() != ServiceCredentialsValidationResult.Status.OK) {
            System.exit(1);
        }

        // The current time in milliseconds, written in base 36, keeps the names apart between
        // runs; a time of 36 ms, for example, would give "10".
        String suffix = Long.toString(System.currentTimeMillis(), 36);
        UserGroupJSON group = new UserGroupJSON();
        group.setName("readers-" + suffix);
        // The returned group replaces the local one, and the next steps read group.getId() from
        // it.
        group = accounts.getUserGroupClient().createUserGroup(group, null);
        UserJSON user = new UserJSON();
        user.setName("reader-" + suffix);
        user = accounts.getUserClient().createUser(user, null);
        accounts.getUserGroupClient().getUsersClient(group.getId()).addUser(user, null);

        System.out.println("Users of group " + group.getName() + ": "
                + accounts.getUserGroupClient().getUsersClient(group.getId()).getUserPage(null, Partial.user(Partial.User.ID, Partial.User.NAME)).getUsers());
        // top(5) sets the filter's most items to five, and the partial asks for each user's name
        // plus the names of the user's groups.
        System.out.println("First users with their groups: " + accounts.getUserClient().getUserPage(UserClient.filter().top(5),
                Partial.user(Partial.User.NAME, Partial.User.GROUPS(Partial.UserGroup.NAME))).getUsers());
    }
}
