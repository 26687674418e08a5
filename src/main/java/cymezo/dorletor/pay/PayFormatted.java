package cymezo.dorletor.pay;

/**
 * Contract that maps an item id to a payment amount string.
 */
public interface PayFormatted {
	String getPayAmount(int id);
}
