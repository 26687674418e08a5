/*
 * Marks an extension that handles app exit; ExtensionHandler.exit() calls it.
 */
package cymezo.dorletor.extension;

public interface ExitExtension {
    public void exit();
}
