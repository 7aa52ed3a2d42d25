/*
 * Receives benchmark outcomes: failures, successes, tagged result batches with an append flag,
 * cancellations and completion.
 */
package video.wrapper_vesdk;

import java.util.List;

public interface BenchmarkListener {
  void onFailure(Throwable throwable);

  void onSuccess(TaskResult result);

  void onResults(List<BenchmarkResult> results, String tag, boolean append);

  void onCancelled(TaskResult result);

  void onFinish();
}
