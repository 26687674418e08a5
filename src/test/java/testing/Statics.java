package testing;

import java.lang.reflect.Field;

/** The SDKs keep their state in static fields; tests put them back as a new process has them. */
public final class Statics {

	public static void set(Class<?> owner, String field, Object value) throws Exception {
		Field f = owner.getDeclaredField(field);
		// Needed for private fields; set(null, ...) works only on static ones.
		f.setAccessible(true);
		f.set(null, value);
	}
}
