// Stand-in for the asset-pack library's extraction task: the session it belongs to.
package tasks;

public class ExtractionTask {
    public final int sessionId;

    public ExtractionTask(int sessionId) {
        this.sessionId = sessionId;
    }
}
