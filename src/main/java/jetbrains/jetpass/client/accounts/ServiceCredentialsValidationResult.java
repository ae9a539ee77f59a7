/*
 * Holds the outcome of checking service credentials: a Status plus a message that defaults to the
 * status's own text. The setters are private, so a result is fixed once constructed. The three
 * boolean getters are derived from the status alone.
 */
package jetbrains.jetpass.client.accounts;

import org.jetbrains.annotations.NotNull;

public class ServiceCredentialsValidationResult {
  private String myMessage;
  private Status myStatus;

  /**
   * Uses the status's built-in message as the message.
   */
  public ServiceCredentialsValidationResult(@NotNull Status status) {
    this(status, status.getMessage());
  }

  public ServiceCredentialsValidationResult(@NotNull Status status, @NotNull String message) {
    setStatus(status);
    setMessage(message);
  }

  public String getMessage() {
    return myMessage;
  }

  private void setMessage(String value) {
    myMessage = value;
  }

  public Status getStatus() {
    return myStatus;
  }

  private void setStatus(Status value) {
    myStatus = value;
  }

  /**
   * The flags nest. OK is registered, secret-valid and verified; SERVICE_NOT_VERIFIED is
   * registered and secret-valid; SERVICE_WRONG_SECRET is only registered; every other status gives
   * false for all three.
   */
  public boolean getRegistered() {
    return getStatus() == Status.OK || getStatus() == Status.SERVICE_WRONG_SECRET || getStatus() == Status.SERVICE_NOT_VERIFIED;
  }

  public boolean getSecretValid() {
    return getStatus() == Status.OK  || getStatus() == Status.SERVICE_NOT_VERIFIED;
  }

  public boolean getVerified() {
    return getStatus() == Status.OK;
  }


  /**
   * Each constant carries the default message that the one-argument constructor copies into the
   * result.
   */
  public enum Status {
    EMPTY_URL("Empty Ring URL"),
    MALFORMED_URL("Malformed Ring URL"),
    UNKNOWN_HOST("Unknown host in Ring URL"),
    CANT_CONNECT("Can't connect to Ring"),
    TIMEOUT("Connection to Ring timed out"),
    WRONG_URL("Wrong Ring URL"),
    SERVICE_CREDENTIALS_UNDEFINED("Service credentials are undefined"),
    SERVICE_NOT_REGISTERED("Service is not registered in Ring"),
    SERVICE_WRONG_SECRET("Service is registered in Ring but with the different client secret"),
    SERVICE_NOT_VERIFIED("Service isn't verified in Ring"),
    OTHER("Service responded with unknown response. See message."),
    OK("Service is registered and verified in Ring");

    Status(final String message) {
      this.message = message;
    }

    private String message;

    public String getMessage() {
      return message;
    }
  }
}
