/*
 * Parsed configuration: a task list that starts empty, plus resource URLs.
 */
package video.wrapper_vesdk;

import java.util.ArrayList;
import java.util.List;

public class BenchmarkResponse {
    public List<BenchmarkItem> tasks = new ArrayList<>();
    public ResourceUrls resource;
}
