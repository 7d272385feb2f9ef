// Stand-in for the asset-pack library's extraction failure; a negative session id names no session.
package extraction;

public final class ExtractionException extends Exception {
    public final int sessionId;

    public ExtractionException(String message, int sessionId) {
        super(message);
        this.sessionId = sessionId;
    }
}
