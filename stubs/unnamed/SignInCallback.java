/*
 * STAND-IN for the business sign-in service (with DriveAuthorizer and AccountUtils): the screen
 * that waits for a sign-in. The authorizer hands it work for its main thread.
 */
package unnamed;

public interface SignInCallback {
  void runOnUiThread(Runnable action);
}
