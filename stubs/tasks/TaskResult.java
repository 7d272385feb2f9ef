// Stand-in for the tasks library's finished task.
package tasks;

/**
 * Empty here, unlike the tasks library's Task, which exposes success, result and exception.
 */
public class TaskResult {
}
