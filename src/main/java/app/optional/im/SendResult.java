/*
 * Holds no data; it accompanies a message to onSendResult.
 */
package app.optional.im;

public class SendResult {
}
