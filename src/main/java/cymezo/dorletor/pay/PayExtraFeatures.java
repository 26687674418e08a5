package cymezo.dorletor.pay;

/**
 * Contract for login, exit and more-games actions, each returning a success flag.
 */
public interface PayExtraFeatures {
	Boolean login();

	Boolean exit();

	boolean openMoreGame();
}
