// Stand-in for SMSSDK's (cn.smssdk) EventHandler: told before and after each SMSSDK operation.
package cn.smssdk;

public class EventHandler {

    /**
     * Called before {@code event} starts, with the operation's input.
     */
    public void beforeEvent(int event, Object data) {
    }

    /**
     * Called when {@code event} has finished; {@code result} is SMSSDK.RESULT_COMPLETE or
     * SMSSDK.RESULT_ERROR, and on error {@code data} is a Throwable whose message is a JSON object
     * with "status" and "detail".
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
