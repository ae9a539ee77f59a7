package jetbrains.jetpass.client.auth.cas;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Validates HTTP response of service ticket.
 *
 */
public class CASValidationHandler extends DefaultHandler {
    /** The user id parsed from a successful validation. */
    private String userId;
    
    /** The error message of failed authentication. */
    private String errorMessage;

    /**
     * The state of the element currently being processed, as it pertains to CAS
     * authentication.
     */
    private State state = State.WAITING;

    /**
     * Called when the master element or sub element is encountered in the XML.
     * Strips the namespace prefix from the element name and then performs the
     * required action for the state.
     */
    public void startElement(final String uri, final String localName,
        final String qName, final Attributes attributes) {

        // Matching uses qName with any prefix stripped, so "cas:user" and "user" both match and
        // the namespace URI is ignored.
        start(toTag(qName), attributes);
    }

    /**
     * Called when the master element and some sub elements are left. Reverts
     * the authentication state back one level when that element is exited.
     */
    public void endElement(final String uri, final String localName,
        final String qName) {

        end(toTag(qName));
    }

    /**
     * Performs the required action based on the current authentication state
     * and the tag read in. The current state determines the level of the
     * element being read in, which determines if the elements being searched
     * for are valid and in the correct level (e.g., user is orphaned inside
     * wait state).
     * 
     */
    public void start(String tag, Attributes attributes) {
        // WAITING moves to READING_SUCCESS on "authenticationSuccess", then to READ_USER on
        // "user". Any other element leaves the state unchanged, so a "user" outside a success
        // block is ignored.
        switch (state) {
        case WAITING:
            if (isStartAuthenticationSuccess(tag, "authenticationSuccess"))
                state = State.READING_SUCCESS;
            else if (isStartAuthenticationFailure(tag, "authenticationFailure"))
            	errorMessage = attributes.getValue("code");
            break;
        case READING_SUCCESS:
            if (isStartUser(tag, "user")) {
            	state = State.READ_USER;
                // A second "user" element replaces the earlier value instead of appending to it.
                onEnterReadUser();
            }
            break;
        }
    }

    /**
     * Checks whether or not the state can be rolled back one level.
     * 
     */
    public void end(String tag) {
        // Only the matching end tag steps back one level. Text of elements nested inside "user" is
        // therefore collected as part of the user id.
        switch (state) {
            case READING_SUCCESS:
                if (isEndAuthenticationSuccess(tag, "authenticationSuccess")) 
                    state = State.WAITING;
                break;
            case READ_USER:
                if (isEndUser(tag, "user")) 
                	state = State.READING_SUCCESS;
                break;
        }
    }

    /**
     * Called from a character array when an element containing actual character
     * data is processed. Retrieves the user ID from the current user element in
     * the tree if the authentication status is enabled. Otherwise, the data is
     * ignored.
     */
    public void characters(final char[] chars, final int start, final int length) {
    	switch (state) {
    		case READ_USER:
    			// the parser may deliver the text in several chunks
    			String chunk = new String(chars, start, length);
    			// Whitespace around the name is kept as delivered.
    			userId = userId == null ? chunk : userId + chunk;
    			break;
    	}
    }
    
    // --------------------------------------------------- 
    // Public methods
    // --------------------------------------------------- 
    /** @return the user id that was parsed. */
    public String getUserId() {
        return userId;
    }
    
    /** @return the current error message that was parsed. */
    public String getErrorMessage() {
    	return errorMessage;
    }

    /** @return true if current element states is equals to requested state. */
    public boolean isInState(State state) {
    	if (this.state == state)
            return true;
        return false;
    }

    public State _state() {
        return state;
    }
    
    // --------------------------------------------------- 
    // Private methods
    // --------------------------------------------------- 
    private void onEnterReadUser() {
    	// this is new user validation, reset existing value
    	userId = null;
    }
    
    /**
     * "cas:user" becomes "user". A name with a leading colon only, such as ":user", is returned
     * unchanged.
     */
    private static String toTag(String qName) {
        int colon = qName.lastIndexOf(':');
        if (colon > 0)
            return qName.substring(colon + 1);
        return qName;
    }

    /** @return true if value equals to 'cas'. */
    private static boolean isStartAuthenticationSuccess(Object value, Object cas) {
        // Null-safe equality; all five tag checks behave the same way.
        return value != null ? value.equals(cas) : value == cas;
    }

    /** @return true if value equals to 'cas'. */
    private static boolean isStartAuthenticationFailure(Object value, Object cas) {
        return value != null ? value.equals(cas) : value == cas;
    }
    
    /** @return <code>true</code> if tag says it's currently looking at a user. */
    private static boolean isStartUser(Object value, Object cas) {
        return value != null ? value.equals(cas) : value == cas;
    }

    /** @return true if value equals to 'cas'. */
    private static boolean isEndAuthenticationSuccess(Object value, Object cas) {
        return value != null ? value.equals(cas) : value == cas;
    }

    /** @return true if value equals to 'cas'. */
    private static boolean isEndUser(Object value, Object cas) {
        return value != null ? value.equals(cas) : value == cas;
    }

    public enum State {
        WAITING, READING_SUCCESS, READ_USER;
    }
}
