/*
 * Keeps one process-wide multi-bind status in a static int that starts at 0.
 */
package obladex.login;

public class LoginSession {
    public static class LoginSessionState {
        public static int multiBindStatus;
    }
}
