// Stand-in for the tasks library's listener of a finished task.
package tasks;

public interface CompletionListener<T> {
    /**
     * The argument ignores T here, unlike the library, whose listener takes a Task of T.
     */
    void onComplete(TaskResult result);
}
