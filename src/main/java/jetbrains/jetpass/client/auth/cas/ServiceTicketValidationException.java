/*
 * Unchecked exception for a failed CAS ticket check, carrying a message and optionally the
 * underlying cause.
 */
package jetbrains.jetpass.client.auth.cas;

/**
 * Failed CAS ticket validation exception.
 *
 */
public class ServiceTicketValidationException extends RuntimeException {

    public ServiceTicketValidationException(String message) {
        super(message);
    }

    public ServiceTicketValidationException(String message, Throwable cause) {
        super(message, cause);
    }
    
}
