/*
 * A page of user ids, the cursor for the next page and whether more remain.
 */
package app.optional.im;

import java.util.List;

public class BlockListResult {
    public List<Long> userIds;
    public long nextCursor;
    public boolean hasMore;
}
