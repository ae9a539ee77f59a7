/*
 * Defines three string constants for the info, warning and error levels.
 */
package jetbrains.jetpass.importing.dto.json;

public interface MessageType {

    public static final String INFO = "info";
    public static final String WARNING = "warning";
    public static final String ERROR = "error";
}
