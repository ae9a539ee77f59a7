/*
 * Entry point for the hub import API. Each sub-client it creates targets the accounts client's
 * root resource plus "import" and is given that client's token holder.
 */
package jetbrains.jetpass.importing.client;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.WebResource;

import jetbrains.jetpass.client.accounts.BaseAccountsClient;

public class ImportClient {
  private final BaseAccountsClient client;

  public ImportClient(final BaseAccountsClient accountsClient) {
    this.client = accountsClient;
  }

  public UsersImportClient getUsersImportClient() {
    return new UsersImportClient(getRootResource(), client.getTokenHolder());
  }

  public UsersGroupImportClient getUsersGroupImportClient() {
    return new UsersGroupImportClient(getRootResource(), client.getTokenHolder());
  }

  public Client getClient() {
    return client.getClient();
  }

  public BaseAccountsClient getAccountsClient() {
    return client;
  }

  public WebResource getRootResource() {
    return client.getRootResource().path("import");
  }
}
