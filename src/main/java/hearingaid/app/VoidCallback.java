/*
 * Completion callback for a task whose result is not needed; onComplete does nothing.
 */
package hearingaid.app;

import tasks.CompletionListener;
import tasks.TaskResult;

public final class VoidCallback implements CompletionListener<Void> {
    // The result is ignored
    @Override
    public void onComplete(final TaskResult result) {
    }
}
