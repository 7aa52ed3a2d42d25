/*
 * Conversation type codes; IMUtils treats 1 as single, 2 as group and 4 as broadcast.
 */
package app.optional.im;

public class IMTypes {
    public interface ConversationType {
        int SINGLE = 1;
        int GROUP = 2;
        int LIVE = 3;
        int BROADCAST = 4;
    }
}
