/*
 * Receives per-item detail, a final TaskResult, or a failure TaskResult.
 */
package video.wrapper_vesdk;

public interface ResultListener {
    void onDetail(BenchmarkItem item);
    void onResult(TaskResult result);
    void onFailure(TaskResult result);
}
