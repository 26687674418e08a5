/*
 * Application subclass that adds no behavior of its own.
 */
package cymezo.dorletor.agent.activity;

import android.app.Application;

public class TransferApplication extends Application {
}
