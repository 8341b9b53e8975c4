/*
 * Declares three message-posting callbacks, each taking text and a boolean flag.
 */
package unnamed;

public interface ChatHandler {
   void post(String message, boolean flag);

   void postQuiet(String message, boolean flag);

   void postWith(String message, boolean flag, int value);
}
